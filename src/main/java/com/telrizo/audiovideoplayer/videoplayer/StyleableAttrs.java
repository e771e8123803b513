package com.telrizo.audiovideoplayer.videoplayer;

/**
 * Attribute arrays for obtainStyledAttributes, in ascending attribute-id order.
 */
public final class StyleableAttrs {
    public static final class Styleable {
        /**
         * 0 wave count, 1 colour, 2 frequency, 3 offset, 4 minimum amplitude, 5 phase offset,
         * 6 phase speed, 7 height divisor: the order of res/values/attrs.xml.
         */
        public static final int[] Siri_Wave_View = R.styleable.Siri_Wave_View;
    }
}
