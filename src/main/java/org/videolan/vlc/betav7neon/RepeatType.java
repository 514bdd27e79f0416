package org.videolan.vlc.betav7neon;

/**
 * Playback repeat modes; each constant's meaning is given in its own comment.
 */
public enum RepeatType {
    /**
     * Don't repeat at all
     */
    None,
    /**
     * Repeat current song indefinitely
     */
    Once,
    /**
     * Repeat the entire album indefinitely
     */
    All
}
