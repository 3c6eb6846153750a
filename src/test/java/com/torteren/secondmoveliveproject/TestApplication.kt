package com.torteren.secondmoveliveproject

import com.tencent.RxRetrofitHttp.EasyHttp
import com.torteren.secondmoveliveproject.base.BaseAppLication
import com.torteren.secondmoveliveproject.utils.ClickUtils

/**
 * The app as the tests run it (robolectric.properties). Robolectric ends each test's application with onTerminate;
 * the HTTP module then forgets it, so an answer that arrives after its test, before the next test's application is
 * made, is dropped like any answer for a replaced application. The app's double-tap guard forgets the test's last
 * tap too, as the next test's clock starts anew.
 */
class TestApplication : BaseAppLication() {
    override fun onTerminate() {
        super.onTerminate()
        EasyHttp::class.java.getDeclaredField("context").apply { isAccessible = true }.set(null, null)
        ClickUtils::class.java.getDeclaredField("lastClick").apply { isAccessible = true }.setLong(null, 0)
    }
}
