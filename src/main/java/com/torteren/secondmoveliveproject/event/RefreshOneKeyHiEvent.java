package com.torteren.secondmoveliveproject.event;

/**
 * Asks the greeting dialog to show the cached combination again.
 */
public class RefreshOneKeyHiEvent {
}
