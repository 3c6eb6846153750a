package com.torteren.secondmoveliveproject.bean.circle;

/** A post changed elsewhere; position is where the list showed it. */
public class CircleDynamicChangeEvent {
    public final int position;
    public final CircleDynamicBean bean;

    public CircleDynamicChangeEvent(int position, CircleDynamicBean bean) {
        this.position = position;
        this.bean = bean;
    }
}
