/*
 * Dialog that shows a MediaFolder's name as its title, plus the folder's parent location,
 * duration, size and item count. The constructor stores the folder before show(), whose first call
 * runs onCreate. onCreate binds the values and sizes the window to 92% of the screen width. The OK
 * button dismisses the dialog.
 */
package com.telrizo.audiovideoplayer.videoplayer.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.telrizo.audiovideoplayer.videoplayer.R;
import com.telrizo.audiovideoplayer.videoplayer.model.MediaFolder;
import com.telrizo.audiovideoplayer.videoplayer.util2.MediaUtils;

public class FolderPropertiesDialog extends Dialog implements View.OnClickListener {
    public Activity activity;
    MediaFolder folder;

    public FolderPropertiesDialog(Activity activity, MediaFolder mediaFolder) {
        super(activity);
        this.activity = activity;
        this.folder = mediaFolder;
        // show() runs onCreate on first display, so the folder has to be stored before this call.
        show();
    }

    public void applyDialogWidth() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Example: a 720 px wide screen gives 720 - 57 = 663 px, since 720 * 8 / 100 is truncated
        // to 57.
        attributes.width = this.activity.getResources().getDisplayMetrics().widthPixels - ((this.activity.getResources().getDisplayMetrics().widthPixels * 8) / 100);
        window.setAttributes(attributes);
    }

    /**
     * The location drops the last path segment, so "/sdcard/Movies/Trip" shows "/sdcard/Movies".
     * The MediaUtils formatters read duration as milliseconds and size as bytes. The count is
     * joined to "" so that setText gets text rather than an int, which it would treat as a string
     * resource id.
     */
    public void bindFolder(MediaFolder mediaFolder) {
        ((TextView) findViewById(R.id.dialog_title)).setText(mediaFolder.getName());
        ((TextView) findViewById(R.id.file_location)).setText(mediaFolder.getPath().substring(0, mediaFolder.getPath().lastIndexOf("/")));
        ((TextView) findViewById(R.id.file_duration)).setText(MediaUtils.formatDuration(mediaFolder.getDuration()));
        ((TextView) findViewById(R.id.file_size)).setText(MediaUtils.formatSize(mediaFolder.getSize()));
        ((TextView) findViewById(R.id.no_of_files)).setText("" + mediaFolder.getVideoCount());
    }

    public void onClick(View view) {
        view.getId();
        dismiss();
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // As in the file dialog, the title feature is dropped before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.media_folder_properties_dialog);
        findViewById(R.id.ok_button).setOnClickListener(this);
        bindFolder(this.folder);
        applyDialogWidth();
        setCancelable(true);
    }
}
