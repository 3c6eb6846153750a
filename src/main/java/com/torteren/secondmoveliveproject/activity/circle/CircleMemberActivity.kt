package com.torteren.secondmoveliveproject.activity.circle

import com.torteren.secondmoveliveproject.base.BaseActivityNew

/** A circle's members: opened with the circle under "data". */
class CircleMemberActivity : BaseActivityNew()
