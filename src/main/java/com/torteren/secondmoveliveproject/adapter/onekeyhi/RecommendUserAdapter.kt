package com.torteren.secondmoveliveproject.adapter.onekeyhi

import com.torteren.secondmoveliveproject.bean.onekeyHi.RecommendHiUserBean

/** The recommended users a dialog shows. */
class RecommendUserAdapter(list: ArrayList<RecommendHiUserBean>) : UserSelectAdapter(list)
