/* Backend stand-in: one-key greetings: each user's greeting items, their saved combinations, the users to greet and the greetings sent. */
package backend;

import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;

import java.util.ArrayList;
import java.util.List;

public final class OneKeyHiApi {
    /** How many users the greeting dialog offers at once. */
    static final int USERS_PER_LIST = 10;

    /** The greeting state, held by the Store. */
    public static final class State {
        public final List<Item> items = new ArrayList<>();
        public final List<Group> groups = new ArrayList<>();
        public final List<Greeting> greetings = new ArrayList<>();
        public int nextId = 1;

        public Item addItem(User user, int oneChatType, String content, int voiceSize) {
            Item item = new Item();
            item.id = nextId++;
            item.userId = user.id;
            item.oneChatType = oneChatType;
            item.content = content;
            item.voiceSize = voiceSize;
            items.add(item);
            return item;
        }
    }

    /** A row of one user. */
    public static class Owned {
        public int id;
        public transient int userId;
    }

    public static final class Item extends Owned {
        public int oneChatType;
        public String content;
        public int voiceSize;
    }

    public static final class Group extends Owned {
        public String txt;
        public String image;
        public String imageShoot;
        public String voice;
    }

    /** One greeting sent with a combination, from one IM account to another. */
    public static final class Greeting {
        public final int groupId;
        public final String from;
        public final String to;

        Greeting(int groupId, String from, String to) {
            this.groupId = groupId;
            this.from = from;
            this.to = to;
        }
    }

    private OneKeyHiApi() {
    }

    static void register(Backend backend) {
        State state = backend.store.oneKeyHi;
        backend.onUser(BaseNetWorkAllApi.APP_ONE_KEY_LIST, (r, user) -> {
            List<Item> list = new ArrayList<>();
            for (Item item : state.items) {
                if (item.userId == user.id && item.oneChatType == r.intParam("oneChatType", 0)) list.add(item);
            }
            return Backend.ok(list);
        });
        backend.onUser(BaseNetWorkAllApi.APP_ONE_KEY_ADD, (r, user) -> {
            int type = r.intParam("oneChatType", 0);
            if (type < 1 || type > 3 || r.param("content").trim().isEmpty()) return Backend.fail(1, "内容不能为空");
            state.addItem(user, type, r.param("content"), r.intParam("voiceSize", 0));
            return Backend.fail(0, "添加成功");
        });
        backend.onUser(BaseNetWorkAllApi.APP_ONE_KEY_DELETE, (r, user) -> {
            Item item = find(state.items, r.param("id"), user);
            if (item == null) return Backend.fail(1, "搭讪内容不存在");
            state.items.remove(item);
            return Backend.fail(0, "删除成功");
        });
        backend.onUser(BaseNetWorkAllApi.APP_ONE_KEY_GROUP_SAVE, (r, user) -> {
            Group group = new Group();
            for (String id : r.param("ids").split(",")) {
                Item item = find(state.items, id, user);
                if (item == null) return Backend.fail(1, "搭讪内容不存在");
                if (item.oneChatType == 1) group.txt = item.content;
                if (item.oneChatType == 2) group.voice = item.content;
                if (item.oneChatType == 3) group.image = group.imageShoot = item.content;
            }
            group.id = state.nextId++;
            group.userId = user.id;
            state.groups.add(group);
            return Backend.fail(0, "保存成功");
        });
        backend.onUser(BaseNetWorkAllApi.APP_ONE_KEY_GROUP_LIST, (r, user) -> {
            List<Group> list = new ArrayList<>();
            for (Group group : state.groups) {
                if (group.userId == user.id) list.add(group);
            }
            return Backend.ok(list);
        });
        backend.onUser(BaseNetWorkAllApi.APP_ONE_KEY_GROUP_DELETE, (r, user) -> {
            Group group = find(state.groups, r.param("id"), user);
            if (group == null) return Backend.fail(1, "搭讪组合不存在");
            state.groups.remove(group);
            return Backend.fail(0, "删除成功");
        });
        backend.onUser(BaseNetWorkAllApi.APP_ONE_KEY_USERS, (r, me) -> {
            List<User> list = new ArrayList<>();
            for (User user : backend.store.users) {
                if (user != me && list.size() < USERS_PER_LIST && !greeted(state, me, user)) list.add(user);
            }
            return Backend.ok(list);
        });
        backend.onUser(BaseNetWorkAllApi.APP_ONE_KEY_SAY_HI, (r, me) -> {
            Group group = find(state.groups, r.param("groupsId"), me);
            if (group == null) return Backend.fail(1, "请选择搭讪组合");
            for (String to : r.param("tengxuncodes").split(",")) {
                state.greetings.add(new Greeting(group.id, me.tengxuncode, to));
            }
            return Backend.fail(0, "打招呼成功");
        });
    }

    private static boolean greeted(State state, User from, User to) {
        for (Greeting greeting : state.greetings) {
            if (greeting.from.equals(from.tengxuncode) && greeting.to.equals(to.tengxuncode)) return true;
        }
        return false;
    }

    private static <T extends Owned> T find(List<T> list, String id, User owner) {
        for (T row : list) {
            if (String.valueOf(row.id).equals(id) && row.userId == owner.id) return row;
        }
        return null;
    }
}
