/*
 * A row holder with lookup helpers over its item view.
 */
package com.torteren.secondmoveliveproject.base;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** A row of a BaseRecyclerAdapter: finds its views by id. */
public class BaseRecyclerHolder extends RecyclerView.ViewHolder {

    public BaseRecyclerHolder(View itemView) {
        super(itemView);
    }

    public View findView(int id) {
        return itemView.findViewById(id);
    }

    /**
     * Looks the view up on each call; an id that is not a TextView throws ClassCastException, and
     * a missing one NullPointerException.
     */
    public void setText(int id, CharSequence text) {
        ((TextView) findView(id)).setText(text);
    }
}
