package com.torteren.secondmoveliveproject.bean

/** One contact: a user the signed-in user follows, or one who follows them. */
class LinkmanBean {
    var id = 0
    var nick: String? = null
    var pic: String? = null
    var tengxuncode: String? = null
}
