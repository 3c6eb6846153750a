/*
 * Holds the three fields read from the result map of an Alipay payment; callers compare the status
 * as a string.
 */
package com.torteren.secondmoveliveproject.utils;

import java.util.Map;

/**
 * Alipay's answer to a payment: resultStatus "9000" is paid.
 */
public class AliPayResult {
    private final String resultStatus;
    private final String result;
    private final String memo;

    /**
     * A missing key leaves its field null, and toString then prints "null" inside the braces.
     */
    public AliPayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
