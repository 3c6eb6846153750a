/*
 * Shows a circle's statistics from a CircleSignInInfoBean passed in the arguments under "data": a
 * task title, the visit, sign-in and online counts, the remaining Dia, the Dia amount chosen by
 * the user's sex, and a progress bar. bindStatsInfo does all the view work and stores the bean in
 * signInInfo. It uses the same taskType titles and sex-based Dia choice as CircleSignInFragment.
 */
package com.torteren.secondmoveliveproject.fragment.circle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.torteren.secondmoveliveproject.base.BaseFragment2
import com.torteren.secondmoveliveproject.bean.circle.CircleSignInInfoBean
import com.torteren.secondmoveliveproject.databinding.CircleStatsBinding
import com.torteren.secondmoveliveproject.viewmodel.CircleViewModel
import com.torteren.secondmoveliveproject.utils.user.UserManager

class CircleStatsFragment : BaseFragment2() {
    private lateinit var binding: CircleStatsBinding
    private lateinit var viewModel: CircleViewModel
    private var signInInfo: CircleSignInInfoBean? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CircleStatsBinding.inflate(inflater, container, false)
        initViewModel()
        return binding.root
    }

    override fun initView() {

    }

    override fun initListener() {

    }

    override fun initData() {
        // The cast is to a non-null type, so it throws if the fragment was created without the
        // "data" argument.
        bindStatsInfo(arguments?.get("data") as CircleSignInInfoBean)
    }

    fun initViewModel() {
        viewModel = CircleViewModel()
    }

    /**
     * A null bean leaves every view as it was.
     */
    fun bindStatsInfo(info: CircleSignInInfoBean?) {
        if (info != null) {
            signInInfo = info
            // taskType 1 and 3 each have their own title, and any other value falls to the else
            // title.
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
            binding.visitNumText.text = info.visitNum.toString()
            binding.signinNumText.text = info.signinNum.toString()
            binding.onlineNumText.text = info.onlineNum.toString()
            binding.surplusDiaText.text = info.surplusDia.toString()
            // sex 2 shows woManDia, and any other value shows manDia.
            if (UserManager.getUser(requireActivity()).data.sex == 2) {
                binding.diaText.text = info.woManDia.toString()
            } else {
                binding.diaText.text = info.manDia.toString()
            }
            //进度
            binding.diaProgress.max = info.surplusDia + info.receiveDia
            binding.diaProgress.progress = info.surplusDia
        }
    }
}
