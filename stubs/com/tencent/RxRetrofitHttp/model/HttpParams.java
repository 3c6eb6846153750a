/* Stand-in for the HTTP module's form fields, and the files sent with them as a multipart form. */
package com.tencent.RxRetrofitHttp.model;

import com.tencent.RxRetrofitHttp.body.ProgressResponseCallBack;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class HttpParams extends LinkedHashMap<String, String> {
    public final Map<String, FilePart> files = new LinkedHashMap<>();

    /** A file sent under key with this file name; progress hears how much of it is written. */
    public void put(String key, File file, String fileName, ProgressResponseCallBack progress) {
        files.put(key, new FilePart(file, fileName, progress));
    }

    public static final class FilePart {
        public final File file;
        public final String fileName;
        public final ProgressResponseCallBack progress;

        FilePart(File file, String fileName, ProgressResponseCallBack progress) {
            this.file = file;
            this.fileName = fileName;
            this.progress = progress;
        }
    }
}
