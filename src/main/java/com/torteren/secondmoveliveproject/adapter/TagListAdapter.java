/*
 * Gives the parent adapter its textColors and backgroundColors. A VIP gets five distinct colour
 * pairs, and anyone else gets five copies of one grey pair. Tags are supplied with setNewInstance
 * and read back through getList. A new instance starts in the non-VIP colours.
 */
package com.torteren.secondmoveliveproject.adapter;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The profile's tags: colourful chips for a VIP, plain ones otherwise.
 */
public class TagListAdapter extends BiaoqianAdapterCSSJ {
    /**
     * Entry i of the text colours goes with entry i of the background colours. Both lists hold
     * five ARGB values.
     */
    private static final List<Integer> VIP_TEXT = Arrays.asList(0xFFB8860B, 0xFFC2185B, 0xFF1565C0, 0xFF2E7D32, 0xFF6A1B9A);
    private static final List<Integer> VIP_BACKGROUND = Arrays.asList(0xFFFFF3D6, 0xFFFCE4EC, 0xFFE3F2FD, 0xFFE8F5E9, 0xFFF3E5F5);

    public TagListAdapter(Context context, List<String> list) {
        setNewInstance(list);
        setVip(false);
    }

    public List<String> getList() {
        return getData();
    }

    public void setVip(boolean vip) {
        // Only the two colour lists are replaced. This method does not notify the adapter itself.
        textColors = vip ? VIP_TEXT : Collections.nCopies(5, 0xFF666666);
        backgroundColors = vip ? VIP_BACKGROUND : Collections.nCopies(5, 0xFFEEEEEE);
    }
}
