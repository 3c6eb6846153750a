package com.torteren.secondmoveliveproject.activity.dongtai;

import com.torteren.secondmoveliveproject.base.BaseActivityNew;

/**
 * Publishing a new dynamic.
 */
public class ReleaseDynamicNewActivity extends BaseActivityNew {
}
