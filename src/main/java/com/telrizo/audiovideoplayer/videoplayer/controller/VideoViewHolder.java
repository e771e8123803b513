/*
 * Caches the title, size, duration and icon views of one video row, found once per inflated row,
 * plus the list index the row was last bound to.
 */
package com.telrizo.audiovideoplayer.videoplayer.controller;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrizo.audiovideoplayer.videoplayer.R;

public class VideoViewHolder {
    TextView durationView;
    ImageView iconView;
    /**
     * Set at creation and overwritten by VideoListAdapter each time the row is reused.
     */
    int position;
    TextView sizeView;
    TextView titleView;

    VideoViewHolder(View view, int i) {
        this.titleView = (TextView) view.findViewById(R.id.txtTitle);
        this.sizeView = (TextView) view.findViewById(R.id.txtSize);
        this.durationView = (TextView) view.findViewById(R.id.txtduration);
        this.iconView = (ImageView) view.findViewById(R.id.imgIcon);
        this.position = i;
    }
}
