package com.torteren.secondmoveliveproject.activity.circle

import com.torteren.secondmoveliveproject.base.BaseActivityNew

/** Editing a circle's notice: opened with the circle under "data". */
class CircleNoticeActivity : BaseActivityNew()
