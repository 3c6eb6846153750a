package com.torteren.secondmoveliveproject.activity.circle

import com.torteren.secondmoveliveproject.base.BaseActivityNew

/** A circle's sign-in settings: opened with the circle under "data". */
class CircleSignInSettingActivity : BaseActivityNew()
