/* Stand-in for the HTTP module's error: a message and a code. */
package com.tencent.RxRetrofitHttp.exception;

public class ApiException extends Exception {
    public static final int ERROR = 1000;
    private final int code;

    public ApiException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
