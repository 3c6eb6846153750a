/*
 * Stand-in for the MP3 recorder library's recorder (a device: there is no microphone here). It records silence: on
 * stop it writes an MP3 file of silent frames as long as the recording lasted.
 */
package com.czt.mp3recorder;

import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class MP3Recorder {
    /** One MPEG-1 Layer III frame: 128 kbit/s, 44.1 kHz, mono; 1152 samples. */
    private static final byte[] HEADER = {(byte) 0xFF, (byte) 0xFB, (byte) 0x90, (byte) 0xC4};
    private static final int FRAME_BYTES = 417;

    private final File file;
    private long startedAt = -1;

    public MP3Recorder(File file) {
        this.file = file;
    }

    public void start() {
        startedAt = SystemClock.elapsedRealtime();
    }

    public boolean isRecording() {
        return startedAt >= 0;
    }

    public void stop() throws IOException {
        long millis = SystemClock.elapsedRealtime() - startedAt;
        startedAt = -1;
        byte[] frame = new byte[FRAME_BYTES];
        System.arraycopy(HEADER, 0, frame, 0, HEADER.length);
        try (FileOutputStream out = new FileOutputStream(file)) {
            for (long i = 0; i < millis * 44100 / 1152 / 1000; i++) {
                out.write(frame);
            }
        }
    }
}
