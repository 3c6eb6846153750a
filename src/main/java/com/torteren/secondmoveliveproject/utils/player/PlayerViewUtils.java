/*
 * Detaches a view from its parent so it can be added elsewhere, since a view has only one parent;
 * null or detached views are left alone.
 */
package com.torteren.secondmoveliveproject.utils.player;

import android.view.View;
import android.view.ViewGroup;

/** Moves the shared player view between pages. */
public final class PlayerViewUtils {
    private PlayerViewUtils() {
    }

    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
