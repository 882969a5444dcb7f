/*
 * Reference count that starts at one for the creator; acquire adds a holder, close and release
 * drop one, and onLastRelease runs outside the lock when a release brings the count to exactly
 * zero.
 */
package app.database;

import java.io.Closeable;

public abstract class RefCountedCloseable
	implements Closeable
{

	public int refCount;

	public RefCountedCloseable()
	{
		refCount = 1;
	}

	public void acquire()
	{

		synchronized (this)
		{
			// A count at zero or below means the object is finished, so reviving it is refused.
			if (refCount <= 0)
			{
				throw new IllegalStateException(
					"attempt to re-open an already-closed object: " + this
				);
			}
			refCount++;
		}

	}

	@Override
	public void close()
	{
		release();
	}

	public void release()
	{

		boolean lastRef;
		synchronized (this)
		{
			lastRef = (--refCount == 0);
		}

		if (lastRef)
		{
			onLastRelease();
		}

	}

	public abstract void onLastRelease();

}
