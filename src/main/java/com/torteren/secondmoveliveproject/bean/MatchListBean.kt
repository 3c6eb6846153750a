package com.torteren.secondmoveliveproject.bean

/** A match room: its id, title, cover and how many are in it. */
class MatchListBean {
    var roomId = 0
    var title: String? = null
    var pic: String? = null
    var num = 0
}
