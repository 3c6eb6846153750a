package com.torteren.secondmoveliveproject.activity.mine;

import com.torteren.secondmoveliveproject.base.BaseActivityNew;

/**
 * Real-person verification.
 */
public class RealPersonAuthActivity extends BaseActivityNew {
}
