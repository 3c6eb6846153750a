/* Stand-in for the Aliyun video player SDK: a playback error. */
package com.aliyun.player.bean;

public class ErrorInfo {
}
