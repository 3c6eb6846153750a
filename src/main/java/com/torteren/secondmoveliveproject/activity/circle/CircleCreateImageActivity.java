package com.torteren.secondmoveliveproject.activity.circle;

import com.torteren.secondmoveliveproject.base.BaseActivityNew;

/**
 * The invite image of a circle (extra "data": the CircleBean).
 */
public class CircleCreateImageActivity extends BaseActivityNew {
}
