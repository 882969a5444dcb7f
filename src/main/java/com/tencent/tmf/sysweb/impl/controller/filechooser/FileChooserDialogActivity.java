/*
 * Turns a web page's file-input request into a bottom sheet of capture and pick options, then
 * hands the chosen intent to FileChooserActivity once permission is settled. The request arrives
 * through static fields that must be set before launch: acceptTypes, acceptString, captureMode,
 * resultCallback and permissionHandler. onCreate prefers collectItemsFromMimeTypes when
 * acceptTypes is non-empty, falls back to collectItemsFromAccept when acceptString is non-empty,
 * and otherwise reports null. Both collectors drop items whose title is already present and then
 * call showChooser. Each path that gives up reports null to resultCallback and finishes the
 * activity, while the launch path passes the callback on to FileChooserActivity.
 */
package com.tencent.tmf.sysweb.impl.controller.filechooser;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import chooser.ChooserItem;
import chooser.ItemClickListener;

import com.tencent.tmf.sysweb.impl.controller.filechooser.dialog.BottomDialog;

import app.core2.EmptyUtils;
import app.core2.ResultCallback;

import app.filechooser.FileChooserLauncher;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import app.permission2.Permission;
import app.permission2.PermissionState;

import policy.ActionPolicy;

import permission.PermissionPrompter;

import app.resources.DrawableIds;
import app.resources.LayoutIds;
import resources.StringIds;

import app.util2.AppUtils;

public class FileChooserDialogActivity extends AppCompatActivity {

    /**
     * Whole MIME types from the page; when non-empty they take precedence over acceptString.
     */
    public static String[] acceptTypes;

    /**
     * Semicolon-separated accept value whose first segment is the media type, optionally followed
     * by key=value attributes such as capture=camera.
     */
    public static String acceptString;

    /**
     * When not empty, this overrides the default "filesystem" capture mode used by
     * collectItemsFromAccept.
     */
    public static String captureMode;

    public static String source;

    /**
     * Receives null on every cancel, denial, empty or failing path. On a launch it is handed to
     * FileChooserActivity, which then owns the reply.
     */
    public static ResultCallback<Uri[]> resultCallback;

    /**
     * Must be a PermissionPrompter, because both launchChooser and the click handler cast it and
     * would throw ClassCastException otherwise.
     */
    public static ActionPolicy permissionHandler;

    //path of the photo taken by the camera
    public String photoPath;

    /**
     * Copies the item's intent, the callback and the pending photo path into FileChooserActivity's
     * static fields before the permission request. The FileChooserLauncher built here runs once
     * the prompter has handled the permissions.
     */
    public static void launchChooser(final FileChooserDialogActivity activity, final String[] permissions, final Permission permission, final ChooserItem item) {
        activity.getApplicationContext();
        Intent i = item.intent;
        String _photoPath = activity.photoPath;
        ResultCallback<Uri[]> _resultCallback = FileChooserDialogActivity.resultCallback;
        FileChooserActivity.intent = i;
        FileChooserActivity.resultCallback = _resultCallback;
        FileChooserActivity.photoPath = _photoPath;
        // The application context is used here so that the launcher does not hold the activity
        // that finishes on the next lines.
        Context that = activity.getApplicationContext();
        ActionPolicy policy = permissionHandler;
        FileChooserLauncher launcher = new FileChooserLauncher(that);
        ((PermissionPrompter) policy).requestPermissions(that, permission, permissions, launcher);
        // Finishes at once; the result is delivered through FileChooserActivity rather than
        // through this activity.
        activity.finish();
    }

