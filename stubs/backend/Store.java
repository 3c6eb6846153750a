/* Backend stand-in: the server's state, kept in memory. */
package backend;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

public final class Store {
    public final List<User> users = new ArrayList<>();
    /** The last login code sent to each phone number. */
    public final Map<String, String> loginCodes = new HashMap<>();
    /** Posted dynamics, oldest first. */
    public final List<Dynamic> dynamics = new ArrayList<>();
    /** Uploaded files by key. */
    public final Map<String, byte[]> files = new HashMap<>();
    public final Circles circles = new Circles();
    public final Im im = new Im();
    /** Support contacts shown on the certification audit screen. */
    public String groupAuthWx = "客服微信：kefu_001";
    public String groupAuthWxNew = "新客服微信：kefu_002";
    /** Who follows whom: a user's id to the ids of the users they follow. */
    public final Map<Integer, Set<Integer>> follows = new HashMap<>();
    public final OneKeyHiApi.State oneKeyHi = new OneKeyHiApi.State();
    public final List<MatchApi.Room> rooms = new ArrayList<>();
    public final List<VideoApi.Video> videos = new ArrayList<>();
    /** Video call requests: the caller's and the callee's ids. */
    public final List<int[]> videoCalls = new ArrayList<>();
    public final InviteApi.State invites = new InviteApi.State();
    /** Requests to join groups (groups are kept as circles). */
    public final List<GroupApi.Apply> groupApplies = new ArrayList<>();
    /** Heart gifts sent: the sender's and the receiver's ids. */
    public final List<int[]> beckons = new ArrayList<>();
    /** Car and education certification requests, as sent. */
    public final List<Map<String, String>> certifications = new ArrayList<>();

    /** A new account; password is the plain text, kept as its digest. */
    public synchronized User addUser(String loginname, String password) {
        User user = new User();
        user.id = 10000 + users.size() + 1;
        user.loginname = loginname;
        user.password = password == null ? null : md5(password);
        user.nick = "用户" + user.id;
        user.usercode = String.valueOf(user.id);
        user.tengxuncode = "im" + user.id;
        user.code = "YQ" + user.id;
        users.add(user);
        return user;
    }

    public synchronized User userByLoginname(String loginname) {
        for (User user : users) {
            if (user.loginname.equals(loginname)) return user;
        }
        return null;
    }

    public synchronized void follow(User from, User to) {
        follows.computeIfAbsent(from.id, k -> new TreeSet<>()).add(to.id);
    }

    public synchronized boolean follows(User from, User to) {
        return follows.getOrDefault(from.id, Collections.emptySet()).contains(to.id);
    }

    public synchronized void unfollow(User from, User to) {
        follows.getOrDefault(from.id, Collections.emptySet()).remove(to.id);
    }

    public synchronized User userById(int id) {
        for (User user : users) {
            if (user.id == id) return user;
        }
        return null;
    }

    public synchronized User userByToken(String token) {
        for (User user : users) {
            if (token.equals(user.token)) return user;
        }
        return null;
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized String newToken(User user) {
        user.token = UUID.randomUUID().toString();
        return user.token;
    }
}
