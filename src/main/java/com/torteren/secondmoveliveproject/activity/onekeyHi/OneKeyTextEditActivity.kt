/*
 * Lets the user type a short text and hands it back to the calling screen as this activity's
 * result. A TextWatcher keeps a counter of the current length out of 50 up to date as the user
 * types. Save trims the input and refuses an empty one with a toast. Otherwise it returns the
 * trimmed text under "content" with RESULT_OK and finishes. Back finishes without setting a
 * result, so the caller receives Android's default cancelled result.
 */
package com.torteren.secondmoveliveproject.activity.onekeyHi

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.databinding.ActivityOneKeyTextEditBinding
import com.torteren.secondmoveliveproject.utils.ToastUtils

class OneKeyTextEditActivity : BaseActivityNew() {
    
    private lateinit var binding: ActivityOneKeyTextEditBinding
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOneKeyTextEditBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initStatusBar(binding.titleBar)
        
        setupViewModel()
        initListener()
        initView()
        initData()
    }
    
    private fun setupViewModel(){
        
    }
    
    private fun initData(){
        
    }
    
    private fun initView(){
        
    }
    
    private fun initListener(){
        binding.ivBack.setOnClickListener { 
            onBackClick(this, it)
        }
        binding.etContent.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Counts the text as typed, untrimmed, so "ab " shows "3/50". A null sequence
                // shows 0.
                binding.tvCount.text = "${s?.length ?: 0}/50"
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        binding.tvSave.setOnClickListener { 
            onSaveClick(this, it)
        }
    }
    
    companion object {
        private fun onBackClick(context: OneKeyTextEditActivity, view: View){
            context.finish()
        }

        private fun onSaveClick(context: OneKeyTextEditActivity, view: View){
            // Trimming makes whitespace-only input count as empty. The text returned is the
            // trimmed one, so its length can be smaller than the counter showed.
            val edit = context.binding.etContent.text.toString().trim()
            if (edit.isEmpty()) {
                ToastUtils.showToast("请填写内容")
                return
            }
            val intent = Intent()
            intent.putExtra("content", edit)
            // The caller reads the text from the "content" extra of this result intent.
            context.setResult(RESULT_OK, intent)
            context.finish()
        }
    }

}
