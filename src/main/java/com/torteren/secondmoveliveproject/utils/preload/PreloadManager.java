package com.torteren.secondmoveliveproject.utils.preload;

import android.content.Context;

/**
 * Gives the address a video plays from; nothing is cached ahead, so that is the video's own address.
 */
public final class PreloadManager {
    private static PreloadManager instance;

    public static synchronized PreloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new PreloadManager();
        }
        return instance;
    }

    public String getPlayUrl(String url) {
        return url;
    }
}
