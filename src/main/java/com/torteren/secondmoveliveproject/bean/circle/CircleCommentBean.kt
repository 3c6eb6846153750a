package com.torteren.secondmoveliveproject.bean.circle

/** A comment on a circle post; replyNick is set on a reply. */
class CircleCommentBean {
    var userId = 0
    var pic: String? = null
    var nick: String? = null
    var createTime: String? = null
    var content: String? = null
    var action = 0
    var replyNick: String? = null
    var image: String? = null
}
