package com.torteren.secondmoveliveproject.bean.circle;

/** A circle was left (owner false) or dissolved (owner true). */
public class CircleQuitEvent {
    public final int id;
    public final boolean owner;

    public CircleQuitEvent(int id, boolean owner) {
        this.id = id;
        this.owner = owner;
    }
}
