package com.by.im.ui;

import com.torteren.secondmoveliveproject.base.BaseActivityNew;

/**
 * The match room screen, opened once the room data is in RoomManager.
 */
public class SingleRoomActivity extends BaseActivityNew {
}
