/*
 * Offers a preview-or-save menu for an image and launches the image module's preview screen.
 * showImageMenu first checks that the preview activity resolves in this package. Only if it does,
 * it builds an ActionSheet whose first item calls openPreview and whose second item saves the
 * image through a reflective call that reports to a SaveImageCallback. openPreview starts that
 * activity from the application context, passing the current URL and the URL list as extras. The
 * lifecycle methods required by ImageOptions do nothing.
 */
package image.preview;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import app.core2.ResultCallback;
import model.ImageOptions;
import app.resources.DownloadManager;
import app.util2.AppUtils;
import ui.sheet.ActionSheet;

public class PhotoPreviewHandler implements ImageOptions {
    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    public void showImageMenu(@NonNull Context context, final String url) {
        String packageName = context.getPackageName();
        Intent intent = new Intent();
        intent.setClassName(packageName, "com.tencent.tmf.image.PhotoPreviewActivity");
        // All three lookups must succeed; if any finds no match, the method returns before any
        // sheet is built.
        boolean isExists = context.getPackageManager().resolveActivity(intent, 0) != null &&
                intent.resolveActivity(context.getPackageManager()) != null &&
                context.getPackageManager().queryIntentActivities(intent, 0).size() != 0;
        if (!isExists) {
            return;
        }
        //存在photonview的情况，弹出本地选项
        ArrayList<String> menuItemList = new ArrayList<>();
        // Item order sets the positions handled in onItemClick: index 0 is preview and index 1 is
        // save, so reordering these adds means changing the switch too.
        menuItemList.add(context.getString(DownloadManager.preview_image));
        menuItemList.add(context.getString(DownloadManager.save_image));
        final ActionSheet actionSheet = new ActionSheet(AppUtils.getActivity(context), menuItemList);
        String cancelString = context.getString(DownloadManager.cancel);
        // The sheet's cancel button and list view may be null, so each is checked before use; with
        // a null list view, the items get no click handler.
        if(actionSheet.cancelButton!=null){
            actionSheet.cancelButton.setText(cancelString);
        }
        AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        // The single URL is both the current image and the whole list, e.g. url
                        // "u" gives current "u" and urls ["u"].
                        PhotoPreviewHandler.this.openPreview(url, url);
                        break;
                    case 1:
                        SaveImageCallback callback = new SaveImageCallback(PhotoPreviewHandler.this);
                        // Save through the image module, looked up by reflection
                        AppUtils.invokeMethod("com.tencent.tmf.image.utils.ImageBridge", "savePicture",
                                new Class[]{Context.class, String.class, ResultCallback.class}, null,
                                new Object[]{AppUtils.appContext.getApplicationContext(), url, callback}, 1);
                        break;

                }
                // Runs after either branch and for any other position, so every item tap closes
                // the sheet.
                actionSheet.dismiss();
            }

        };
        if(actionSheet.listView!=null) {
            actionSheet.listView.setOnItemClickListener(onItemClickListener);
        }

        android.view.View.OnClickListener onClickListener = new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the sheet, with no preview or save.
                actionSheet.dismiss();
            }
        };
        if(actionSheet.cancelButton!=null){
            actionSheet.cancelButton.setOnClickListener(onClickListener);
        }

    }

    /**
     * Example: openPreview("b", "a", "b", "c") sends current "b" and urls [a, b, c]. With no
     * varargs, the urls extra is an empty list. currentPicUrl is not checked against the list.
     */
    public void openPreview(@NonNull String currentPicUrl, @NonNull String... picUrls) {
        try {
            Intent intent = new Intent();
            String packageName = AppUtils.appContext.getPackageName();
            intent.setClassName(packageName, "com.tencent.tmf.image.PhotoPreviewActivity");
            intent.putExtra("current", currentPicUrl);
            ArrayList<String> list = new ArrayList<>();
            for (String url : picUrls) {
                list.add(url);
            }
            intent.putStringArrayListExtra("urls", list);
            // NEW_TASK is required because the activity is started from the application context
            // rather than from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppUtils.appContext.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
