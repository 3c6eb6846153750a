/* Backend stand-in: the circle endpoints, answered from Circles, the circles' state. */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class CircleApi {
    private static final long DAY = 24 * 3600 * 1000L;
    /** Settings that the circle's update leaves alone. */
    private static final List<String> FIXED = Arrays.asList("id", "userId", "shortId", "createTime");
    private static final String PRICE = "\\d+(\\.\\d{1,2})?";

    private CircleApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        Circles state = store.circles;
        Gson gson = new Gson();
        backend.onUser(BaseNetWorkAllApi.APP_CIRCLE_DETAIL, (r, u) -> {
            Circles.Circle c = state.circle(r.intParam("groupId", 0));
            if (c != null) state.visit(c, u);
            return c == null ? Backend.fail(1, "圈子不存在") : Backend.ok(view(store, c, u));
        });
        backend.onUser(BaseNetWorkAllApi.APP_CIRCLE_DYNAMICS, (r, u) -> {
            int groupId = r.intParam("groupId", 0);
            String label = r.param("trendsLabel");
            List<Map<String, Object>> all = new ArrayList<>();
            for (Circles.Dynamic d : state.dynamics) {
                if (d.groupId == groupId && (label.isEmpty() || label.equals("全部") || label.equals(d.trendsLabel))) {
                    all.add(view(state, d, u));
                }
            }
            all.sort(Comparator.comparing((Map<String, Object> d) -> -(int) d.get("isTop")).thenComparing(d -> -(int) d.get("id")));
            return Backend.ok(page(all, r));
        });
        backend.onUser(BaseNetWorkAllApi.APP_CIRCLE_LAUD, (r, u) -> {
            Circles.Dynamic d = state.dynamic(r.intParam("id", 0));
            if (d == null) return Backend.fail(1, "帖子不存在");
            return d.lauds.add(u.id) ? Backend.ok(1) : Backend.fail(1, "已点赞");
        });
        backend.onUser(BaseNetWorkAllApi.APP_CIRCLE_UNLAUD, (r, u) -> {
            Circles.Dynamic d = state.dynamic(r.intParam("id", 0));
            return d != null && d.lauds.remove(u.id) ? Backend.ok(null) : Backend.fail(1, "未点赞");
        });
        backend.onUser(BaseNetWorkAllApi.APP_CIRCLE_DYNAMIC_DELETE, (r, u) -> {
            Circles.Dynamic d = state.dynamic(r.intParam("id", 0));
            if (d == null) return Backend.fail(1, "帖子不存在");
            int role = role(state.circle(d.groupId), u);
            if (d.userId != u.id && role != 2 && role != 3) return Backend.fail(1, "无权删除");
            state.dynamics.remove(d);
            return Backend.ok(null);
        });
        backend.onUser(BaseNetWorkAllApi.APP_CIRCLE_DYNAMIC_TOP, (r, u) -> mark(state, r, u, "isTop"));
        backend.onUser(BaseNetWorkAllApi.APP_CIRCLE_DYNAMIC_ESSENCE, (r, u) -> mark(state, r, u, "isEssence"));
        backend.onUser(BaseNetWorkAllApi.APP_CIRCLE_JOIN, (r, u) -> {
            Circles.Circle c = state.circle(r.intParam("groupId", 0));
            if (c == null) return Backend.fail(1, "圈子不存在");
            if (!c.members.containsKey(u.id)) {
                if (c.isMoney == 2) return Backend.fail(1, "付费圈子请先支付");
                state.join(c, u, 1);
            }
            return Backend.ok(view(store, c, u));
        });
        backend.onUser(BaseNetWorkAllApi.APP_CIRCLE_NOTICE_CONFIRM, (r, u) -> {
            Circles.Circle c = state.circle(r.intParam("groupId", 0));
            if (c == null || !c.members.containsKey(u.id)) return Backend.fail(1, "不是圈子成员");
            c.noticeRead.add(u.id);
            return Backend.ok(null);
        });
        backend.onUser(BaseNetWorkAllApi.APP_CIRCLE_ORDER, (r, u) -> order(backend, r, u));
        backend.onUser(BaseNetWorkAllApi.APP_CIRCLE_QUIT, (r, u) -> {
            Circles.Circle c = state.circle(r.intParam("groupId", 0));
            int role = role(c, u);
            if (role == 0) return Backend.fail(1, "不是圈子成员");
            if (role == 2) return Backend.fail(1, "圈主不能退出圈子");
            c.members.remove(u.id);
            return Backend.ok(null);
        });
        backend.onUser(BaseNetWorkAllApi.APP_CIRCLE_SEND_CODE, (r, u) -> {
            store.loginCodes.put(u.loginname, String.format("%06d", (int) (Math.random() * 1000000)));
            return Backend.fail(0, "验证码已发送");
        });
        backend.onUser(BaseNetWorkAllApi.APP_CIRCLE_DISSOLVE, (r, u) -> {
            Circles.Circle c = state.circle(r.intParam("groupId", 0));
            if (role(c, u) != 2) return Backend.fail(1, "只有圈主可以解散圈子");
            if (!r.param("code").equals(store.loginCodes.get(u.loginname))) return Backend.fail(1, "验证码错误");
            store.loginCodes.remove(u.loginname);
            state.circles.remove(c);
            return Backend.ok(null);
        });
        backend.onUser(BaseNetWorkAllApi.APP_CIRCLE_SIGN_INFO, (r, u) -> {
            int groupId = r.intParam("groupId", 0);
            String today = ":" + Circles.today();
            int count = 0;
            for (String s : state.signIns) {
                if (s.startsWith(groupId + ":") && s.endsWith(today)) count++;
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("isSign", state.signIns.contains(groupId + ":" + u.id + today) ? 1 : 0);
            info.put("signinNum", count);
            CircleListApi.signInStats(store, state.circle(groupId), info);
            return Backend.ok(info);
        });
        backend.onUser(BaseNetWorkAllApi.APP_CIRCLE_ONLINE_USERS, (r, u) -> {
            Circles.Circle c = state.circle(r.intParam("groupId", 0));
            List<Map<String, Object>> online = new ArrayList<>();
            for (User user : store.users) {
                if (c != null && user.token != null && c.members.containsKey(user.id)) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("id", user.id);
                    item.put("pic", user.pic);
                    online.add(item);
                }
            }
            return Backend.ok(page(online, r));
        });
        backend.onUser(BaseNetWorkAllApi.APP_CIRCLE_STATISTICS, (r, u) -> {
            Circles.Circle c = state.circle(r.intParam("groupId", 0));
            if (role(c, u) != 2) return Backend.fail(1, "只有圈主可以查看");
            return Backend.ok(statistics(state, c));
        });
        backend.onUser(BaseNetWorkAllApi.APP_CIRCLE_GUARD_LIST, (r, u) -> {
            Circles.Circle c = state.circle(r.intParam("groupId", 0));
            if (c == null) return Backend.fail(1, "圈子不存在");
            List<Map<String, Object>> guards = new ArrayList<>();
            c.members.values().stream().filter(m -> m.guard).sorted(Comparator.comparingInt(m -> -m.intimacy)).forEach(m -> {
                User user = user(store, m.userId);
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("pic", user.pic);
                item.put("nick", user.nick);
                item.put("intimacy", m.intimacy);
                guards.add(item);
            });
            return Backend.ok(guards);
        });
        backend.onUser(BaseNetWorkAllApi.APP_CIRCLE_GUARD_MODIFY, (r, u) -> {
            Circles.Circle c = state.circle(r.intParam("groupId", 0));
            if (role(c, u) != 2) return Backend.fail(1, "只有圈主可以设置守护");
            c.guardState = r.intParam("guardState", c.guardState);
            c.vipMonth = r.param("vipMonth");
            c.vipYear = r.param("vipYear");
            c.vipEternity = r.param("vipEternity");
            return Backend.ok(null);
        });
        backend.onUser(BaseNetWorkAllApi.APP_CIRCLE_UPDATE, (r, u) -> {
            Circles.Circle c = state.circle(r.intParam("groupId", 0));
            int role = role(c, u);
            if (role != 2 && role != 3 && role != 4) return Backend.fail(1, "无权修改圈子");
            if ("2".equals(r.param("isMoney")) && !r.param("moneyNum").matches(PRICE)) return Backend.fail(1, "请输入正确的金额");
            String notice = c.noticeTitle + "\n" + c.noticeContent;
            for (Field f : Circles.Circle.class.getFields()) {
                String value = r.params.get(f.getName());
                if (value == null || FIXED.contains(f.getName()) || Modifier.isTransient(f.getModifiers())
                        || (role != 2 && f.getName().equals("wechatNum"))) continue;
                try {
                    f.set(c, f.getType() == int.class ? (Object) Integer.parseInt(value) : value);
                } catch (NumberFormatException | IllegalAccessException e) {
                    return Backend.fail(1, "参数错误：" + f.getName());
                }
            }
            if (!notice.equals(c.noticeTitle + "\n" + c.noticeContent)) c.noticeRead.clear();
            return Backend.ok(view(store, c, u));
        });
        // The app names the owner by userId alone here, with no token.
        backend.on(BaseNetWorkAllApi.APP_UNLOCK_WCHAT, r -> {
            String money = r.param("money").trim();
            if (!money.matches(PRICE)) return Backend.fail(1, "请输入正确的金额");
            for (Circles.Circle c : state.circles) {
                if (c.userId == r.intParam("userId", 0)) c.wechatNumMoney = money;
            }
            return Backend.ok(null);
        });
    }

    /** The user's place in the circle: 0 outside it (or no circle), else the member's role. */
    private static int role(Circles.Circle circle, User user) {
        Circles.Member member = circle == null ? null : circle.members.get(user.id);
        return member == null ? 0 : member.role;
    }

    static User user(Store store, int id) {
        for (User user : store.users) {
            if (user.id == id) return user;
        }
        return null;
    }

    private static <T> List<T> page(List<T> all, Request r) {
        int size = r.intParam("pageSize", 10);
        int from = Math.max(0, (r.intParam("page", 1) - 1) * size);
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
    }

    /** The circle as this user sees it: the WeChat number only for the owner or a buyer. */
    static JsonObject view(Store store, Circles.Circle c, User u) {
        Circles circles = store.circles;
        JsonObject o = new Gson().toJsonTree(c).getAsJsonObject();
        Circles.Member m = c.members.get(u.id);
        boolean wechat = c.userId == u.id || circles.paid(u, 2, c.id);
        int trends = 0;
        for (Circles.Dynamic d : circles.dynamics) {
            if (d.groupId == c.id) trends++;
        }
        o.addProperty("role", m == null ? 0 : m.role);
        o.addProperty("isJoin", m == null ? 1 : 2);
        o.addProperty("joinTime", m == null ? "" : m.joinTime);
        o.addProperty("intimacy", m == null ? 0 : m.intimacy);
        o.addProperty("isBuyGuard", m != null && m.guard ? 1 : 0);
        o.addProperty("isBuyWechat", wechat ? 1 : 0);
        o.addProperty("wechatNum", wechat ? c.wechatNum : "");
        o.addProperty("isUpNotice", m != null && !c.noticeRead.contains(u.id) && !(c.noticeTitle + c.noticeContent).isEmpty() ? 1 : 0);
        o.addProperty("userNum", c.members.size());
        o.addProperty("trendsNum", trends);
        o.addProperty("createDay", (System.currentTimeMillis() - c.created) / DAY + 1);
        o.addProperty("userNick", user(store, c.userId).nick);
        return o;
    }

    /** A post as this user sees it: a paid post's text only once bought (or for its author). */
    static Map<String, Object> view(Circles state, Circles.Dynamic d, User u) {
        boolean bought = Double.parseDouble(d.money) <= 0 || d.userId == u.id || state.paid(u, 3, d.id);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", d.id);
        o.put("userId", d.userId);
        o.put("nick", d.nick);
        o.put("pic", d.pic);
        o.put("content", bought ? d.content : "");
        o.put("createTime", d.createTime);
        o.put("money", d.money);
        o.put("isBuy", bought ? 1 : 0);
        o.put("action", d.lauds.contains(u.id) ? 1 : 0);
        o.put("laudCount", d.lauds.size());
        o.put("isTop", d.isTop);
        o.put("isEssence", d.isEssence);
        return o;
    }

    /** Tops or marks a post (2) or takes the mark off (1); the circle's owner only. */
    private static Object mark(Circles state, Request r, User u, String field) {
        Circles.Dynamic d = state.dynamic(r.intParam("id", 0));
        if (d == null) return Backend.fail(1, "帖子不存在");
        if (role(state.circle(d.groupId), u) != 2) return Backend.fail(1, "只有圈主可以操作");
        int value = r.intParam(field, 1) == 2 ? 2 : 1;
        if (field.equals("isTop")) d.isTop = value;
        else d.isEssence = value;
        return Backend.ok(null);
    }

    /**
     * A new unpaid order: type 1 joining a paid circle, 2 its WeChat contact, 3 a paid post. The answer is what the
     * payment app takes: Alipay's order text (payType 1), WeChat's app request or, for wxPayState 2, its H5 page.
     */
    private static Object order(Backend backend, Request r, User u) {
        Circles state = backend.store.circles;
        int type = r.intParam("type", 0);
        int targetId = r.intParam("targetId", 0);
        Circles.Dynamic d = type == 3 ? state.dynamic(targetId) : null;
        Circles.Circle c = state.circle(d != null ? d.groupId : targetId);
        if (c == null || (type == 3 && d == null)) return Backend.fail(1, "订单目标不存在");
        String price = type == 1 ? c.moneyNum : type == 2 ? c.wechatNumMoney : type == 3 ? d.money : "0";
        double money = Double.parseDouble(price);
        if (type == 1 && c.members.containsKey(u.id)) return Backend.fail(1, "已经是圈子成员");
        if (type == 2 && c.isLookWechat != 1) return Backend.fail(1, "圈主未开放微信");
        if (money <= 0 || (type != 1 && type != 2 && type != 3)) return Backend.fail(1, "无需支付");
        Circles.Order order = state.order(u, c, type, targetId, r.intParam("payType", 1), money);
        String tradeNo = "CO" + order.id;
        if (order.payType == 1) {
            // Alipay's app order string carries the app id, a biz_content JSON holding these
            // fields, and a signature. This one holds only the trade number, the amount to two
            // decimals and the circle's name, unsigned and not URL-encoded.
            return Backend.ok("out_trade_no=" + tradeNo + "&total_amount=" + String.format("%.2f", money) + "&subject=" + c.minGroupName);
        }
        Map<String, Object> wx = new LinkedHashMap<>();
        if (u.wxPayState == 2) {
            wx.put("mwebUrl", System.getProperty("app.baseUrl") + "h5/wxpay?out_trade_no=" + tradeNo);
            return Backend.ok(wx);
        }
        // WeChat Pay issues the prepayid from its order call and signs the sorted key=value pairs
        // with the merchant's API key. Here the partnerid is fixed, the prepayid is built from the
        // trade number, and the sign is the upper-case MD5 of the map's own text.
        wx.put("partnerid", "1900000109");
        wx.put("prepayid", "wx" + tradeNo);
        wx.put("package", "Sign=WXPay");
        wx.put("noncestr", Integer.toHexString(tradeNo.hashCode()));
        wx.put("timestamp", String.valueOf(order.time / 1000));
        wx.put("sign", Store.md5(wx.toString()).toUpperCase());
        return Backend.ok(wx);
    }

    /** The owner's income from the circle's paid orders. */
    private static Map<String, Object> statistics(Circles state, Circles.Circle c) {
        double[] sums = new double[6]; // all, guards, posts, WeChat, last seven days, yesterday
        Set<Integer> payers = new HashSet<>();
        long now = System.currentTimeMillis();
        String yesterday = Circles.time(now - DAY).substring(0, 10);
        for (Circles.Order o : state.orders) {
            if (!o.paid || o.groupId != c.id) continue;
            payers.add(o.userId);
            sums[0] += o.money;
            if (o.type > 1) sums[5 - o.type] += o.money; // guards 1, posts 2, WeChat 3
            if (now - o.time < 7 * DAY) sums[4] += o.money;
            if (o.createtime.startsWith(yesterday)) sums[5] += o.money;
        }
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("allPayUser", String.valueOf(payers.size()));
        s.put("allMoney", String.format("%.2f", sums[0]));
        s.put("allGuardMoney", String.format("%.2f", sums[1]));
        s.put("allTrendsMoney", String.format("%.2f", sums[2]));
        s.put("allWechatMoney", String.format("%.2f", sums[3]));
        s.put("yesterdayMoney", String.format("%.2f", sums[5]));
        s.put("sevenDayMoney", String.format("%.2f", sums[4]));
        return s;
    }
}
