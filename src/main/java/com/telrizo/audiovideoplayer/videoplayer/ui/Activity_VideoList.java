/*
 * Shows the videos of one folder, passed in as the "FOLDER_ITEMS" intent extra, in a list. Tapping
 * a row opens Activity_VideoView with that list and the row index. A long press opens a popup menu
 * offering details, rename and delete. Rename and delete change videoItems in place, and that list
 * is shared with the adapter, so notifyDataSetChanged redraws the rows. A fresh interstitial ad is
 * requested on create, on back and on most returns from the player, and it shows itself once
 * loaded. A native banner is loaded only when a network is connected.
 */
package com.telrizo.audiovideoplayer.videoplayer.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.telrizo.audiovideoplayer.videoplayer.R;
import com.telrizo.audiovideoplayer.videoplayer.controller.VideoListAdapter;
import com.telrizo.audiovideoplayer.videoplayer.dialog.FilePropertiesDialog;
import com.telrizo.audiovideoplayer.videoplayer.util2.MediaUtils;
import com.telrizo.audiovideoplayer.videoplayer.model.FileDetails;
import com.telrizo.audiovideoplayer.videoplayer.model.MediaItem;

import java.io.File;
import java.util.ArrayList;

public class Activity_VideoList extends AppCompatActivity {
  VideoListAdapter adapter;
  private NativeBannerAd nativeBannerAd;
  Toolbar toolbar;
  private PublisherInterstitialAd interstitialAd;
  ListView videoListView;
  String folderName = "";
  boolean ready = false;
  /**
   * A long press opens the item menu for the pressed row index.
   */
  private AdapterView.OnItemLongClickListener itemLongClickListener = new Activity_VideoList.ItemLongClickListener();
  /**
   * Holds the first visible row, recorded before a rename or delete; setupList restores it only
   * when it lies between 1 and size - 1.
   */
  int lastVisiblePosition = 0;
  /**
   * Replaced in onCreate by the list from the intent. The adapter reads this same list, so changes
   * to it followed by notifyDataSetChanged update the rows.
   */
  ArrayList<MediaItem> videoItems = new ArrayList();
  private AdapterView.OnItemClickListener itemClickListener = new Activity_VideoList.ItemClickListener();

