/*
 * Stand-in for the in-house common module's settings (not served by any registry): the app's flavour, a setting
 * read from the system property "app.type" (5: a flavour without the WeChat contact).
 */
package com.spg.common;

public final class CommonConfig {
    public static int appType = Integer.getInteger("app.type", 1);

    private CommonConfig() {
    }
}
