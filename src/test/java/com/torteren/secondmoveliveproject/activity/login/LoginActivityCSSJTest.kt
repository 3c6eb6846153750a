/*
 * Tests the login screen against the in-process backend. It covers the checks before a code
 * request, the order in which login fields are validated, code login with a wrong and then a right
 * code, password login, routing by the user's flags, and the agreement links. `setUp` creates the
 * backend, then the screen. `routeOf` replaces `activity` with a fresh screen for each login, so
 * `isFinishing` checks always refer to the latest screen. `type`, `tap`, `toast` and `next` wrap
 * view access; `next` consumes the next started intent, so calling it twice does not return the
 * same intent.
 */
package com.torteren.secondmoveliveproject.activity.login

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import backend.User
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.tencent.RxRetrofitHttp.shardpreferences.SharedPreferencesUtils
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.DaoMaster
import com.torteren.secondmoveliveproject.activity.MainActivity
import com.torteren.secondmoveliveproject.activity.home.WebViewActivity
import com.torteren.secondmoveliveproject.activity.mine.CertificationAuditActivity
import com.torteren.secondmoveliveproject.activity.mine.RealPersonAuthActivity
import com.torteren.secondmoveliveproject.backend
import com.torteren.secondmoveliveproject.click
import com.torteren.secondmoveliveproject.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginActivityCSSJTest {
    private lateinit var activity: LoginActivityCSSJ

    @Before
    fun setUp() {
        // `backend()` is called before the screen is created so it already exists when the
        // screen's setup runs.
        backend()
        activity = Robolectric.setupActivity(LoginActivityCSSJ::class.java)
    }

    private fun type(id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)
    private fun tap(id: Int) = click(activity.findViewById(id))
    private fun agree() {
        // The box is ticked directly, without a click.
        activity.findViewById<CheckBox>(R.id.chckBox).isChecked = true
    }

    private fun toast() = ShadowToast.getTextOfLatestToast()
    private fun next(): Intent? = shadowOf(activity).nextStartedActivity

    /** Logs in on a fresh login screen with a code the backend holds for the phone; returns the screen it opens. */
    private fun routeOf(phone: String, state: User.() -> Unit): Intent {
        backend().store.addUser(phone, null).apply(state)
        // A known code is seeded for the phone, so the login needs no code request first.
        backend().store.loginCodes[phone] = "246810"
        activity = Robolectric.setupActivity(LoginActivityCSSJ::class.java)
        type(R.id.et_phone, phone)
        type(R.id.et_code, "246810")
        agree()
        tap(R.id.tv_login)
        var intent: Intent? = null
        // The intent is captured inside the wait because `nextStartedActivity` removes it; reading
        // it again afterwards would give null.
        waitUntil { next().also { intent = it } != null }
        return intent!!
    }

    @Test
    fun getCodeRefusesEmptyPhoneAndUntickedAgreementThenCountsDown() {
        // An empty phone is checked before the agreement. Both refusals appear without a wait, so
        // they are made before any request is sent.
        tap(R.id.tv_get_code)
        assertEquals("请输入手机号码", toast())
        type(R.id.et_phone, "13800000001")
        tap(R.id.tv_get_code)
        assertEquals("请先勾选用户和隐私协议", toast())

        agree()
        tap(R.id.tv_get_code)
        // The successful send is asynchronous. Afterwards the backend holds a code for the phone,
        // and the button shows "60s" and is disabled.
        waitUntil { toast() == "验证码已发送" }
        assertTrue(backend().store.loginCodes.containsKey("13800000001"))
        val button = activity.findViewById<TextView>(R.id.tv_get_code)
        assertEquals("60s", button.text.toString())
        assertFalse(button.isEnabled)
    }

    @Test
    fun aRefusedCodeRequestShowsTheServersMessageWithoutCountdown() {
        // "12345" passes the local checks, and the refusal comes back from the backend after a
        // wait. The button keeps its original label and stays enabled.
        type(R.id.et_phone, "12345")
        agree()
        tap(R.id.tv_get_code)
        waitUntil { toast() == "手机号码格式不正确" }
        val button = activity.findViewById<TextView>(R.id.tv_get_code)
        assertEquals("获取验证码", button.text.toString())
        assertTrue(button.isEnabled)
    }

    @Test
    fun loginChecksItsFieldsInOrder() {
        // The checks run in this order: phone empty, phone format (a 7-digit number fails), code
        // empty, agreement. A code of only spaces counts as empty. No screen is started.
        tap(R.id.tv_login)
        assertEquals("手机号码不能为空", toast())
        type(R.id.et_phone, "1380000")
        tap(R.id.tv_login)
        assertEquals("请输入正确的手机号码", toast())
        type(R.id.et_phone, "13800000003")
        tap(R.id.tv_login)
        assertEquals("验证码不能为空", toast())
        type(R.id.et_code, "  ")
        tap(R.id.tv_login)
        assertEquals("验证码不能为空", toast())
        type(R.id.et_code, "123456")
        tap(R.id.tv_login)
        assertEquals("请先同意用户和隐私协议", toast())
        assertNull(next())
    }

    @Test
    fun codeLoginShowsAWrongCodesMessageThenSavesTheUser() {
        type(R.id.et_phone, "13800000004")
        agree()
        type(R.id.et_code, "999999")
        tap(R.id.tv_login)
        // A wrong code is refused by the backend with a toast, and the screen does not navigate.
        waitUntil { toast() == "验证码错误" }
        assertNull(next())

        // A real code is requested, then read back from the store and typed in.
        tap(R.id.tv_get_code)
        waitUntil { backend().store.loginCodes.containsKey("13800000004") }
        type(R.id.et_code, backend().store.loginCodes["13800000004"]!!)
        tap(R.id.tv_login)
        var intent: Intent? = null
        waitUntil { next().also { intent = it } != null }

        // A new account still has to fill in its profile.
        assertEquals(PerfecttheinformationActivity::class.java.name, intent!!.component!!.className)
        val context = RuntimeEnvironment.getApplication()
        // The token saved in shared preferences maps to the new user. Exactly one row is written
        // to the local `USER_DATA_BEAN` database, holding that user's id, token and phone.
        val token = SharedPreferencesUtils.getString(context, "token", "")
        val user = backend().store.userByToken(token)!!
        val rows = DaoMaster.newDevSession(context, "USER_DATA_BEAN").userDataBeanDao.loadAll()
        assertEquals(1, rows.size)
        assertEquals(user.id.toLong(), rows[0].userId)
        assertEquals(token, rows[0].token)
        assertEquals("13800000004", rows[0].loginname)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun loginRoutesByTheUsersState() {
        // A user with `sex` 1 goes to the main screen. For `sex` 2, `isReal` 1 without
        // `isConstraintRealNew` also goes to the main screen. With `isConstraintRealNew` 1,
        // `isReal` 0, 1 and 3 lead to the profile form, the audit screen and real-person auth
        // respectively.
        assertEquals(MainActivity::class.java.name, routeOf("13800000010") { iswanshan = 1; sex = 1 }.component!!.className)
        // The screen finishes after routing to the main screen, but stays open after routing to
        // the audit screen.
        assertTrue(activity.isFinishing)
        assertEquals(MainActivity::class.java.name,
            routeOf("13800000011") { iswanshan = 1; sex = 2; isReal = 1 }.component!!.className)
        assertEquals(PerfecttheinformationActivity::class.java.name,
            routeOf("13800000012") { iswanshan = 1; sex = 2; isReal = 0; isConstraintRealNew = 1 }.component!!.className)
        assertEquals(CertificationAuditActivity::class.java.name,
            routeOf("13800000013") { iswanshan = 1; sex = 2; isReal = 1; isConstraintRealNew = 1 }.component!!.className)
        assertFalse(activity.isFinishing)
        assertEquals(RealPersonAuthActivity::class.java.name,
            routeOf("13800000014") { iswanshan = 1; sex = 2; isReal = 3; isConstraintRealNew = 1 }.component!!.className)
    }

    @Test
    fun passwordModeSendsTheEncryptedPassword() {
        backend().store.addUser("13800000020", "secret88").apply { iswanshan = 1; sex = 1 }
        // Password mode relabels the toggle, changes the field hint and hides the get-code button.
        // Tapping the toggle again restores all three.
        tap(R.id.tv_yzm)
        assertEquals("验证码登录", activity.findViewById<TextView>(R.id.tv_yzm).text.toString())
        assertEquals("请输入密码", activity.findViewById<EditText>(R.id.et_code).hint.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tv_get_code).visibility)

        type(R.id.et_phone, "13800000020")
        agree()
        tap(R.id.tv_login)
        // In password mode the empty-field toast names the password.
        assertEquals("密码不能为空", toast())
        type(R.id.et_code, "wrong")
        tap(R.id.tv_login)
        // A wrong password is refused by the backend, and the stored password then logs in.
        waitUntil { toast() == "账号或密码错误" }
        type(R.id.et_code, "secret88")
        tap(R.id.tv_login)
        var intent: Intent? = null
        waitUntil { next().also { intent = it } != null }
        assertEquals(MainActivity::class.java.name, intent!!.component!!.className)

        tap(R.id.tv_yzm)
        assertEquals("密码登录", activity.findViewById<TextView>(R.id.tv_yzm).text.toString())
        assertEquals("请输入验证码", activity.findViewById<EditText>(R.id.et_code).hint.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tv_get_code).visibility)
    }

    @Test
    fun agreementLinksOpenTheWebPageWithUrlAndTitle() {
        // Each link opens the web screen with the matching URL constant and title.
        tap(R.id.tv_yinsi)
        val privacy = next()!!
        assertEquals(WebViewActivity::class.java.name, privacy.component!!.className)
        assertEquals(BaseNetWorkAllApi.HTML_PRIVACY_AGREEMENT, privacy.getStringExtra("url"))
        assertEquals("隐私协议", privacy.getStringExtra("title"))
        tap(R.id.tv_yonghu)
        val terms = next()!!
        assertEquals(BaseNetWorkAllApi.HTML_USER_AGREEMENT, terms.getStringExtra("url"))
        assertEquals("用户协议", terms.getStringExtra("title"))

        // Starting the web screen with that intent shows the title and loads the URL into its
        // `WebView`.
        val page = Robolectric.buildActivity(WebViewActivity::class.java, terms).setup().get()
        assertEquals("用户协议", page.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals(BaseNetWorkAllApi.HTML_USER_AGREEMENT, shadowOf(page.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadedUrl)
    }
}
