/*
 * Walks the user through three steps (text, then voice, then image), each with its own selectable
 * list, and then saves the chosen items' ids together. stepType holds the current step, and
 * refreshList records it in listStep before asking the view model for that step's list;
 * handleListResult writes the result into the matching adapter only when the two still agree. Next
 * needs a selection in the current step, while Skip does not. On the last step both of them submit
 * instead of advancing. Prev on the first step closes the screen, and so does a successful save.
 * onResume reloads the current step's list, so it is fetched again whenever the user returns from
 * the edit screen.
 */
package com.torteren.secondmoveliveproject.activity.onekeyHi

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.adapter.onekeyhi.ImageAdapter
import com.torteren.secondmoveliveproject.adapter.onekeyhi.TextAdapter
import com.torteren.secondmoveliveproject.adapter.onekeyhi.VoiceAdapter
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.bean.onekeyHi.OneKeyHiBean
import com.torteren.secondmoveliveproject.databinding.ActivityOneKeyHiGroupSetBinding
import com.torteren.secondmoveliveproject.viewmodel.OneKeyHiGroupViewModel
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.user.UserManager

class OneKeyHiGroupSetActivity : BaseActivityNew() {
    
    private lateinit var binding:ActivityOneKeyHiGroupSetBinding
    private lateinit var viewModel: OneKeyHiGroupViewModel
    
    private lateinit var textAdapter: TextAdapter
    private lateinit var voiceAdapter: VoiceAdapter
    private lateinit var imageAdapter: ImageAdapter
    
    /**
     * Current step: 0 text, 1 voice, 2 image. Only goToPrevStep and moveToNextStep change it, and
     * it never leaves the range 0 to 2.
     */
    private var stepType = 0
    /** The step whose list was asked for last. */
    private var listStep = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOneKeyHiGroupSetBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initStatusBar(binding.titleBar)
        
