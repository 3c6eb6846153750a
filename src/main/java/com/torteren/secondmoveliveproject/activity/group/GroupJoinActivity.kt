package com.torteren.secondmoveliveproject.activity.group

import com.torteren.secondmoveliveproject.base.BaseActivityNew

/** Joining a group: opened with its short id under "circle_id". */
class GroupJoinActivity : BaseActivityNew()
