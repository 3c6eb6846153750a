package com.torteren.secondmoveliveproject.bean.circle

/** One visit to a circle: the visitor (gust*) and the circle visited. */
class CircleVisitorBean {
    var gustid = 0
    var gustname: String? = null
    var gustpic: String? = null
    var groupId = 0
    var minGroupName: String? = null
    var groupHeads: String? = null
}
