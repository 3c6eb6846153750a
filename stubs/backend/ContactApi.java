/* Backend stand-in: the signed-in user's contacts, from the follow relations kept in Store. */
package backend;

import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;

import java.util.ArrayList;
import java.util.List;

final class ContactApi {
    private ContactApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        backend.onUser(BaseNetWorkAllApi.APP_CONTACT_LIST, (r, me) -> {
            List<User> contacts = new ArrayList<>();
            for (User user : store.users) {
                boolean following = store.follows(me, user);
                boolean follower = store.follows(user, me);
                if ("2".equals(r.param("type")) ? follower : following) {
                    contacts.add(user);
                }
            }
            return Backend.ok(Backend.page(contacts, r.intParam("page", 1), 10));
        });
    }
}
