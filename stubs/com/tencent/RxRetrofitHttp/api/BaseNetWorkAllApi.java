/* Stand-in for the HTTP module's endpoint list: the paths the app posts to, under the base URL (a setting). */
package com.tencent.RxRetrofitHttp.api;

public final class BaseNetWorkAllApi {
    /** The server; the system property "app.baseUrl" points it at this machine's backend stand-in. */
    public static final String BASE_URL = System.getProperty("app.baseUrl", "http://127.0.0.1:8080/");

    public static final String HTML_PRIVACY_AGREEMENT = BASE_URL + "h5/privacyAgreement.html";
    public static final String HTML_USER_AGREEMENT = BASE_URL + "h5/userAgreement.html";
    public static final String HTML_SHARE = BASE_URL + "h5/share.html";

    public static final String APP_SEND_LOGIN_CODE = "api/user/sendLoginCode";
    public static final String APP_login = "api/user/login";
    public static final String APP_USER_INFO = "api/user/userInfo";
    public static final String APP_FILE_UPLOAD = "api/file/upload";
    public static final String APP_CONTACT_LIST = "api/user/contactList";
    public static final String APP_ONE_KEY_LIST = "api/oneKeyHi/list";
    public static final String APP_ONE_KEY_ADD = "api/oneKeyHi/add";
    public static final String APP_ONE_KEY_GROUP_SAVE = "api/oneKeyHi/groupSave";
    public static final String APP_ONE_KEY_GROUP_LIST = "api/oneKeyHi/groupList";
    public static final String APP_ONE_KEY_GROUP_DELETE = "api/oneKeyHi/groupDelete";
    public static final String APP_ONE_KEY_USERS = "api/oneKeyHi/userList";
    public static final String APP_ONE_KEY_SAY_HI = "api/oneKeyHi/sayHi";
    public static final String APP_MATCH_LIST = "api/match/roomList";
    public static final String APP_MATCH_JOIN = "api/match/joinRoom";
    public static final String APP_MATCH_NOTIFY = "api/match/notifyRoom";
    public static final String APP_VIDEO_LIST = "api/video/list";
    public static final String APP_VIDEO_CALL = "api/video/call";
    public static final String APP_RECOMMENTLIST = "api/user/recommendList";
    public static final String APP_NEARBY_LIST = "api/user/nearbyList";
    public static final String APP_beckoningGift = "api/gift/beckoning";
    public static final String APP_dynamic_list = "api/dynamic/list";
    public static final String APP_ONE_KEY_DELETE = "api/oneKeyHi/delete";

    public static final String APP_CIRCLE_DETAIL = "api/circle/detail";
    public static final String APP_CIRCLE_DYNAMICS = "api/circle/dynamics";
    public static final String APP_CIRCLE_LAUD = "api/circle/laud";
    public static final String APP_CIRCLE_UNLAUD = "api/circle/unlaud";
    public static final String APP_CIRCLE_DYNAMIC_DELETE = "api/circle/dynamicDelete";
    public static final String APP_CIRCLE_DYNAMIC_TOP = "api/circle/dynamicTop";
    public static final String APP_CIRCLE_DYNAMIC_ESSENCE = "api/circle/dynamicEssence";
    public static final String APP_CIRCLE_JOIN = "api/circle/join";
    public static final String APP_CIRCLE_NOTICE_CONFIRM = "api/circle/noticeConfirm";
    public static final String APP_CIRCLE_ORDER = "api/circle/order";
    public static final String APP_CIRCLE_QUIT = "api/circle/quit";
    public static final String APP_CIRCLE_SEND_CODE = "api/circle/sendCode";
    public static final String APP_CIRCLE_DISSOLVE = "api/circle/dissolve";
    public static final String APP_CIRCLE_SIGN_INFO = "api/circle/signInInfo";
    public static final String APP_CIRCLE_ONLINE_USERS = "api/circle/onlineUsers";
    public static final String APP_CIRCLE_STATISTICS = "api/circle/statistics";
    public static final String APP_CIRCLE_GUARD_LIST = "api/circle/guardList";
    public static final String APP_CIRCLE_GUARD_MODIFY = "api/circle/guardModify";
    public static final String APP_CIRCLE_UPDATE = "api/circle/update";
    public static final String APP_UNLOCK_WCHAT = "api/circle/wechatPrice";
    public static final String APP_lookTinfo = "api/user/lookTinfo";
    public static final String APP_getTdongtai = "api/dynamic/userList";
    public static final String APP_AUTH_LIST = "api/auth/list";
    public static final String APP_appguanzhuandfensi = "api/user/follow";
    public static final String APP_CIRCLE_ORDER_LIST = "api/circle/orderList";
    public static final String APP_CIRCLE_SEARCH = "api/circle/search";
    public static final String APP_CIRCLE_VISITORS = "api/circle/visitors";
    public static final String APP_CIRCLE_VISITED = "api/circle/visited";
    public static final String APP_CIRCLE_LIST = "api/circle/list";
    public static final String APP_CIRCLE_RECOMMEND = "api/circle/recommend";
    public static final String APP_CIRCLE_FEED = "api/circle/feed";
    public static final String APP_CIRCLE_FEED_USERS = "api/circle/feedUsers";

    public static final String APP_SIGN_IN = "api/sign/signIn";
    public static final String APP_RED_PACK_SEND = "api/redPacket/send";
    public static final String APP_RED_PACK_DETAIL = "api/redPacket/detail";
    public static final String APP_CUSTOM_IMAGE_LIST = "api/chat/customImages";
    public static final String APP_CUSTOM_IMAGE_ADD = "api/chat/addCustomImage";
    public static final String APP_CUSTOM_IMAGE_DELETE = "api/chat/deleteCustomImages";
    public static final String APP_CHAT_START = "api/chat/start";
    public static final String APP_GIFT_SEND = "api/gift/send";
    public static final String APP_DESTINY_POOL_REPLY_TEXT = "api/destinyPool/replyText";
    public static final String APP_DESTINY_POOL_CAN_REPLY = "api/destinyPool/canReply";
    public static final String APP_DESTINY_POOL_PUBLISH = "api/destinyPool/publish";
    public static final String APP_DESTINY_POOL_RELEASE = "api/destinyPool/release";
    public static final String APP_INVITE_INFO = "api/invite/info";
    public static final String APP_BIND_EMAIL = "api/invite/bindEmail";
    public static final String APP_BIND_EMAIL_PHONE = "api/invite/bindEmailPhone";
    public static final String APP_INCOME_RECORD = "api/invite/incomeRecord";
    public static final String APP_UPLOAD = "api/file/uploadFiles";
    public static final String APP_carAuth = "api/auth/car";
    public static final String APP_eduAuth = "api/auth/edu";

    public static final String APP_GROUP_CHECK_LIST = "api/group/checkList";
    public static final String APP_GROUP_PASS_JOIN = "api/group/passJoin";
    public static final String APP_GROUP_REFUSE_JOIN = "api/group/refuseJoin";
    public static final String APP_GROUP_NOTICE = "api/group/updateNotice";
    public static final String APP_GROUP_UPDATE = "api/group/update";
    public static final String APP_GROUP_JOIN_APPLY_COUNT = "api/group/joinApplyCount";
    public static final String APP_GROUP_STATISTICS = "api/group/statistics";
    public static final String APP_GROUP_MEMBERS = "api/group/members";
    public static final String APP_GROUP_PREVIEW = "api/group/preview";

    private BaseNetWorkAllApi() {
    }
}
