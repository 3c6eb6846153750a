/* Backend stand-in: photo uploads as a multipart form, and the car and education certification requests. */
package backend;

import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class AuthApi {
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    private AuthApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        backend.on(BaseNetWorkAllApi.APP_UPLOAD, r -> {
            List<Map<String, String>> names = new ArrayList<>();
            String text = new String(r.body, StandardCharsets.ISO_8859_1);
            String boundary = text.split("\r\n", 2)[0];
            for (String part : boundary.isEmpty() ? new String[0] : text.split(Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                Matcher name = FILE_NAME.matcher(part);
                if (head > 0 && name.find() && name.start() < head) {
                    String key = "auth/" + System.nanoTime() + "_" + name.group(1);
                    store.files.put(key, part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
                    names.add(Collections.singletonMap("name", backend.fileUrl(key)));
                }
            }
            return names.isEmpty() ? Backend.fail(1, "上传失败") : Backend.ok(names);
        });
        backend.on(BaseNetWorkAllApi.APP_carAuth, r -> submit(store, r, "car", "carBrand", "image", "image2"));
        backend.on(BaseNetWorkAllApi.APP_eduAuth, r -> submit(store, r, "edu", "school", "education", "image", "image2"));
    }

    /** Records a certification request of this type once each of its fields is filled. */
    private static Object submit(Store store, Request r, String type, String... keys) {
        Map<String, String> request = new LinkedHashMap<>();
        request.put("type", type);
        for (String key : keys) {
            if (r.param(key).isEmpty()) {
                return Backend.fail(1, "资料不完整");
            }
            request.put(key, r.param(key));
        }
        store.certifications.add(request);
        return Backend.fail(0, "提交成功，请等待审核");
    }
}
