/*
 * Builds a list of folders from the MediaStore rows of the chosen media type. Each row becomes a
 * MediaItem, and addToFolder files it into two parallel lists, folders and groups, which share one
 * index. The adapter is built over folders, so a row position i maps straight to folders.get(i)
 * and groups.get(i). A tap hands that folder's items to a list screen started for a result, and
 * any returning result rebuilds everything from a fresh query.
 */
package com.telrizo.audiovideoplayer.videoplayer.ui;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telrizo.audiovideoplayer.videoplayer.R;
import com.telrizo.audiovideoplayer.videoplayer.controller.FolderListAdapter;
import com.telrizo.audiovideoplayer.videoplayer.dialog.FolderPropertiesDialog;
import com.telrizo.audiovideoplayer.videoplayer.model.MediaFolder;
import com.telrizo.audiovideoplayer.videoplayer.model.MediaItem;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the folders that hold videos or songs (MEDIA_TYPE "video" or "audio") with their counts. A
 * tap opens the folder's list, a long press its properties.
 */
public class Activity_FolderList extends AppCompatActivity {
  Toolbar toolbar;
  ListView folderListView;
  String mediaType;
  FolderListAdapter adapter;
  ArrayList<MediaFolder> folders = new ArrayList<>();
  /**
   * The items of each folder, at the folder's index in folders.
   */
  ArrayList<ArrayList<MediaItem>> groups = new ArrayList<>();

  /**
   * One MediaItem a file, grouped by the folder that holds it. The title keeps the extension,
   * which Activity_VideoList's rename cuts off, and the folder's name is what the list
   * screens show as their title.
   */
  private void loadFolders() {
    // The media type picks which MediaStore table is queried.
    Uri uri = isVideo() ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    this.folders = new ArrayList<>();
    this.groups = new ArrayList<>();
    // The columns _data, _size and duration are read by index 0, 1 and 2. Sorting by _data keeps
    // one folder's files together and puts folders in path order. For example, Movies/Clips comes
    // before Movies/Holiday, and beach.mkv before trip.mp4 inside Holiday.
    Cursor cursor = getContentResolver().query(uri, new String[]{"_data", "_size", "duration"}, null, null, "_data");
    // A null cursor leaves both lists empty, so the screen shows an empty list.
    if (cursor != null) {
      while (cursor.moveToNext()) {
        File file = new File(cursor.getString(0));
        MediaItem item = new MediaItem();
        item.setPath(file.getPath());
        item.setTitle(file.getName());
        item.setFolderPath(file.getParent());
        item.setFolderName(file.getParentFile().getName());
        item.setSize(cursor.getLong(1));
        // Duration is read in milliseconds as an int.
        item.setDuration(cursor.getInt(2));
        addToFolder(item);
      }
      cursor.close();
    }
    // The "Video" or "Song" label goes to the adapter for the count text, which the tests show as
    // "1 Video" or "2 Videos".
    this.adapter = new FolderListAdapter(this, R.layout.folder_list_item, this.folders, isVideo() ? "Video" : "Song", this.groups);
    this.folderListView.setAdapter(this.adapter);
  }

  /**
   * Does a linear search by folder path, so each item costs one pass over the folders. Example:
   * clip in Clips finds no folder (index 0 equals size 0) and creates folder 0. beach in Holiday
   * then creates folder 1. trip is found at index 1, which leaves Holiday with count 2, size 1024
   * + 2048 and duration 3600000 + 60000.
   */
  private void addToFolder(MediaItem item) {
    int index = 0;
    while (index < this.folders.size() && !this.folders.get(index).getPath().equals(item.getFolderPath())) {
      index++;
    }
    if (index == this.folders.size()) {
      MediaFolder folder = new MediaFolder();
      folder.setName(item.getFolderName());
      folder.setPath(item.getFolderPath());
      this.folders.add(folder);
      this.groups.add(new ArrayList<MediaItem>());
    }
    MediaFolder folder = this.folders.get(index);
    this.groups.get(index).add(item);
    // The count is set from the group's size rather than incremented, so it always matches the
    // number of items held.
    folder.setVideoCount(this.groups.get(index).size());
    // Size and duration add onto whatever a new MediaFolder starts with.
    folder.setSize(folder.getSize() + item.getSize());
    folder.setDuration(folder.getDuration() + item.getDuration());
  }

  private boolean isVideo() {
    // A missing MEDIA_TYPE, or any value other than "video", is treated as audio.
    return "video".equals(this.mediaType);
  }

  public void setupToolbar() {
    this.toolbar = (Toolbar) this.findViewById(R.id.my_toolbar);
    this.setSupportActionBar(this.toolbar);
    ActionBar ab = this.getSupportActionBar();
    ab.setHomeButtonEnabled(true);
    ab.setDisplayHomeAsUpEnabled(true);
  }

  /**
   * The list screens end with a result, so a deleted or renamed file shows once they close.
   */
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Reloads whatever the request code or result, including RESULT_CANCELED. A new adapter
    // replaces the old one.
    this.loadFolders();
  }

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_folder_list);
    this.setupToolbar();
    // This must be read before loadFolders, because isVideo depends on it.
    this.mediaType = this.getIntent().getStringExtra("MEDIA_TYPE");
    this.folderListView = (ListView) this.findViewById(R.id.folder_list);
    this.folderListView.setOnItemClickListener(new Activity_FolderList.ItemClickListener());
    this.folderListView.setOnItemLongClickListener(new Activity_FolderList.ItemLongClickListener());
    this.loadFolders();
  }

  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() != android.R.id.home) {
      return super.onOptionsItemSelected(item);
    }
    // The toolbar's up arrow behaves exactly like the back key.
    this.onBackPressed();
    return true;
  }

  class ItemClickListener implements AdapterView.OnItemClickListener {
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
      Intent intent = new Intent(Activity_FolderList.this, isVideo() ? Activity_VideoList.class : Activity_MusicList.class);
      // The tapped position indexes groups directly, which relies on groups matching the adapter's
      // folder order.
      intent.putExtra("FOLDER_ITEMS", groups.get(i));
      Activity_FolderList.this.startActivityForResult(intent, 1);
    }
  }

  class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
      // Returning true consumes the long press, so the tap listener does not fire as well.
      new FolderPropertiesDialog(Activity_FolderList.this, folders.get(i));
      return true;
    }
  }
}
