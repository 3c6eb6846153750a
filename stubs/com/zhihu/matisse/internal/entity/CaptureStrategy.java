/*
 * Replacement for the Matisse picker's camera settings (public storage, FileProvider authority, folder): the picker
 * behind it, PictureSelector, keeps its camera photos itself, so nothing here is read.
 */
package com.zhihu.matisse.internal.entity;

public final class CaptureStrategy {
    public CaptureStrategy(boolean isPublic, String authority, String directory) {
    }
}
