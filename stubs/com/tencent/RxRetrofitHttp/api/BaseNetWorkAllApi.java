/* Stand-in for the HTTP module's endpoint list: the paths the app posts to, under the base URL (a setting). */
package com.tencent.RxRetrofitHttp.api;

public final class BaseNetWorkAllApi {
    /** The server; the system property "app.baseUrl" points it at this machine's backend stand-in. */
    public static final String BASE_URL = System.getProperty("app.baseUrl", "http://127.0.0.1:8080/");

    public static final String HTML_PRIVACY_AGREEMENT = BASE_URL + "h5/privacyAgreement.html";
    public static final String HTML_USER_AGREEMENT = BASE_URL + "h5/userAgreement.html";

    public static final String APP_SEND_LOGIN_CODE = "api/user/sendLoginCode";
    public static final String APP_login = "api/user/login";
    public static final String APP_USER_INFO = "api/user/userInfo";
    public static final String APP_FILE_UPLOAD = "api/file/upload";

    private BaseNetWorkAllApi() {
    }
}
