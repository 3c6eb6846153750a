/* Stand-in for the maker's common library's goddess tag helper (no registry serves it): shows the tag of a level. */
package com.spg.common.util;

import android.view.View;
import android.widget.ImageView;

public final class GoddessTagHelper {
    public static final GoddessTagHelper instance = new GoddessTagHelper();

    private GoddessTagHelper() {
    }

    /** Level 0 has no tag; a higher level shows it. */
    public void showGoddessTag(ImageView tag, int level) {
        tag.setVisibility(level > 0 ? View.VISIBLE : View.GONE);
    }
}
