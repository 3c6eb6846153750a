/*
 * Static shortcuts for screens that call image loading with a Context: loadImage, display and
 * loadMedal hand the address and view to ImageLoader.instance.load, and loadAvatar hands them to
 * its loadAvatar, so each call behaves as that singleton's method does.
 */
package com.torteren.secondmoveliveproject.utils;

import android.content.Context;
import android.widget.ImageView;

/**
 * The context-taking image loads; each goes through {@link ImageLoader}.
 */
public final class ImageLoader2 {
    private ImageLoader2() {
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        ImageLoader.instance.load(url, imageView);
    }

    public static void display(Context context, String url, ImageView imageView) {
        ImageLoader.instance.load(url, imageView);
    }

    public static void loadAvatar(Context context, String url, ImageView imageView) {
        ImageLoader.instance.loadAvatar(url, imageView);
    }

    public static void loadMedal(Context context, String url, ImageView imageView) {
        ImageLoader.instance.load(url, imageView);
    }
}
