/*
 * Stand-in for the cloud upload SDK: posts a file's bytes to the backend stand-in's upload endpoint and answers,
 * on the main thread, with the URL the server gives for it.
 */
package com.upload.sdk.core.manager;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonParser;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.torteren.secondmoveliveproject.utils.upload.InitCallback;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;

public final class UploadManager {
    private static final UploadManager INSTANCE = new UploadManager();
    private final Handler main = new Handler(Looper.getMainLooper());

    public interface UploadCallback {
        void progress(int progress);

        void success(String url);

        void failure();
    }

    private UploadManager() {
    }

    public static UploadManager getInstance() {
        return INSTANCE;
    }

    /** The stand-in needs no credentials, so it is ready at once. */
    public void init(InitCallback callback) {
        callback.initSucess();
    }

    /** Uploads the file at path under the folder prefix, e.g. "image/". */
    public void upload(String prefix, String path, UploadCallback callback) {
        new Thread(() -> {
            try {
                File file = new File(path);
                String key = prefix + System.nanoTime() + "_" + file.getName();
                HttpURLConnection c = (HttpURLConnection) new URL(BaseNetWorkAllApi.BASE_URL + BaseNetWorkAllApi.APP_FILE_UPLOAD
                        + "?key=" + URLEncoder.encode(key, "UTF-8")).openConnection();
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    Files.copy(file.toPath(), out);
                }
                main.post(() -> callback.progress(100));
                String url;
                try (InputStream in = c.getInputStream()) {
                    url = JsonParser.parseString(new String(in.readAllBytes(), "UTF-8"))
                            .getAsJsonObject().getAsJsonObject("data").get("url").getAsString();
                }
                main.post(() -> callback.success(url));
            } catch (Exception e) {
                main.post(callback::failure);
            }
        }).start();
    }
}
