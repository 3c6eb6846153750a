/*
 * Shows a circle's sign-in card from a CircleSignInInfoBean passed in the arguments under "data".
 * bindSignInInfo switches between the signed and unsigned layouts, fills the title, update time
 * and Dia text, and keeps the bean in signInInfo. Tapping the background image opens
 * CircleSignInActivity with that stored bean as the "signInData" extra.
 */
package com.torteren.secondmoveliveproject.fragment.circle

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.torteren.secondmoveliveproject.activity.circle.CircleSignInActivity
import com.torteren.secondmoveliveproject.base.BaseFragment2
import com.torteren.secondmoveliveproject.bean.circle.CircleSignInInfoBean
import com.torteren.secondmoveliveproject.databinding.CircleSignInBinding
import com.torteren.secondmoveliveproject.viewmodel.CircleViewModel
import com.torteren.secondmoveliveproject.utils.user.UserManager

class CircleSignInFragment : BaseFragment2() {
    private lateinit var binding: CircleSignInBinding
    private lateinit var viewModel: CircleViewModel
    private var signInInfo: CircleSignInInfoBean? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CircleSignInBinding.inflate(inflater, container, false)
        initViewModel()
        return binding.root
    }

    override fun initListener() {
        binding.ivBg.setOnClickListener {
            onSignInClick(it)
        }
    }

    override fun initData() {
        // The cast is to a non-null type, so it throws if the "data" argument is absent; the
        // fragment must be created with that argument.
        bindSignInInfo(arguments?.get("data") as CircleSignInInfoBean)
    }

    override fun initView() {
    }

    fun initViewModel() {
        viewModel = CircleViewModel()
    }

    private fun onSignInClick(view: View){
        // signInInfo stays null until bindSignInInfo receives a non-null bean, and in that case a
        // null extra is sent.
        startActivity(Intent(requireActivity(), CircleSignInActivity::class.java).putExtra("signInData", signInInfo))
    }

    /**
     * A null bean leaves the views and signInInfo unchanged. The method is public, so it can also
     * be called again to rebind with new data.
     */
    fun bindSignInInfo(info: CircleSignInInfoBean?) {
        if (info != null) {
            signInInfo = info
            // Only isSign 1 counts as signed; any other value shows the unsigned layout.
            if (info.isSign== 1) { //已签到
                binding.signedLayout.visibility = View.VISIBLE
                binding.unsignedLayout.visibility = View.GONE
                // taskType 1 and 3 each have their own title; every other value, 2 included, takes
                // the else title.
                when(info.taskType){
                    1->{
                        binding.titleText.text = "发布图文帖子"
                    }
                    3->{
                        binding.titleText.text = "发布语音帖子"
                    }
                    else ->{
                        binding.titleText.text = "发布视频帖子"
                    }
                }
            } else { //未签到
                binding.signedLayout.visibility = View.GONE
                binding.unsignedLayout.visibility = View.VISIBLE
                // A value with exactly one space, such as a date followed by a time, splits into
                // two parts, and only the part after the space is shown. With no space, or with
                // more than one, the whole string is shown.
                val list = info.updateTime.split(" ")
                if (list.size == 2) {
                    binding.updateTimeText.text = list[1]
                } else {
                    binding.updateTimeText.text = info.updateTime
                }

            }
            // sex 2 selects woManDia; any other value, including an unset one, selects manDia.
            if (UserManager.getUser(requireActivity()).data.sex == 2) {
                binding.diaText.text = info.woManDia.toString()
            } else {
                binding.diaText.text = info.manDia.toString()
            }
        }
    }
}
