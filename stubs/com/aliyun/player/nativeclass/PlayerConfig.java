/* Stand-in for the Aliyun video player SDK: the player's settings. */
package com.aliyun.player.nativeclass;

public class PlayerConfig {
    public boolean mClearFrameWhenStop;
}
