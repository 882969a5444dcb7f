/*
 * Provides a file chooser by handing state to FileChooserDialogActivity through its static fields
 * and then starting it. getInstance caches one launcher per controller in the LifecycleComponent's
 * pushChannel field, creating it when that field is empty.
 */
package app.filechooser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.tencent.tmf.sysweb.impl.controller.filechooser.FileChooserDialogActivity;

import app.core2.EmptyUtils;
import app.core2.ResultCallback;
import app.provider.FileChooserProvider;
import external.ExternalController;
import app.lifecycle.LifecycleComponent;
import app.settings3.WebViewInterface;
import permission.PermissionPrompter;

public class FileChooserDialogLauncher
	implements FileChooserProvider
{

	@NonNull
	public static FileChooserProvider getInstance(@NonNull ExternalController externalController)
	{

		FileChooserProvider ins = ((LifecycleComponent) externalController).pushChannel;

		if (EmptyUtils.isEmpty2(ins))
		{
			ins = new FileChooserDialogLauncher();
			((LifecycleComponent) externalController).pushChannel = ins;
		}

		return ins;

	}

	@Override
	public void openChooser(WebViewInterface iWebView, String[] acceptTypes, boolean capture,
	                        Intent intent, ResultCallback<Uri[]> callback)
	{

		// Does nothing unless both the callback and the accept types are present, so a missing
		// callback never starts the activity.
		if (!EmptyUtils.isEmpty2(callback) && !EmptyUtils.isEmpty2(acceptTypes))
		{

			FileChooserDialogActivity.source = iWebView.getUrl();

			FileChooserDialogActivity.permissionHandler = PermissionPrompter.obtain(iWebView.getExternalController());

			Context context = iWebView.getContext();

			try
			{

				// Set before startActivity so the values are in place when the activity starts; a
				// thrown launch error is swallowed, and this method then never calls the callback.
				FileChooserDialogActivity.resultCallback = callback;
				FileChooserDialogActivity.acceptTypes = acceptTypes;

				context.startActivity(new Intent(context, FileChooserDialogActivity.class));

			} catch (Throwable e)
			{
				// ignore
			}

		}

	}

}
