/*
 * A frame layout holding one centred grey TextView that fills the whole area; showEmpty and
 * showError write their message into it and make the layout visible over what lies beneath.
 */
package com.torteren.secondmoveliveproject.utils

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

/**
 * Covers a list with its empty or error state.
 */
class StateLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val message = TextView(context).apply {
        gravity = Gravity.CENTER
        setTextColor(Color.parseColor("#999999"))
    }

    init {
        addView(message, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun showEmpty() = showState("暂无数据")

    fun showError() = showState("加载失败")

    private fun showState(text: String) {
        message.text = text
        // Nothing here hides the layout again; the caller sets its visibility to uncover the list.
        visibility = VISIBLE
    }
}
