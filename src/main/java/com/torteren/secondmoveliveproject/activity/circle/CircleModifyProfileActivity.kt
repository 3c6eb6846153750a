package com.torteren.secondmoveliveproject.activity.circle

import com.torteren.secondmoveliveproject.base.BaseActivityNew

/** Editing the user's profile in a circle: opened with the circle under "data". */
class CircleModifyProfileActivity : BaseActivityNew()
