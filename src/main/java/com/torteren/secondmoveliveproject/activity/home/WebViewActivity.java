/*
 * Sets the title text from the "title" extra and loads the "url" extra into the WebView once, in
 * onCreate.
 */
package com.torteren.secondmoveliveproject.activity.home;

import android.os.Bundle;

import com.torteren.secondmoveliveproject.base.BaseActivityNew;
import com.torteren.secondmoveliveproject.databinding.ActivityWebViewBinding;

/**
 * Shows the web page of the "url" extra under the "title" extra.
 */
public class WebViewActivity extends BaseActivityNew {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityWebViewBinding binding = ActivityWebViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initStatusBar(binding.titleBar);
        binding.tvTitle.setText(getIntent().getStringExtra("title"));
        // The back arrow closes the activity straight away instead of stepping back through the
        // page history.
        binding.ivBack.setOnClickListener(v -> finish());
        binding.webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
