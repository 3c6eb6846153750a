/*
 * Stand-in for the XBanner image carousel (no registry serves it): the older profile screen only places it in its
 * layout, so it is a plain frame that shows the views put in it.
 */
package com.stx.xhb.xbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class XBanner extends FrameLayout {
    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
