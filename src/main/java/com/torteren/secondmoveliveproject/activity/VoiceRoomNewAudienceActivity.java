package com.torteren.secondmoveliveproject.activity;

import com.torteren.secondmoveliveproject.base.BaseActivityNew;

/**
 * The voice room as a listener.
 */
public class VoiceRoomNewAudienceActivity extends BaseActivityNew {
}
