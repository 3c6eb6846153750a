/*
 * Replacement for the Matisse image picker (no registry serves it): the members the app calls, with the served
 * PictureSelector doing the picking behind them.
 */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class Matisse {
    private final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(MimeType type, boolean mediaTypeExclusive) {
        return new SelectionCreator(activity);
    }

    /** The local paths of the media picked, from the picker's result. */
    public static List<String> obtainPathResult(Intent data) {
        List<String> paths = new ArrayList<>();
        for (LocalMedia media : PictureSelector.obtainSelectorList(data)) {
            paths.add(media.getRealPath());
        }
        return paths;
    }
}
