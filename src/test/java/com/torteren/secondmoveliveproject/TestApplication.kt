package com.torteren.secondmoveliveproject

import com.tencent.RxRetrofitHttp.EasyHttp
import com.torteren.secondmoveliveproject.base.BaseAppLication

/**
 * The app as the tests run it (robolectric.properties). Robolectric ends each test's application with onTerminate;
 * the HTTP module then forgets it, so an answer that arrives after its test, before the next test's application is
 * made, is dropped like any answer for a replaced application.
 */
class TestApplication : BaseAppLication() {
    override fun onTerminate() {
        super.onTerminate()
        EasyHttp::class.java.getDeclaredField("context").apply { isAccessible = true }.set(null, null)
    }
}
