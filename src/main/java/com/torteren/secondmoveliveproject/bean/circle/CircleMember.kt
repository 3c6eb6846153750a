package com.torteren.secondmoveliveproject.bean.circle

/** A circle member; role 2 owner, 3 admin, 4 partner, 1 member. */
class CircleMember {
    var userId = 0
    var pic: String? = null
    var nick: String? = null
    var role = 0
}