  /**
   * Menu row indexes map to actions. Rename and delete need write permission; details does not.
   */
  private void showItemMenu(View anchor, final int position) {
    final ListPopupWindow adapter_popupWindow = (new MediaUtils()).createPopupMenu(this, anchor);
    final MediaItem item = videoItems.get(position);
    adapter_popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
        // 0: details, 1: rename, 2: delete
        switch(which) {
          case 0:
            Activity_VideoList.this.showVideoDetails(view, item, position);
            break;
          case 1:
            // When permission is missing, checkStoragePermission only starts the request and
            // returns false, so the user has to choose the action again after granting it.
            if(Activity_VideoList.this.checkStoragePermission()) {
              Activity_VideoList.this.showRenameDialog(item, position);
            }
            break;
          case 2:
            if(Activity_VideoList.this.checkStoragePermission()) {
              Activity_VideoList.this.createDeleteDialog(item, position).show();
            }
            break;
          default:
            break;
        }
        // The popup closes after every choice, including a choice that is blocked waiting for
        // permission.
        adapter_popupWindow.dismiss();
      }
    });
    adapter_popupWindow.show();
  }

  private void showRenameDialog(MediaItem item, int position) {
    EditText editText = new EditText(this);
    final MediaItem mediaItem = item;
    // The base name is the title up to its last '.', so "clip.mp4" gives "clip". A title with no
    // '.' is its own base name.
    final String baseName = item.getTitle().lastIndexOf('.') < 0 ? item.getTitle() : item.getTitle().substring(0, item.getTitle().lastIndexOf('.'));
    final EditText finalEditText = editText;
    final AlertDialog finalAlertDialog = (new MediaUtils()).createRenameDialog(this, baseName, editText);
    final int itemPosition = position;

    // Puts the cursor after the prefilled base name.
    finalEditText.setSelection(finalEditText.getText().length());
    finalAlertDialog.show();
    // The listener is attached after show() because getButton returns the button only once the
    // dialog is shown. Replacing the positive button's listener keeps the dialog open when the
    // input is rejected, because the dialog is closed only through dismissDialog.
    finalAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        boolean dismissDialog = false;
        String newName = finalEditText.getText().toString().trim();
        File current = new File(mediaItem.getFolderPath(), mediaItem.getTitle());
        current.setWritable(true);
        // Keeps everything after the old base name. For example "clip.mp4" renamed to "movie"
        // becomes "movie.mp4", and a title with no dot gets no suffix.
        File renamed = new File(mediaItem.getFolderPath(), newName + mediaItem.getTitle().substring(baseName.length()));
        if(newName.isEmpty()) {
          finalEditText.setError("Invalid input");
        } else if(newName.equals(baseName)) {
          dismissDialog = true;
        } else if(renamed.exists()) {
          finalEditText.setError("File name already exists");
        } else if(current.renameTo(renamed)) {
          dismissDialog = true;
          MediaItem listItem = videoItems.get(itemPosition);
          listItem.setTitle(renamed.getName());
          listItem.setPath(renamed.getPath());
          lastVisiblePosition = videoListView.getFirstVisiblePosition();
          // Asks the media scanner to rescan both the old path and the new path.
          Activity_VideoList.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(current)));
          Activity_VideoList.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(renamed)));
          adapter.notifyDataSetChanged();
          Toast.makeText(Activity_VideoList.this, "Renamed file to: " + newName, Toast.LENGTH_SHORT).show();
        } else {
          // Reached when renameTo returns false.
          finalEditText.setError("Invalid format");
        }

        if(dismissDialog) {
          finalAlertDialog.dismiss();
        }

      }
    });
  }

  private AlertDialog createDeleteDialog(final MediaItem item, final int position) {
    return (new AlertDialog.Builder(this)).setTitle("Delete").setMessage("Do you want to delete following video?\n " + item.getTitle()).setPositiveButton("Delete", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialogInterface, int i) {
        lastVisiblePosition = videoListView.getFirstVisiblePosition();
        // Deletes through MediaStore by matching the "_data" column to the item's path. The item
        // is removed from the list only when at least one row was deleted.
        int rows = getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{item.getPath()});
        if(rows > 0) {
          // position is the index captured when the menu opened; removing it shifts later rows up
          // by one.
          videoItems.remove(position);
          adapter.notifyDataSetChanged();
          Toast.makeText(Activity_VideoList.this, "Deleted: " + item.getTitle(), Toast.LENGTH_SHORT).show();
        }

        dialogInterface.dismiss();
      }
    }).setNegativeButton("cancel", new Activity_VideoList.DismissOnClickListener()).create();
  }

  /**
   * Takes the placement id from resources. When the ad loads it renders a 100-high banner into
   * native_banner_ad_container; errors and other callbacks do nothing.
   */
  private void loadNativeBannerAd() {
    this.nativeBannerAd = new NativeBannerAd(this.getApplicationContext(), "" + this.getResources().getString(R.string.fb_videoview_nativebanner_ad_id));
    this.nativeBannerAd.setAdListener(new com.facebook.ads.NativeAdListener() {
      public void onAdLoaded(com.facebook.ads.Ad ad) {
        NativeAdViewAttributes viewAttributes = new NativeAdViewAttributes();
        View adView = NativeBannerAdView.render(Activity_VideoList.this.getApplicationContext(), Activity_VideoList.this.nativeBannerAd, NativeBannerAdView.Type.HEIGHT_100, viewAttributes);
        RelativeLayout nativeAdContainer = (RelativeLayout)Activity_VideoList.this.findViewById(R.id.native_banner_ad_container);
        // Each successful load adds one more view to the container; in this class it is called
        // only from onCreate.
        nativeAdContainer.addView(adView);
      }

      public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
      }

      public void onAdClicked(com.facebook.ads.Ad ad) {
      }

      public void onLoggingImpression(com.facebook.ads.Ad ad) {
      }

      public void onMediaDownloaded(com.facebook.ads.Ad ad) {
      }
    });
    this.nativeBannerAd.loadAd();
  }

  /**
   * Returns false when there is no active network.
   */
  private boolean isNetworkConnected() {
    ConnectivityManager connManager = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
    return networkInfo != null && networkInfo.isConnected();
  }

  /**
   * An empty list ends the screen with RESULT_OK. Otherwise the adapter and both listeners are
   * bound.
   */
  private void setupList() {
    if(this.videoItems.size() <= 0) {
      this.setResult(RESULT_OK);
      this.onBackPressed();
    } else {
      this.adapter = new VideoListAdapter(this, R.layout.video_list_item, this.videoItems);
      this.videoListView.setAdapter(this.adapter);
      this.videoListView.setOnItemClickListener(this.itemClickListener);
      this.videoListView.setOnItemLongClickListener(this.itemLongClickListener);
      // Position 0 is skipped because the list already starts at the top; out-of-range values are
      // ignored.
      if(this.lastVisiblePosition > 0 && this.lastVisiblePosition < this.videoItems.size()) {
        this.videoListView.setSelection(this.lastVisiblePosition);
      }

    }
  }

  public void _onBackPressed(View view) {
    this.onBackPressed();
  }

  /**
   * A file that setDataSource can't read leaves the resolution unset. Any other failure is
   * rethrown unchecked through rethrow.
   */
  public void showVideoDetails(View anchor, MediaItem item, int position) {
    // Resolution is built as "width x height", for example "1920 x 1080".
    try {
      FileDetails details = new FileDetails();
      MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
      try {
        mediaMetadataRetriever.setDataSource(item.getPath());
        details.setResolution(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH) + " x " + mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
      } catch (RuntimeException e) {
        e.printStackTrace();
      } finally {
        // The retriever is released even when setDataSource fails.
        mediaMetadataRetriever.release();
      }
      details.setLocation(item.getPath());
      details.setName(item.getTitle());
      details.setDuration(MediaUtils.formatDuration(item.getDuration()));
      details.setSize(MediaUtils.formatSize(item.getSize()));
      // The collected name, path, duration, size and resolution are handed to
      // FilePropertiesDialog.
      new FilePropertiesDialog(this, details);
    } catch (Throwable invocationTargetException) {
      throw rethrow(invocationTargetException);
    }
  }

  public void setupToolbar() {
    this.toolbar = (Toolbar)this.findViewById(R.id.my_toolbar);
    this.setSupportActionBar(this.toolbar);
    ActionBar ab = this.getSupportActionBar();
    ab.setHomeButtonEnabled(true);
    ab.setDisplayHomeAsUpEnabled(true);
  }

  /**
   * Below API 23 the permission is granted at install time. Otherwise a missing permission is
   * requested with request code 1, and the method returns false.
   */
  public boolean checkStoragePermission() {
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if(this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
        return true;
      } else {
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        ActivityCompat.requestPermissions(this, permissions, 1);
        return false;
      }
    } else {
      return true;
    }
  }

  /**
   * Each call creates a new ad object. The listener shows the ad as soon as it loads, so each call
   * can lead to an ad being displayed.
   */
  public void loadInterstitialAd() {
    this.interstitialAd = new PublisherInterstitialAd(this);
    this.interstitialAd.setAdUnitId(this.getResources().getString(R.string.interstial_ad_unit_id));
    this.interstitialAd.loadAd(new PublisherAdRequest.Builder().build());
    this.interstitialAd.setAdListener(new Activity_VideoList.InterstitialAdListener());
  }

  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 100 is the request code used when opening the player. RESULT_OK from the player sends the
    // whole task to the background, and any other return loads an interstitial.
    if(requestCode == 100 && resultCode == RESULT_OK) {
      this.moveTaskToBack(true);
    } else {
      this.loadInterstitialAd();
    }

  }

  /**
   * Reached from the toolbar's home button, from _onBackPressed and from setupList when the list
   * is empty. Each path requests an interstitial before finishing.
   */
  public void onBackPressed() {
    this.loadInterstitialAd();
    this.finish();
    super.onBackPressed();
  }

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_video_list);
    this.setupToolbar();
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = this.getWindow();
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimaryDark));
    }

    this.getSharedPreferences("YOUR_PREF_NAME", MODE_PRIVATE);
    this.toolbar.setTitle(this.folderName);
    // The extra must hold at least one item, because the folder name comes from the first one.
    this.videoItems = (ArrayList) this.getIntent().getSerializableExtra("FOLDER_ITEMS");
    this.folderName = this.videoItems.get(0).getFolderName();
    this.videoListView = (ListView)this.findViewById(R.id.PhoneVideoList);
    this.setupList();
    this.loadInterstitialAd();
    // The banner is requested only when online; exceptions thrown while loading it are printed and
    // otherwise ignored.
    if(this.isNetworkConnected()) {
      try {
        this.loadNativeBannerAd();
      } catch (Exception exception) {
        exception.printStackTrace();
      }
    }

  }

  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    // Only the home/up button is handled here; everything else goes to the superclass.
    if(id != android.R.id.home) {
      return super.onOptionsItemSelected(item);
    }
    this.onBackPressed();
    return true;
  }

  protected void onPause() {
    super.onPause();
  }

  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      ;
    }

  }

  protected void onResume() {
    super.onResume();
    // Sets the title here because folderName is still empty when onCreate sets the toolbar title.
    this.toolbar.setTitle(this.folderName);
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so any throwable passes through. The RuntimeException
    // return type lets callers write "throw rethrow(e)".
    throw (T) thrown;
  }

  /**
   * Used as the cancel button of the delete dialog.
   */
  class DismissOnClickListener implements DialogInterface.OnClickListener {
    public void onClick(DialogInterface dialogInterface, int i) {
      dialogInterface.dismiss();
    }
  }

  class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
      Activity_VideoList.this.showItemMenu(view, i);
      // Returning true consumes the long press, so the row's click listener does not also fire.
      return true;
    }
  }

  class ItemClickListener implements AdapterView.OnItemClickListener {
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
      // Passes the tapped index and the whole list; onActivityResult checks request code 100.
      Intent intent = new Intent(Activity_VideoList.this, Activity_VideoView.class);
      intent.putExtra("ITEM_POSITION", i);
      intent.putExtra("FOLDER_ITEMS", videoItems);
      Activity_VideoList.this.startActivityForResult(intent, 100);
    }
  }

  /**
   * Shows the interstitial as soon as it finishes loading.
   */
  class InterstitialAdListener extends AdListener {
    public void onAdLoaded() {
      if(interstitialAd.isLoaded()) {
        interstitialAd.show();
      }

    }
  }
}
