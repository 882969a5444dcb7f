package app.filechooser;

import android.content.Context;
import android.content.Intent;

import com.tencent.tmf.sysweb.impl.controller.filechooser.FileChooserActivity;

import app.core2.EmptyUtils;
import app.core2.ResultCallback;

public final class FileChooserLauncher
	implements ResultCallback<Boolean>
{

	public final Context context;

	public FileChooserLauncher(Context context)
	{
		this.context = context;
	}

	@Override
	public void onResult(Boolean result)
	{
		// Only a true result opens the chooser; null and false both go to
		// FileChooserActivity.resultCallback with null.
		if (EmptyUtils.isNotEmpty(result)
			&& result)
		{
			Intent intent = new Intent(context, FileChooserActivity.class);
			// Needed because context may not be an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
		else
		{
			FileChooserActivity.resultCallback.onResult(null);
		}
	}

}
