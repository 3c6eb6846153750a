package com.torteren.secondmoveliveproject.activity.circle

import com.torteren.secondmoveliveproject.base.BaseActivityNew

/** Signing in to a circle: opened with the sign-in state under "signInData". */
class CircleSignInActivity : BaseActivityNew()
