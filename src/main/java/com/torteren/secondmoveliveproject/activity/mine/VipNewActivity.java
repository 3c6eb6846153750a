package com.torteren.secondmoveliveproject.activity.mine;

import com.torteren.secondmoveliveproject.base.BaseActivityNew;

/**
 * The VIP membership page.
 */
public class VipNewActivity extends BaseActivityNew {
}
