/* Backend stand-in: one account, sent to the app as the user JSON. */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class User {
    public int id;
    public String loginname;
    /** The MD5 digest of the password, as the app sends it; never sent back. */
    public transient String password;
    public transient String token;
    public String nick;
    public String pic;
    public int sex;
    public int states = 1;
    public int isReal;
    public int isConstraintRealNew;
    /** 2: WeChat payments go through the H5 page. */
    public int wxPayState;
    /** 2: the profile still has to be filled in. */
    public int iswanshan = 2;
    public String usercode;
    public String tengxuncode;
    /** The invite code others join with. */
    public String code;
    public String mysign;
    /** "yyyy-MM-dd HH:mm:ss". */
    public String birthday;
    public String shengao;
    public String tizhong;
    /** Comma-separated tags. */
    public String xingxiang;
    /** The intro video, shown when videostate is 1. */
    public String video;
    public int videostate;
    /** The balance red packs are paid from, and what sign-ins add to. */
    public int diamonds;
    public int freetime;
    public int chatCoupons;
    /** Whether the user may create circles: 0 the certification is under review, 1 certified, 2 or 3 not (yet). */
    public int isSettled = 2;
    /** The bound email, the inviter's id, and the rights to bind invitees and to have income records mailed. */
    public transient String email;
    public transient int inviterId;
    public transient int bindAuth;
    public transient int fromsAuth;
    /** The user's photos and voice signature, as the people lists show them. */
    public final transient List<String> photos = new ArrayList<>();
    public transient String voiceSignature;
    public transient int voiceSeconds;
    public Map<String, String> vipMap = new LinkedHashMap<>();

    public User() {
        vipMap.put("isVip", "0");
    }
}
