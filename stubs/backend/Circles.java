/* Backend stand-in: the circles' state (circles, members, posts, orders, sign-ins), kept in memory. */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class Circles {
    public final List<Circle> circles = new ArrayList<>();
    public final List<Dynamic> dynamics = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    /** "circleId:userId:day" of each sign-in. */
    public final Set<String> signIns = new HashSet<>();
    /** Each user's latest visit to each circle, the latest last. */
    public final List<Visit> visits = new ArrayList<>();
    private int nextId = 1;

    /** A circle's settings, as its owner and admins set them; what each user sees besides is worked out per request. */
    public static final class Circle {
        public int id;
        public int userId;
        public int shortId;
        public String minGroupName;
        public String groupHeads;
        public String groupCoverImage;
        public String content;
        public String createTime;
        public String trendsLabel = "全部";
        public int groupState = 1;
        public int isMoney = 1;
        public String moneyNum = "0";
        /** A group's join fees for a man and for a woman. */
        public String nanMoney = "0";
        public String nvMoney = "0";
        public int cycleNum = 1;
        public int isShare = 1;
        public int isExplicit = 1;
        public int isOnlineLook = 1;
        public int isSignLook;
        public int isOneDay = 2;
        public int trendsFreeLimits = 1;
        public int trendsPayLimits = 2;
        public String noticeTitle = "";
        public String noticeContent = "";
        public int isLookWechat = 2;
        public String wechatNum = "";
        public String wechatNumMoney = "0";
        public int guardState = 2;
        public String vipMonth = "";
        public String vipYear = "";
        public String vipEternity = "";
        /** The post a sign-in asks for: 1 text and images, 3 voice, else video. */
        public int signTaskType = 1;
        /** Diamonds a sign-in earns a woman, a man; the day's diamonds for sign-ins. */
        public int woManDia = 10;
        public int manDia = 5;
        public int signDia = 100;
        public transient long created = System.currentTimeMillis();
        public final transient Map<Integer, Member> members = new LinkedHashMap<>();
        /** Members who confirmed the current notice. */
        public final transient Set<Integer> noticeRead = new HashSet<>();
    }

    public static final class Member {
        public int userId;
        /** 1 member, 2 owner, 3 admin, 4 partner. */
        public int role;
        public String joinTime = now();
        public int intimacy;
        public boolean guard;
    }

    public static final class Dynamic {
        public int id;
        public int groupId;
        public int userId;
        public String nick;
        public String pic;
        public String trendsLabel;
        public String content;
        public String money = "0";
        public int isTop = 1;
        public int isEssence = 1;
        public String createTime = now();
        public final transient Set<Integer> lauds = new HashSet<>();
    }

    public static final class Order {
        public int id;
        public int userId;
        public int groupId;
        /** 1 join, 2 WeChat contact, 3 paid post, 4 guard. */
        public int type;
        public int targetId;
        public int payType;
        public double money;
        public String createtime = now();
        public transient long time = System.currentTimeMillis();
        public transient boolean paid;
    }

    public static final class Visit {
        public int groupId;
        public int userId;
        public String time = now();
    }

    /** A new circle with its owner as its first member. */
    public synchronized Circle create(User owner, String name) {
        Circle circle = new Circle();
        circle.id = nextId++;
        circle.shortId = 100000 + circle.id;
        circle.userId = owner.id;
        circle.minGroupName = name;
        circle.createTime = now();
        circles.add(circle);
        join(circle, owner, 2);
        return circle;
    }

    public synchronized Member join(Circle circle, User user, int role) {
        Member member = new Member();
        member.userId = user.id;
        member.role = role;
        circle.members.put(user.id, member);
        return member;
    }

    public synchronized Dynamic post(Circle circle, User author, String label, String content, String money) {
        Dynamic dynamic = new Dynamic();
        dynamic.id = nextId++;
        dynamic.groupId = circle.id;
        dynamic.userId = author.id;
        dynamic.nick = author.nick;
        dynamic.pic = author.pic;
        dynamic.trendsLabel = label;
        dynamic.content = content;
        dynamic.money = money;
        dynamics.add(dynamic);
        return dynamic;
    }

    synchronized Order order(User user, Circle circle, int type, int targetId, int payType, double money) {
        Order order = new Order();
        order.id = nextId++;
        order.userId = user.id;
        order.groupId = circle.id;
        order.type = type;
        order.targetId = targetId;
        order.payType = payType;
        order.money = money;
        orders.add(order);
        return order;
    }

    public synchronized void visit(Circle circle, User user) {
        visits.removeIf(v -> v.groupId == circle.id && v.userId == user.id);
        Visit visit = new Visit();
        visit.groupId = circle.id;
        visit.userId = user.id;
        visits.add(visit);
    }

    public Circle circle(int id) {
        for (Circle circle : circles) {
            if (circle.id == id) return circle;
        }
        return null;
    }

    public Dynamic dynamic(int id) {
        for (Dynamic dynamic : dynamics) {
            if (dynamic.id == id) return dynamic;
        }
        return null;
    }

    /** Whether the user holds a paid order of this type for this target. */
    public boolean paid(User user, int type, int targetId) {
        for (Order order : orders) {
            if (order.paid && order.userId == user.id && order.type == type && order.targetId == targetId) return true;
        }
        return false;
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    static String now() {
        return time(System.currentTimeMillis());
    }

    static String today() {
        return now().substring(0, 10);
    }
}
