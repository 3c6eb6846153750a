/* Backend stand-in: a user's profile and dynamics as another user sees them, follows, and the user's authentications. */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;

import java.util.ArrayList;
import java.util.List;

final class ProfileApi {
    private static final int PAGE_SIZE = 10;

    private ProfileApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        Gson gson = new Gson();
        backend.onUser(BaseNetWorkAllApi.APP_lookTinfo, (r, me) -> {
            User user = store.userById(r.intParam("userid", 0));
            if (user == null) return Backend.fail(1, "用户不存在");
            JsonObject data = gson.toJsonTree(user).getAsJsonObject();
            data.addProperty("guanzhuState", store.follows(me, user) ? 1 : 2);
            return Backend.ok(data);
        });
        backend.onUser(BaseNetWorkAllApi.APP_getTdongtai, (r, me) -> {
            User author = store.userById(r.intParam("userid", 0));
            if (author == null) return Backend.fail(1, "用户不存在");
            List<Dynamic> own = new ArrayList<>();
            for (Dynamic dynamic : store.dynamics) {
                if (dynamic.userid == author.id) own.add(0, dynamic);
            }
            int from = (Math.max(r.intParam("pageno", 1), 1) - 1) * PAGE_SIZE;
            JsonArray list = new JsonArray();
            for (Dynamic dynamic : own.subList(Math.min(from, own.size()), Math.min(from + PAGE_SIZE, own.size()))) {
                JsonObject item = gson.toJsonTree(dynamic).getAsJsonObject();
                item.addProperty("nick", author.nick);
                item.addProperty("pic", author.pic);
                item.addProperty("sex", author.sex);
                item.addProperty("tengxuncode", author.tengxuncode);
                list.add(item);
            }
            return Backend.ok(list);
        });
        backend.onUser(BaseNetWorkAllApi.APP_AUTH_LIST, (r, me) -> {
            JsonArray list = new JsonArray();
            list.add(auth("手机认证", me.loginname != null));
            list.add(auth("真人认证", me.isReal == 2));
            JsonObject data = new JsonObject();
            data.add("list", list);
            return Backend.ok(data);
        });
        backend.onUser(BaseNetWorkAllApi.APP_appguanzhuandfensi, (r, me) -> {
            User user = store.userById(r.intParam("userid", 0));
            if (user == null) return Backend.fail(1, "用户不存在");
            if (user == me) return Backend.fail(1, "不能关注自己");
            if ("1".equals(r.param("leixing"))) {
                store.follow(me, user);
                return Backend.fail(0, "已关注");
            }
            if ("2".equals(r.param("leixing"))) {
                store.unfollow(me, user);
                return Backend.fail(0, "已取消关注");
            }
            return Backend.fail(1, "参数错误");
        });
    }

    private static JsonObject auth(String name, boolean passed) {
        JsonObject item = new JsonObject();
        item.addProperty("authName", name);
        item.addProperty("status", passed ? 2 : 0);
        return item;
    }
}
