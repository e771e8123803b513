/*
 * Plays videos full screen from a folder list passed in the launching intent and lets the user
 * step through that list. onCreate reads the list and start index and binds the views (bindViews),
 * then wires the click, seek, completion and prepared listeners (initListeners), then clicks the
 * center play button to start playback. While a video plays, a progress task reposts itself every
 * 100 ms on uiHandler. It moves the seek bar, updates the time labels and saves the position per
 * path through PrefUtil. Touches go through a GestureDetector: horizontal drags seek in 700 ms
 * steps, vertical drags on the left or right half change window brightness or music volume, and
 * taps toggle the controls. A lock mode disables the controls, and the popup button hands the
 * position and list to a floating-view service and leaves the activity.
 */
package com.telrizo.audiovideoplayer.videoplayer.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.telrizo.audiovideoplayer.videoplayer.R;
import com.telrizo.audiovideoplayer.videoplayer.util2.MediaUtils;
import com.telrizo.audiovideoplayer.videoplayer.model.MediaItem;
import com.telrizo.audiovideoplayer.videoplayer.serv.Service_FloatingView;
import com.telrizo.audiovideoplayer.videoplayer.util.PrefUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * State lives in fields shared by the listeners and tasks; most view fields are filled in
 * bindViews (adView in loadAd), so no listener may run before onCreate has called those.
 */
public class Activity_VideoView extends Activity {

	Handler handler;

	VideoView videoView;
	/**
	 * Item being played; loadVideo replaces it whenever itemPosition changes, and its resume
	 * position is read from and written to preferences keyed by its path.
	 */
	MediaItem currentVideo;
	View controlsContainer;
	ImageButton portraitButton;
	ImageButton landscapeButton;
	ImageButton centerPlayButton;
	TextView currentTimeText;
	TextView leftTime;
	TextView screenSizeLabel;
	TextView volumeText;
	TextView brightnessText;
	TextView titleView;
	ImageView pauseButton;
	ImageView playButton;
	ImageView rewindButton;
	ImageView forwardButton;
	ImageView lockButton;
	ImageView lockedButton;
	ImageView popupButton;
	ImageView sizeScreenButton;
	ImageView sizeScreenBackButton;
	ImageView hundredPercentButton;

	Bundle extras;
	Context context;
	AdView adView;
	SeekBar videoSeekBar;
	SeekBar rightPress;
	SeekBar leftPress;

	/**
	 * Main-thread handler for progressTask; removing progressTask from it is the only way the
	 * self-reposting progress loop stops.
	 */
	private Handler uiHandler = new Handler();
	/**
	 * Posted on controlsView rather than uiHandler, so pending runs must be cancelled with
	 * controlsView.removeCallbacks.
	 */
	private Runnable hideControlsTask = new HideControlsTask();
	
	private SeekBar brightnessSeekBar;
	private SeekBar volumeSeekBar;
	LinearLayout lockLayout;

	View controlsView;
	View headerView;
	/**
	 * Set to 1 the first time the center play button sets the seek bar maximum; being static, it
	 * keeps that value for later instances in the same process.
	 */
	public static int maxInitialized;
	/**
	 * 1 after FLAG_FULLSCREEN was last added, 0 after it was last cleared; written by the play,
	 * tap, double-tap and hide handlers.
	 */
	static int immersiveMode;
	/**
	 * Makes the seek to the saved position happen once per loaded item; loadVideo resets it to
	 * false.
	 */
	boolean resumeApplied;
	/**
	 * Set in onPrepared only on API 16 and up; the audio track dialog calls selectTrack on it.
	 */
	MediaPlayer mediaPlayer; 
	private GoogleApiClient apiClient;
	/**
	 * Replaced by the intent's list in bindViews; itemPosition indexes it and wraps at both ends.
	 */
	ArrayList<MediaItem> folderItems = new ArrayList<>();
	private Activity activity;
	int itemPosition;
	/**
	 * Window brightness captured at the start of a vertical drag; -1 means not captured yet, and
	 * onTouchEvent resets it on ACTION_UP so each drag is measured from its own start.
	 */
	private float savedScreenBrightness = -1;
	/**
	 * Music stream volume captured at the start of a vertical drag, with -1 meaning not captured;
	 * reset on ACTION_UP like savedScreenBrightness.
	 */
	private int savedVolume = -1;

	/**
	 * onScroll compares the touch x against half this width to choose brightness (left) or volume
	 * (right).
	 */
	public static int getScreenWidth(Context context) {
	    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	    DisplayMetrics metrics = new DisplayMetrics();
	    wm.getDefaultDisplay().getMetrics(metrics);
	    return metrics.widthPixels;
	}

