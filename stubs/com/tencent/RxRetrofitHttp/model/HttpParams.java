/* Stand-in for the HTTP module's form fields. */
package com.tencent.RxRetrofitHttp.model;

import java.util.LinkedHashMap;

public class HttpParams extends LinkedHashMap<String, String> {
}
