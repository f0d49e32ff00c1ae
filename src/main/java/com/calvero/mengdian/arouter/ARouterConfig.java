package com.calvero.mengdian.arouter;

import android.content.Context;

import com.calvero.mengdian.R;
import com.calvero.sdk.MdApp;
import com.calvero.sdk.arouter.ARouterConfigService;

/**
 * The app's server settings for the sdk. The server root, without a trailing slash, is the
 * server_url setting (res/values/settings.xml), or the system property md.server.url when set.
 */
public class ARouterConfig implements ARouterConfigService {

    @Override
    public String getUrl() {
        return System.getProperty("md.server.url", MdApp.getApp().getString(R.string.server_url));
    }

    @Override
    public String getBuildType() {
        return "release";
    }

    @Override
    public void init(Context context) {
    }
}
