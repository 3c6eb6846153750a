/*
 * A fluent builder, chained from with() to start(), that collects ImageViewInfo entries and a
 * start position. start() opens ImageDialog with Glide loading just the image at that position.
 * The activity has to be an AppCompatActivity, because start() casts it.
 */
package com.torteren.secondmoveliveproject.lookimage;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.torteren.secondmoveliveproject.dialog.ImageDialog;
import com.torteren.secondmoveliveproject.lookimage.bean.ImageViewInfo;

import java.util.ArrayList;
import java.util.List;

/** Shows images full size, from the chosen position, in the image dialog. */
public class ImageViewerBuilder {
    public enum ImageViewerMode {Number}

    private final Activity activity;
    private final List<ImageViewInfo> images = new ArrayList<>();
    /**
     * Index into images, 0 by default; it must be below the number of added images or images.get
     * throws.
     */
    private int position;

    private ImageViewerBuilder(Activity activity) {
        this.activity = activity;
    }

    public static ImageViewerBuilder with(Activity activity) {
        return new ImageViewerBuilder(activity);
    }

    public ImageViewerBuilder addImage(ImageViewInfo info) {
        images.add(info);
        return this;
    }

    public ImageViewerBuilder setShowDownload(boolean show) {
        return this;
    }

    public ImageViewerBuilder setShowSave(boolean show) {
        return this;
    }

    public ImageViewerBuilder setPosition(int position) {
        this.position = position;
        return this;
    }

    public ImageViewerBuilder setMode(ImageViewerMode mode) {
        return this;
    }

    public void start() {
        // The cast needs an AppCompatActivity; any other Activity type fails with
        // ClassCastException.
        ImageDialog dialog = new ImageDialog((AppCompatActivity) activity);
        // Only the entry at position is shown: with three images added and position 1, the second
        // URL loads.
        Glide.with(activity).load(images.get(position).getUrl()).into(dialog.getBinding().ivImage);
        dialog.getAlertDialog().show();
    }
}
