package com.torteren.secondmoveliveproject.utils;

import com.luck.picture.lib.engine.ImageEngine;

/**
 * The image engine handed to the picture selector: Glide loads the album's covers, grid and previews.
 */
public final class ImageFilterConfig {
    private ImageFilterConfig() {
    }

    public static ImageEngine createEngine() {
        return new GlideImageEngine();
    }
}
