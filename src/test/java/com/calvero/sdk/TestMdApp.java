package com.calvero.sdk;

import stubserver.BackendServer;

/**
 * Robolectric picks this over MdApp: unless md.server.url already names a running backend, it
 * starts the backend replacement once and points the app's server setting at it before the app
 * builds its component.
 */
public class TestMdApp extends MdApp {
    public static BackendServer server;

    @Override
    public void onCreate() {
        if (server == null && System.getProperty("md.server.url") == null) {
            server = BackendServer.start(0);
            System.setProperty("md.server.url", server.url());
        }
        super.onCreate();
    }
}
