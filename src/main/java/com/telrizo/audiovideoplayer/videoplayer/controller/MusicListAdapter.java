/*
 * Binds MediaItem entries to reusable music rows that hold a title, an artist and album line, a
 * duration and an icon. A row's MusicViewHolder is kept in its tag, and its position is updated on
 * each reuse, so MetadataLoadTask can tell whether its row still shows the same item. Items
 * without displayInfo start a MetadataLoadTask. Items that already have it, usually from an
 * earlier task, are bound at once.
 */
package com.telrizo.audiovideoplayer.videoplayer.controller;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.bumptech.glide.Glide;
import com.telrizo.audiovideoplayer.videoplayer.R;
import com.telrizo.audiovideoplayer.videoplayer.model.MediaItem;
import com.telrizo.audiovideoplayer.videoplayer.util2.MediaUtils;

import java.util.ArrayList;

public class MusicListAdapter extends ArrayAdapter<MediaItem> {
    Activity activity;
    private LayoutInflater inflater;

    public MusicListAdapter(Activity activity, int i, ArrayList<MediaItem> arrayList) {
        super(activity, i, arrayList);
        this.activity = activity;
        this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        MusicViewHolder musicViewHolder;
        if (view == null) {
            view = this.inflater.inflate(R.layout.music_list_item, viewGroup, false);
            musicViewHolder = new MusicViewHolder(view, i);
            view.setTag(musicViewHolder);
        } else {
            musicViewHolder = (MusicViewHolder) view.getTag();
            // Updated before any new task starts, so older tasks for this row see a different
            // position and skip their write.
            musicViewHolder.position = i;
        }
        MediaItem mediaItem = getItem(i);
        // Only items with no stored bitmap load an icon through Glide from the file path, with the
        // placeholder shown while loading and on error.
        if (mediaItem.getThumbnail() == null) {
            Glide.with(this.activity).load(mediaItem.getPath()).centerCrop().placeholder(R.drawable.ic_music_item_place_holder).crossFade().error(R.drawable.ic_music_item_place_holder).into(musicViewHolder.iconView);
        }
        if (mediaItem.getDisplayInfo() == null) {
            // A reused row drops the previous item's text until this item's text is loaded.
            musicViewHolder.infoView.setText(null);
            // The thread pool executor lets several rows load tags in parallel instead of one
            // after another on AsyncTask's default serial executor.
            new MetadataLoadTask(musicViewHolder, mediaItem, this.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            musicViewHolder.infoView.setText(mediaItem.getDisplayInfo());
        }
        musicViewHolder.titleView.setText(mediaItem.getTitle());
        // A TextView's marquee only runs while the view is selected.
        musicViewHolder.titleView.setSelected(true);
        musicViewHolder.durationView.setText(MediaUtils.formatDuration(mediaItem.getDuration()));
        return view;
    }
}
