package com.by.im.manager;

import com.google.gson.JsonParser;

/**
 * The match room the user is in: the room data the server gave on joining, and that room's id.
 */
public final class RoomManager {
    private static final RoomManager INSTANCE = new RoomManager();

    private int roomId;
    private String roomData;

    public static RoomManager getInstance() {
        return INSTANCE;
    }

    public int getRoomId() {
        return roomId;
    }

    public String getRoomData() {
        return roomData;
    }

    /** Keeps the joined room's data; its "roomId" becomes the current room. */
    public void setRoomData(String roomData) {
        this.roomData = roomData;
        roomId = JsonParser.parseString(roomData).getAsJsonObject().get("roomId").getAsInt();
    }
}
