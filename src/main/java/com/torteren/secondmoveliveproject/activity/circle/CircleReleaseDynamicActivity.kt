package com.torteren.secondmoveliveproject.activity.circle

import com.torteren.secondmoveliveproject.base.BaseActivityNew

/** Posting to a circle: opened with the circle under "data". */
class CircleReleaseDynamicActivity : BaseActivityNew()
