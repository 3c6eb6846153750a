/*
 * Starts the app as a launcher would, under Robolectric. It ensures the backend is running and
 * finds the one activity that answers a MAIN/LAUNCHER intent for the app's package. It builds that
 * activity through setup (create, start, resume), walks its visible views to print each text, and
 * asserts that the first screen is LoginActivityCSSJ with the expected labels.
 */
package com.torteren.secondmoveliveproject

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.torteren.secondmoveliveproject.activity.login.LoginActivityCSSJ
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The app's start (the README's start command runs this class): the backend stand-in on 127.0.0.1, then the
 * manifest's MAIN/LAUNCHER activity, whose texts are printed.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun startsOnTheLoginScreen() {
        // backend() is called only so the backend gets started. The let drops the Backend it
        // returns, and the line prints the app.baseUrl system property instead.
        println("backend stand-in: " + backend().let { System.getProperty("app.baseUrl") })
        val context = RuntimeEnvironment.getApplication()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
        // single() fails the test when no activity, or more than one, answers the launcher intent.
        val name = context.packageManager.queryIntentActivities(launch, 0).single().activityInfo.name
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, launch).setup().get()
        val texts = ArrayList<String>()
        collect(activity.window.decorView, texts)
        println("first screen: ${activity.javaClass.simpleName}")
        texts.forEach { println("  $it") }
        assertEquals(LoginActivityCSSJ::class.java, activity.javaClass)
        // containsAll ignores order and any further texts on the screen, so new labels on the
        // login page do not break this check.
        assertTrue(texts.containsAll(listOf("登录", "获取验证码", "密码登录", "请输入手机号码")))
    }

    private fun collect(view: View, out: MutableList<String>) {
        // A view that is not VISIBLE is skipped together with everything below it.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView) {
            // When the text is empty, the hint is used instead, so input fields are collected by
            // their hint. A field with neither adds an empty string.
            out += if (view.text.isNullOrEmpty()) view.hint?.toString().orEmpty() else view.text.toString()
        }
        if (view is ViewGroup) (0 until view.childCount).forEach { collect(view.getChildAt(it), out) }
    }
}
