/*
 * Serves as the launch screen: image buttons open the folder list for video or audio, a text
 * button opens the privacy policy, and ads load alongside. Both media buttons start disabled in
 * onCreate. checkStoragePermission enables them when read-storage access is already held or the
 * platform has no runtime permissions. Otherwise onRequestPermissionsResult enables them once the
 * user grants access. The video and audio taps request an interstitial and start the folder list
 * in the same call, so the ad shows whenever its load callback arrives. Leaving takes two back
 * presses within two seconds.
 */
package com.telrizo.audiovideoplayer.videoplayer.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.telrizo.audiovideoplayer.videoplayer.PrivacyPolicyActivity;
import com.telrizo.audiovideoplayer.videoplayer.R;

public class Activity_Main extends Activity {
    /**
     * Both start disabled in onCreate; only checkStoragePermission and onRequestPermissionsResult
     * turn them on.
     */
    ImageView videoButton, audioButton;
    Button privacyButton;
    /**
     * Set by the first back press and cleared by a task posted 2000 ms later; a press while it is
     * still true exits.
     */
    boolean backPressed = false;

    /**
     * Replaced with a new instance on every showInterstitialAd call made while a network is
     * available.
     */
    private InterstitialAd interstitialAd;
    private  NativeBannerAd nativeBannerAd;



    class VideoClickListener implements View.OnClickListener {
        @Override
        public void onClick (View v){
            // The ad request is asynchronous, so the folder list starts at once; the interstitial
            // appears only when its load callback fires, possibly after the next screen is already
            // open.
            showInterstitialAd();
            Intent intent = new Intent(getApplicationContext(), Activity_FolderList.class);
            // The folder list receives the media kind as the MEDIA_TYPE string; the audio listener
            // sends "audio" under the same key, so the key must match what Activity_FolderList
            // reads.
            intent.putExtra("MEDIA_TYPE", "video");
            startActivity(intent);
        }
    }

    class AudioClickListener implements View.OnClickListener {
        @Override
        public void onClick (View v){
            showInterstitialAd();
            Intent intent = new Intent(getApplicationContext(), Activity_FolderList.class);
            intent.putExtra("MEDIA_TYPE", "audio");
            startActivity(intent);
        }
    }

    class PrivacyClickListener implements View.OnClickListener {
        @Override
        public void onClick (View v){
            // Opens the policy screen with no extras and no ad; this button is never disabled, so
            // it works even while storage access is denied.
            Intent intent = new Intent(getApplicationContext(), PrivacyPolicyActivity.class);
            startActivity(intent);
        }
    }

    /**
     * The view is built and added only in the callback onAdLoaded; the other four callbacks do
     * nothing, so the container stays empty unless that one fires.
     */
    private void loadNativeBannerAd(){


        // Kept in a field so the onAdLoaded callback can render the same object that was loaded.
        nativeBannerAd = new NativeBannerAd(getApplicationContext(), ""+getResources().getString(R.string.fb_main_nativebanner_ad_id));
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                NativeAdViewAttributes viewAttributes = new NativeAdViewAttributes();
               // Renders the fixed HEIGHT_120 template with default attributes; the view is
               // appended, so each successful load adds one more child to the container.
               View adView = NativeBannerAdView.render(getApplicationContext(), nativeBannerAd, NativeBannerAdView.Type.HEIGHT_120, viewAttributes);
                // The layout must hold native_banner_ad_container as a RelativeLayout, or this
                // cast fails inside the callback.
                RelativeLayout nativeBannerAdContainer = (RelativeLayout)findViewById(R.id.native_banner_ad_container);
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
    * False both when there is no active network and when the active one is not connected; onCreate
    * and showInterstitialAd skip their ad loads in either case.
    */
   private boolean isNetworkAvailable () {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    public boolean checkStoragePermission () {
        // Below API level M, storage access is granted at install, so the check falls straight
        // through to enabling the buttons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                Log.v("Activity_Main", "Permission is revoked");
                // Request code 1 is sent, but onRequestPermissionsResult ignores the code and
                // reads only the first grant result.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);

                // Returns with the buttons still disabled; a later grant enables them from
                // onRequestPermissionsResult.
                return false;
            } else {
                Log.v("Activity_Main", "Permission is granted");

            }
        }
        videoButton.setEnabled(true);
        audioButton.setEnabled(true);
        return true;
    }


    public void showInterstitialAd() {
        if (isNetworkAvailable()){
            try {
                // A fresh ad object per tap, so each tap sends its own request and the previous
                // reference is dropped.
                interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_main_interstitial_ad_id));
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onAdLoaded(Ad ad) {
                // Called from inside the listener, so show() runs only after onAdLoaded arrives.
                interstitialAd.show();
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
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }
                });
                interstitialAd.loadAd();

            } catch (Exception e) {
                // Any failure building or loading the ad is only logged, so the click listeners
                // still go on to start the folder list.
                e.printStackTrace();
            }
        }
    }



    @Override
    public void onBackPressed () {
        if (backPressed) {
            super.onBackPressed();
        } else {
            backPressed = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            (new Handler()).postDelayed(new Runnable() {
                public void run() {
                    backPressed = false;
                }
            }, 2000);
        }
    }

    @Override
    protected void onCreate (Bundle savedInstanceState){
        setContentView(R.layout.activity_main_activity);
        super.onCreate(savedInstanceState);


        videoButton = (ImageView) findViewById(R.id.btn1);
        audioButton = (ImageView) findViewById(R.id.btn2);
        privacyButton = (Button)findViewById(R.id.PP);

        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        if (isNetworkAvailable()){

            try {
                // An exception while setting up the banner is logged rather than allowed to abort
                // onCreate.
                loadNativeBannerAd();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Disabled before the permission check so taps are ignored until storage access is
        // confirmed; checkStoragePermission re-enables them at once when access is already held.
        videoButton.setEnabled(false);
        videoButton.setOnClickListener(new VideoClickListener());
        audioButton.setEnabled(false);
        audioButton.setOnClickListener(new AudioClickListener());

        checkStoragePermission();

        privacyButton.setOnClickListener(new PrivacyClickListener());


    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Checks only the first result, matching the single permission requested; an empty array,
        // as for an interrupted request, leaves the buttons disabled.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.v("Activity_Main", "Permission: " + permissions[0] + "was " + grantResults[0]);

            videoButton.setEnabled(true);
            audioButton.setEnabled(true);

        }
    }


}
