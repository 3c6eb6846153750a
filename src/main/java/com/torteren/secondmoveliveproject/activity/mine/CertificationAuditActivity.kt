/*
 * Keeps the user on a pending real-person check screen until their status allows them to move on.
 * The profile is fetched with the stored token when the screen opens and again on each refresh
 * tap. handleUserInfo is the LiveData observer: it keeps the last successful MinePersonalBean in
 * personalInfo, shows each of the two contact labels only when its text is non-empty, fills in the
 * user code and calls routeByAuthStatus. Tapping a label copies the text after its first
 * full-width colon to the clipboard. The back key is consumed, and the back icon stays hidden
 * because showBackButton is never set to true.
 */
package com.torteren.secondmoveliveproject.activity.mine

import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.KeyEvent
import android.view.View
import com.torteren.secondmoveliveproject.activity.login.PerfecttheinformationActivity
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.MinePersonalBean
import com.torteren.secondmoveliveproject.databinding.CertificationAuditBinding
import com.torteren.secondmoveliveproject.router.AppRouter
import com.torteren.secondmoveliveproject.viewmodel.CertificationAuditViewModel
import com.torteren.secondmoveliveproject.utils.ToastUtils

/**
 * 真人认证审核页面
 */
class CertificationAuditActivity : BaseActivityNew() {

    lateinit var binding: CertificationAuditBinding

    lateinit  var viewModel: CertificationAuditViewModel
    private var personalInfo: MinePersonalBean? = null

    /**
     * Private and read only in onCreate; because it stays false, ivBack is always GONE.
     */
    private var showBackButton: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CertificationAuditBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initStatusBar(binding.titleBar)

        // The font tag colours only the middle phrase of the hint.
        binding.tvTitle.setText(
            Html.fromHtml("<html>真人认证后，请<font color='#F54B9C'>添加客服</font>进行审核</html>")
        )
        initViewModel()
        initListener()

        if (showBackButton) {
            binding.ivBack.setVisibility(View.VISIBLE)
        } else {
            binding.ivBack.setVisibility(View.GONE)
        }
    }

    private fun initViewModel() {
        // Both labels start hidden, so they appear only after a successful response with non-empty
        // text.
        binding.tvGroupAuthWx.setVisibility(View.GONE)
        binding.tvGroupAuthWxNew.setVisibility(View.GONE)

        viewModel = CertificationAuditViewModel()

        viewModel.getUserInfoLiveData().observe(this) { bean ->
            handleUserInfo(bean)
        }

        // 执行请求
        viewModel.getUserInfo(userDataBean.token)
    }



    private fun handleUserInfo(bean: MinePersonalBean) {
        if (bean.getCode() == 0) {
            // Updated only on code 0, so a failed refresh keeps the previous bean for the copy
            // handlers even though it hides the labels.
            personalInfo = bean
            val data = bean.getData()

            val wx = data.groupAuthWx
            // An empty value leaves this label's earlier text and visibility unchanged.
            if (!wx.isNullOrEmpty()) {
                binding.tvGroupAuthWx.setText(wx)
                binding.tvGroupAuthWx.setVisibility(View.VISIBLE)
            }

            val wxNew = data.groupAuthWxNew
            if (!wxNew.isNullOrEmpty()) {
                binding.tvGroupAuthWxNew.setText(wxNew)
                binding.tvGroupAuthWxNew.setVisibility(View.VISIBLE)
            }

            binding.tvUserCode.text=data.getUsercode()
            // 根据认证状态路由
            routeByAuthStatus(data)
        } else {
            // A non-zero code hides both labels, but personalInfo and tvUserCode keep their
            // earlier values.
            binding.tvGroupAuthWx.setVisibility(View.GONE)
            binding.tvGroupAuthWxNew.setVisibility(View.GONE)
        }
    }


    private fun initListener() {
        binding.ivBack.setOnClickListener { onBackClicked(it) }
        binding.btnRefresh.setOnClickListener { onRefreshClicked(it) }
        binding.tvGroupAuthWx.setOnClickListener { onCopyWxClicked(it) }
        binding.tvGroupAuthWxNew.setOnClickListener { onCopyWxNewClicked(it) }
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun onRefreshClicked(view: View) {
        viewModel.getUserInfo(userDataBean.token)
    }

    private fun onCopyWxClicked(view: View) {
        // Does nothing until the first successful response has set personalInfo.
        val info = personalInfo ?: return
        val data = info.getData() ?: return

        // 提取微信号(截取全角冒号后的内容)
        val wxNumber = data.groupAuthWx
        // If there is no full-width colon, indexOf gives -1 and the +1 turns it into 0, so the
        // whole string is kept. For example, "ID：ab12 " becomes " ab12 " and then "ab12" after
        // trim.
        val cleanWxNumber = wxNumber.substring(wxNumber.indexOf("：") + 1)
        val finalWxNumber = cleanWxNumber.trim()

        // 复制到剪贴板
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setText(finalWxNumber)

        ToastUtils.show("复制成功")
    }

    private fun onCopyWxNewClicked(view: View) {
        val info = personalInfo ?: return
        val data = info.getData() ?: return

        // 提取微信号(截取全角冒号后的内容)
        val wxNumber = data.groupAuthWxNew
        // Same extraction as onCopyWxClicked, applied to the second label.
        val cleanWxNumber = wxNumber.substring(wxNumber.indexOf("：") + 1)
        val finalWxNumber = cleanWxNumber.trim()

        // 直接复制到剪贴板
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setText(finalWxNumber)

        ToastUtils.show("复制成功")
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning false without calling super skips the default back handling, so back
            // presses do not close this screen; all other keys go to the default handling.
            return false // 禁止返回
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 根据认证状态进行路由
     */
    private fun routeByAuthStatus(data: MinePersonalBean.DataBean) {
        // The three values below choose one of the four branches; a missing field shows up as a
        // value that none of the gated branches match.
        val sex = data.getSex()
        val isReal = data.getIsReal()
        val freshman = data.isConstraintRealNew
        
        // Only sex 2 with isConstraintRealNew 1 is gated. isReal 0 opens
        // PerfecttheinformationActivity, 1 stays here with a toast, and 3 opens
        // RealPersonAuthActivity. Every other combination goes to AppRouter.toMainPage.
        if (sex == 2 && isReal == 0 && freshman == 1) {
            val intent = Intent(this, PerfecttheinformationActivity::class.java)
            startActivity(intent)
            finish()
        } else if (sex == 2 && isReal == 1 && freshman == 1) {
            // The activity stays open here, so a refresh tap fetches the profile again and re-runs
            // this routing.
            ToastUtils.show("审核中,请添加客服进行审核")
        } else if (sex == 2 && isReal == 3 && freshman == 1) {
            val intent = Intent(this, RealPersonAuthActivity::class.java)
            startActivity(intent)
            finish()
        } else {
            // This branch also covers sex values other than 2; for example, sex 1 with isReal 0
            // goes to the main page.
            AppRouter.toMainPage(this)
            finish()
        }
    }

}
