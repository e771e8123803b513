/*
 * Binds each MediaFolder to a row showing its name and its item count followed by a unit label.
 * The label gets a trailing "s" when the count is above one. The label and a list of item lists
 * come from the caller through the constructor.
 */
package com.telrizo.audiovideoplayer.videoplayer.controller;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telrizo.audiovideoplayer.videoplayer.R;
import com.telrizo.audiovideoplayer.videoplayer.model.MediaFolder;
import com.telrizo.audiovideoplayer.videoplayer.model.MediaItem;

import java.util.ArrayList;

public class FolderListAdapter extends ArrayAdapter<MediaFolder> {
    Activity activity;
    ArrayList<ArrayList<MediaItem>> groups = new ArrayList<>();
    String unitLabel;

    public FolderListAdapter(Activity activity, int i, ArrayList<MediaFolder> folders, String str, ArrayList<ArrayList<MediaItem>> groups) {
        super(activity, i, folders);
        this.unitLabel = str;
        this.activity = activity;
        this.groups = groups;
    }

    /**
     * Inflates a new row on every call and fills its two text views through a fresh holder.
     */
    public View getView(int i, View view, ViewGroup viewGroup) {
        View itemView = LayoutInflater.from(this.activity).inflate(R.layout.folder_list_item, viewGroup, false);
        FolderViewHolder folderViewHolder = new FolderViewHolder(itemView);
        MediaFolder mediaFolder = getItem(i);
        folderViewHolder.nameView.setText(mediaFolder.getName());
        String str = " " + this.unitLabel;
        // Example: with label "video", a count of 3 gives "3 videos", 1 gives "1 video" and 0
        // gives "0 video".
        if (mediaFolder.getVideoCount() > 1) {
            str = str + "s";
        }
        folderViewHolder.countView.setText(mediaFolder.getVideoCount() + str);
        return itemView;
    }

    static class FolderViewHolder {
        TextView countView;
        TextView nameView;

        public FolderViewHolder(View view) {
            this.nameView = (TextView) view.findViewById(R.id.folder_name);
            this.countView = (TextView) view.findViewById(R.id.no_of_videos);
        }
    }
}
