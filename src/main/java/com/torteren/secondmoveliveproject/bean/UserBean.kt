package com.torteren.secondmoveliveproject.bean

/** A user of the feed's user strip. */
class UserBean {
    var id = 0
    var nick: String? = null
    var pic: String? = null
}
