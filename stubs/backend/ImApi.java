/* Backend stand-in: the IM side's endpoints (sign-in, red packs, custom images, chats and gifts, destiny pool), answered from Im. */
package backend;

import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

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
        backend.onUser(BaseNetWorkAllApi.APP_RED_PACK_SEND, (r, u) -> {
            int price = r.intParam("price", 0);
            int num = r.intParam("num", 0);
            if (price <= 0 || num <= 0) {
                return Backend.fail(1, "请设置钻石数和红包数");
            }
            if (u.diamonds < price) {
                return Backend.fail(1002, "钻石余额不足");
            }
            u.diamonds -= price;
            Im.RedPack pack = new Im.RedPack();
            pack.id = String.valueOf(im.redPacks.size() + 1);
            pack.sender = u;
            pack.content = r.param("content");
            pack.groupId = r.param("groupId");
            pack.otherId = r.param("otherId");
            pack.packetsType = r.intParam("packetsType", 3);
            pack.num = num;
            pack.price = price;
            im.redPacks.put(pack.id, pack);
            return Backend.ok(pack.id);
        });
        backend.onUser(BaseNetWorkAllApi.APP_RED_PACK_DETAIL, (r, u) -> {
            Im.RedPack pack = im.redPacks.get(r.param("packetsId"));
            if (pack == null) {
                return Backend.fail(1, "红包不存在");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("id", pack.id);
            data.put("userheads", pack.sender.pic);
            data.put("nick", pack.sender.nick);
            data.put("content", pack.content);
            data.put("packetsType", pack.packetsType);
            data.put("num", pack.num);
            data.put("price", pack.price);
            List<Map<String, Object>> details = new ArrayList<>();
            int received = 0;
            for (Im.Claim claim : pack.claims) {
                Map<String, Object> detail = new LinkedHashMap<>();
                detail.put("nick", claim.user.nick);
                detail.put("userheads", claim.user.pic);
                detail.put("price", claim.price);
                details.add(detail);
                received += claim.price;
            }
            data.put("receiveNum", details.size());
            data.put("receivePrice", received);
            data.put("redPacketsDetails", details);
            return Backend.ok(data);
        });
        backend.onUser(BaseNetWorkAllApi.APP_CHAT_START, (r, u) ->
                backend.store.userById(r.intParam("toUserId", 0)) == null ? Backend.fail(1, "用户不存在") : Backend.ok(null));
        backend.onUser(BaseNetWorkAllApi.APP_GIFT_SEND, (r, u) -> {
            User to = backend.store.userById(r.intParam("toUserId", 0));
            if (to == null) return Backend.fail(1, "用户不存在");
            im.gifts.add(new int[]{u.id, to.id, r.intParam("giftId", 0)});
            return Backend.ok(null);
        });
        backend.onUser(BaseNetWorkAllApi.APP_CUSTOM_IMAGE_LIST, (r, u) ->
                Backend.ok(im.customImages.stream().filter(i -> i.userId == u.id).collect(Collectors.toList())));
        backend.onUser(BaseNetWorkAllApi.APP_CUSTOM_IMAGE_ADD, (r, u) -> r.param("url").isEmpty() ? Backend.fail(1, "图片地址为空")
                : Backend.ok(im.addImage(u.id, r.param("url"), r.intParam("type", 1), r.intParam("width", 0), r.intParam("height", 0)).id));
        backend.onUser(BaseNetWorkAllApi.APP_CUSTOM_IMAGE_DELETE, (r, u) -> {
            List<String> ids = Arrays.asList(r.param("ids").split(","));
            boolean removed = im.customImages.removeIf(i -> i.userId == u.id && ids.contains(String.valueOf(i.id)));
            return removed ? Backend.ok(null) : Backend.fail(1, "图片不存在");
        });
        // The destiny pool answers 200 when the caller may go on.
        backend.onUser(BaseNetWorkAllApi.APP_DESTINY_POOL_REPLY_TEXT, (r, u) -> {
            if (r.param("text").trim().isEmpty()) {
                return Backend.fail(1, "请填写回复内容");
            }
            im.poolReplies.computeIfAbsent(u.id, k -> new ArrayList<>()).add(r.param("text"));
            return Backend.fail(200, "success");
        });
        backend.onUser(BaseNetWorkAllApi.APP_DESTINY_POOL_CAN_REPLY, (r, u) -> {
            if (backend.store.users.stream().noneMatch(o -> r.param("tengxuncode").equals(o.tengxuncode))) {
                return Backend.fail(1, "用户不存在");
            }
            boolean paid = "1".equals(u.vipMap.get("isVip")) || u.diamonds >= Im.POOL_REPLY_PRICE;
            return paid ? Backend.fail(200, "success") : Backend.fail(1002, "钻石余额不足");
        });
        backend.onUser(BaseNetWorkAllApi.APP_DESTINY_POOL_PUBLISH, (r, u) -> {
            int length = r.param("message").trim().length();
            return length == 0 || length > 200 ? Backend.fail(1, "内容需在1到200字之间") : Backend.fail(200, "success");
        });
        backend.onUser(BaseNetWorkAllApi.APP_DESTINY_POOL_RELEASE, (r, u) -> {
            if (r.param("image").isEmpty()) {
                return Backend.fail(1, "请拍摄照片");
            }
            Im.PoolPost post = new Im.PoolPost();
            post.userid = u.id;
            post.message = r.param("message");
            post.image = r.param("image");
            im.pool.add(post);
            return Backend.fail(0, "发布成功");
        });
    }
}
