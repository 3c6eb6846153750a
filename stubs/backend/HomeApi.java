/* Backend stand-in: the home lists (recommended users of the other sex, nearby users, everyone's dynamics) and the heart gift. */
package backend;

import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class HomeApi {
    /** The heart gift's price in diamonds. */
    static final int HEART_PRICE = 10;

    private HomeApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        backend.onUser(BaseNetWorkAllApi.APP_RECOMMENTLIST, (r, me) -> list(store, me, r.intParam("gender", 0), r.intParam("pageno", 1)));
        backend.onUser(BaseNetWorkAllApi.APP_NEARBY_LIST, (r, me) -> list(store, me, me.sex == 1 ? 2 : 1, r.intParam("page", 1)));
        backend.onUser(BaseNetWorkAllApi.APP_beckoningGift, (r, me) -> {
            User to = store.userById(r.intParam("userid", 0));
            if (to == null || to == me) return Backend.fail(1, "用户不存在");
            if (me.diamonds < HEART_PRICE) return Backend.fail(1002, "钻石不足，请先充值");
            me.diamonds -= HEART_PRICE;
            store.beckons.add(new int[]{me.id, to.id});
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("svgaaddress", backend.fileUrl("gift/heart.svga"));
            data.put("diamonds", me.diamonds);
            return Backend.ok(data);
        });
        backend.onUser(BaseNetWorkAllApi.APP_dynamic_list, (r, me) -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Dynamic dynamic : store.dynamics) {
                User author = store.userById(dynamic.userid);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("userid", author.id);
                row.put("message", dynamic.message);
                row.put("imageList", dynamic.imageList);
                row.put("nick", author.nick);
                row.put("pic", author.pic);
                row.put("sex", author.sex);
                row.put("tengxuncode", author.tengxuncode);
                rows.add(0, row);
            }
            return Backend.ok(Backend.page(rows, r.intParam("pageno", 1), r.intParam("pagesize", 10)));
        });
    }

    /** Page n of the users of one sex, but not the asking user, 10 a page. */
    private static Object list(Store store, User me, int sex, int page) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (User user : store.users) {
            if (user != me && user.sex == sex) rows.add(row(store, me, user));
        }
        return Backend.ok(Backend.page(rows, page, 10));
    }

    private static Map<String, Object> row(Store store, User me, User user) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userid", user.id);
        row.put("usercode", user.usercode);
        row.put("texcode", user.tengxuncode);
        row.put("usernick", user.nick);
        row.put("usericon", user.pic);
        row.put("qianming", user.mysign);
        row.put("usersex", user.sex);
        row.put("age", user.birthday == null ? 0 : Period.between(LocalDate.parse(user.birthday.substring(0, 10)), LocalDate.now()).getYears());
        row.put("isReal", user.isReal);
        row.put("xingxiang", String.join(",", user.photos));
        row.put("voiceSignature", user.voiceSignature);
        row.put("voiceSignatureSeconds", user.voiceSeconds + "\"");
        row.put("onlinestatus", user.token == null ? 0 : 1);
        row.put("vipMap", user.vipMap);
        boolean beckoned = false;
        for (int[] beckon : store.beckons) {
            beckoned |= beckon[0] == me.id && beckon[1] == user.id;
        }
        row.put("isBeckoning", beckoned ? 1 : 0);
        return row;
    }
}
