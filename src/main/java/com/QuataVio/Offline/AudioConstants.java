/*
 * Int codes 0 to 3 for playback states, in the same order as AudioState.PlaybackState's ordinals.
 */
package com.QuataVio.Offline;

/** Playback states, as ints. */
final class AudioConstants {

    static final int STATE_IDLE = 0;
    static final int STATE_LOADED = 1;
    static final int STATE_PLAYING = 2;
    static final int STATE_PAUSED = 3;

    private AudioConstants() {
    }
}
