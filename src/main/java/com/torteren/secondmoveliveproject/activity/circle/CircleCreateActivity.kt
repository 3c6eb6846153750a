package com.torteren.secondmoveliveproject.activity.circle

import com.torteren.secondmoveliveproject.base.BaseActivityNew

/** Creating a circle, for a user whose circle-master check passed. */
class CircleCreateActivity : BaseActivityNew()
