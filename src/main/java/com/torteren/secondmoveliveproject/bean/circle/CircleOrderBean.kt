package com.torteren.secondmoveliveproject.bean.circle

/** One payment to a circle: type 1 a paid join, 2 a paid post. */
class CircleOrderBean {
    var type = 0
    var createtime: String? = null
    var money = 0.0
}
