/*
 * Shows who sent a red packet, its message, its claimed count and diamonds, and the list of
 * claims, loading the data through RedPackViewModel. The caller passes either a whole
 * RedPackInfoBean under "data", which is shown at once and then reloaded by its id, or only a
 * "redId" string, which is loaded from scratch. initViewModel and initView run before initData, so
 * the observer and adapter exist before bindData or refresh use them. Each successful detail
 * result replaces redPackInfo and redraws the header and the list.
 */
package com.by.im.ui

import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import com.by.im.adapter.RedPackDetailAdapter
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.RedPackInfoBean
import com.torteren.secondmoveliveproject.databinding.ActivityRedPackDetailBinding
import com.torteren.secondmoveliveproject.viewmodel.RedPackViewModel
import com.torteren.secondmoveliveproject.utils.ImageLoader
import com.torteren.secondmoveliveproject.utils.user.UserManager
import com.luck.picture.lib.utils.ToastUtils
import java.util.HashMap

class RedPackDetailActivity : BaseActivityNew() {

    private lateinit var redPackVM: RedPackViewModel
    private lateinit var binding: ActivityRedPackDetailBinding
    private var redPackInfo: RedPackInfoBean? = null
    private lateinit var adapter: RedPackDetailAdapter
    /**
     * Id used by refresh. It comes from the passed bean or, when no bean was passed, from the
     * "redId" extra.
     */
    private var redId: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRedPackDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initStatusBar(binding.titleBar)

        initViewModel()
        initListener()
        // Must run before initData, because bindData uses the lateinit adapter, which would throw
        // if it were not yet set.
        initView()
        initData()
    }

    private fun initViewModel() {
        redPackVM = RedPackViewModel()
        redPackVM.redPackDetailResult().observe(this) {
            if (it.status == 0) {
                // Replaces any bean that came with the intent with the server copy, then rebinds
                // the screen.
                redPackInfo = it.data as RedPackInfoBean
                bindData()
            } else {
                if (!TextUtils.isEmpty(it.msg)) {
                    ToastUtils.showToast(this@RedPackDetailActivity, it.msg)
                }
            }
        }
    }

    private fun initListener() {
        binding.ivBack.setOnClickListener {
            finish()
        }
    }

    private fun initView() {
        adapter = RedPackDetailAdapter()
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
    }

    private fun initData() {
        // A "data" extra takes priority. The "redId" extra is read only when no bean was passed.
        var pack = intent.getSerializableExtra("data")
        if (pack != null) {
            redPackInfo = pack as RedPackInfoBean
            redId = redPackInfo!!.id
            bindData()
            refresh()
        }
        val redIdExtra = intent.getStringExtra("redId")
        if (redIdExtra != null && redPackInfo == null) {
            redId = redIdExtra
            refresh()
        }
    }

    private fun bindData() {
        // Returns without changes while nothing has been loaded yet.
        val packObj = redPackInfo ?: return
        ImageLoader.load(packObj.userheads, binding.ivAvatar)
        binding.tvTitle.text = "${packObj.nick}发出的红包"
        binding.tvContent.text = "${packObj.content}"
        // Clearing before adding keeps repeat binds from stacking rows. For example, 3 claims
        // shown from the intent bean and then 3 from the server reply still give 3 rows.
        adapter.items.clear()
        if (packObj.packetsType == 1) {
            // For example, receiveNum 2, num 5, receivePrice 30 and price 100 give
            // "已领取2/5,共30/100钻".
            binding.tvReceiveInfo.text =
                "已领取${packObj.receiveNum}/${packObj.num},共${packObj.receivePrice}/${packObj.price}钻"
            adapter.items.addAll(packObj.redPacketsDetails)
            adapter.notifyDataSetChanged()
        } else {
            binding.tvReceiveInfo.text =
                "已领取${packObj.receiveNum}/${packObj.num},共${packObj.receivePrice}/${packObj.price}钻"
            adapter.items.addAll(packObj.redPacketsDetails)
            adapter.notifyDataSetChanged()
        }
    }

    private fun refresh() {
        val params = HashMap<String, Any?>()
        params["userId"] = UserManager.getInstance(this).data.id
        // A null id is sent as an empty packetsId; the request is still made.
        params["packetsId"] = redId ?: ""
        redPackVM.getRedPackDetail(params)
    }
}
