package com.torteren.secondmoveliveproject.event;

/**
 * Posted when the sign-in dialogs close, so that the recommendation can be shown next.
 */
public class ShowRecommendEvent {
}
