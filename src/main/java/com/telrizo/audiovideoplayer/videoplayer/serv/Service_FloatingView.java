/*
 * Keeps at most one overlay window showing a VideoView, owned by the service. Every start command
 * first tears down any window from an earlier start. If the intent carries a folder list, the
 * service then inflates a new window and plays the chosen item from the given offset. The window,
 * its VideoView, the list and the index live in fields that onStartCommand, the two button
 * listeners and onDestroy all share. Both buttons finish the same way: they remove the window and
 * then stop the service.
 */
package com.telrizo.audiovideoplayer.videoplayer.serv;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.VideoView;

import com.telrizo.audiovideoplayer.videoplayer.R;
import com.telrizo.audiovideoplayer.videoplayer.model.MediaItem;
import com.telrizo.audiovideoplayer.videoplayer.ui.Activity_VideoView;

import java.util.ArrayList;

/**
 * The popup player: a small window over other apps that plays FOLDER_ITEMS[ITEM_POSITION] on from
 * START_FROM (ms). Close removes it; full screen hands the current position back to
 * Activity_VideoView. Started without FOLDER_ITEMS, as the full-screen player does on opening, it
 * only removes any floating window.
 */
public class Service_FloatingView extends Service {
    WindowManager windowManager;
    View floatingView;
    VideoView videoView;
    /**
     * Kept so that the full-screen button can hand back the same list and index it was started
     * with.
     */
    ArrayList<MediaItem> folderItems;
    int itemPosition;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Removing first makes a second start replace the window rather than stack another one. A
        // start without a list stops right after this removal.
        removeFloatingView();
        if (intent == null || !intent.hasExtra("FOLDER_ITEMS")) {
            stopSelf();
            // START_NOT_STICKY: if the system kills the service, it is not restarted with a null
            // intent.
            return START_NOT_STICKY;
        }
        folderItems = (ArrayList<MediaItem>) intent.getSerializableExtra("FOLDER_ITEMS");
        // ITEM_POSITION falls back to 0 when absent. No range check is made here, so the index
        // must be valid for folderItems.get in showFloatingView.
        itemPosition = intent.getIntExtra("ITEM_POSITION", 0);
        showFloatingView(intent.getIntExtra("START_FROM", 0));
        return START_NOT_STICKY;
    }

    private void showFloatingView(int startFrom) {
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        floatingView = LayoutInflater.from(this).inflate(R.layout.floating_view, null);
        // From API 26 on, app overlays must use TYPE_APPLICATION_OVERLAY. Earlier versions use
        // TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        float density = getResources().getDisplayMetrics().density;
        // The size is in dp, so at density 2.0 the 240 x 135 box becomes 480 x 270 pixels, a 16:9
        // shape. FLAG_NOT_FOCUSABLE lets key input keep going to whatever app is underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams((int) (240 * density), (int) (135 * density),
                type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // The window is anchored at the top-left corner, at the default x and y of 0.
        params.gravity = Gravity.TOP | Gravity.START;
        windowManager.addView(floatingView, params);

        videoView = (VideoView) floatingView.findViewById(R.id.floating_video);
        videoView.setVideoPath(folderItems.get(itemPosition).getPath());
        // Seeking before start makes playback begin at startFrom milliseconds rather than at zero.
        videoView.seekTo(startFrom);
        videoView.start();

        floatingView.findViewById(R.id.floating_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFloatingView();
                stopSelf();
            }
        });
        floatingView.findViewById(R.id.floating_full_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Service_FloatingView.this, Activity_VideoView.class);
                intent.putExtra("FOLDER_ITEMS", folderItems);
                intent.putExtra("ITEM_POSITION", itemPosition);
                // The position is read here, before removeFloatingView stops playback, so it
                // carries any seeking the user did in the window.
                intent.putExtra("START_FROM", videoView.getCurrentPosition());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                removeFloatingView();
                stopSelf();
            }
        });
    }

    private void removeFloatingView() {
        if (floatingView != null) {
            // Playback is stopped before the view leaves the window manager. Nulling floatingView
            // makes any later call a no-op, which the start and destroy paths rely on.
            videoView.stopPlayback();
            windowManager.removeView(floatingView);
            floatingView = null;
        }
    }

    @Override
    public void onDestroy() {
        // This covers a stop that does not come from either button, so no window outlives the
        // service.
        removeFloatingView();
        super.onDestroy();
    }
}
