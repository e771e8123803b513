/*
 * Helpers for the media screens. Static formatters turn milliseconds into a clock string and bytes
 * into a size with a unit. Instance methods build a rename dialog around a caller's EditText, and
 * a popup list with Properties, Rename and Delete entries anchored to a view. The list adapters
 * and the folder dialog call the formatters.
 */
package com.telrizo.audiovideoplayer.videoplayer.util2;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.SimpleAdapter;

import com.telrizo.audiovideoplayer.videoplayer.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class MediaUtils {
    /**
     * The EditText must not already have a parent, since setView adds it to the dialog. With null
     * listeners both buttons just close the dialog, and the typed text stays in the passed
     * EditText.
     */
    public AlertDialog createRenameDialog(Context context, String str, EditText editText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Rename file");
        editText.setText(str);
        builder.setView(editText);
        builder.setPositiveButton("Ok", null);
        builder.setNegativeButton("Cancel", null);
        return builder.create();
    }

    // Formats milliseconds as mm:ss, or hh:mm:ss when at least one hour
    public static String formatDuration(int i) {
        // Example: 3,725,000 ms gives 1 hour, a 125,000 ms remainder, 2 minutes and 5 seconds, so
        // "01:02:05"; 65,000 ms gives "01:05".
        int remainder = i % 3600000;
        int minutes = remainder / 60000;
        int seconds = remainder % 60000 / 1000;
        int hours = i / 3600000;
        if (hours > 0) {
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format("%02d:%02d", minutes, seconds);
    }

    public static String formatSize(long j) {
        // Zero and negative sizes show a plain "0" with no unit, which also keeps log10 away from
        // non-positive input.
        if (j <= 0) {
            return "0";
        }
        String[] strArr = new String[]{"B", "KB", "MB", "GB", "TB"};
        // The unit index is the floor of log base 1024 of j: 1536 gives about 1.06, so index 1 and
        // "1.5 KB", while 1023 gives index 0 and "1,023 B".
        int unitIndex = (int) (Math.log10((double) j) / Math.log10(1024.0d));
        // The pattern keeps at most one decimal and groups thousands, so 1,572,864 bytes shows
        // "1.5 MB".
        return new DecimalFormat("#,##0.#").format(((double) j) / Math.pow(1024.0d, (double) unitIndex)) + " " + strArr[unitIndex];
    }

    public ListPopupWindow createPopupMenu(Context context, View view) {
        ListPopupWindow listPopupWindow = new ListPopupWindow(context);
        ArrayList arrayList = new ArrayList();
        if (arrayList.isEmpty()) {
            arrayList.clear();
            HashMap hashMap = new HashMap();
            hashMap.put("item_title", "Properties");
            arrayList.add(hashMap);
            HashMap hashMap2 = new HashMap();
            hashMap2.put("item_title", "Rename");
            arrayList.add(hashMap2);
            HashMap hashMap3 = new HashMap();
            hashMap3.put("item_title", "Delete");
            arrayList.add(hashMap3);
        }
        // Each map's "item_title" value fills the item_text view of one media_menu_item row,
        // giving three rows in the order they were added.
        SimpleAdapter simpleAdapter = new SimpleAdapter(context, arrayList, R.layout.media_menu_item, new String[]{"item_title"}, new int[]{R.id.item_text});
        listPopupWindow.setAnchorView(view);
        listPopupWindow.setAdapter(simpleAdapter);
        // 130 dp converted to pixels and rounded, so a density of 2.0 gives 260 px.
        listPopupWindow.setWidth((int) ((context.getApplicationContext().getResources().getDisplayMetrics().density * 130.0f) + 0.5f));
        // Offsetting by the anchor width minus the popup width lines up the popup's right edge
        // with the anchor's right edge.
        listPopupWindow.setHorizontalOffset(view.getWidth() - listPopupWindow.getWidth());
        return listPopupWindow;
    }
}
