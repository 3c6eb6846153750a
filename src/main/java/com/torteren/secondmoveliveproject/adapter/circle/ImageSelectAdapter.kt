package com.torteren.secondmoveliveproject.adapter.circle

/** Holds the listener of the image slot lists. */
class ImageSelectAdapter {
    interface OnImageItemListener {
        fun onCoverClick(position: Int)

        fun onRootClick()
    }
}
