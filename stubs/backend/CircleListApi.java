/* Backend stand-in: the circle lists (a user's circles, recommended ones, the feed, search, visitors, orders), from Circles. */
package backend;

import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CircleListApi {
    private static final int RECOMMEND_SIZE = 6;
    /** An order's type as the order list names it: 1 a paid join, 2 a paid post. */
    private static final int[] ORDER_LIST_TYPE = {0, 1, 3, 2, 4};

    private CircleListApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        Circles state = store.circles;
        backend.onUser(BaseNetWorkAllApi.APP_CIRCLE_LIST, (r, u) -> {
            boolean owned = r.intParam("type", 1) == 2;
            List<Object> list = new ArrayList<>();
            for (Circles.Circle c : state.circles) {
                Circles.Member m = c.members.get(u.id);
                if (m != null && (m.role == 2) == owned) list.add(CircleApi.view(store, c, u));
            }
            return Backend.ok(page(list, r));
        });
        backend.onUser(BaseNetWorkAllApi.APP_CIRCLE_RECOMMEND, (r, u) -> {
            List<Object> open = new ArrayList<>();
            for (Circles.Circle c : state.circles) {
                if (c.groupState == 1) open.add(CircleApi.view(store, c, u));
            }
            int from = (Math.max(1, r.intParam("page", 1)) - 1) * RECOMMEND_SIZE % Math.max(1, open.size());
            return Backend.ok(open.subList(from, Math.min(open.size(), from + RECOMMEND_SIZE)));
        });
        backend.onUser(BaseNetWorkAllApi.APP_CIRCLE_FEED, (r, u) -> {
            List<Object> feed = new ArrayList<>();
            for (Circles.Dynamic d : state.dynamics) {
                Circles.Circle c = state.circle(d.groupId);
                if (c == null) continue;
                Map<String, Object> item = CircleApi.view(state, d, u);
                item.put("lon", String.valueOf(d.groupId));
                item.put("isJoin", c.members.containsKey(u.id) ? 2 : 1);
                item.put("dzstate", item.get("action"));
                item.put("givenum", item.get("laudCount"));
                feed.add(item);
            }
            Collections.reverse(feed);
            return Backend.ok(page(feed, r));
        });
        backend.onUser(BaseNetWorkAllApi.APP_CIRCLE_FEED_USERS, (r, u) -> {
            List<User> others = new ArrayList<>(store.users);
            others.remove(u);
            return Backend.ok(Backend.page(others, r.intParam("page", 1), 10));
        });
        backend.onUser(BaseNetWorkAllApi.APP_CIRCLE_SEARCH, (r, u) -> {
            String content = r.param("content").trim();
            Map<String, Object> found = new LinkedHashMap<>();
            found.put("circle", Collections.emptyMap());
            for (Circles.Circle c : state.circles) {
                if (String.valueOf(c.shortId).equals(content) || content.equals(c.minGroupName)) {
                    found.put("circle", CircleApi.view(store, c, u));
                    break;
                }
            }
            List<User> users = new ArrayList<>();
            for (User user : store.users) {
                if (content.equals(user.usercode) || content.equals(user.nick)) users.add(user);
            }
            found.put("user", users);
            return Backend.ok(found);
        });
        backend.onUser(BaseNetWorkAllApi.APP_CIRCLE_VISITORS, (r, u) -> {
            int groupId = r.intParam("groupId", 0);
            List<Object> visitors = new ArrayList<>();
            for (Circles.Visit v : state.visits) {
                if (v.groupId == groupId && v.userId != u.id) visitors.add(visit(state, v, CircleApi.user(store, v.userId)));
            }
            Collections.reverse(visitors);
            return Backend.ok(page(visitors, r));
        });
        backend.onUser(BaseNetWorkAllApi.APP_CIRCLE_VISITED, (r, u) -> {
            List<Object> visited = new ArrayList<>();
            for (Circles.Visit v : state.visits) {
                if (v.userId == u.id && state.circle(v.groupId) != null) visited.add(visit(state, v, u));
            }
            Collections.reverse(visited);
            return Backend.ok(page(visited, r));
        });
        backend.onUser(BaseNetWorkAllApi.APP_CIRCLE_ORDER_LIST, (r, u) -> {
            Circles.Circle c = state.circle(r.intParam("groupId", 0));
            Circles.Member m = c == null ? null : c.members.get(u.id);
            if (m == null || (m.role != 2 && m.role != 4)) return Backend.fail(1, "只有圈主和合伙人可以查看");
            List<Object> orders = new ArrayList<>();
            for (Circles.Order o : state.orders) {
                if (o.paid && o.groupId == c.id) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("type", ORDER_LIST_TYPE[o.type]);
                    item.put("createtime", o.createtime);
                    item.put("money", o.money);
                    orders.add(item);
                }
            }
            Collections.reverse(orders);
            return Backend.ok(page(orders, r));
        });
    }

    /** What the sign-in card and the owner's stats show besides the user's own sign-in. */
    static void signInStats(Store store, Circles.Circle c, Map<String, Object> info) {
        if (c == null) return;
        String today = Circles.today();
        int received = 0;
        int online = 0;
        int visits = 0;
        String updateTime = "";
        for (String s : store.circles.signIns) {
            String[] parts = s.split(":");
            if (parts[0].equals(String.valueOf(c.id)) && parts[2].equals(today)) {
                User signer = CircleApi.user(store, Integer.parseInt(parts[1]));
                received += signer != null && signer.sex == 2 ? c.woManDia : c.manDia;
            }
        }
        for (User user : store.users) {
            if (user.token != null && c.members.containsKey(user.id)) online++;
        }
        for (Circles.Visit v : store.circles.visits) {
            if (v.groupId == c.id && v.time.startsWith(today)) visits++;
        }
        for (Circles.Dynamic d : store.circles.dynamics) {
            if (d.groupId == c.id && "签到".equals(d.trendsLabel)) updateTime = d.createTime;
        }
        info.put("taskType", c.signTaskType);
        info.put("updateTime", updateTime);
        info.put("woManDia", c.woManDia);
        info.put("manDia", c.manDia);
        info.put("visitNum", visits);
        info.put("onlineNum", online);
        info.put("receiveDia", received);
        info.put("surplusDia", Math.max(0, c.signDia - received));
    }

    /** A visit as both visitor lists show it: the guest and the circle. */
    private static Map<String, Object> visit(Circles state, Circles.Visit v, User guest) {
        Circles.Circle c = state.circle(v.groupId);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("gustid", guest.id);
        item.put("gustname", guest.nick);
        item.put("gustpic", guest.pic);
        item.put("groupId", v.groupId);
        item.put("minGroupName", c == null ? "" : c.minGroupName);
        item.put("groupHeads", c == null ? "" : c.groupHeads);
        return item;
    }

    private static <T> List<T> page(List<T> all, Request r) {
        return Backend.page(all, r.intParam("page", 1), r.intParam("pageSize", 10));
    }
}
