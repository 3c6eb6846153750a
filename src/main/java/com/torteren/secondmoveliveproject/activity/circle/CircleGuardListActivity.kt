/*
 * Shows a circle's guard ranking: the current user's header row, a three-place podium and a list
 * of the remaining guards. onCreate registers the guard-list observer before initData sends any
 * request, and initView builds the adapter that showGuardList later fills. The circle arrives as a
 * CircleBean "data" extra, or only as a "circle_id" string. Either one triggers
 * CircleViewModel.getGuardList, and its result comes back through showGuardList. The buy button
 * passes the same circleBean on to CircleGuardVipBuyActivity.
 */
package com.torteren.secondmoveliveproject.activity.circle

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.torteren.secondmoveliveproject.adapter.circle.CircleGuardAdapter
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.bean.circle.CircleGuardBean
import com.torteren.secondmoveliveproject.databinding.CircleGuardListBinding
import com.torteren.secondmoveliveproject.viewmodel.CircleViewModel
import com.torteren.secondmoveliveproject.utils.ImageLoader
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.user.UserManager

//守护列表
class CircleGuardListActivity : BaseActivityNew() {

    companion object {
    }

    private lateinit var binding: CircleGuardListBinding
    private lateinit var viewModel: CircleViewModel
    /**
     * Stays null when the screen is opened only with "circle_id", so the header is not bound and
     * the buy screen gets no circle.
     */
    private var circleBean: CircleBean? = null
    private lateinit var adapter: CircleGuardAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CircleGuardListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initStatusBar(binding.titleBar)
        // Order matters here: the observer and adapter must exist before initData starts a request
        // whose result uses both.
        initViewModel()
        initListener()
        initView()
        initData()
    }

    private fun initViewModel() {
        viewModel = CircleViewModel()
        viewModel.getGuardListData().observe(this) { bean ->
            showGuardList(bean)
        }
    }

    /**
     * Code 0 is handled as success, and data is then cast to a list of CircleGuardBean; any other
     * code only shows msg as a toast.
     */
    private fun showGuardList(bean: WrapperBean) {
        if (bean.code == 0) {
            //显示前三名守护者  后面的没有序号
            val size = (bean.data as ArrayList<CircleGuardBean>).size
            if (size > 0) {
                ImageLoader.loadImage((bean.data as ArrayList<CircleGuardBean>)[0].pic, binding.ivAvatarFirst)
                binding.tvNickFirst.setText((bean.data as ArrayList<CircleGuardBean>)[0].nick)
                binding.tvIntimacyFirst.setText((bean.data as ArrayList<CircleGuardBean>)[0].intimacy.toString())
            }
            if ((bean.data as ArrayList<CircleGuardBean>).size > 1) {
                ImageLoader.loadImage((bean.data as ArrayList<CircleGuardBean>)[1].pic, binding.ivAvatarSecond)
                binding.tvNickSecond.setText((bean.data as ArrayList<CircleGuardBean>)[1].nick)
                binding.tvIntimacySecond.setText((bean.data as ArrayList<CircleGuardBean>)[1].intimacy.toString())
            }
            // With 5 guards, subList(3, 5) adds 2 rows to the adapter; with exactly 3 it adds
            // none, and with fewer than 3 this block is skipped.
            if ((bean.data as ArrayList<CircleGuardBean>).size > 2) {
                ImageLoader.loadImage((bean.data as ArrayList<CircleGuardBean>)[2].pic, binding.ivAvatarThird)
                binding.tvNickThird.setText((bean.data as ArrayList<CircleGuardBean>)[2].nick)
                binding.tvIntimacyThird.setText((bean.data as ArrayList<CircleGuardBean>)[2].intimacy.toString())
                // Rows are appended to the adapter's existing list without clearing it, so each
                // delivered result adds its rows again.
                adapter.getDataList()
                    .addAll((bean.data as ArrayList<CircleGuardBean>).subList(3, (bean.data as ArrayList<CircleGuardBean>).size))
                adapter.notifyDataSetChanged()
            }
        } else {
            ToastUtils.showToast(bean.msg)
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun initListener() {
        binding.ivBack.setOnClickListener {
            onBackClick(it)
        }
        binding.tvBuyGuard.setOnClickListener {
            onVipClick(it)
        }
    }

    private fun onVipClick(view: View) {
        startActivity(
            Intent(
                this,
                CircleGuardVipBuyActivity::class.java
            ).putExtra("data", circleBean)
        )
    }


    private fun initView() {
        adapter = CircleGuardAdapter(this)
        binding.recyclerView.setAdapter(adapter)
        binding.recyclerView.setLayoutManager(LinearLayoutManager(this))
    }

    private fun initData() {
        //接受传递过来的数据
        val data = intent.getSerializableExtra("data")
        if (data != null) {
            circleBean = data as CircleBean
            //绑定圈子信息
            bindCircleInfo()
        }
        // A "circle_id" extra requests the guard list too, with the logged-in user's id from
        // UserManager; bindCircleInfo requests it for the "data" circle.
        val circleId = intent.getStringExtra("circle_id")
        if (circleId != null) {
            viewModel.getGuardList(UserManager.getInstance(this).data.id.toString(), circleId)
        }
    }


    /**
     * The header takes the avatar and nick from the logged-in user, but intimacy and rank state
     * from the passed circle.
     */
    private fun bindCircleInfo() {

        val circleBean = this.circleBean
        if (circleBean != null) {
            //当前用户头像
            ImageLoader.loadImage(getUserInfo().pic, binding.ivAvatar)
            //当前用户昵称
            binding.tvNick.setText(getUserInfo().nick.toString())
            //亲密度
            binding.tvIntimacy.setText(circleBean.intimacy.toString())
            // isBuyGuard 0 shows the not-ranked label; any other value shows the ranked label.
            binding.tvRankState.setText(if (circleBean!!.isBuyGuard == 0) "未上榜" else "已上榜")
            viewModel.getGuardList(getUserInfo().id.toString(), circleBean.id.toString())
            // Circles whose role is 2 hide the buy-guard section.
            if (circleBean.role == 2) {
                binding.layoutBuyGuard.setVisibility(View.GONE)
            }
        }
    }

}
