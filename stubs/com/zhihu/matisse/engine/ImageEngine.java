/* Replacement for the Matisse picker's image loader type: the picker behind it is PictureSelector, so it is that loader. */
package com.zhihu.matisse.engine;

public interface ImageEngine extends com.luck.picture.lib.engine.ImageEngine {
}
