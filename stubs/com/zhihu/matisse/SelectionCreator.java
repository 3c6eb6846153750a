/*
 * Replacement for the Matisse picker's options: each is handed to PictureSelector where it has a counterpart; the
 * others (counter badges, theme, thumbnail scale, toolbar hiding, original size cap) have none there and are left out.
 */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.basic.PictureSelectionModel;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.config.SelectorProviders;
import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

public final class SelectionCreator {
    private final Activity activity;
    private final PictureSelectionModel model;
    private final SelectorConfig config;

    SelectionCreator(Activity activity) {
        this.activity = activity;
        model = PictureSelector.create(activity).openGallery(SelectMimeType.ofImage());
        config = SelectorProviders.getInstance().getSelectorConfig();
    }

    public SelectionCreator countable(boolean countable) {
        return this;
    }

    public SelectionCreator capture(boolean enable) {
        model.isDisplayCamera(enable);
        return this;
    }

    public SelectionCreator theme(int themeId) {
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy strategy) {
        return this;
    }

    public SelectionCreator maxSelectable(int max) {
        model.setMaxSelectNum(max);
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        model.setRequestedOrientation(orientation);
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine engine) {
        model.setImageEngine(engine);
        return this;
    }

    public SelectionCreator showSingleMediaType(boolean single) {
        return this;
    }

    public SelectionCreator originalEnable(boolean enable) {
        model.isOriginalControl(enable);
        return this;
    }

    public SelectionCreator maxOriginalSize(int sizeMb) {
        return this;
    }

    public SelectionCreator autoHideToolbarOnSingleTap(boolean enable) {
        return this;
    }

    /**
     * Opens the picker; the picked media come back to the activity's onActivityResult under requestCode. This is what
     * PictureSelector's forResult(int) does: that one is not called, since its overloads name androidx.activity types
     * newer than this build has.
     */
    public void forResult(int requestCode) {
        config.isResultListenerBack = false;
        config.isActivityResultBack = true;
        activity.startActivityForResult(new Intent(activity, PictureSelectorSupporterActivity.class), requestCode);
    }
}
