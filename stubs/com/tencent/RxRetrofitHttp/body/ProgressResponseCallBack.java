/* Stand-in for the HTTP module's upload progress callback: bytes written so far, the total, and whether it is done. */
package com.tencent.RxRetrofitHttp.body;

public interface ProgressResponseCallBack {
    void onResponseProgress(long bytesWritten, long contentLength, boolean done);
}
