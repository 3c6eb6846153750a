/*
 * Manages the logged-in user's list of at most five recorded voice greetings: listing, recording
 * and uploading new ones, and deleting one per tap. initData requests the list with oneChatType 2,
 * and each result refills the adapter and the count label. Adding runs in order: the record
 * dialog, then UploadManager init, then upload, then addVoice with the returned URL and recorded
 * length. Successful add and delete results both call refreshList, so the list is fetched again
 * after every change. voiceLength is captured in the recorder callback and read later in the
 * upload success callback.
 */
package com.torteren.secondmoveliveproject.fragment.voice

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.upload.sdk.core.manager.UploadManager
import com.czt.mp3recorder.f
import com.torteren.secondmoveliveproject.adapter.onekeyhi.VoiceAdapter
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.base.BaseAppLication
import com.torteren.secondmoveliveproject.base.BaseFragment2
import com.torteren.secondmoveliveproject.bean.onekeyHi.OneKeyHiBean
import com.torteren.secondmoveliveproject.databinding.FragmentVoiceChatBinding
import com.torteren.secondmoveliveproject.fragment.RecordAudioDialogFragment
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.upload.InitCallback
import com.torteren.secondmoveliveproject.utils.user.UserManager
import com.torteren.secondmoveliveproject.viewmodel.OneKeyHiGroupViewModel

class VoiceChatFragment : BaseFragment2() {
    private var STOP = 0
    private val PLAY = 4
    private var voicePath: String = ""
    private var pendingState: Int = 0
    /**
     * Length reported by the record dialog for the latest recording, later sent as voiceSize; only
     * this class can set it.
     */
    var voiceLength: Int = 0
        private set
    private lateinit var adapter: VoiceAdapter
    private lateinit var viewModel: OneKeyHiGroupViewModel
    private lateinit var binding: FragmentVoiceChatBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentVoiceChatBinding.inflate(inflater, container, false)
        initViewModel()
        return binding.root
    }


    private fun initViewModel() {
        viewModel = OneKeyHiGroupViewModel()
        // Observers are bound to this view's lifecycle. The adapter is created in initView and
        // must exist before the first list result arrives.
        viewModel.getListResult().observe(viewLifecycleOwner) {
            if (it.code == 0) {
                // Replaces the adapter contents wholesale rather than merging them. The label
                // shows the count over 5, so three entries read 3/5.
                adapter.getData().clear()
                adapter.getData().addAll(it.data as Collection<OneKeyHiBean>)
                adapter.notifyDataSetChanged()
                binding.tvAdd.text = "添加语音搭讪语（${(it.data as ArrayList<*>).size}/5）"
            } else {
                ToastUtils.show(it.msg)
            }
        }
        // Add and delete results are handled alike: loading is hidden, and on success the list is
        // fetched again.
        viewModel.getAddResult().observe(viewLifecycleOwner) {
            hideLoading()
            if (it.code == 0) {
                refreshList()
            } else {
                ToastUtils.show(it.msg)
            }
        }
        viewModel.getDeleteResultData().observe(viewLifecycleOwner) {
            hideLoading()
            if (it.code == 0) {
                refreshList()
            } else {
                ToastUtils.show(it.msg)
            }
        }
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun initListener() {
        binding.tvAdd.setOnClickListener {
            // At exactly five entries the add click does nothing, matching the limit in the label.
            if (adapter.getData().size == 5) {
                return@setOnClickListener
            }
            // The recorder opens only when requestAudioPermission returns true. The host activity
            // must be a BaseActivityNew for this cast to succeed.
            if ((requireActivity() as BaseActivityNew).requestAudioPermission()) {
                showAudioRecorder()
            }
        }
        adapter.setOnItemClickListener(object : VoiceAdapter.OnItemClickListener {
            // A tap deletes the entry at once, sending the user id and the item id. Loading stays
            // visible until the delete result arrives.
            override fun onItemClick(bean: OneKeyHiBean, position: Int) {
                showLoading()
                val map = HashMap<String, Any>()
                map["userId"] = UserManager.getInstance(requireActivity()).data!!.id
                map["id"] = bean.id
                viewModel.deleteVoice(map)
            }

        })
    }


    override fun initData() {
        f.init(BaseAppLication.getInstance(), false)
        refreshList()
    }

    /**
     * Uses the same userId and oneChatType 2 as the add request.
     */
    private fun refreshList() {
        val map = HashMap<String, Any>()
        map["userId"] = UserManager.getInstance(requireActivity()).data!!.id
        map["oneChatType"] = 2
        viewModel.fetchList(map)
    }

    /**
     * Creates the adapter that initListener and the list observer both use.
     */
    override fun initView() {
        adapter = VoiceAdapter()
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(requireActivity())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    private fun showAudioRecorder() {
        val dialog = RecordAudioDialogFragment.newInstance()
        // Recording length is bounded between 3 and 30 in the dialog's own units.
        dialog.setMinTime(3)
        dialog.setMaxTime(30)
        dialog.show(childFragmentManager, RecordAudioDialogFragment::class.java.simpleName)
        dialog.setOnCloseListener {
            dialog.dismiss()
        }
        // Stores the path and length, then initialises the uploader; the upload starts only after
        // init succeeds.
        dialog.setOnRecordFinishListener { length, path ->
            println("-----> $path  $length")
            voicePath = path
            voiceLength = length
            initUploader(path)
        }
    }

    private fun initUploader(path: String) {
        UploadManager.getInstance().init(object : InitCallback() {
            override fun initSucess() {
                super.initSucess()
                uploadVoice(path)
            }

            // On init failure loading is hidden and nothing is uploaded.
            override fun initFail() {
                super.initFail()
                hideLoading()
            }

        })
    }

    var viewCache: MutableMap<Int, View> = LinkedHashMap()


    private fun uploadVoice(path: String) {
        UploadManager.getInstance().upload("image/", path, object : UploadManager.UploadCallback {
            override fun progress(progress: Int) {
                println("-----> $progress")
            }

            // Builds the add request with the uploaded URL as content and the length captured when
            // recording finished.
            override fun success(url: String) {
                val map = HashMap<String, Any>()
                map["userId"] = UserManager.getInstance(requireActivity()).data!!.id
                map["oneChatType"] = 2
                map["content"] = url
                map["voiceSize"] = voiceLength
                viewModel.addVoice(map)
            }

            // On failure a toast is shown and loading is hidden; no add request is sent.
            override fun failure() {
                ToastUtils.show("获取音频失败,请重试")
                hideLoading()
            }

        })
    }

}
