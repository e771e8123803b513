/*
 * Dialog that lists a file's name, location, duration, size and resolution from a FileDetails,
 * with the name minus its extension as the title. The constructor stores the activity and details
 * before calling show(). Showing a dialog the first time runs onCreate, which binds the details
 * and sizes the window. Tapping OK dismisses it, and the back key can also cancel it.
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
import com.telrizo.audiovideoplayer.videoplayer.model.FileDetails;

public class FilePropertiesDialog extends Dialog implements View.OnClickListener {
    public Activity activity;
    FileDetails details;

    /**
     * The fields are set before show() because show() triggers onCreate, which reads them.
     */
    public FilePropertiesDialog(Activity activity, FileDetails fileDetails) {
        super(activity);
        this.activity = activity;
        this.details = fileDetails;
        show();
    }

    public void applyDialogWidth() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Width is the screen width minus 8% of it, with integer division, so 1080 px gives 1080 -
        // 86 = 994 px.
        attributes.width = this.activity.getResources().getDisplayMetrics().widthPixels - ((this.activity.getResources().getDisplayMetrics().widthPixels * 8) / 100);
        window.setAttributes(attributes);
    }

    public void bindDetails(FileDetails fileDetails) {
        // File name without its extension
        int dot = fileDetails.getName().lastIndexOf(".");
        // For "clip.mp4" the title is "clip", for "a.b.mp4" it is "a.b", and a name with no dot is
        // used as it is.
        String title = dot >= 0 ? fileDetails.getName().substring(0, dot) : fileDetails.getName();
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        ((TextView) findViewById(R.id.file_name)).setText(fileDetails.getName());
        ((TextView) findViewById(R.id.file_location)).setText(fileDetails.getLocation());
        ((TextView) findViewById(R.id.file_duration)).setText(fileDetails.getDuration());
        ((TextView) findViewById(R.id.file_size)).setText(fileDetails.getSize());
        ((TextView) findViewById(R.id.file_resolution)).setText(fileDetails.getResolution());
    }

    /**
     * Any view registered with this listener dismisses the dialog, and onCreate registers only the
     * OK button.
     */
    public void onClick(View view) {
        view.getId();
        dismiss();
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The no-title feature has to be requested before setContentView, as Android rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.media_file_properties_dialog);
        findViewById(R.id.ok_button).setOnClickListener(this);
        bindDetails(this.details);
        applyDialogWidth();
        setCancelable(true);
    }
}