        // observeViewModel creates the view model and initView creates the adapters. Both must
        // exist before onResume runs the first refreshList and before any list result is written
        // into an adapter.
        observeViewModel()
        initListener()
        initView()
        initData()
    }
    
    private fun observeViewModel(){
        // Built with its constructor, so onCreate makes a new instance every time it runs.
        viewModel = OneKeyHiGroupViewModel()
        
        // The activity is passed as the LifecycleOwner, so results are delivered only while it is
        // at least started.
        viewModel.listResult.observe(this){
            handleListResult(this@OneKeyHiGroupSetActivity, it)
        }
        viewModel.saveResult.observe(this){
            handleSaveResult(this@OneKeyHiGroupSetActivity, it)
        }
    }
    
    private fun initData(){
        
    }
    
    private fun initView(){
        textAdapter = TextAdapter(true)
        voiceAdapter = VoiceAdapter(true)
        imageAdapter = ImageAdapter(true)
        
        binding.rvText.adapter = textAdapter
        binding.rvText.layoutManager = LinearLayoutManager(this)
        binding.rvVoice.adapter = voiceAdapter
        binding.rvVoice.layoutManager = LinearLayoutManager(this)
        binding.rvImage.adapter = imageAdapter
        // Images are laid out three per row; text and voice use single-column lists.
        binding.rvImage.layoutManager = GridLayoutManager(this, 3)
    }
    
    private fun initListener(){
        binding.ivBack.setOnClickListener {
            onBackClick(this, it)
        }

        binding.tvPrev.setOnClickListener {
            onPrevStepClick(this, it)
        }
        
        binding.tvNext.setOnClickListener {
            onNextStepClick(this, it)
        }
        
        binding.tvSkip.setOnClickListener {
            onSkipClick(this, it)
        }
        
        binding.tvEdit.setOnClickListener {
            onEditClick(this, it)
        }
    }
    
    companion object{
        /**
         * The result is written into the adapter of the step current when it arrives, unless it
         * was asked for another step (before skip, next or prev was tapped). An empty list hides
         * that step's list and shows layoutEmpty; a filled one shows the list again.
         */
        private fun handleListResult(context: OneKeyHiGroupSetActivity, bean:WrapperBean){
            // Code 0 marks success. Any other code only shows msg and leaves every list and the
            // empty view as they were.
            if (bean.code == 0){
                val list = bean.data as ArrayList<OneKeyHiBean>
                if (context.listStep != context.stepType) return
                if (context.stepType == 0) {
                    context.textAdapter.items.clear()
                    context.textAdapter.items.addAll(list)
                    context.textAdapter.notifyDataSetChanged()
                    context.binding.rvText.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
                } else if (context.stepType == 1) {
                    context.voiceAdapter.items.clear()
                    context.voiceAdapter.items.addAll(list)
                    context.voiceAdapter.notifyDataSetChanged()
                    context.binding.rvVoice.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
                } else if (context.stepType == 2) {
                    context.imageAdapter.items.clear()
                    context.imageAdapter.items.addAll(list)
                    context.imageAdapter.notifyDataSetChanged()
                    context.binding.rvImage.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
                }
                // The empty view follows the list just written for the current step.
                if (list.isEmpty()) {
                    context.binding.layoutEmpty.visibility = View.VISIBLE
                } else {
                    context.binding.layoutEmpty.visibility = View.GONE
                }
            } else {
                ToastUtils.showToast(bean.msg)
            }
        }
        
        private fun handleSaveResult(context: OneKeyHiGroupSetActivity, bean:WrapperBean){
            // A successful save closes the screen. msg is shown as a toast whether the save
            // succeeded or not.
            if (bean.code == 0){
                context.finish()
            }
            ToastUtils.showToast(bean.msg)
        }
        
        private fun onBackClick(context: OneKeyHiGroupSetActivity, view: View){
            context.finish()
        }

        private fun onPrevStepClick(context: OneKeyHiGroupSetActivity, view: View){
            context.goToPrevStep()
        }
        
        private fun onNextStepClick(context: OneKeyHiGroupSetActivity, view: View){
            context.moveToNextStep(true)
        }
        
        private fun onSkipClick(context: OneKeyHiGroupSetActivity, view: View){
            context.moveToNextStep(false)
        }
        
        private fun onEditClick(context: OneKeyHiGroupSetActivity, view: View){
            val intent = Intent(context, OneKeyHiEditActivity::class.java)
            // Maps the step to the edit screen's menu index: 0 gives 0, 1 gives 1, and 2 or any
            // other value gives 2.
            intent.putExtra("select_menu", when(context.stepType){
                0 -> 0
                1 -> 1
                else -> 2
            })
            context.startActivity(intent)
        }
    }
    
    override fun onResume() {
        super.onResume()
        // Runs on the first show and on every return to this screen, and always asks for the
        // current step's list.
        refreshList()
    }
    
    private fun goToPrevStep(){
        // From the first step, Prev leaves the screen instead of changing step.
        if (stepType == 0) {
            finish()
            return
        } else if (stepType == 1) {
            stepType = 0
        } else if (stepType == 2) {
            stepType = 1
        }
        updateStepUi()
    }
    
    /**
     * byUser is true for Next, which requires selectedPosition other than -1 in the current step's
     * adapter. It is false for Skip, which moves on without a selection. On step 2 either path
     * calls submitSelection and returns, so stepType stays 2 and updateStepUi is not called.
     */
    private fun moveToNextStep(byUser:Boolean){
        if (stepType == 0) {
            if (byUser && textAdapter.selectedPosition == -1) {
                ToastUtils.showToast("请选择内容")
                return
            }
            stepType = 1
        } else if (stepType == 1) {
            if (byUser && voiceAdapter.selectedPosition == -1) {
                ToastUtils.showToast("请选择内容")
                return
            }
            stepType = 2
        } else if (stepType == 2) {
            if (byUser && imageAdapter.selectedPosition == -1) {
                ToastUtils.showToast("请选择内容")
                return
            }
            submitSelection()
            return
        }
        updateStepUi()
    }
    
    private fun updateStepUi(){
        // Resets all three icons, the Next label and the lists' visibility, then turns on only the
        // current step's icon and list.
        binding.layoutEmpty.visibility = View.GONE
        binding.ivText.setImageResource(R.drawable.ic_one_key_group_set_text)
        binding.ivVoice.setImageResource(R.drawable.ic_one_key_group_set_voice)
        binding.ivImage.setImageResource(R.drawable.ic_one_key_group_set_image)
        binding.tvNext.text = "下一步"
        
        binding.rvText.visibility = View.GONE
        binding.rvVoice.visibility = View.GONE
        binding.rvImage.visibility = View.GONE
        
        if (stepType == 0) {
            binding.ivText.setImageResource(R.drawable.ic_one_key_group_set_text_select)
            binding.rvText.visibility = View.VISIBLE
            // A step whose adapter already holds items keeps them and sends no request. For
            // example, going back from voice to text after text loaded shows the old text list at
            // once. A list is requested only when the adapter is empty.
            if (textAdapter.items.isNotEmpty()) {
                return
            }
        } else if (stepType == 1) {
            binding.ivVoice.setImageResource(R.drawable.ic_one_key_group_set_voice_select)
            binding.rvVoice.visibility = View.VISIBLE
            if (voiceAdapter.items.isNotEmpty()) {
                return
            }
        } else if (stepType == 2) {
            binding.ivImage.setImageResource(R.drawable.ic_one_key_group_set_image_select)
            binding.tvNext.text = "完成"
            binding.rvImage.visibility = View.VISIBLE
            if (imageAdapter.items.isNotEmpty()) {
                return
            }
        }
        
        refreshList()
    }

    private fun refreshList(){
        // Marks which step this request belongs to; handleListResult compares it with stepType
        // when the answer comes back.
        listStep = stepType
        val map = HashMap<String, Any>()
        // Both requests send the current user's id. oneChatType is derived from stepType through
        // the mapping noted below.
        map["userId"] = UserManager.getUserInfo(this).data.id
        // oneChatType: 1 text, 2 voice, 3 image
        map["oneChatType"] = when(stepType) {
            0 -> 1
            1 -> 2
            else -> 3
        }
        viewModel.fetchList(map)
    }
    
    private fun submitSelection(){
        // selected ids of each step, comma separated
        var ids = ""
        // A skipped step keeps selectedPosition at -1 and adds no id. Example: text item 5 chosen,
        // voice skipped and image item 9 chosen build "5,9,".
        if (textAdapter.selectedPosition != -1) {
            val textId = textAdapter.items[textAdapter.selectedPosition].id
            ids += "$textId,"
        }
        if (voiceAdapter.selectedPosition != -1) {
            val voiceId = voiceAdapter.items[voiceAdapter.selectedPosition].id
            ids += "$voiceId,"
        }
        if (imageAdapter.selectedPosition != -1) {
            val imageId = imageAdapter.items[imageAdapter.selectedPosition].id
            ids += "$imageId,"
        }
        // Empty only when none of the three adapters has a selection, for example when every step
        // was skipped.
        if (ids.isEmpty()) {
            ToastUtils.showToast("请选择搭讪组合")
            return
        }
        // Drops the trailing comma, turning "5,9," into "5,9". The check above guarantees at least
        // one character is left.
        ids = ids.substring(0, ids.length - 1)
        
        val map = HashMap<String, Any>()
        map["userId"] = UserManager.getUserInfo(this).data.id
        map["ids"] = ids
        viewModel.saveSelection(map)
    }
}
