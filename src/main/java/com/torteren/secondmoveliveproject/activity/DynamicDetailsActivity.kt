package com.torteren.secondmoveliveproject.activity

import com.torteren.secondmoveliveproject.base.BaseActivityNew

/** A post's detail: opened with "dongtaiId", "guizu", "toushi" and "isBreaking". */
class DynamicDetailsActivity : BaseActivityNew()
