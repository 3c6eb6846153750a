package com.torteren.secondmoveliveproject

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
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
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowMediaPlayer
import com.torteren.secondmoveliveproject.activity.MainActivity
import java.time.Duration

/** The backend stand-in of this test run, on a free port of 127.0.0.1. */
fun backend(): Backend = Backend.start()

/** Runs what is due on the main thread; with the choreographer paused, one frame's time too. */
fun idle() = if (ShadowChoreographer.isPaused()) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17)) else shadowOf(Looper.getMainLooper()).idle()

/** Lets time pass on the main thread, e.g. past the guard against fast double taps. */
fun passTime(millis: Long = 600) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/**
 * The main page as login opens it. Its video wall animates without end, so frames run only as time is let pass
 * (see idle), not all at once.
 */
fun mainPage(): MainActivity {
    playableMedia()
    ShadowChoreographer.setPaused(true)
    return Robolectric.setupActivity(MainActivity::class.java).also { repeat(3) { idle() } }
}

fun click(view: View) {
    view.performClick()
    idle()
}

/**
 * Idles the main thread until the condition holds, e.g. until a request's answer has been handled. The condition is
 * read while the backend handles no request, as it may read the backend's state.
 */
fun waitUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (System.currentTimeMillis() < end) {
        idle()
        if (synchronized(backend().store) { condition() }) return
        Thread.sleep(10)
    }
    fail("condition not met in time")
}

/** The user pulls the list up for its next page (the listener the screen set). */
fun SmartRefreshLayout.pullUp() = (listener("mLoadMoreListener") as OnLoadMoreListener).onLoadMore(this)

/** The user pulls the list down to reload it. */
fun SmartRefreshLayout.pullDown() = (listener("mRefreshListener") as OnRefreshListener).onRefresh(this)

private fun SmartRefreshLayout.listener(name: String) =
    SmartRefreshLayout::class.java.getDeclaredField(name).apply { isAccessible = true }.get(this)

/** Every media address plays, as a ten-second clip (Robolectric's player knows none by itself). */
fun playableMedia() = ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(10000, 0) }

/** The view of a list's row, scrolled to and laid out first as a screen would. */
fun RecyclerView.row(position: Int): View {
    scrollToPosition(position)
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

/** Taps [view], which opens the picture selector with a result listener, and picks a new local image in it. */
fun pickImage(view: View, width: Int = 0, height: Int = 0): java.io.File {
    // The selector drops an opening that comes within 600 ms of the last one, by a clock that restarts each test.
    com.luck.picture.lib.utils.DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, -1000)
    click(view)
    val file = java.io.File.createTempFile("image", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
    val media = com.luck.picture.lib.entity.LocalMedia().apply { realPath = file.path; this.width = width; this.height = height }
    com.luck.picture.lib.config.SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(media))
    return file
}

/** The fragment's view is dropped and built again on the same fragment, as a pager may do. */
fun <T : androidx.fragment.app.Fragment> T.rebuilt(): T = apply {
    requireFragmentManager().beginTransaction().detach(this).commitNow()
    requireFragmentManager().beginTransaction().attach(this).commitNow()
}

/** Each of the list's first four dynamics rows, whose message is "图n", shows covers for its first n images, at most three. */
fun assertCoversOfTheirOwn(list: RecyclerView) = repeat(4) { position ->
    val row = list.row(position)
    val n = row.findViewById<android.widget.TextView>(R.id.tv_message).text.toString().removePrefix("图").toInt()
    val shown = listOf(R.id.iv_cover1, R.id.iv_cover2, R.id.iv_cover3).map { row.findViewById<View>(it).visibility == View.VISIBLE }
    org.junit.Assert.assertEquals(List(3) { it < n }, shown)
}
