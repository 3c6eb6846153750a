/*
 * Shows the current user's free-time count and chat-coupon count and opens FreeTimeCallActivity
 * when the free-time row is tapped. Both counts are read from UserManager once in onCreate, so
 * they are not refreshed when the user returns from FreeTimeCallActivity unless the activity is
 * recreated.
 */
package com.torteren.secondmoveliveproject.activity.mine

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.databinding.CardBagBinding
import com.torteren.secondmoveliveproject.utils.user.UserManager

class CardBagActivity : BaseActivityNew() {

    lateinit var binding: CardBagBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CardBagBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initStatusBar(binding.titleBar)

        initListener()
        val callTime = UserManager.getUserInfo(this).getData().freetime
        val chatCard = UserManager.getUserInfo(this).getData().chatCoupons

        // Counts above 99 are capped for display; for example 100 shows "99+" and 99 shows "99".
        binding.tvFreeTimeCount.text = if (callTime > 99) "99+" else callTime.toString()
        binding.tvChatCouponCount.text = if (chatCard > 99) "99+" else chatCard.toString()
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    fun initListener() {
        binding.ivBack.setOnClickListener {
            onBackClicked(it)
        }
        // Only the free-time row opens a page; the chat-coupon count is shown without a click
        // action.
        binding.layoutFreeTime.setOnClickListener {
            onFreeTimeClicked(it)
        }
    }

    private fun onFreeTimeClicked(view: View) {
        val intent = Intent(this, FreeTimeCallActivity::class.java)
        startActivity(intent)
    }
}
