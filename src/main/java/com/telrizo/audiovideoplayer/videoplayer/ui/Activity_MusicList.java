/*
 * Lists the media items of one folder, received as the serializable FOLDER_ITEMS extra, and opens
 * the player for the tapped row. onCreate sets up the toolbar and status-bar colour and starts an
 * interstitial request. It then reads the list, titles the toolbar with the first item's folder
 * name, loads a native banner when online, and binds the adapter through setupList. A tap hands
 * the row position and the whole list to Activity_MusicPlayer. Back, the toolbar home button and
 * any returned activity result each start another interstitial request.
 */
package com.telrizo.audiovideoplayer.videoplayer.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.telrizo.audiovideoplayer.videoplayer.R;
import com.telrizo.audiovideoplayer.videoplayer.controller.MusicListAdapter;
import com.telrizo.audiovideoplayer.videoplayer.model.MediaItem;

import java.util.ArrayList;

public class Activity_MusicList extends AppCompatActivity {

    ListView musicList;
    Toolbar toolbar;
    Bundle extras;
    String folderTitle;
    /**
     * Replaced in onCreate by the list from the intent; this empty list is only the value before
     * that.
     */
    ArrayList<MediaItem> mediaItems = new ArrayList<MediaItem>();
    MusicListAdapter musicAdapter;
    /**
     * Created with the activity and attached in setupList only when the list is non-empty.
     */
    private AdapterView.OnItemClickListener itemClickListener = new MusicItemClickListener();


    /**
     * Replaced on every loadInterstitialAd call; InterstitialAdListener reads this field, so it
     * acts on whichever instance was created last.
     */
    private PublisherInterstitialAd interstitialAd;

    private NativeBannerAd nativeBannerAd;

    class MusicItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView av, View v, int position, long id) {
            Intent intent = new Intent(getApplicationContext(), Activity_MusicPlayer.class);
            // The player gets both the tapped position and the entire list, so it can step forward
            // and back through the folder; the items must be serializable for the list to travel
            // in the intent.
            intent.putExtra("ITEM_POSITION", position);
            intent.putExtra("FOLDER_ITEMS", mediaItems);
            startActivity(intent);
        }
    }

    private void setupList() {
        System.gc();
        // With no items there is nothing to show, so the screen reports RESULT_OK and closes
        // through onBackPressed, which also starts an interstitial request.
        if (mediaItems.size() <= 0) {
            setResult(RESULT_OK);
            onBackPressed();
        } else {
            musicAdapter = new MusicListAdapter(this, R.layout.music_list_item, mediaItems);
            musicList.setAdapter(musicAdapter);
            musicList.setOnItemClickListener(itemClickListener);
        }
    }

    private void loadNativeBannerAd() {
        nativeBannerAd = new NativeBannerAd(getApplicationContext(), "" + getResources().getString(R.string.fb_musicplayer_nativebanner_ad_id));
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                NativeAdViewAttributes viewAttributes = new NativeAdViewAttributes();
                // Uses the HEIGHT_100 template and appends one view to the container per
                // successful load.
                View adView = NativeBannerAdView.render(getApplicationContext(), nativeBannerAd, NativeBannerAdView.Type.HEIGHT_100, viewAttributes);
                RelativeLayout nativeBannerAdContainer = (RelativeLayout) findViewById(R.id.native_banner_ad_container);
                nativeBannerAdContainer.addView(adView);
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        });
        nativeBannerAd.loadAd();


    }


    /**
     * Gates only the banner; loadInterstitialAd is called without this check.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Takes a View so a layout can name it as an onClick handler; it routes to the same back
     * handling as the key.
     */
    public void _onBackPressed(View v) {
        onBackPressed();
    }


    public void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Each call builds a new object and starts a request. InterstitialAdListener calls show() from
     * onAdLoaded only when isLoaded() reports true.
     */
    public void loadInterstitialAd() {
        interstitialAd = new PublisherInterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstial_ad_unit_id));
        interstitialAd.loadAd(new PublisherAdRequest.Builder().build());
        interstitialAd.setAdListener(new InterstitialAdListener());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        loadInterstitialAd();

    }

    @Override
    public void onBackPressed() {
        // show() is called only from the ad's onAdLoaded, so an ad from this request appears after
        // the close has already begun.
        loadInterstitialAd();
        finish();
        super.onBackPressed();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_list);

        setupToolbar();

        // setStatusBarColor exists from Lollipop on; the SuppressLint on onCreate covers this
        // guarded call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }


        loadInterstitialAd();

        extras = getIntent().getExtras();
        // Unchecked cast of the caller's serializable extra; the list must be non-empty because
        // the next line reads element 0 for the title.
        mediaItems = (ArrayList<MediaItem>) getIntent().getSerializableExtra("FOLDER_ITEMS");
        folderTitle = mediaItems.get(0).getFolderName();
        // The title is set again in onResume, so it comes back when the user returns from the
        // player.
        toolbar.setTitle(folderTitle);
        if (isNetworkAvailable()){

            try {
                loadNativeBannerAd();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        musicList = (ListView) findViewById(R.id.phone_music_list_1);
        musicList.setVisibility(View.VISIBLE);
        setupList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow, enabled in setupToolbar, behaves exactly like the back key,
        // including the interstitial request.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    class InterstitialAdListener extends AdListener {
        @Override
        public void onAdLoaded() {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // folderTitle is assigned in onCreate, which completes before the first onResume.
        toolbar.setTitle(folderTitle);
    }


}
