/*
 * Handler on a given looper. On message 1100 it asks the DeviceRegister to register again, unless
 * the last registration was under 150 s ago; null and other messages are ignored.
 */
package app.auth2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class AuthCheckHandler extends Handler
{
	public final DeviceRegister manager;

	public AuthCheckHandler(DeviceRegister manager, Looper looper)
	{
		super(looper);
		this.manager = manager;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		if (msg == null)
		{
			return;
		}
		switch (msg.what)
		{
			case MSG_SCHEDULE_AUTH:
				// only check again once 150 s have passed since the last check
				if (System.currentTimeMillis() - manager.lastRegisterTime >= 150000L)
				{
					manager.register();
				}
				break;
			default:
				break;
		}
	}
	private static final int MSG_SCHEDULE_AUTH = 1100;
}
