/* Stand-in for the MP3 recorder library's setup (a device library that no registry serves), under the name the app calls. */
package com.czt.mp3recorder;

import android.content.Context;

public final class f {
    static Context context;

    private f() {
    }

    /** Readies the recorder for the app. */
    public static void init(Context appContext, boolean debug) {
        context = appContext;
    }
}
