/*
 * Stand-in for the JPush SDK's JPushInterface (cn.jpush.android.api). Push is a service that is
 * not rebuilt here (no push server): setAlias accepts the alias and sends it nowhere.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void setAlias(Context context, int sequence, String alias) {
    }
}
