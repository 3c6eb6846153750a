package com.torteren.secondmoveliveproject.activity.circle

import com.torteren.secondmoveliveproject.base.BaseActivityNew

/** Upgrading a circle: opened with the circle under "data". */
class CircleUpdateActivity : BaseActivityNew()