    public final ChooserItem createAudioRecordItem() {
        return new ChooserItem(StringIds.title_audio, getString(StringIds.title_audio), getResources().getDrawable(DrawableIds.audio), new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION));
    }

    public final ChooserItem createAudioPickItem() {
        return new ChooserItem(StringIds.title_audios, getString(StringIds.title_audios), getResources().getDrawable(DrawableIds.audios), AppUtils.createGetContentIntent("audio/*"));
    }

    /**
     * Sets photoPath as a side effect, once per collect pass. Only the directory is created
     * here; the capture app writes the file.
     */
    public final ChooserItem createCameraItem() {
        // This title also serves as the dedup key in the collectors' maps.
        String title = getString(StringIds.title_camera);
        Drawable icon = getResources().getDrawable(DrawableIds.camera);
        // Photos go into a "browser-photos" folder under the shared DCIM directory.
        File photosDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "browser-photos");
        // mkdirs creates DCIM as well when it is missing, and it has no effect when the folder
        // already exists.
        photosDir.mkdirs();
        // The path looks like ".../DCIM/browser-photos/<currentTimeMillis>.jpg", so successive
        // captures get distinct names. A second camera item of the same pass keeps the path of the
        // first, which is the one that the chooser keeps.
        if (photoPath == null) {
            photoPath = photosDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        }
        File photoFile = new File(photoPath);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri photoUri = AppUtils.getFileUri(FileChooserDialogActivity.this, photoFile);
        // EXTRA_OUTPUT makes the camera app write the full-size image to this URI. launchChooser
        // passes the same photoPath on so that FileChooserActivity can find the file.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // This grants the receiving camera app write access to the output URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return new ChooserItem(StringIds.title_camera, title, icon, intent);
    }

    public final ChooserItem createImageItem() {
        return new ChooserItem(StringIds.title_image, getString(StringIds.title_image), getResources().getDrawable(DrawableIds.gallery), AppUtils.createGetContentIntent("image/*"));
    }

    public final ChooserItem createVideoCaptureItem() {
        String title = getString(StringIds.title_video);
        Drawable icon = getResources().getDrawable(DrawableIds.video);
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // Quality 1 asks the recorder for its high-quality setting; 0 would ask for low quality.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return new ChooserItem(StringIds.title_video, title, icon, intent);
    }

    public final ChooserItem createVideoPickItem() {
        return new ChooserItem(StringIds.title_videos, getString(StringIds.title_videos), getResources().getDrawable(DrawableIds.videos), AppUtils.createGetContentIntent("video/*"));
    }

    public void collectItemsFromAccept() {

        // Clears photoPath so that createCameraItem picks a fresh timestamped file name on this
        // pass.
        photoPath = null;

        String mediaType = acceptString.split(";")[0];

        String mediaCapture = "filesystem";

        // A non-empty captureMode wins. The accept attributes are scanned only when the mode is
        // still "filesystem", so captureMode "camera" skips the scan below.
        if (!TextUtils.isEmpty(captureMode)) {
            mediaCapture = captureMode;
        }

        //look for a capture attribute in the accept string
        if (mediaCapture.equals("filesystem")) {
            // "capture=camera" splits into ["capture","camera"]. A segment with no '=' or with two
            // '=' does not have length 2 and is skipped. When several capture attributes appear,
            // the last one wins.
            for (String attr : acceptString.split(";")) {
                String[] kv = attr.split("=");
                if (kv.length == 2) {
                    if ("capture".equals(kv[0])) {
                        mediaCapture = kv[1];
                    }
                }
            }
        }

        HashMap<String, ChooserItem> itemDict = new HashMap<>();

        if (mediaType.equals("image/*") || mediaType.startsWith("image/")) {
            if (mediaCapture.equals("camera")) {
                ChooserItem item = createCameraItem();
                if (null == itemDict.get(item.title)) {
                    itemDict.put(item.title, item);
                }
            } else {
                ChooserItem item = createCameraItem();
                if (null == itemDict.get(item.title)) {
                    itemDict.put(item.title, item);
                }
                item = createImageItem();
                if (null == itemDict.get(item.title)) {
                    itemDict.put(item.title, item);
                }
            }

        } else if (mediaType.equals("video/*") || mediaType.startsWith("video/")) {
            if (mediaCapture.equals("camcorder")) {
                ChooserItem item = createVideoCaptureItem();
                if (null == itemDict.get(item.title)) {
                    itemDict.put(item.title, item);
                }
            } else {
                ChooserItem item = createVideoCaptureItem();
                if (null == itemDict.get(item.title)) {
                    itemDict.put(item.title, item);
                }
                //pick other video file
                item = createVideoPickItem();
                if (null == itemDict.get(item.title)) {
                    itemDict.put(item.title, item);
                }
            }
        } else if (mediaType.equals("audio/*") || mediaType.startsWith("audio/")) {
            if (mediaCapture.equals("microphone")) {
                ChooserItem item = createAudioRecordItem();
                if (null == itemDict.get(item.title)) {
                    itemDict.put(item.title, item);
                }
            } else {
                ChooserItem item = createAudioRecordItem();
                if (null == itemDict.get(item.title)) {
                    itemDict.put(item.title, item);
                }
                item = createAudioPickItem();
                if (null == itemDict.get(item.title)) {
                    itemDict.put(item.title, item);
                }
            }
        }

        ArrayList<ChooserItem> finalItems = new ArrayList<>();

        // HashMap iteration order is unspecified, so the order of items in the sheet need not
        // match the order in which they were added.
        for (ChooserItem e : itemDict.values()) {
            finalItems.add(e);
        }
        showChooser(finalItems);
    }

    public final void showChooser(ArrayList<ChooserItem> items) {
        // With no items there is nothing to show, so the request is answered with null right away.
        if (items.size() == 0) {
            FileChooserDialogActivity.resultCallback.onResult(null);
            FileChooserDialogActivity.this.finish();
        } else {
            final BottomDialog dialog = new BottomDialog();
            BottomDialog.CustomDialog customDialog = dialog.dialog;
            // This shows a grid of options stacked vertically. BottomDialog reads these fields
            // when its view is created, so they must be set before show().
            customDialog.displayMode = BottomDialog.CustomDialog.GRID_DISPLAY_MODE;
            customDialog.orientation = LinearLayout.VERTICAL;
            ItemClickListener itemClickListener = new ItemClickListener() {
                @Override
                public void onItemClick(final ChooserItem item) {

                    // Maps the tapped item's titleId to a Permission category and the runtime
                    // permissions to request. An unrecognised id falls back to CAMERA and leaves
                    // permissions null.
                    Permission permission;
                    String[] permissions = null;
                    if (item.titleId == StringIds.title_camera) {
                        permission = Permission.CAMERA;
                        permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                    } else if (item.titleId == StringIds.title_image) {
                        permission = Permission.GALLERY;
                        permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
                    } else if (item.titleId == StringIds.title_video) {
                        permission = Permission.CAMERA;
                        permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    } else if (item.titleId == StringIds.title_videos) {
                        permission = Permission.GALLERY;
                        permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
                    } else if (item.titleId == StringIds.title_audio) {
                        permission = Permission.AUDIO;
                        permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    } else if (item.titleId == StringIds.title_audios) {
                        permission = Permission.STORAGE;
                        permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
                    } else {
                        permission = Permission.CAMERA;
                    }

                    ActionPolicy policy = permissionHandler;
                    String accessName = source;
                    // Throws NullPointerException when permissionHandler is null. That exception
                    // escapes the click handler rather than the try block in onCreate.
                    Objects.requireNonNull((PermissionPrompter) policy);
                    //the prompter asks the user before granting file access
                    PermissionState state = PermissionState.ASK;
                    if (state == PermissionState.REJECT) {
                        FileChooserDialogActivity.resultCallback.onResult(null);
                        dialog.dialog.dismiss();
                        FileChooserDialogActivity.this.finish();
                        return;
                    } else if (state == PermissionState.ASK) {
                        ActionPolicy policy_ = permissionHandler;
                        FileChooserDialogActivity activity = FileChooserDialogActivity.this;
                        final String[] permissions_ = permissions;
                        final Permission permission_ = permission;
                        // The prompter's dialog decides the outcome. A true answer launches the
                        // chooser, while null or false dismisses the sheet and reports null.
                        ResultCallback<Boolean> callback = new ResultCallback<Boolean>() {
                            @Override
                            public void onResult(Boolean value) {
                                if (EmptyUtils.isNotEmpty(value) && value) {
                                    // launchChooser finishes this activity, and the sheet is
                                    // dismissed afterwards.
                                    launchChooser(FileChooserDialogActivity.this, permissions_, permission_, item);
                                    dialog.dialog.dismiss();
                                } else {
                                    dialog.dialog.dismiss();
                                    FileChooserDialogActivity.resultCallback.onResult(null);
                                    FileChooserDialogActivity.this.finish();
                                }
                            }
                        };
                        ((PermissionPrompter) policy_).showPermissionDialog(activity, permission, callback);
                        // The return keeps the direct launch below from running a second time.
                        return;
                    }

                    launchChooser(FileChooserDialogActivity.this, permissions, permission, item);
                    dialog.dialog.dismiss();
                }
            };
            customDialog.items = items;
            customDialog.itemClickListener = itemClickListener;
            // This replaces the default CancelListener that BottomDialog would otherwise install,
            // so a cancel also answers the callback and closes the activity.
            customDialog.cancelListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FileChooserDialogActivity.resultCallback.onResult(null);
                    dialog.dialog.dismiss();
                    FileChooserDialogActivity.this.finish();
                }
            };
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            // The sheet is tagged with this class's canonical name in the support fragment
            // manager.
            dialog.dialog.show(fragmentManager, this.getClass().getCanonicalName());
        }
    }

    /**
     * Unlike the accept-string path, there is no capture mode here, so each recognised type always
     * offers both capture and pick. For example, ["image/png","image/jpeg"] collapses to the
     * camera and gallery items because both keys repeat. Blank entries are skipped, and the method
     * always returns true.
     */
    public final boolean collectItemsFromMimeTypes() {

        photoPath = null;

        HashMap<String, ChooserItem> itemDict = new HashMap<>();

        if (EmptyUtils.isNotEmpty(acceptTypes)) {
            for (String type : acceptTypes) {
                if (TextUtils.isEmpty(type)) {
                    continue;
                } else if (type.equals("image/*") || type.startsWith("image/")) {
                    ChooserItem item = createCameraItem();
                    if (null == itemDict.get(item.title)) {
                        itemDict.put(item.title, item);
                    }
                    item = createImageItem();
                    if (null == itemDict.get(item.title)) {
                        itemDict.put(item.title, item);
                    }
                } else if (type.equals("video/*") || type.startsWith("video/")) {
                    ChooserItem item = createVideoCaptureItem();
                    if (null == itemDict.get(item.title)) {
                        itemDict.put(item.title, item);
                    }
                    item = createVideoPickItem();
                    if (null == itemDict.get(item.title)) {
                        itemDict.put(item.title, item);
                    }
                } else if (type.equals("audio/*") || type.startsWith("audio/")) {
                    ChooserItem item = createAudioRecordItem();
                    if (null == itemDict.get(item.title)) {
                        itemDict.put(item.title, item);
                    }
                    item = createAudioPickItem();
                    if (null == itemDict.get(item.title)) {
                        itemDict.put(item.title, item);
                    }
                }
            }
        }

        ArrayList<ChooserItem> finalItems = new ArrayList<>();
        for (ChooserItem e : itemDict.values()) {
            finalItems.add(e);
        }
        showChooser(finalItems);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        setContentView(LayoutIds.activity_permissions);

        // Any Throwable thrown while items are being built or shown ends the request with null and
        // finishes the activity.
        try {
            //try to choose the type of file to upload from mime type
            if (EmptyUtils.isNotEmpty(acceptTypes)) {
                collectItemsFromMimeTypes();
                return;
            }

            //try to choose the type of file to upload from html Accept string
            if (!TextUtils.isEmpty(acceptString)) {
                collectItemsFromAccept();
                return;
            }

            //nothing to do, just end the whole thing
            FileChooserDialogActivity.resultCallback.onResult(null);
            FileChooserDialogActivity.this.finish();
            return;

        } catch (Throwable e) {
            if (EmptyUtils.isNotEmpty(FileChooserDialogActivity.resultCallback)) {
                FileChooserDialogActivity.resultCallback.onResult(null);
            }
            FileChooserDialogActivity.this.finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears only the request description; resultCallback, source and permissionHandler keep
        // their values.
        acceptTypes = null;
        acceptString = null;
        captureMode = null;
    }
}
