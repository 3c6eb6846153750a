/* Backend stand-in: the group endpoints (join requests, notice, settings, members, preview, the owner's figures); groups are kept as circles. */
package backend;

import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class GroupApi {
    private static final long DAY = 24 * 3600 * 1000L;
    private static final String PRICE = "\\d+(\\.\\d{1,2})?";
    /** Members listed by role: owner, admins, partners, then members. */
    private static final String ROLE_ORDER = "2341";

    /** A user's request to join a group. */
    public static final class Apply {
        public int id;
        public transient int groupId;
        public transient int userId;
        public String nick;
        public String pic;
        /** 1 waiting, 2 passed, 3 refused. */
        public int state = 1;
    }

    private GroupApi() {
    }

    /** A new waiting request of the user to join the group. */
    public static Apply apply(Store store, Circles.Circle group, User user) {
        Apply apply = new Apply();
        apply.id = store.groupApplies.size() + 1;
        apply.groupId = group.id;
        apply.userId = user.id;
        apply.nick = user.nick;
        apply.pic = user.pic;
        store.groupApplies.add(apply);
        return apply;
    }

    static void register(Backend backend) {
        Store store = backend.store;
        Circles circles = store.circles;
        backend.onUser(BaseNetWorkAllApi.APP_GROUP_CHECK_LIST, (r, u) -> {
            Circles.Circle c = circles.circle(r.intParam("groupId", 0));
            if (!manages(c, u)) return Backend.fail(1, "无权查看入群申请");
            List<Apply> list = new ArrayList<>();
            for (int i = store.groupApplies.size() - 1; i >= 0; i--) {
                if (store.groupApplies.get(i).groupId == c.id) list.add(store.groupApplies.get(i));
            }
            return Backend.ok(Backend.page(list, r.intParam("page", 1), 10));
        });
        backend.onUser(BaseNetWorkAllApi.APP_GROUP_PASS_JOIN, (r, u) -> handle(store, r, u, 2));
        backend.onUser(BaseNetWorkAllApi.APP_GROUP_REFUSE_JOIN, (r, u) -> handle(store, r, u, 3));
        backend.onUser(BaseNetWorkAllApi.APP_GROUP_JOIN_APPLY_COUNT, (r, u) -> {
            Circles.Circle c = circles.circle(r.intParam("groupId", 0));
            if (!manages(c, u)) return Backend.fail(1, "无权查看入群申请");
            return Backend.ok(store.groupApplies.stream().filter(a -> a.groupId == c.id && a.state == 1).count());
        });
        backend.onUser(BaseNetWorkAllApi.APP_GROUP_NOTICE, (r, u) -> {
            Circles.Circle c = circles.circle(r.intParam("groupId", 0));
            if (!manages(c, u)) return Backend.fail(1, "无权修改公告");
            if (!(c.noticeTitle + "\n" + c.noticeContent).equals(r.param("noticeTitle") + "\n" + r.param("noticeContent"))) {
                c.noticeRead.clear();
            }
            c.noticeTitle = r.param("noticeTitle");
            c.noticeContent = r.param("noticeContent");
            return Backend.ok(null);
        });
        backend.onUser(BaseNetWorkAllApi.APP_GROUP_UPDATE, (r, u) -> {
            Circles.Circle c = circles.circle(r.intParam("groupId", 0));
            if (!manages(c, u)) return Backend.fail(1, "无权修改店铺");
            if (r.param("minGroupName").trim().isEmpty()) return Backend.fail(1, "请输入店铺名称");
            boolean paid = "2".equals(r.param("isMoney"));
            if (paid && !(r.param("nanMoney").matches(PRICE) && r.param("nvMoney").matches(PRICE))) {
                return Backend.fail(1, "请输入正确的金额");
            }
            c.minGroupName = r.param("minGroupName");
            c.content = r.param("content");
            if (!r.param("groupHeads").isEmpty()) c.groupHeads = r.param("groupHeads");
            c.isMoney = paid ? 2 : 1;
            c.nanMoney = paid ? r.param("nanMoney") : "0";
            c.nvMoney = paid ? r.param("nvMoney") : "0";
            return Backend.ok(null);
        });
        backend.onUser(BaseNetWorkAllApi.APP_GROUP_STATISTICS, (r, u) -> {
            Circles.Circle c = circles.circle(r.intParam("societyId", 0));
            if (role(c, u) != 2) return Backend.fail(1, "只有店主可以查看");
            return Backend.ok(statistics(store, c));
        });
        backend.onUser(BaseNetWorkAllApi.APP_GROUP_MEMBERS, (r, u) -> {
            Circles.Circle c = circles.circle(r.intParam("groupId", 0));
            if (role(c, u) == 0) return Backend.fail(1, "不是店铺成员");
            List<Map<String, Object>> list = new ArrayList<>();
            for (char role : ROLE_ORDER.toCharArray()) {
                for (Circles.Member m : c.members.values()) {
                    if (m.role != role - '0') continue;
                    User user = store.userById(m.userId);
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("userId", user.id);
                    item.put("nick", user.nick);
                    item.put("pic", user.pic);
                    item.put("online", user.token != null ? 1 : 0);
                    item.put("role", m.role);
                    list.add(item);
                }
            }
            return Backend.ok(list);
        });
        backend.onUser(BaseNetWorkAllApi.APP_GROUP_PREVIEW, (r, u) -> {
            Circles.Circle c = circles.circle(r.intParam("groupId", 0));
            if (c == null) return Backend.fail(1, "店铺不存在");
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = circles.dynamics.size() - 1; i >= 0; i--) {
                Circles.Dynamic d = circles.dynamics.get(i);
                if (d.groupId != c.id || !"签到".equals(d.trendsLabel)) continue;
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("pic", d.pic);
                item.put("nick", d.nick);
                item.put("taskType", c.signTaskType == 1 || c.signTaskType == 3 ? c.signTaskType : 2);
                item.put("title", "");
                item.put("content", Double.parseDouble(d.money) <= 0 ? d.content : "");
                item.put("sourceAddr", "");
                item.put("sourceTime", "0");
                item.put("createTime", d.createTime);
                list.add(item);
            }
            Map<String, Object> preview = new LinkedHashMap<>();
            preview.put("signInList", list);
            return Backend.ok(preview);
        });
    }

    /** Passes (2) or refuses (3) a waiting request; a passed user joins as a member. */
    private static Object handle(Store store, Request r, User u, int state) {
        Apply apply = null;
        for (Apply a : store.groupApplies) {
            if (a.id == r.intParam("id", 0)) apply = a;
        }
        Circles.Circle c = apply == null ? null : store.circles.circle(apply.groupId);
        if (!manages(c, u)) return Backend.fail(1, "无权处理入群申请");
        if (apply.state != 1) return Backend.fail(1, "该申请已处理");
        apply.state = state;
        if (state == 2 && !c.members.containsKey(apply.userId)) store.circles.join(c, store.userById(apply.userId), 1);
        return Backend.ok(null);
    }

    private static int role(Circles.Circle c, User u) {
        Circles.Member m = c == null ? null : c.members.get(u.id);
        return m == null ? 0 : m.role;
    }

    /** The owner and admins handle requests, the notice and the settings. */
    private static boolean manages(Circles.Circle c, User u) {
        int role = role(c, u);
        return role == 2 || role == 3;
    }

    /** The owner's figures from the group's paid orders; an order of an invited buyer counts as distribution. */
    private static Map<String, Object> statistics(Store store, Circles.Circle c) {
        double direct = 0, distributed = 0, yesterday = 0, week = 0;
        Set<Integer> payers = new HashSet<>();
        long now = System.currentTimeMillis();
        String day = Circles.time(now - DAY).substring(0, 10);
        for (Circles.Order o : store.circles.orders) {
            if (!o.paid || o.groupId != c.id) continue;
            payers.add(o.userId);
            User buyer = store.userById(o.userId);
            if (buyer != null && buyer.inviterId != 0) distributed += o.money;
            else direct += o.money;
            if (o.createtime.startsWith(day)) yesterday += o.money;
            if (now - o.time < 7 * DAY) week += o.money;
        }
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("allPayUser", String.valueOf(payers.size()));
        s.put("userNum", String.valueOf(c.members.size()));
        s.put("directSaleMoney", String.format("%.2f", direct));
        s.put("disMoney", String.format("%.2f", distributed));
        s.put("yesterdayMoneyBySociety", String.format("%.2f", yesterday));
        s.put("sevenDayMoneyBySociety", String.format("%.2f", week));
        return s;
    }
}
