package com.calvero.mengdian.utils;

/**
 * Guards against double taps: a click counts only if the last counted one is at least
 * MIN_CLICK_DELAY_TIME ms ago.
 */
public class HelpUtils {
    private static final long MIN_CLICK_DELAY_TIME = 500;
    private static long lastClickTime;

    public static boolean isEffectiveClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
