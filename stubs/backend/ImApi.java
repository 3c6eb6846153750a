/* Backend stand-in: the IM side's endpoints (sign-in, red packs, custom images, destiny pool), answered from Im. */
package backend;

import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;

final class ImApi {
    private ImApi() {
    }

    static void register(Backend backend) {
        Im im = backend.store.im;
        backend.onUser(BaseNetWorkAllApi.APP_SIGN_IN, (r, u) -> {
            Im.SignIn sign = im.signIns.computeIfAbsent(u.id, k -> new Im.SignIn());
            LocalDate today = LocalDate.now();
            if (today.equals(sign.last)) {
                return Backend.fail(1, "今日已签到");
            }
            sign.onDay = today.minusDays(1).equals(sign.last) ? sign.onDay % 7 + 1 : 1;
            sign.last = today;
            int[] reward = Im.SIGN_REWARDS[sign.onDay - 1];
            u.diamonds += reward[0];
            u.freetime += reward[1];
            u.chatCoupons += reward[2];
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("diamond", String.valueOf(reward[0]));
            data.put("freetime", reward[1]);
            data.put("chatCoupons", reward[2]);
            return Backend.ok(data);
        });
    }
}
