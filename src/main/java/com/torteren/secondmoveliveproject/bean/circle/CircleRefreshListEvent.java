package com.torteren.secondmoveliveproject.bean.circle;

/** The circle lists are to be loaded again, e.g. after a join. */
public class CircleRefreshListEvent {
    public final String circleId;

    public CircleRefreshListEvent(String circleId) {
        this.circleId = circleId;
    }
}
