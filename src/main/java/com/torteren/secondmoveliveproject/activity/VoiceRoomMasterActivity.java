package com.torteren.secondmoveliveproject.activity;

import com.torteren.secondmoveliveproject.base.BaseActivityNew;

/**
 * The voice room as its host.
 */
public class VoiceRoomMasterActivity extends BaseActivityNew {
}
