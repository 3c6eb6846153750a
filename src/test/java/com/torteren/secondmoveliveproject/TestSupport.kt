package com.torteren.secondmoveliveproject

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import backend.Backend
import backend.User
import com.google.gson.Gson
import com.tencent.RxRetrofitHttp.shardpreferences.SharedPreferencesUtils
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.DaoMaster
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.UserDataBean
import com.torteren.secondmoveliveproject.bean.login.LoginUserBean
import com.torteren.secondmoveliveproject.utils.user.UserManager
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/** The backend stand-in of this test run, on a free port of 127.0.0.1. */
fun backend(): Backend = Backend.start()

/** Runs what is due on the main thread. */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun click(view: View) {
    view.performClick()
    idle()
}

/** Idles the main thread until the condition holds, e.g. until a request's answer has been handled. */
fun waitUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (System.currentTimeMillis() < end) {
        idle()
        if (condition()) return
        Thread.sleep(10)
    }
    fail("condition not met in time")
}

/** The view of a list's row, laid out first as a screen would. */
fun RecyclerView.row(position: Int): View {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 5000)
    return findViewHolderForAdapterPosition(position)!!.itemView
}

/** A new account on the backend, signed in on this device as login leaves it: a token, its database row and the user info. */
fun signIn(phone: String, configure: User.() -> Unit = {}): User {
    val user = backend().store.addUser(phone, null).apply(configure)
    val context = RuntimeEnvironment.getApplication()
    val row = UserDataBean()
    row.userId = user.id.toLong()
    row.token = backend().store.newToken(user)
    row.sex = "" + user.sex
    row.states = user.states
    DaoMaster.newDevSession(context, "USER_DATA_BEAN").userDataBeanDao.insertOrReplace(row)
    SharedPreferencesUtils.saveString(context, "token", row.token)
    UserManager.saveUser(context, Gson().fromJson("{\"data\":{\"user\":${Gson().toJson(user)}}}", LoginUserBean::class.java))
    return user
}

/** The root of the layout an activity set as its content, e.g. for XxxBinding.bind(content(activity)). */
fun content(activity: Activity): View = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)

/** Taps the row at [position] once the list has laid it out. */
fun tapRow(list: RecyclerView, position: Int) {
    waitUntil { list.findViewHolderForAdapterPosition(position) != null }
    click(list.findViewHolderForAdapterPosition(position)!!.itemView)
}
