/*
 * Fills two lists from a single members request. A horizontal row shows the members who are
 * online, and a vertical list shows every member with their role. Each successful result replaces
 * the role adapter's list, rebuilds the online list from it by filtering on online == 1, and then
 * refreshes both adapters.
 */
package com.torteren.secondmoveliveproject.activity.group

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.torteren.secondmoveliveproject.adapter.group.GroupMemberAdapter
import com.torteren.secondmoveliveproject.adapter.group.GroupMemberRoleAdapter
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.group.GroupInfoBean
import com.torteren.secondmoveliveproject.bean.group.GroupMember
import com.torteren.secondmoveliveproject.databinding.GroupMemberBinding
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.viewmodel.GroupCheckViewModel

/** A group's members: the online ones' avatars, then everyone with their role. Opened with the group under "data". */
class GroupMemberActivity : BaseActivityNew() {
    private lateinit var binding: GroupMemberBinding
    /**
     * The list handed to the online row's adapter. The observer clears and refills this same
     * instance and never assigns a new one.
     */
    private val online = ArrayList<GroupMember>()
    private val roleAdapter = GroupMemberRoleAdapter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = GroupMemberBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initStatusBar(binding.titleBar)
        binding.ivBack.setOnClickListener { finish() }
        binding.rvOnline.adapter = GroupMemberAdapter(this, online)
        binding.rvOnline.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerView.adapter = roleAdapter
        binding.recyclerView.layoutManager = LinearLayoutManager(this)

        val vm = GroupCheckViewModel()
        // A non-zero code leaves both lists unchanged and shows the message as a toast.
        vm.membersResult().observe(this) {
            if (it.code == 0) {
                // The response becomes the role list itself. The data is assumed to be an
                // ArrayList of GroupMember when code is 0.
                roleAdapter.list = it.data as ArrayList<GroupMember>
                online.clear()
                // Only online == 1 counts as online. For example, members whose online values are
                // 1, 0 and 1 give two entries in the online row.
                online.addAll(roleAdapter.list.filter { m -> m.online == 1 })
                roleAdapter.notifyDataSetChanged()
                // The non-null assertion holds because onCreate sets this adapter before any
                // result can arrive.
                binding.rvOnline.adapter!!.notifyDataSetChanged()
            } else {
                ToastUtils.showToast(it.msg)
            }
        }
        (intent.getSerializableExtra("data") as GroupInfoBean?)?.let { vm.getMembers(it.id) }
    }
}
