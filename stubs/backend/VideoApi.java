/* Backend stand-in: the users' videos (the video wall) and video call requests between users. */
package backend;

import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class VideoApi {
    /** A video a user put up. */
    public static final class Video {
        public final int userId;
        public final String url;

        public Video(int userId, String url) {
            this.userId = userId;
            this.url = url;
        }
    }

    private VideoApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        backend.on(BaseNetWorkAllApi.APP_VIDEO_LIST, r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Video video : store.videos) {
                User user = store.userById(video.userId);
                if (user != null && (r.param("userId").isEmpty() || r.param("userId").equals(String.valueOf(user.id)))) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("id", user.id);
                    row.put("sex", user.sex);
                    row.put("usercode", user.usercode);
                    row.put("nick", user.nick);
                    row.put("video", video.url);
                    row.put("onlinestatus", user.token == null ? 0 : 1);
                    rows.add(row);
                }
            }
            return Backend.ok(Backend.page(rows, r.intParam("page", 1), 10));
        });
        backend.onUser(BaseNetWorkAllApi.APP_VIDEO_CALL, (r, me) -> {
            User callee = store.userById(r.intParam("id", 0));
            if (callee == null || !callee.usercode.equals(r.param("usercode"))) {
                return Backend.fail(1, "用户不存在");
            }
            store.videoCalls.add(new int[]{me.id, callee.id});
            return Backend.fail(0, "视频请求已发送");
        });
    }
}
