/*
 * Turns dark status-bar icons on or off through vendor window extensions reached by reflection,
 * one method per vendor switch. Each method returns true when every reflective step succeeded and
 * false as soon as any step threw.
 */
package com.calvero.sdk.util;

import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Dark status-bar icons on MIUI and Flyme, which have their own switches for it. Elsewhere both
 * return false and change nothing.
 */
public class CommonTools {

    public static boolean MIUISetStatusBar(Window window, boolean dark) {
        try {
            Class<?> params = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            // The flag is a static field, so the object passed to getInt is ignored.
            int flag = params.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(params);
            Method setExtraFlags = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            // The second argument is the mask, so only the dark-mode bit changes: it is set when
            // dark is true and cleared when it is false.
            setExtraFlags.invoke(window, dark ? flag : 0, flag);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean FlymeSetStatusBarMode(Window window, boolean dark) {
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            // Sets or clears only the dark bit and keeps the other bits; e.g. value 0b100 with bit
            // 0b010 gives 0b110 when dark, and stays 0b100 when not.
            meizuFlags.setInt(lp, dark ? value | bit : value & ~bit);
            // The edited params take effect only once they are handed back to the window.
            window.setAttributes(lp);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
