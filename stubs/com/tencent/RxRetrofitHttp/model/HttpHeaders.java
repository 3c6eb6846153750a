/* Stand-in for the HTTP module's request headers. */
package com.tencent.RxRetrofitHttp.model;

import java.util.LinkedHashMap;

public class HttpHeaders extends LinkedHashMap<String, String> {
}
