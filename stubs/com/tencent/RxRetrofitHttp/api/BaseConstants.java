/* Stand-in for the HTTP module's constants: where the app keeps downloaded files, and its FileProvider. */
package com.tencent.RxRetrofitHttp.api;

public final class BaseConstants {
    /** The folder downloaded gift animations are saved in. */
    public static final String Save_gift_path = "/sdcard/Android/data/com.torteren.secondmoveliveproject/files/gift/";
    /** The authority of the app's FileProvider, for camera photos. */
    public static final String APP_FileProvider = "com.torteren.secondmoveliveproject.fileprovider";

    private BaseConstants() {
    }
}
