package com.torteren.secondmoveliveproject.activity.mine;

import com.torteren.secondmoveliveproject.base.BaseActivityNew;

/**
 * The free call time page.
 */
public class FreeTimeCallActivity extends BaseActivityNew {
}
