/*
 * Builds a one-tap greeting dialog that lists recommended users in a grid and previews one chosen
 * greeting group as a horizontal row of text, image and voice items. It registers with EventBus
 * when built and unregisters when dismissed, so it can react to group picks and refreshes from the
 * group and edit screens. Three view-model streams feed it: the user list fills the user grid, the
 * group list resolves which group to preview, and the say-hi result either closes the dialog or
 * re-enables sending. The selected group lives both in `selectedGroup` and in
 * `OneKeyHiGroupCache`, and `showGroup` keeps the field and the preview row in step.
 */
package com.torteren.secondmoveliveproject.dialog.onekeyhi

import android.content.Intent
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.activity.onekeyHi.OneKeyHiEditActivity
import com.torteren.secondmoveliveproject.activity.onekeyHi.OneKeyHiGroupActivity
import com.torteren.secondmoveliveproject.adapter.onekeyhi.OneKeyHiAddAdapter
import com.torteren.secondmoveliveproject.adapter.onekeyhi.UserSelectAdapter
import com.torteren.secondmoveliveproject.base.BaseAppLication
import com.torteren.secondmoveliveproject.bean.onekeyHi.OneKeyHiGroupBean
import com.torteren.secondmoveliveproject.bean.onekeyHi.RecommendHiUserBean
import com.torteren.secondmoveliveproject.databinding.OneKeyHiInviteBinding
import com.torteren.secondmoveliveproject.dialog.DialogUtils
import com.torteren.secondmoveliveproject.event.RefreshOneKeyHiEvent
import com.torteren.secondmoveliveproject.viewmodel.OneKeyHiGroupViewModel
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.storage.OneKeyHiGroupCache
import com.torteren.secondmoveliveproject.utils.user.UserManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OneKeyHiInviteDialog(context: FragmentActivity) {
    val activity = context

    /**
     * The group that send uses, set only through `showGroup`; while it is null the send button
     * refuses to send.
     */
    private var selectedGroup: OneKeyHiGroupBean? = null

    lateinit var userAdapter: UserSelectAdapter
    lateinit var adapter :OneKeyHiAddAdapter
    private lateinit var presenter: OneKeyHiGroupViewModel



    private val binding = OneKeyHiInviteBinding.inflate(context.layoutInflater)
    val dialog = DialogUtils.createDialog(binding.root)

    init {
        // The dismiss listener below undoes this registration, so each dialog instance receives
        // events only while it is open.
        EventBus.getDefault().register(this)
        dialog.setOnDismissListener {
            EventBus.getDefault().unregister(this)
        }

        presenter = OneKeyHiGroupViewModel()
        presenter.getUserListData().observe(activity) {
            if (it.code == 0) {
                if ((it.data as List<RecommendHiUserBean>?).isNullOrEmpty()) {
                    ToastUtils.showToast("暂无可打招呼用户")
                } else {
                    // New users are appended to what the adapter already holds rather than
                    // replacing it.
                    userAdapter.getItems().addAll(it.data as List<RecommendHiUserBean>)
                    userAdapter.notifyDataSetChanged()
                }
            } else {
                ToastUtils.showToast(it.msg)
            }
        }
        presenter.getSayHiData().observe(activity) {
            if (it.code == 0) {
                // On success the dialog closes; on failure the send button, disabled on click, is
                // enabled again so the user can retry; the server message is shown in both cases.
                dialog.dismiss()
            } else {
                binding.btnSend.isEnabled = true
            }
            ToastUtils.showToast(it.msg)
        }

        presenter.getGroupListData().observe(activity) {
            if (it.code == 0) {
                // Resolution order: keep the cached group if the fresh list still contains its id;
                // otherwise drop it from the cache and fall back to the first group, or to none.
                // With no cached group and an empty list nothing is shown and `selectedGroup`
                // stays unset.
                val groupBean = OneKeyHiGroupCache.getSelectedGroup()

                if (groupBean == null) {
                    if (!(it.data as List<OneKeyHiGroupBean>?).isNullOrEmpty()){
                        showGroup((it.data as List<OneKeyHiGroupBean>)[0])
                    }
                }else{
                    var groupId = OneKeyHiGroupCache.getSelectedGroup().id
                    var matches = (it.data as List<OneKeyHiGroupBean>?).orEmpty().filter {
                        it.id == groupId
                    }
                    if (matches.size > 0) {
                        showGroup(OneKeyHiGroupCache.getSelectedGroup())
                    } else {
                        //缓存的组合已不在列表中
                        OneKeyHiGroupCache.removeGroup(groupId)
                        if ((it.data as List<OneKeyHiGroupBean>?).isNullOrEmpty()) {

                            showGroup(null)
                        }else{
                            showGroup((it.data as List<OneKeyHiGroupBean>)[0])
                        }
                    }
                }



            } else {
                // If the list request fails, the cached selection is shown as is, without checking
                // it against the server.
                showGroup(OneKeyHiGroupCache.getSelectedGroup())
            }
        }



        binding.ivClose.setOnClickListener {
            dialog.dismiss()
        }

        binding.ivMore.setOnClickListener {
            activity.startActivity(Intent(activity, OneKeyHiGroupActivity::class.java))
        }

        binding.btnSend.setOnClickListener {
            if (userAdapter.getItems().isEmpty()) {
                ToastUtils.showToast("暂无可搭讪用户")
                return@setOnClickListener
            }
            if (selectedGroup == null) {
                ToastUtils.showToast("请选择搭讪组合")
                return@setOnClickListener
            }
            // Disabled until the say-hi result arrives, so repeated taps cannot send the same
            // request twice.
            binding.btnSend.setEnabled(false)
            val map = HashMap<String, Any>()
            map.put("userId", UserManager.getInstance(BaseAppLication.getAppContext()).data.id)
            map.put("myTengxuncode", UserManager.getInstance(BaseAppLication.getAppContext()).data.tengxuncode)
            map.put("groupsId", selectedGroup!!.id)
            var tengxuncodes = ""
            for (bean in userAdapter.getItems()) {
                tengxuncodes += bean.tengxuncode + ","
            }
            // Removes the trailing comma, e.g. codes "a" and "b" give "a,b," and then "a,b"; the
            // empty-list check above keeps the length at least one here.
            tengxuncodes = tengxuncodes.substring(0, tengxuncodes.length - 1)
            map.put("tengxuncodes", tengxuncodes)
            presenter.sayHi(map)
        }


        initView()

        presenter.loadUserList()

        // The group list is fetched only when no group has been chosen yet.
        if (selectedGroup == null) {
            presenter.loadGroupList()
        }

    }



    private fun initView() {
        userAdapter = UserSelectAdapter()
        binding.recyclerView.adapter = userAdapter
        // Users are laid out five per row.
        binding.recyclerView.layoutManager = GridLayoutManager(activity, 5)



        adapter = OneKeyHiAddAdapter()
        binding.rvGroupContent.adapter = adapter
        binding.rvGroupContent.layoutManager = LinearLayoutManager(activity,RecyclerView.HORIZONTAL,false)
        adapter.setOnAddClickListener(object : OneKeyHiAddAdapter.OnAddClickListener {
            override fun onAddClick() {
                // Opens the edit screen; any change it makes comes back through the EventBus
                // handlers below.
                activity.startActivity(Intent(activity, OneKeyHiEditActivity::class.java))
            }
        })
    }




    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventMessage(bean: OneKeyHiGroupBean) {
        // A group posted from elsewhere becomes the cached selection, so it is still chosen the
        // next time the dialog opens.
        OneKeyHiGroupCache.saveSelectedGroup(bean)
        showGroup(bean)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventMessage(event: RefreshOneKeyHiEvent) {
        // Re-reads the cache, which may now hold a different group or none at all.
        showGroup(OneKeyHiGroupCache.getSelectedGroup())
    }

    /**
     * Splits one group into up to three single-field beans, ordered text, image (with its
     * `imageShoot`), voice, so each kind gets its own item in the row. For example, a group with
     * text and voice but no image gives two items; a null group clears the row.
     */
    private fun showGroup(group: OneKeyHiGroupBean?) {
        selectedGroup = group

        adapter.getItems().clear()

        if (group == null) {
            adapter.notifyDataSetChanged()
            return
        }

        if (!TextUtils.isEmpty(group.txt)) {
            val bean = OneKeyHiGroupBean()
            bean.txt = group.txt
            adapter.getItems().add(bean)
        }

        if (!TextUtils.isEmpty(group.image)) {
            val bean = OneKeyHiGroupBean()
            bean.image = group.image
            bean.imageShoot = group.imageShoot
            adapter.getItems().add(bean)
        }

        if (!TextUtils.isEmpty(group.voice)) {
            val bean = OneKeyHiGroupBean()
            bean.voice = group.voice
            adapter.getItems().add(bean)
        }
        adapter.notifyDataSetChanged()
    }
}
