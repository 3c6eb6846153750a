/* Backend stand-in: the IM side's state (daily sign-ins, red packs, custom images, the destiny pool), kept in memory. */
package backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Im {
    /** Diamonds, free time and chat coupons of each day of the seven-day sign-in round. */
    public static final int[][] SIGN_REWARDS = {{10, 0, 0}, {10, 0, 0}, {20, 1, 0}, {20, 0, 1}, {30, 0, 0}, {30, 1, 1}, {50, 1, 1}};

    /** A user's sign-ins: the last day signed and the days signed in a row up to it. */
    public static final class SignIn {
        public LocalDate last;
        public int onDay;
    }

    /** A red pack: who sent it, to whom or which group, its diamonds and count, and its claims. */
    public static final class RedPack {
        public String id;
        public User sender;
        public String content;
        public String groupId;
        public String otherId;
        public int packetsType;
        public int num;
        public int price;
        public final List<Claim> claims = new ArrayList<>();
    }

    public static final class Claim {
        public final User user;
        public final int price;

        public Claim(User user, int price) {
            this.user = user;
            this.price = price;
        }
    }

    /** One of a user's own chat images. */
    public static final class CustomImage {
        public int id;
        public transient int userId;
        public String url;
        public int type;
        public int width;
        public int height;
    }

    public final Map<Integer, SignIn> signIns = new HashMap<>();
    public final List<CustomImage> customImages = new ArrayList<>();
    /** Gifts sent: sender, receiver, gift id. */
    public final List<int[]> gifts = new ArrayList<>();
    private int nextImageId = 1;

    public CustomImage addImage(int userId, String url, int type, int width, int height) {
        CustomImage image = new CustomImage();
        image.id = nextImageId++;
        image.userId = userId;
        image.url = url;
        image.type = type;
        image.width = width;
        image.height = height;
        customImages.add(image);
        return image;
    }
    public final Map<String, RedPack> redPacks = new LinkedHashMap<>();

    /** Diamonds a user who is not a VIP needs to reply to a destiny pool message. */
    public static final int POOL_REPLY_PRICE = 10;

    /** A destiny pool message as published: its sender, text and photo. */
    public static final class PoolPost {
        public int userid;
        public String message;
        public String image;
    }

    public final List<PoolPost> pool = new ArrayList<>();
    /** The reply texts each user has submitted, in order. */
    public final Map<Integer, List<String>> poolReplies = new HashMap<>();
}
