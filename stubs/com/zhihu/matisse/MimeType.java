/* Replacement for the Matisse picker's media kinds: images are the only kind the app picks. */
package com.zhihu.matisse;

public enum MimeType {
    IMAGE;

    public static MimeType ofImage() {
        return IMAGE;
    }
}
