/*
 * Shows each tag string in a chip whose text and background colours come from one random index
 * between 0 and 4, picked again on each bind. Both colour lists therefore need at least five
 * entries, and a recycled chip may change colour.
 */
package com.torteren.secondmoveliveproject.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torteren.secondmoveliveproject.R;

import java.util.List;
import java.util.Random;

public class BiaoqianAdapterCSSJ extends BaseQuickAdapter<String, BaseViewHolder> {
    List<Integer> backgroundColors;
    List<Integer> textColors;

    @Override
    protected void convert(BaseViewHolder helper, String tag) {
        int colorIndex = new Random().nextInt(5);
        helper.setText(R.id.tv, tag);
        helper.setTextColor(R.id.tv, textColors.get(colorIndex));
        helper.setBackgroundColor(R.id.tv, backgroundColors.get(colorIndex));
    }

    protected BiaoqianAdapterCSSJ() {
        super(R.layout.item_biaoqian_cssj, null);
    }
}
