/*
 * Background task that reads the artist and album tags of one media file and fills missing tags
 * with "Unknown". It stores a combined line in the item's displayInfo and then shows it in a list
 * row. doInBackground runs loadMetadata off the UI thread, and onPostExecute hands the result to
 * updateInfo on the UI thread. updateInfo writes only if the row's holder still shows the position
 * captured at construction. Because the item itself is changed, a later bind of the same item
 * finds displayInfo set and needs no new task.
 */
package com.telrizo.audiovideoplayer.videoplayer.controller;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

import com.telrizo.audiovideoplayer.videoplayer.model.MediaItem;

import java.io.IOException;

public class MetadataLoadTask extends AsyncTask {
    private Activity activity;
    private MusicViewHolder holder;
    private MediaItem item;
    /**
     * Position of the row when the task was created, compared later with the holder's live
     * position, which the adapter rewrites when it reuses the row.
     */
    private int position;

    public MetadataLoadTask(MusicViewHolder musicViewHolder, MediaItem mediaItem, Activity activity) {
        this.position = musicViewHolder.position;
        this.holder = musicViewHolder;
        this.item = mediaItem;
        this.activity = activity;
    }

    protected String loadMetadata(Void... voidArr) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(this.item.getPath());
            this.item.setArtist(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST));
            this.item.setAlbum(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM));
        } catch (RuntimeException e) {
            // An unreadable or invalid file leaves both tags unset, so they become "Unknown".
            e.printStackTrace();
        }
        try {
            // A failed release is only logged, so the fallback values and the display line are
            // still produced.
            mediaMetadataRetriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (this.item.getArtist() == null || this.item.getArtist().isEmpty()) {
            this.item.setArtist("Unknown");
        }
        if (this.item.getAlbum() == null || this.item.getAlbum().isEmpty()) {
            this.item.setAlbum("Unknown");
        }
        String info;
        // Equal tags collapse to one: when both are missing the line is just "Unknown", while
        // artist "A" and album "B" give "A | B".
        if (this.item.getAlbum().equals(this.item.getArtist())) {
            info = this.item.getArtist();
        } else {
            info = this.item.getArtist() + " | " + this.item.getAlbum();
        }
        this.item.setDisplayInfo(info);
        return this.item.getDisplayInfo();
    }

    protected void updateInfo(String str) {
        try {
            // Only update if the recycled row still shows the same position
            if (this.holder.position == this.position) {
                // The text comes from the item rather than the parameter, and both hold the same
                // string.
                this.holder.infoView.setText(this.item.getDisplayInfo());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Object doInBackground(Object[] objArr) {
        return loadMetadata((Void[]) objArr);
    }

    @Override
    protected void onPostExecute(Object obj) {
        updateInfo((String) obj);
    }
}
