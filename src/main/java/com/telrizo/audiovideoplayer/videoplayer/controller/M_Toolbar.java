/*
 * Toolbar whose title scrolls as a marquee. On each setTitle call until one succeeds, it reaches
 * the support Toolbar's private title TextView by reflection, sets marquee ellipsizing with
 * endless repeat and keeps the view in titleView. After the title is set, the view is marked
 * selected, since a TextView's marquee only moves while it is selected.
 */
package com.telrizo.audiovideoplayer.videoplayer.controller;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.lang.reflect.Field;

public class M_Toolbar extends Toolbar {
    TextView titleView = null;
    /**
     * Becomes true after the first successful reflection, after which setTitle skips the lookup.
     */
    boolean marqueeReady = false;

    public M_Toolbar(Context context) {
        super(context);
    }

    public M_Toolbar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public M_Toolbar(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    // Reads the toolbar's title view by reflection so the title can scroll as a marquee
    private boolean enableMarquee() {
        try {
            Field declaredField = Toolbar.class.getDeclaredField("mTitleTextView");
            declaredField.setAccessible(true);
            // If the toolbar holds no title view yet, this reads null and the next line throws
            // NullPointerException. The method then returns false, and a later setTitle tries
            // again.
            this.titleView = (TextView) declaredField.get(this);
            this.titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            // A repeat limit of -1 makes the marquee loop without end.
            this.titleView.setMarqueeRepeatLimit(-1);
            return true;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return false;
        } catch (IllegalAccessException e2) {
            e2.printStackTrace();
            return false;
        } catch (NullPointerException e3) {
            e3.printStackTrace();
            return false;
        }
    }

    /**
     * Does nothing until reflection has found the title view.
     */
    public void keepTitleSelected() {
        if (this.titleView != null) {
            this.titleView.setSelected(true);
        }
    }

    public void setTitle(int i) {
        if (!this.marqueeReady) {
            this.marqueeReady = enableMarquee();
        }
        super.setTitle(i);
        keepTitleSelected();
    }

    public void setTitle(CharSequence charSequence) {
        if (!this.marqueeReady) {
            this.marqueeReady = enableMarquee();
        }
        super.setTitle(charSequence);
        keepTitleSelected();
    }
}
