/*
 * Adapts BaseRecyclerAdapter to lists that use a single row layout. Every view type resolves to
 * getLayoutId(), and onBind looks up the item at the position and passes it to bindItem.
 */
package com.torteren.secondmoveliveproject.adapter;

import com.torteren.secondmoveliveproject.base.BaseRecyclerAdapter;
import com.torteren.secondmoveliveproject.base.BaseRecyclerHolder;

import java.util.List;

/** A list adapter with one row layout: bindItem fills a row from its item. */
public abstract class BaseListAdapter<T> extends BaseRecyclerAdapter<T> {

    public BaseListAdapter(List<T> list) {
        super(null, list);
    }

    public abstract int getLayoutId();

    public abstract void bindItem(BaseRecyclerHolder holder, T item, int position);

    @Override
    public int getLayoutId(int viewType) {
        // The viewType is ignored, so every row of a subclass is inflated from the same layout.
        return getLayoutId();
    }

    @Override
    public void onBind(BaseRecyclerHolder holder, int position) {
        // The item is read from the inherited list at the bind position, so that position must be
        // within the list.
        bindItem(holder, list.get(position), position);
    }
}
