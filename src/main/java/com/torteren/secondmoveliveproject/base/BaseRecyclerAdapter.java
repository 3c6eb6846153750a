/*
 * A generic list adapter: each row is inflated from getLayoutId for its view type and filled by
 * the subclass's onBind, over a list the caller passes in.
 */
package com.torteren.secondmoveliveproject.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** A list adapter over a list the caller keeps: each row is getLayoutId(viewType), filled by onBind. */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerHolder> {
    protected final Context context;
    protected final List<T> list;

    public BaseRecyclerAdapter(Context context, List<T> list) {
        this.context = context;
        // Stores the caller's list itself, so changes made to it show once the caller notifies the
        // adapter.
        this.list = list;
    }

    public abstract int getLayoutId(int viewType);

    public abstract void onBind(BaseRecyclerHolder holder, int position);

    @NonNull
    @Override
    public BaseRecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A subclass that overrides getItemViewType gets a layout per type through getLayoutId.
        return new BaseRecyclerHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerHolder holder, int position) {
        onBind(holder, position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
