/*
 * Binds MediaItem entries to reusable video rows showing a title, a formatted size and duration,
 * and an icon. The row's VideoViewHolder is stored in the view tag on first inflation and read
 * back on reuse, with its position moved to the new index. Size and duration go through
 * MediaUtils, so a 1536-byte file shows " Size: 1.5 KB" and 65,000 ms shows "01:05".
 */
package com.telrizo.audiovideoplayer.videoplayer.controller;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.bumptech.glide.Glide;
import com.telrizo.audiovideoplayer.videoplayer.R;
import com.telrizo.audiovideoplayer.videoplayer.model.MediaItem;
import com.telrizo.audiovideoplayer.videoplayer.util2.MediaUtils;

import java.util.ArrayList;

public class VideoListAdapter extends ArrayAdapter<MediaItem> {
    Activity activity;
    private LayoutInflater inflater;

    public VideoListAdapter(Activity activity, int i, ArrayList<MediaItem> arrayList) {
        super(activity, i, arrayList);
        this.activity = activity;
        this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        VideoViewHolder videoViewHolder;
        if (view == null) {
            view = this.inflater.inflate(R.layout.video_list_item, viewGroup, false);
            videoViewHolder = new VideoViewHolder(view, i);
            view.setTag(videoViewHolder);
        } else {
            videoViewHolder = (VideoViewHolder) view.getTag();
            // Keeps the holder's position in step with the index now bound to this reused row.
            videoViewHolder.position = i;
        }
        MediaItem mediaItem = getItem(i);
        // Only items without a thumbnail are loaded through Glide, from the file path.
        if (mediaItem.getThumbnail() == null) {
            Glide.with(this.activity).load(mediaItem.getPath()).centerCrop().placeholder(R.drawable.ic_video_item_place_holder).crossFade().error(R.drawable.ic_video_item_place_holder).into(videoViewHolder.iconView);
        }
        videoViewHolder.titleView.setText(mediaItem.getTitle());
        // Selecting the title lets a long one scroll, since a TextView's marquee only runs while
        // selected.
        videoViewHolder.titleView.setSelected(true);
        videoViewHolder.sizeView.setText(" Size: " + MediaUtils.formatSize(mediaItem.getSize()));
        videoViewHolder.durationView.setText(MediaUtils.formatDuration(mediaItem.getDuration()));
        return view;
    }
}
