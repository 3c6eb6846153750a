/* Stand-in for the Aliyun video player SDK: a video given by its address. */
package com.aliyun.player.source;

public class UrlSource {
    public void setUri(String uri) {
    }
}
