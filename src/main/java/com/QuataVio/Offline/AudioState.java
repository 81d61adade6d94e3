package com.QuataVio.Offline;

/** Playback states, by name. */
final class AudioState {

    enum PlaybackState {
        /**
         * Ordinals 0 to 3 equal the AudioConstants state values, in the same order.
         */
        Idle, Loaded, Playing, Paused
    }

    private AudioState() {
    }
}
