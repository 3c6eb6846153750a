/* Backend stand-in: login codes, login by code or password, and the user's own info. */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

final class UserApi {
    private static final Random RANDOM = new Random();

    private UserApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        backend.on(BaseNetWorkAllApi.APP_SEND_LOGIN_CODE, r -> {
            String phone = r.param("loginname");
            if (!phone.matches("1\\d{10}")) {
                return Backend.fail(1, "手机号码格式不正确");
            }
            store.loginCodes.put(phone, String.format("%06d", RANDOM.nextInt(1000000)));
            return Backend.fail(0, "验证码已发送");
        });
        backend.on(BaseNetWorkAllApi.APP_login, r -> {
            String phone = r.param("loginname");
            User user = store.userByLoginname(phone);
            if ("1".equals(r.param("loginType"))) {
                if (user == null || user.password == null || !user.password.equals(r.param("password"))) {
                    return Backend.fail(1, "账号或密码错误");
                }
            } else {
                String code = store.loginCodes.get(phone);
                if (code == null || !code.equals(r.param("code"))) {
                    return Backend.fail(1, "验证码错误");
                }
                store.loginCodes.remove(phone);
                if (user == null) {
                    user = store.addUser(phone, null);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("token", store.newToken(user));
            data.put("user", user);
            return Backend.ok(data);
        });
        backend.onUser(BaseNetWorkAllApi.APP_USER_INFO, (r, user) -> {
            JsonObject data = new Gson().toJsonTree(user).getAsJsonObject();
            data.addProperty("groupAuthWx", store.groupAuthWx);
            data.addProperty("groupAuthWxNew", store.groupAuthWxNew);
            return Backend.ok(data);
        });
    }
}
