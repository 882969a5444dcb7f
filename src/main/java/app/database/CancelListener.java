/*
 * Cancels a GuidManager request when its cancel signal fires, but only if the holder's generation
 * still equals the one captured when this listener was built, checked while holding the owner's
 * lock.
 */
package app.database;

import app.cancellation.CancelSignal;

public class CancelListener
	implements CancelSignal.OnCancelListener
{

	public final GuidManager owner;
	public final GuidManager.GuidManagerHolder request;
	public final int generation;

	public CancelListener(GuidManager controller, GuidManager.GuidManagerHolder request, int generation)
	{
		this.owner = controller;
		this.request = request;
		this.generation = generation;
	}

	@Override
	public void onCancel()
	{
		synchronized (owner.lock)
		{
			if (this.request.generation == this.generation)
			{
				GuidManager.cancelRequest(this.owner, this.request);
			}
		}
	}

}
