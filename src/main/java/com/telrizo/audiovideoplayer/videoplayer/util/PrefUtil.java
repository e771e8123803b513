/*
 * Saves and reads playback positions in the default shared preferences, keyed by the media file's
 * path.
 */
package com.telrizo.audiovideoplayer.videoplayer.util;

import android.content.Context;
import android.preference.PreferenceManager;

import com.telrizo.audiovideoplayer.videoplayer.model.MediaItem;

public class PrefUtil {
  public static int getPreferenceInt(Context context, String key) {
    // Returns 0 when the key is missing, for example for a path never played.
    return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
  }

  public static void savePosition(Context context, MediaItem media_item) {
    PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(media_item.getPath(), media_item.getPlaybackPosition()).commit();
  }
}
