package com.torteren.secondmoveliveproject.activity.circle

import android.os.Bundle
import android.widget.TextView
import com.torteren.secondmoveliveproject.base.BaseActivityNew

/** Buying a guard of the circle in "data"; the guard list opens it. */
class CircleGuardVipBuyActivity : BaseActivityNew() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = "开通守护" })
    }
}
