/*
 * Shows one of three greeting tabs (text, voice, image), and each tab has its own adapter.
 * Selecting a tab records it in menu, swaps the RecyclerView's adapter and fetches that tab's
 * items with oneChatType set to menu + 1. Whatever list result arrives is written into the adapter
 * of the tab selected at that moment. A text returned from OneKeyTextEditActivity is sent through
 * addVoice with oneChatType 1. A successful add triggers a refetch of the current tab.
 */
package com.torteren.secondmoveliveproject.activity.onekeyHi

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.torteren.secondmoveliveproject.adapter.onekeyhi.ImageAdapter
import com.torteren.secondmoveliveproject.adapter.onekeyhi.TextAdapter
import com.torteren.secondmoveliveproject.adapter.onekeyhi.VoiceAdapter
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.onekeyHi.OneKeyHiBean
import com.torteren.secondmoveliveproject.databinding.OneKeyHiEditBinding
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.viewmodel.OneKeyHiGroupViewModel

/**
 * The user's greeting items by menu (extra "select_menu": 0 text, 1 voice, 2 image); texts are added through
 * the text editor.
 */
class OneKeyHiEditActivity : BaseActivityNew() {
    lateinit var binding: OneKeyHiEditBinding
    private val viewModel = OneKeyHiGroupViewModel()
    /**
     * The index of each adapter matches the tab order and the value of menu: 0 text, 1 voice, 2
     * image.
     */
    private val adapters = listOf(TextAdapter(false), VoiceAdapter(false), ImageAdapter(false))
    /**
     * Must stay between 0 and 2, because it indexes adapters. A "select_menu" extra outside that
     * range makes selectMenu throw.
     */
    private var menu = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = OneKeyHiEditBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initStatusBar(binding.titleBar)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // A successful result replaces the current tab's items. A non-zero code keeps them and
        // shows the message as a toast.
        viewModel.listResult.observe(this) {
            if (it.code == 0) {
                adapters[menu].items.clear()
                adapters[menu].items.addAll(it.data as List<OneKeyHiBean>)
                adapters[menu].notifyDataSetChanged()
            } else {
                ToastUtils.showToast(it.msg)
            }
        }
        // The message is shown as a toast whether the add succeeded or failed. Only a success
        // refetches the list.
        viewModel.addResult.observe(this) {
            ToastUtils.showToast(it.msg)
            if (it.code == 0) refreshList()
        }
        binding.ivBack.setOnClickListener { finish() }
        binding.tvAdd.setOnClickListener { startActivityForResult(Intent(this, OneKeyTextEditActivity::class.java), REQUEST_TEXT) }
        // Each tab's list index is passed as its menu value.
        listOf(binding.tvText, binding.tvVoice, binding.tvImage).forEachIndexed { index, tab -> tab.setOnClickListener { selectMenu(index) } }
        selectMenu(intent.getIntExtra("select_menu", 0))
    }

    private fun selectMenu(index: Int) {
        menu = index
        listOf(binding.tvText, binding.tvVoice, binding.tvImage).forEachIndexed { i, tab -> tab.isSelected = i == index }
        binding.recyclerView.adapter = adapters[index]
        // The add button is shown only on the text tab, because texts are the only items added
        // from this screen.
        binding.tvAdd.visibility = if (index == 0) View.VISIBLE else View.GONE
        refreshList()
    }

    private fun refreshList() {
        // The type is derived from the tab. For example, the voice tab has menu 1, so the request
        // sends oneChatType 2.
        viewModel.fetchList(hashMapOf("userId" to getUserInfo().id, "oneChatType" to menu + 1))
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled edits are ignored. A RESULT_OK reply is expected to carry a non-null "content"
        // extra, or the assertions throw.
        if (requestCode == REQUEST_TEXT && resultCode == RESULT_OK) {
            // oneChatType 1 is the text type, the same value the text tab (menu 0) sends when it
            // fetches.
            viewModel.addVoice(hashMapOf("userId" to getUserInfo().id, "oneChatType" to 1, "content" to data!!.getStringExtra("content")!!))
        }
    }

    companion object {
        /**
         * Identifies replies from the text editor in onActivityResult.
         */
        private const val REQUEST_TEXT = 1
    }
}
