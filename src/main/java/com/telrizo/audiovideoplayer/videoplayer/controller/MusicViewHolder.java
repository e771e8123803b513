/*
 * Caches the four views of one music row so reused rows skip the lookups. It also records the list
 * position that the row currently shows.
 */
package com.telrizo.audiovideoplayer.videoplayer.controller;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrizo.audiovideoplayer.videoplayer.R;

public class MusicViewHolder {
    TextView durationView;
    ImageView iconView;
    TextView infoView;
    /**
     * Rewritten by MusicListAdapter on reuse and compared by MetadataLoadTask before it writes
     * text.
     */
    int position;
    TextView titleView;

    MusicViewHolder(View view, int i) {
        this.titleView = (TextView) view.findViewById(R.id.txtTitle);
        this.infoView = (TextView) view.findViewById(R.id.txt_music_info);
        this.durationView = (TextView) view.findViewById(R.id.txtduration);
        this.iconView = (ImageView) view.findViewById(R.id.imgIcon);
        this.position = i;
    }
}
