package com.shortvideoclean.activity;

/**
 * EventBus event: the bytes of short videos found on the phone, after a short-video scan.
 */
public class ShortVideoSizeEvent {

    public final long size;

    public ShortVideoSizeEvent(long size) {
        this.size = size;
    }
}
