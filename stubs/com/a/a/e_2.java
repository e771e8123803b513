package com.a.a;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.widget.ImageView;

import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the image loader, under the name the list adapters call: a small working loader.
 * e_2.a(activity).a(path) starts a request; a() crops the picture to the view, a(id) sets the
 * placeholder, c() fades the picture in, b(id) sets the error drawable, and a(imageView) shows the
 * placeholder at once, then the media file's embedded picture or a frame of it, read off the main
 * thread, or the error drawable where the file gives neither. A recycled view shows only its
 * newest request.
 */
public class e_2 {
    private static final ExecutorService LOADER = Executors.newFixedThreadPool(2);
    private static final Map<ImageView, e_2> NEWEST = new WeakHashMap<>();

    private final Activity activity;
    private String path;
    private boolean crop;
    private boolean fade;
    private int placeholder;
    private int error;

    private e_2(Activity activity) {
        this.activity = activity;
    }

    public static e_2 a(Activity activity) {
        return new e_2(activity);
    }

    public e_2 a(String path) {
        this.path = path;
        return this;
    }

    public e_2 a() {
        this.crop = true;
        return this;
    }

    public e_2 a(int placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public e_2 c() {
        this.fade = true;
        return this;
    }

    public e_2 b(int error) {
        this.error = error;
        return this;
    }

    public void a(final ImageView imageView) {
        synchronized (NEWEST) {
            NEWEST.put(imageView, this);
        }
        if (crop) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        imageView.setImageResource(placeholder);
        LOADER.execute(new Runnable() {
            public void run() {
                final Bitmap picture = load();
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        synchronized (NEWEST) {
                            if (NEWEST.get(imageView) != e_2.this) {
                                return;
                            }
                            NEWEST.remove(imageView);
                        }
                        if (picture == null) {
                            imageView.setImageResource(error);
                            return;
                        }
                        imageView.setImageBitmap(picture);
                        if (fade) {
                            imageView.setAlpha(0f);
                            imageView.animate().alpha(1f);
                        }
                    }
                });
            }
        });
    }

    private Bitmap load() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            byte[] art = retriever.getEmbeddedPicture();
            if (art != null) {
                return BitmapFactory.decodeByteArray(art, 0, art.length);
            }
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (IOException ignored) {
            }
        }
    }
}
