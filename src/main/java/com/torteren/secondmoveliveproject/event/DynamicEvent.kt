package com.torteren.secondmoveliveproject.event

import com.torteren.secondmoveliveproject.bean.FindDynamicBean

/** A post changed (counts, like) or was deleted (isDel) elsewhere. */
class DynamicEvent(val isDel: Boolean, val bean: FindDynamicBean)
