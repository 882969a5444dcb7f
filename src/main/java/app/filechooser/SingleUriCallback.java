/*
 * Adapts a multi-URI chooser result to a callback wanting one URI: the first element is passed on,
 * or null when EmptyUtils reports the array empty, so two picked URIs yield only the first.
 */
package app.filechooser;

import android.net.Uri;

import app.core2.EmptyUtils;
import app.core2.ResultCallback;

public class SingleUriCallback
	implements ResultCallback<Uri[]>
{

	public final ResultCallback callback;

	public SingleUriCallback(FileChooserDialogLauncher outerClass, ResultCallback callback)
	{
		this.callback = callback;

	}

	@Override
	public void onResult(Uri[] result)
	{

		if (EmptyUtils.isNotEmpty(result))
		{
			callback.onResult(result[0]);
		}
		else
		{
			callback.onResult(null);
		}

	}

}
