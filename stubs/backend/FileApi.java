/* Backend stand-in: the cloud storage the upload client writes to; files are read back under FILES. */
package backend;

import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;

import java.util.Collections;

final class FileApi {
    static final String FILES = "files/";

    private FileApi() {
    }

    static void register(Backend backend) {
        backend.on(BaseNetWorkAllApi.APP_FILE_UPLOAD, r -> {
            String key = r.param("key");
            if (key.isEmpty() || r.body.length == 0) {
                return Backend.fail(1, "上传失败");
            }
            backend.store.files.put(key, r.body);
            return Backend.ok(Collections.singletonMap("url", backend.fileUrl(key)));
        });
    }
}
