package com.google.android.gms.ads;

/**
 * Plain stand-in for the ad service's banner class (not rebuilt here). Only the members the app
 * calls exist. {@link #j(String)} is where the app reads its hidden strings; the stand-in hands its
 * argument back unchanged and decodes nothing.
 */
public final class AdBanner {
    private AdBanner() {
    }

    public static String j(String value) {
        return value;
    }
}
