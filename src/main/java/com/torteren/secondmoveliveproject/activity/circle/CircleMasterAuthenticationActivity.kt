package com.torteren.secondmoveliveproject.activity.circle

import com.torteren.secondmoveliveproject.base.BaseActivityNew

/** The circle-master check a user passes before creating a circle. */
class CircleMasterAuthenticationActivity : BaseActivityNew()
