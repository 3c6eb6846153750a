package com.torteren.secondmoveliveproject.activity.mine;

import com.torteren.secondmoveliveproject.base.BaseActivityNew;

/**
 * Editing the signed-in user's profile.
 */
public class EditDataActivityCSSJ extends BaseActivityNew {
}