	/**
	 * onScroll divides the vertical drag by this height to get a screen fraction.
	 */
	public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }
	
	/**
	 * Parallel to audioTrackIds: entry i of both lists describes the same audio track.
	 */
	List<String> audioTrackNames;
	/**
	 * Indices into the player's getTrackInfo array, so they can skip video and other non-audio
	 * tracks.
	 */
	List<Integer> audioTrackIds;
	boolean wasPlayingOnPause = false;
	/**
	 * Boxed timestamps in milliseconds, both set in onCreate before any touch; they must not stay
	 * null, because onScroll and ScrollStopTask unbox them in comparisons.
	 */
	Long lastScrollTime = null;
	/**
	 * Set after a vertical brightness or volume change; onScroll blocks horizontal seeks for 1000
	 * ms after it.
	 */
	Long lastSwipeTime = null;
	boolean controlsLocked = false;
	private ContentResolver cResolver;
	private Window window;
	private AudioManager audioManager;
	private int maxVolume;
	/**
	 * Gates seekByStep; cleared by locking and by the forward and rewind buttons, restored by
	 * loadVideo (unless locked) and by the unlock button.
	 */
	boolean canSeek = true;
	int seekTarget;
	
	
	/**
	 * Sets window brightness to the drag-start brightness plus delta, clamped to 0.01..1.0, and
	 * mirrors it as a percent on the 0..100 bar. Example: start 0.5 and delta 0.3 give 0.8, shown
	 * as 80; delta 0.7 clamps to 1.0 and shows 100.
	 */
	private void adjustBrightness(float delta) {
		
		// screenBrightness is negative when the window follows the system setting, so a first
		// reading at or below 0.01 starts the drag from 0.01.
		if(savedScreenBrightness == -1){
			savedScreenBrightness = activity.getWindow().getAttributes().screenBrightness;
			if(savedScreenBrightness<=0.01f){
				savedScreenBrightness = 0.01f;
			}
		}
		// Made visible on every move; onTouchEvent hides bar and label 3 s after the finger lifts.
		brightnessSeekBar.setVisibility(View.VISIBLE);
		brightnessText.setVisibility(TextView.VISIBLE);
		
		LayoutParams layoutParams = activity.getWindow().getAttributes();
		layoutParams.screenBrightness = savedScreenBrightness+delta;
		if (layoutParams.screenBrightness >= 1.0f) {
			layoutParams.screenBrightness = 1.0f;
		} else if (layoutParams.screenBrightness <= 0.01f) {
			layoutParams.screenBrightness = 0.01f;
		}
		activity.getWindow().setAttributes(layoutParams);
		float curBrightnessValue = layoutParams.screenBrightness * 100;
		brightnessSeekBar.setProgress((int) curBrightnessValue);
		brightnessText.setText(String.valueOf((int) curBrightnessValue));
	}
	
	
	/**
	 * Switches the player to folderItems[itemPosition] and resets the labels without starting
	 * playback; callers such as playCurrentItem start it. The saved position is reloaded and
	 * resumeApplied cleared so the next start seeks there once.
	 */
	private void loadVideo(int itemPosition) {
		currentVideo = folderItems.get(itemPosition);
		
		// Both bars stay disabled until the unlock button enables them again.
		volumeSeekBar.setEnabled(false);
    	brightnessSeekBar.setEnabled(false);
    	// Undoes the false set by the forward and rewind buttons, unless lock mode is on.
    	canSeek = !controlsLocked;
    	videoView.stopPlayback();
    	videoView.setVideoPath(currentVideo.getPath());
		// Reads the stored position for this path, which ProgressUpdateTask keeps current while
		// playing.
		currentVideo.setPlaybackPosition(PrefUtil.getPreferenceInt(this, currentVideo.getPath()));
		titleView.setText(currentVideo.getTitle());
		videoView.seekTo(100);
		currentTimeText.setText("00:00");
 		// Both labels show the full duration until the progress task overwrites scrollPosition
 		// with the current time.
 		leftTime.setText(MediaUtils.formatDuration(currentVideo.getDuration()));
 		scrollPosition.setText(MediaUtils.formatDuration(currentVideo.getDuration()));
		resumeApplied = false;
	}

	/**
	 * Turns a drag fraction into stream volume steps added to the drag-start volume, clamped to
	 * 0..maxVolume. It applies the result by moving the volume bar, whose listener calls
	 * setStreamVolume. Example: maxVolume 15, start 5, delta 0.4 gives 6 + 5 = 11; delta -0.5
	 * gives -7 + 5 = -2, clamped to 0.
	 */
	private void adjustVolume(float delta) {
		volumeSeekBar.setVisibility(View.VISIBLE);
		volumeText.setVisibility(TextView.VISIBLE);
		if(savedVolume == -1){
			savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if(savedVolume<0.01f){
				savedVolume = 0;
			}
		}
		
		// The cast truncates toward zero, so a delta smaller than 1/maxVolume changes nothing.
		int curVolumeValue = (int)(maxVolume*delta) + savedVolume;
		if (curVolumeValue > maxVolume)
			curVolumeValue = maxVolume;
		if (curVolumeValue < 0.01f)
		    curVolumeValue = 0;
		// The bar's listener ignores fromUser, so this programmatic change still reaches
		// setStreamVolume.
		volumeSeekBar.setProgress(curVolumeValue);
	}
	
	/**
	 * Declared above gestureDetector, so field initialization has created it before the detector
	 * is built with it.
	 */
	GestureDetector.SimpleOnGestureListener gestureListener = new GestureListener();
	TextView scrollPosition;
	/**
	 * -1 until the first onPause; onResume seeks back only when it is above 0.
	 */
	int pausedPosition = -1;

	/**
	 * Wires every control; needs the view fields from bindViews and audioManager from onCreate,
	 * and must run before the center play click that starts playback.
	 */
	private void initListeners() {
		getWindowManager().getDefaultDisplay();

		
		popupButton.setOnClickListener(new OpenPopupClickListener());
		
		// First auto-hide of the controls, 3 s after setup.
		controlsView.postDelayed(hideControlsTask, 3000);
		lockedButton.setOnClickListener(new LockClickListener());
		 hundredPercentButton.setOnClickListener(new FullScreenSizeClickListener());
		sizeScreenBackButton.setOnClickListener(new FitScreenClickListener());
		sizeScreenButton.setOnClickListener(new CropClickListener());
		// Unlock: reverses every disable done by LockClickListener, also re-enables the volume and
		// brightness bars that loadVideo disabled, and reshows the controls with play or pause
		// matching the player state.
		lockButton.setOnClickListener(new OnClickListener() {

			

			@Override
			public void onClick(View v) {
				canSeek = true;
				lockLayout.setEnabled(true);
				lockButton.setVisibility(View.GONE);
				rightPress.setEnabled(true);
				leftPress.setEnabled(true);
				volumeSeekBar.setEnabled(true);
		    	brightnessSeekBar.setEnabled(true);
		    	controlsView.setEnabled(true);
		    	videoSeekBar.setEnabled(true);
		    	rewindButton.setEnabled(true);
		    	playButton.setEnabled(true);
		    	forwardButton.setEnabled(true);
		    	sizeScreenBackButton.setEnabled(true);
		    	hundredPercentButton.setEnabled(true);
		    	screenSizeLabel.setEnabled(true);
		    	controlsLocked = false;
		    	lockButton.setTag("b");
		    	videoSeekBar.setVisibility(View.VISIBLE);
				rewindButton.setVisibility(View.VISIBLE);
				forwardButton.setVisibility(View.VISIBLE);
				controlsView.setVisibility(View.VISIBLE);
				headerView.setVisibility(View.VISIBLE);
				if (videoView.isPlaying()) {
					pauseButton.setVisibility(View.VISIBLE);
					playButton.setVisibility(View.INVISIBLE);
				} else {
					pauseButton.setVisibility(View.GONE);
					playButton.setVisibility(View.VISIBLE);
				}
			}
		});
		// Keeps the controls up while paused by cancelling the pending auto-hide; showAd shows the
		// banner only if an ad has loaded.
		pauseButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				controlsContainer.setVisibility(View.VISIBLE);
				playButton.setVisibility(View.VISIBLE);
				pauseButton.setVisibility(View.GONE);
				controlsView.removeCallbacks(hideControlsTask);
				showAd();
				videoView.pause();
			}
		});

		// Hides the controls 1 s after resuming and hides the ad banner.
		playButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pauseButton.setVisibility(View.VISIBLE);
				playButton.setVisibility(View.INVISIBLE);
				centerPlayButton.setVisibility(View.GONE);
				controlsView.postDelayed(hideControlsTask, 1000);
				immersiveMode =1;
				hideAd();
				videoView.start();

			}

		});

		// Next item with wrap-around: with 5 items, index 4 goes to 0. Seeking stays off until
		// loadVideo restores canSeek.
		forwardButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				canSeek = false;
				itemPosition = itemPosition + 1 == folderItems.size() ? 0 : itemPosition +1;
				playCurrentItem();
			}
		});

		// Previous item with wrap-around: index 0 goes to size - 1, any other index drops by one,
		// so 3 becomes 2.
		rewindButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				canSeek = false;
				itemPosition = itemPosition == 0 ? folderItems.size() - 1 : --itemPosition ;
				playCurrentItem();
			}
		});

		// Seeks only on user drags; the progress task sets progress with fromUser false, so its
		// updates do not feed back into seekTo.
		videoSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			int lastPosition = 0;

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if (videoView != null && fromUser) {
					lastPosition = progress;
					videoView.seekTo(lastPosition);
				}
			}
		});

		// Clears the saved position so this item restarts from 0 next time. On the last item
		// playback stops with the play buttons shown and the controls hidden at once; otherwise
		// the forward button's handler loads the next item.
		videoView.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				currentVideo.setPlaybackPosition(0);
				PrefUtil.savePosition(Activity_VideoView.this, currentVideo);
				if(itemPosition+1 == folderItems.size()){
					playButton.setVisibility(View.VISIBLE);
					pauseButton.setVisibility(View.GONE);
					centerPlayButton.setVisibility(View.VISIBLE);
					controlsView.post(hideControlsTask);
				} else {
					forwardButton.performClick();
				}
				
			}
		});
		handler = new Handler();
		// Keeps the display awake while the video view is shown.
		videoView.setKeepScreenOn(true);

		portraitButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				landscapeButton.setVisibility(View.VISIBLE);
				portraitButton.setVisibility(View.GONE);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		});

		landscapeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				landscapeButton.setVisibility(View.GONE);
				portraitButton.setVisibility(View.VISIBLE);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		});

		// Starts in landscape: the handler hides the landscape button, shows the portrait one and
		// requests landscape orientation.
		landscapeButton.performClick();

		window = getWindow();

		// 0..100 matches the percent scale adjustBrightness writes.
		brightnessSeekBar.setMax(100);
		rightPress.setMax(100);
		// Initializing the values for volume
		volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		// Volume bar units are stream steps, not percent; the listener is attached after this, so
		// this initial value fires no volume change.
		volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
		
		volumeSeekBar
		.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
				// Converts steps to a label percent by integer division, using maxVolume set by
				// updateMaxVolume, which onScroll calls before adjustVolume. Example: progress 7
				// of 15 gives 700 / 15 = 46.
				int percentage = progress > 0 ? progress * 100 / maxVolume : progress;
				volumeText.setText(String.valueOf(percentage));
			}
	
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
	
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		

		volumeSeekBar.setKeyProgressIncrement(1);
		brightnessSeekBar.setKeyProgressIncrement(1);

		// Reads the system brightness setting; on failure savedBrightness stays 0 and the error is
		// only logged.
		try {
			savedBrightness = Settings.System.getInt(cResolver,
					Settings.System.SCREEN_BRIGHTNESS);
		} catch (SettingNotFoundException e) {
			Log.e("Error", "Cannot access system brightness");
			e.printStackTrace();
		}

		videoView.requestFocus();
		// Registering a listener makes the bar clickable, so taps on it are consumed there instead
		// of reaching onTouchEvent and the gesture detector.
		controlsView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    
			}
		});

		// Toggles playback: while playing it stops it; otherwise it enters full screen, starts the
		// video, seeks once, and starts the progress loop after 10 ms.
		centerPlayButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				if (videoView.isPlaying()) {
					videoView.stopPlayback();
					videoView.setZOrderOnTop(true);
				} else {

					videoSeekBar.setMax(currentVideo.getDuration());
					centerPlayButton.setVisibility(View.GONE);
					getWindow().clearFlags(
							WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
					getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
					immersiveMode = 1;
					playButton.setVisibility(View.INVISIBLE);
					pauseButton.setVisibility(View.VISIBLE);
					videoSeekBar.setVisibility(View.VISIBLE);
					videoView.setZOrderOnTop(false);
					videoView.start();
					if (Activity_VideoView.this.getIntent()
							.hasExtra("START_FROM")) {
						// Takes the start offset from extras captured in bindViews; the extra is
						// then removed from the intent, so later presses fall through to the
						// saved-position branch.
						videoView.seekTo(extras.getInt("START_FROM"));
						Activity_VideoView.this.getIntent().removeExtra("START_FROM");
					} else if (currentVideo.getPlaybackPosition() > 0 && !resumeApplied) {
						videoView.seekTo(currentVideo.getPlaybackPosition());
						resumeApplied = true;
					}
					currentPosition = videoView.getCurrentPosition();
				    videoSeekBar.setProgress((int) currentPosition);
				    uiHandler.postDelayed(progressTask, 10);
					controlsContainer.setVisibility(View.VISIBLE);
					headerView.setVisibility(View.VISIBLE);
				if (maxInitialized == 0) {
					videoSeekBar.setMax(currentVideo.getDuration());
					maxInitialized = 1;
				}

			}
			}
		});

		// Rebuilds the audio track list each time a source is prepared. Tracks with language "und"
		// or empty get numbered labels, others their language's own display name. Example: tracks
		// [video, audio en, audio und] give names [English, Audio track #1] with ids [1, 2], and
		// id 1 becomes selected.
		videoView.setOnPreparedListener(new OnPreparedListener() {

			public void onPrepared(MediaPlayer mp) {
				videoView.setBackgroundColor(Color.TRANSPARENT);
				audioTrackNames = new ArrayList<String>();
				audioTrackIds = new ArrayList<Integer>();
				// -1 means no audio track is known; it stays so below API 16 or when no audio
				// track exists.
				selectedTrackIndex = -1;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					findViewById(R.id.ic_audio_tracks).setVisibility(View.VISIBLE);
					MediaPlayer.TrackInfo[] trackInfos = mp.getTrackInfo();
					int nUnknown = 0;
					for(int i = 0; i < trackInfos.length; i++) {
					    
					    if (trackInfos[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) { //2 is audio track type
					        String lang = trackInfos[i].getLanguage();
					        String trackName = "";
					        if (lang.equals("und") || lang.isEmpty()) {   
					            nUnknown++;
					            trackName = "Audio track #"+nUnknown;
					        } else {
					            Locale language = new Locale(lang);
					            trackName = language.getDisplayLanguage(language);
					        }
					        
					        audioTrackNames.add(trackName);
					        audioTrackIds.add(i);
					        Log.d("AudioTrack", i+" : "+trackName);
					    }
					}
					// The first audio track is taken as the active one.
					if(!audioTrackIds.isEmpty()){
						selectedTrackIndex = audioTrackIds.get(0);
					}
					// Kept so the track dialog can call selectTrack on the prepared player.
					mediaPlayer = mp; 
				}
			}
		});
	}

	/**
	 * Reads FOLDER_ITEMS and ITEM_POSITION (default 0) from the launching intent, looks up the
	 * views and sets their first visibility. The intent must carry the list, because currentVideo
	 * is taken from it right away.
	 */
	private void bindViews() {
		headerView = findViewById(R.id.video_header);
		titleView = (TextView) findViewById(R.id.video_title);
		popupButton = (ImageView) findViewById(R.id.open_pop_up_video);
		// context is used by onScroll for the screen size helpers; activity is used by
		// adjustBrightness for the window.
		context = this;
		this.activity = this;
		extras = getIntent().getExtras();
		folderItems = (ArrayList<MediaItem>) getIntent().getSerializableExtra("FOLDER_ITEMS");
		itemPosition = getIntent().getIntExtra("ITEM_POSITION", 0);
		currentVideo = folderItems.get(itemPosition);
		scrollPosition = (TextView) findViewById(R.id.scroll_position);
		
		currentTimeText = (TextView) findViewById(R.id.current_position);
		leftTime = (TextView) findViewById(R.id.left_time);
		leftTime.setText(MediaUtils.formatDuration(currentVideo.getDuration()));
		videoView = (VideoView) findViewById(R.id.videoView);
		centerPlayButton = (ImageButton) findViewById(R.id.play_button);
		
		leftPress = (SeekBar) findViewById(R.id.left_press);
		rightPress = (SeekBar) findViewById(R.id.right_press);
		
		portraitButton = (ImageButton) findViewById(R.id.switch_to_portrait);
		landscapeButton = (ImageButton) findViewById(R.id.switch_to_landscape);
		volumeText = (TextView) findViewById(R.id.textvolume);
		brightnessText = (TextView) findViewById(R.id.textbrightness);
		pauseButton = (ImageView) findViewById(R.id.pause_btn);
		playButton = (ImageView) findViewById(R.id.play_btn);
		// Pause starts visible because onCreate begins playback at once.
		playButton.setVisibility(View.INVISIBLE);
		pauseButton.setVisibility(View.VISIBLE);
		controlsContainer = findViewById(R.id.music_controls);
		// controlsContainer and controlsView (below) look up the same id, so both names refer to
		// one view.
		controlsContainer.setVisibility(View.GONE);
		forwardButton = (ImageView) findViewById(R.id.forward_btn);
		rewindButton = (ImageView) findViewById(R.id.rewind_btn);
		videoSeekBar = (SeekBar) findViewById(R.id.video_seekbar);
		lockButton = (ImageView) findViewById(R.id.lock);
		lockedButton = (ImageView) findViewById(R.id.locked);
		lockLayout = (LinearLayout) findViewById(R.id.laylock);
		controlsView = findViewById(R.id.music_controls);

		// Only sets the source; playback begins when onCreate clicks the center play button.
		videoView.setVideoPath(currentVideo.getPath());
		titleView.setText(currentVideo.getTitle());

		brightnessSeekBar = (SeekBar) findViewById(R.id.brightness_seekbar);
		volumeSeekBar = (SeekBar) findViewById(R.id.volume_seekbar);
		cResolver = getContentResolver();
		
		brightnessSeekBar.setVisibility(View.GONE);
		volumeSeekBar.setVisibility(View.GONE);
		volumeText.setVisibility(View.GONE);
		brightnessText.setVisibility(View.GONE);

		landscapeButton.setVisibility(View.VISIBLE);
		portraitButton.setVisibility(View.GONE);
		lockButton.setVisibility(View.GONE);
		videoSeekBar.setVisibility(View.GONE);
		// Hardware volume keys then change the music stream, the same stream the volume gesture
		// and bar use.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		sizeScreenButton = (ImageView) findViewById(R.id.size_screen);
		sizeScreenBackButton = (ImageView) findViewById(R.id.size_screenback);
		screenSizeLabel = (TextView) findViewById(R.id.screen_sizes);
		sizeScreenButton.setVisibility(View.VISIBLE);
		screenSizeLabel.setVisibility(View.GONE);
		sizeScreenBackButton.setVisibility(View.GONE);
		hundredPercentButton = (ImageView) findViewById(R.id.hundred_screensize);
		hundredPercentButton.setVisibility(View.GONE);

	}
	
	/**
	 * True once an ad has loaded; until then showAd does nothing.
	 */
	boolean adShown = false;
	

	private void showAd() {
		if(adShown && adView.getVisibility() == View.GONE){
			adView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Always safe to call after loadAd; hides the banner while video plays.
	 */
	private void hideAd(){
		if(adView.getVisibility() == View.VISIBLE){
			adView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Loads folderItems[itemPosition] and starts it at once: seeks to the saved position once,
	 * restarts the progress loop after 100 ms and shows the controls for 3 s.
	 */
	public void playCurrentItem() {
		videoView.stopPlayback();
		loadVideo(itemPosition);
		videoSeekBar.setMax(currentVideo.getDuration());
		videoSeekBar.setMax(currentVideo.getDuration());
		centerPlayButton.setVisibility(View.GONE);
		playButton.setVisibility(View.INVISIBLE);
		pauseButton.setVisibility(View.VISIBLE);
		videoSeekBar.setVisibility(View.VISIBLE);
		videoView.setZOrderOnTop(false);
		hideAd();		
		if (currentVideo.getPlaybackPosition() > 0 && !resumeApplied) {
			videoView.seekTo(currentVideo.getPlaybackPosition());
			resumeApplied = true;
		}
		videoView.start();
		// Read right after start; the progress task refreshes it from then on.
		currentPosition = videoView.getCurrentPosition();
		videoSeekBar.setProgress((int) currentPosition);
		uiHandler.postDelayed(progressTask, 100);
		controlsContainer.setVisibility(View.VISIBLE);
		controlsView.postDelayed(hideControlsTask, 3000);
	}
	
	 /**
	  * Direction 1 (left half) adjusts brightness, any other value adjusts volume; the delta is
	  * doubled, so half the screen height is a full-range change. Example: delta 0.25 adds 0.5 to
	  * brightness.
	  */
	 public void handleVerticalSwipe(float delta, int direction) {
         if (direction == 1) {
             adjustBrightness(delta* 2);

         } else {
             adjustVolume(delta * 2);
         }
     }
	 
	 /**
	  * Moves 700 ms from the current position when the VideoView allows that direction and canSeek
	  * is set. Example: at 10000 ms forward seeks to 10700, backward to 9300.
	  */
	 public void seekByStep(boolean forward) {
			 if (((forward && videoView.canSeekForward()) || (!forward && videoView.canSeekBackward())) && canSeek) {
	            if(controlsView.getVisibility() == View.GONE){
	            	controlsView.setVisibility(View.VISIBLE);
	            }
	        	// Muted while scrubbing; ScrollStopTask unmutes once scrolling has stopped.
	        	audioManager.setStreamMute(AudioManager.STREAM_MUSIC,true);
	        	// Remove-then-post leaves a single pending hideSeekTask, pushed back 1 s on every
	        	// step.
	        	videoView.removeCallbacks(hideSeekTask);
	            if(scrollPosition.getVisibility() == View.GONE){
	            	scrollPosition.setVisibility(View.VISIBLE);
	            }	           
	           videoView.postDelayed(hideSeekTask, 1000);
	                
	           if (forward) {
	            	Log.i("ViewGestureListener", "Forwarding");
	            	seekTarget = videoView.getCurrentPosition()+700;
	            	videoView.seekTo(seekTarget);
	            } else {
	            	Log.i("ViewGestureListener", "Rewinding");
	            	seekTarget = videoView.getCurrentPosition()-700;
	            	videoView.seekTo(seekTarget);
	            }
	        }
	 }
	 
	 /**
	  * Binds the banner and requests an ad; the listener sets adShown on load and requests a fresh
	  * ad when one is closed. It runs at the end of onCreate, so adView is null until then and
	  * showAd and hideAd need it to have run.
	  */
	 public void  loadAd(){

	    	adView = (AdView)findViewById(R.id.adView);

	        AdRequest adRequest = new AdRequest.Builder().build();
	        adView.loadAd(adRequest);
	        adView.setAdListener(new AdListener () {
	            @Override
	            public void onAdFailedToLoad(int i) {
	                super.onAdFailedToLoad(i);
	            }

	            @Override
	            public void onAdLoaded() {
	            	adShown = true;
	                super.onAdLoaded();
	            }

	            @Override
	            public void onAdClosed() {
	                super.onAdClosed();
	                AdRequest adRequest = new AdRequest.Builder().build();
	                adView.loadAd(adRequest);
	            }
	        });


	    }
	 
	/**
	 * Takes a View so a layout can name it as a click handler; it behaves like the back key.
	 */
	public void backArrowListener(View view) {
        onBackPressed();
    }
	
	/**
	 * Must run before adjustVolume or the volume bar listener use maxVolume; onScroll calls it on
	 * every scroll event.
	 */
	public void updateMaxVolume() {
		maxVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}
	
	/**
	 * Shows a dialog with one radio button per audio track, checking the one whose id equals
	 * selectedTrackIndex. Opening calls onPause, which pauses and records the position; dismissing
	 * calls onResume, which seeks back and resumes if it was playing. Without tracks or below API
	 * 16 only a toast is shown.
	 */
	public void enlistAudioTracks(View view){
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN && audioTrackNames != null && audioTrackNames.size() > 0) {
			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.audiotracks_dialog);
			onPause();
			final RadioGroup trackGroup = (RadioGroup) dialog.findViewById(R.id.radio_group);
			
			
			for(int i = 0; i < audioTrackNames.size(); i++){
				RadioButton radioButton = new RadioButton(this);
				radioButton.setText(audioTrackNames.get(i));
				radioButton.setTextColor(getResources().getColor(R.color.white));
				
				int buttonImage = R.drawable.ic_radio_button_unchecked;
				if(audioTrackIds.get(i) == selectedTrackIndex){
					radioButton.setChecked(true);
					
					buttonImage =  R.drawable.ic_radio_button_checked;
				}
				radioButton.setButtonDrawable(buttonImage);
				trackGroup.addView(radioButton);
			}
			
			trackGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// find which radio button is selected
					RadioButton checkedRadioButton = (RadioButton) trackGroup.findViewById(checkedId);
					// The group's child index equals the list index because buttons were added in
					// list order.
					int selectedIndex = trackGroup.indexOfChild(checkedRadioButton);
					selectedTrackIndex = audioTrackIds.get(selectedIndex);
					checkedRadioButton.setButtonDrawable(R.drawable.ic_radio_button_checked);
					
					if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
						// mediaPlayer is set in onPrepared, which fills the track lists this
						// dialog needs.
						mediaPlayer.selectTrack(selectedTrackIndex);
					}
					dialog.dismiss();
				}
			});
			
			dialog.setOnDismissListener(new OnDismissListener(){

				@Override
				public void onDismiss(DialogInterface dialog) {
					Activity_VideoView.this.onResume();
				}
			});
			dialog.show();
		} else {
			Toast.makeText(this, "No Audio track found", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	 @Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 2084: returning from the overlay permission screen
		if(requestCode == 2084){
			// With permission now granted, clicking the popup button again passes its check and
			// starts the floating service.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(this)) {
		       		popupButton.performClick();
		       } else {
		       		Toast.makeText(this, "Draw over other app permission not available. Closing the application", Toast.LENGTH_SHORT).show();
		       }
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}


	/**
	 * Stretches the video view to the full display size with no margins. The three size buttons
	 * form a cycle crop, fit, 100%, crop, and each click shows only the next one.
	 */
	class FitScreenClickListener implements OnClickListener {

		class HideFitLabelTask implements Runnable {

			@Override
			public void run() {
				screenSizeLabel.setVisibility(View.GONE);
			}

		}

		@Override
		public void onClick(View v) {

			screenSizeLabel.setVisibility(View.VISIBLE);
			screenSizeLabel.setText("FIT TO SCREEN");
			// Each size label hides itself 2 s after it is shown.
			screenSizeLabel.postDelayed(new HideFitLabelTask(), 2000);
			sizeScreenBackButton.setVisibility(View.GONE);
			sizeScreenButton.setVisibility(View.GONE);
			hundredPercentButton.setVisibility(View.VISIBLE);
			DisplayMetrics displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay()
					.getMetrics(displayMetrics);

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView
					.getLayoutParams();
			params.width = displayMetrics.widthPixels;
			params.height = displayMetrics.heightPixels;
			params.leftMargin = 0;
			params.rightMargin = 0;
			params.topMargin = 0;
			params.bottomMargin = 0;
			videoView.setLayoutParams(params);
		}

	}

	/**
	 * Sets the width to 1000 dp converted to pixels and 150 px side margins, leaving the height as
	 * it was. Example: at density 2.0 the width is 2000 px.
	 */
	class FullScreenSizeClickListener implements OnClickListener {

		class HideFullSizeLabelTask implements Runnable {

			@Override
			public void run() {
				screenSizeLabel.setVisibility(View.GONE);
			}

		}

		@Override
		public void onClick(View v) {

			screenSizeLabel.setVisibility(View.VISIBLE);
			screenSizeLabel.setText("100%");
			screenSizeLabel.postDelayed(new HideFullSizeLabelTask(), 2000);
			sizeScreenBackButton.setVisibility(View.GONE);
			hundredPercentButton.setVisibility(View.GONE);
			sizeScreenButton.setVisibility(View.VISIBLE);
			DisplayMetrics displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay()
					.getMetrics(displayMetrics);

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView
					.getLayoutParams();
			params.width = (int) (1000 * displayMetrics.density);
			params.leftMargin = 150;
			params.rightMargin = 150;
			params.topMargin = 0;
			params.bottomMargin = 0;
			videoView.setLayoutParams(params);

		}

	}

	/**
	 * Shrinks the video view to a 400 by 300 dp box with 150 px margins on every side. Example: at
	 * density 3.0 that is 1200 by 900 px.
	 */
	class CropClickListener implements OnClickListener {

		class HideCropLabelTask implements Runnable {

			@Override
			public void run() {
				screenSizeLabel.setVisibility(View.GONE);
			}

		}

		@Override
		public void onClick(View v) {

			screenSizeLabel.setVisibility(View.VISIBLE);
			screenSizeLabel.setText("CROP");
			screenSizeLabel.postDelayed(new HideCropLabelTask(), 2000);
			sizeScreenBackButton.setVisibility(View.VISIBLE);
			sizeScreenButton.setVisibility(View.GONE);
			hundredPercentButton.setVisibility(View.GONE);
			DisplayMetrics displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay()
					.getMetrics(displayMetrics);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView
					.getLayoutParams();
			params.width = (int) (400 * displayMetrics.density);
			params.height = (int) (300 * displayMetrics.density);
			params.leftMargin = 150;
			params.rightMargin = 150;
			params.topMargin = 150;
			params.bottomMargin = 150;
			videoView.setLayoutParams(params);

		}

	}

	/**
	 * Lock: hides controls and header, disables the controls and turns off seeking, leaving only
	 * the unlock button; onSingleTapConfirmed checks controlsLocked, so taps no longer reshow the
	 * controls.
	 */
	class LockClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			canSeek = false;
			controlsLocked = true;
			controlsView.setVisibility(View.GONE);
			headerView.setVisibility(View.GONE);
			lockButton.setVisibility(View.VISIBLE);
			lockLayout.setEnabled(false);
			sizeScreenBackButton.setEnabled(false);
			hundredPercentButton.setEnabled(false);
			screenSizeLabel.setEnabled(false);
			leftPress.setEnabled(false);
			rightPress.setEnabled(false);
			volumeSeekBar.setEnabled(false);
			brightnessSeekBar.setEnabled(false);
			videoSeekBar.setEnabled(false);
			rewindButton.setEnabled(false);
			playButton.setEnabled(false);
			forwardButton.setEnabled(false);
			lockedButton.setTag("a");
			controlsView.setEnabled(false);

		}

	}

	/**
	 * On API 23 and up without overlay permission it opens the permission screen and returns, and
	 * onActivityResult retries. Otherwise it stops the progress loop and passes position, index
	 * and list to the floating-view service under the keys this activity reads. Then it opens the
	 * home screen and finishes.
	 */
	class OpenPopupClickListener implements OnClickListener {
		@SuppressLint("WrongConstant")
		@Override
		public void onClick(View v) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
		       	if(!Settings.canDrawOverlays(Activity_VideoView.this)) {
		       		startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
		       			   	Uri.parse("package:" + getPackageName())), 2084);
		       		return;
		       	}
		    }
			uiHandler.removeCallbacks(progressTask);
			Intent popup = new Intent(Activity_VideoView.this, Service_FloatingView.class);
			popup.putExtra("START_FROM", videoView.getCurrentPosition());
			popup.putExtra("ITEM_POSITION", itemPosition);
			popup.putExtra("FOLDER_ITEMS", folderItems);
			popup.addCategory(Intent.CATEGORY_HOME);
			startService(popup);
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		}
	}

	class GestureListener extends GestureDetector.SimpleOnGestureListener {

		/**
		 * True when the FLAG_FULLSCREEN bit is set on the window.
		 */
		public boolean isImmersive() {
			
			return (getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
		}

		@TargetApi(11)
		@SuppressLint("NewApi")
		@Override
		public boolean onDoubleTap(MotionEvent me) {
			if(videoView.isPlaying()){
			controlsView.setVisibility(View.GONE);
			headerView.setVisibility(View.GONE);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			immersiveMode = 1;
			}
			return true;

		}

		
		 
		
		@Override
	     public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
	         float deltaY = e1.getRawY() - e2.getRawY();
	         float deltaX = e1.getRawX() - e2.getRawX();
	         Long currentScrollTime =  System.currentTimeMillis();
	         // Refreshes maxVolume before adjustVolume can use it.
	         updateMaxVolume();
	         if (Math.abs(deltaX) > Math.abs(deltaY)) {
	        	 if( Math.abs(deltaX) > 20){
		        	 if(currentScrollTime >= (lastSwipeTime + 1000)){
		            	lastScrollTime = currentScrollTime;
		                seekByStep(deltaX < 0);
		                return true;
		                 }
	        	 }
	         } else {
	        if(Math.abs(deltaY)>60){   
	     	 if(currentScrollTime >= (lastScrollTime + 1000)){
	         // A touch exactly on the midline matches neither half and changes nothing.
	         if (e1.getX() < getScreenWidth(context) * 0.5){
	             lastSwipeTime = currentScrollTime;
	             handleVerticalSwipe(deltaY/ getScreenHeight(context), 1);
	             return true;
	         } else if (e1.getX() > getScreenWidth(context) * 0.5){
	             lastSwipeTime = currentScrollTime;
	             handleVerticalSwipe(deltaY/ getScreenHeight(context), 2);
	             return true;
	         		}
	     		   }
	     	   }
	        } 
	         return true;
	     }

		/**
		 * Unless locked, flips controls and header visibility each on its own, pushes the
		 * auto-hide to 5 s, and switches between full screen and not.
		 */
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			
			controlsView.removeCallbacks(hideControlsTask);
			if (!controlsLocked) {
				if (controlsView.getVisibility() == View.GONE) {
					controlsView.setVisibility(View.VISIBLE);

				} else {
					controlsView.setVisibility(View.GONE);
				}

				if (headerView.getVisibility() == View.GONE) {
					headerView.setVisibility(View.VISIBLE);
				} else {
					headerView.setVisibility(View.GONE);
				}
				controlsView.postDelayed(hideControlsTask, 5000);
				if (isImmersive()) {
					getWindow()
					.clearFlags(
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
					getWindow()
							.addFlags(
									WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
					immersiveMode = 0;
				} else {
					getWindow().clearFlags(
							WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
					getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
					immersiveMode = 1;
				}
			}
			return super.onSingleTapConfirmed(e);
		}

	}
	
	/**
	 * Hides controls and header and enters full screen; posted by the play, setup and completion
	 * paths.
	 */
	class HideControlsTask implements Runnable {

		@Override
		public void run() {
			if (controlsView.getVisibility() == View.VISIBLE) {
				controlsView.setVisibility(View.GONE);
			}
			if (headerView.getVisibility() == View.VISIBLE) {
				headerView.setVisibility(View.GONE);
			}
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			immersiveMode = 1;
			// Cancels any other pending copy so a later run cannot re-hide freshly shown controls.
			controlsView.removeCallbacks(hideControlsTask);
		}

	}
	
	/**
	 * Runs as hideSeekTask after seeking; it hides the scroll label and unmutes once scrolling has
	 * been idle for a full second.
	 */
	class ScrollStopTask implements Runnable {

		@Override
		public void run() {
			// lastScrollTime changes only on a horizontal seek, so a seek within the last second
			// pushes this check back another second.
			if(System.currentTimeMillis() < (lastScrollTime + 1000)){
				videoView.postDelayed(hideSeekTask, 1000);
				return;
			}
			
			Log.e("Scroll", "Stopped");
			audioManager.setStreamMute(AudioManager.STREAM_MUSIC,false);
			scrollPosition.setVisibility(View.GONE);
			if (videoView.isPlaying()) {
				controlsView.setVisibility(View.GONE);
			}
			videoView.removeCallbacks(hideSeekTask);
		}

	}

	/**
	 * System brightness setting read in initListeners; stays 0 if the setting cannot be read.
	 */
	private int savedBrightness;
	GestureDetector gestureDetector = new GestureDetector(gestureListener);
	/**
	 * Playback position in milliseconds, refreshed by the progress task and by the play paths.
	 */
	public double currentPosition = 0;
	private Runnable progressTask = new ProgressUpdateTask();
	private Runnable hideSeekTask = new ScrollStopTask();
	/**
	 * Index into the player's getTrackInfo array, not into audioTrackNames; -1 when no audio track
	 * is known.
	 */
	int selectedTrackIndex;

	/**
	 * Once started it runs every 100 ms, moving the bar, saving the position while above 0, and
	 * formatting the time as mm:ss or hh:mm:ss. Example: 3,725,000 ms gives 1 hour, remainder
	 * 125,000 ms, so 2 min and 5 s, shown as 01:02:05.
	 */
	class ProgressUpdateTask implements Runnable {

		@SuppressLint("NewApi")
		@Override
		public void run() {
			// This runnable is progressTask itself, so removing it first keeps a single loop when
			// both the center play button and playCurrentItem have posted it.
			uiHandler.removeCallbacks(progressTask);
			currentPosition = videoView.getCurrentPosition();
			if (videoView.getCurrentPosition() > 0) {
				videoSeekBar.setMax(videoView.getDuration());
				videoSeekBar.setProgress(videoView.getCurrentPosition());
				currentVideo.setPlaybackPosition(videoView.getCurrentPosition());
				// Saved every tick so loadVideo and a later launch resume from here.
				PrefUtil.savePosition(Activity_VideoView.this, currentVideo);
			}
			double timeRemaining = currentPosition;
			
			String finalTime;
			timeRemaining %= (1000 * 60 * 60);
			int minutes = (int) (timeRemaining / (1000 * 60));
			timeRemaining %= (1000 * 60);
			int seconds = (int) (timeRemaining / (1000));
			int hours = (int) currentPosition / (1000 * 60 * 60);
			if (hours > 0) {
				finalTime = String.format("%02d:%02d:%02d", hours, minutes,
						seconds);
			} else {
				finalTime = String.format("%02d:%02d", minutes, seconds);
			}
			currentTimeText.setText(finalTime);
			scrollPosition.setText(finalTime);
			// Continues until uiHandler.removeCallbacks(progressTask) runs, as the popup button
			// and back key do.
			uiHandler.postDelayed(this, 100);
		}
	}
	

	@Override
	public void onBackPressed() {
		// super.onBackPressed() already finishes the activity. Progress updates and playback are
		// stopped after it returns.
		super.onBackPressed();
		uiHandler.removeCallbacks(progressTask);
		if (videoView != null && videoView.isPlaying()) {
			videoView.stopPlayback();
		}
		finish();
	}

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Placeholder item until bindViews replaces it with the intent's item.
		currentVideo = new MediaItem();
		lastScrollTime = lastSwipeTime = System.currentTimeMillis();
		setContentView(R.layout.activity_video_view);
		// Starts the floating-view service with an intent that carries no extras.
		startService(new Intent(Activity_VideoView.this, Service_FloatingView.class));
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		bindViews();
		// Runs after bindViews, so it loads the saved position for the intent's item.
		currentVideo.setPlaybackPosition(PrefUtil.getPreferenceInt(Activity_VideoView.this, currentVideo.getPath()));
		initListeners();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = this.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(this.getResources().getColor(
					R.color.colorPrimaryDark));
		}
		// Starts playback as the screen opens.
		centerPlayButton.performClick();
		loadAd();
		
		// Built here and connected in onStart, which runs after onCreate.
		apiClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
	}
	
	@Override
	public void onPause() {
		Log.d("VideoView", "onPause called");
		super.onPause();
		pausedPosition = videoView.getCurrentPosition();
		if (videoView.isPlaying()) {
			videoView.pause();
			wasPlayingOnPause = true;
		} else {
			wasPlayingOnPause = false;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d("VideoView", "onResume called");
		if (pausedPosition > 0) {
			videoView.seekTo(pausedPosition);
			if (wasPlayingOnPause) {
				videoView.start();
			}
		}
	}
	
	@Override
	  public void onStart() {
	    super.onStart();
	    apiClient.connect();
	    AppIndex.AppIndexApi.start(apiClient, Action.newAction(
				"http://schema.org/ViewAction", // Defined in org.schema base vocabulary
				"Activity_VideoView Page", // Define a title
				Uri.parse("http://host/path"),
				Uri.parse("android-app://" + getPackageName() + "/http/host/path")));
	    
	  }

	  @Override
	  public void onStop() {
	    super.onStop();
		AppIndex.AppIndexApi.end(apiClient, Action.newAction(
				"http://schema.org/ViewAction", // Defined in org.schema base vocabulary
				"Activity_VideoView Page", // Define a title
				Uri.parse("http://host/path"),
				Uri.parse("android-app://" + getPackageName() + "/http/host/path")));
	    
	    apiClient.disconnect();
	  }

	/**
	 * On finger lift, clears the drag baselines so the next drag recaptures brightness and volume,
	 * and hides both bars and labels 3 s later. Every event then goes to the gesture detector and
	 * is consumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent me) {
		if (me.getAction() == MotionEvent.ACTION_UP) {
			savedVolume = -1;
			savedScreenBrightness = -1;
            volumeSeekBar.postDelayed(new Runnable() {
                public void run() {
                	volumeSeekBar.setVisibility(View.GONE);
                }
            }, 3000);
            volumeText.postDelayed(new Runnable() {
                public void run() {
                	volumeText.setVisibility(View.GONE);
                }
            }, 3000);
            brightnessSeekBar.postDelayed(new Runnable() {
                public void run() {
                	brightnessSeekBar.setVisibility(View.GONE);
                }
            }, 3000);
            brightnessText.postDelayed(new Runnable() {
                public void run() {
                	brightnessText.setVisibility(View.GONE);
                }
            }, 3000);

		}
		gestureDetector.onTouchEvent(me);
		return true;
	}
}
