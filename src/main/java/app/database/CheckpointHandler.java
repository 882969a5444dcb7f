/*
 * Runs one database checkpoint per handler message, whose obj carries a database and attached-name
 * pair and whose arg1 picks the mode. The statement's connection is acquired, checkpointed and
 * released inside nested finally blocks, then the pair is removed from pendingCheckpoints, which
 * must still hold it.
 */
package app.database;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Pair;

import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.HashSet;

public class CheckpointHandler
	implements CheckpointHook, Handler.Callback
{

	public static HandlerThread thread = null;
	public static int openCount = 0;
	public static final Object lock = new Object();
	public Looper looper = null;
	public final HashSet<Pair<SQLiteDatabase, String>> pendingCheckpoints = new HashSet<>();
	public int state;
	public Handler handler;
	public boolean running;

	@Override
	public boolean handleMessage(Message msg)
	{

		Pair<SQLiteDatabase, String> p = (Pair<SQLiteDatabase, String>) msg.obj;
		SQLiteDatabase db = p.first;
		String attached = p.second;

		// Any non-zero arg1 selects truncate, passed below as mode 2 instead of 0.
		final boolean truncate = (msg.arg1 != 0);

		int nLog = 0;
		int nCkpt = 0;

		// db.i() runs twice: the inner one pairs with db.c(), the outer one runs in every case
		try
		{
			long tStart = SystemClock.uptimeMillis();

			db.c();

			Pair<Integer, Integer> output;
			try
			{
				int mode = truncate ? 2 : 0;

				SQLiteStatement stmt = db.y();
				stmt.acquireConnection(null, mode, null);

				try
				{
					output = stmt.connection.checkpoint(attached);
				} finally
				{
					// Released in finally so a failing checkpoint still gives the connection back.
					stmt.releaseConnection();
				}
			} finally
			{
				db.i();
			}

			nLog = output.first;
			nCkpt = output.second;

			long tFinish = SystemClock.uptimeMillis();

		} finally
		{
			db.i();
		}

		synchronized (pendingCheckpoints)
		{
			// A pair missing from the set means this message had no pending entry, which is
			// treated as an assertion failure.
			if (!pendingCheckpoints.remove(p))
			{
				throw new AssertionError("mPendingCheckpoints.remove(p)");
			}
		}
		return true;

	}

}
