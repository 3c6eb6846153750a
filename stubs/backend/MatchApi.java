/* Backend stand-in: the match rooms, who is in each, joining one and leaving the one before. */
package backend;

import com.google.gson.Gson;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;

import java.util.LinkedHashSet;
import java.util.Set;

public final class MatchApi {
    /** A match room; num is how many are in it. */
    public static final class Room {
        public int roomId;
        public String title;
        public String pic;
        public int num;
        transient Set<Integer> members = new LinkedHashSet<>();

        public Room(int roomId, String title) {
            this.roomId = roomId;
            this.title = title;
        }

        public Set<Integer> members() {
            return members;
        }
    }

    private MatchApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        backend.on(BaseNetWorkAllApi.APP_MATCH_LIST, r -> {
            for (Room room : store.rooms) {
                room.num = room.members.size();
            }
            return Backend.ok(Backend.page(store.rooms, r.intParam("page", 1), r.intParam("pageSize", 10)));
        });
        backend.onUser(BaseNetWorkAllApi.APP_MATCH_JOIN, (r, user) -> {
            Room room = room(store, r.intParam("roomId", 0));
            if (room == null) {
                return Backend.fail(1, "房间已关闭");
            }
            room.members.add(user.id);
            room.num = room.members.size();
            return Backend.ok(new Gson().toJson(room));
        });
        backend.on(BaseNetWorkAllApi.APP_MATCH_NOTIFY, r -> {
            User user = r.user();
            Room room = room(store, r.intParam("roomId", 0));
            if (user != null && room != null) {
                room.members.remove(user.id);
            }
            return Backend.ok(null);
        });
    }

    private static Room room(Store store, int id) {
        for (Room room : store.rooms) {
            if (room.roomId == id) return room;
        }
        return null;
    }
}
