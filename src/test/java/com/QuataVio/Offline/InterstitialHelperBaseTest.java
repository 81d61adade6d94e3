/*
 * Plain JUnit tests, with no Robolectric runner, of when InterstitialHelperBase.show runs its
 * callback. SettableInterstitial fixes the playback state and one ready flag that answers canShow,
 * isLoaded and isReady. Counter records how many times the callback runs.
 */
package com.QuataVio.Offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import org.junit.Test;

public class InterstitialHelperBaseTest {

    /** An interstitial whose state and readiness the test sets. */
    static class SettableInterstitial extends InterstitialHelperBase {
        int state;
        /**
         * One flag drives all three readiness checks, so a test cannot make them disagree.
         */
        boolean ready;

        @Override protected boolean canShow(Activity activityContext) { return ready; }
        @Override protected boolean isLoaded() { return ready; }
        @Override protected int getState() { return state; }
        @Override protected boolean isReady() { return ready; }
        @Override protected void load() { }
    }

    static class Counter implements Runnable {
        int runs;

        @Override
        public void run() {
            runs++;
        }
    }

    @Test
    public void showRunsTheCallbackOnceWhenNothingIsReady() {
        SettableInterstitial idle = new SettableInterstitial();
        idle.state = AudioConstants.STATE_IDLE;
        Counter callback = new Counter();
        // Nothing ready: show returns false and runs the callback at once.
        assertFalse(idle.show(callback));
        assertEquals(1, callback.runs);

        SettableInterstitial playing = new SettableInterstitial();
        playing.state = AudioConstants.STATE_PLAYING;
        Counter other = new Counter();
        assertFalse(playing.show(other));
        assertEquals(1, other.runs);
        // A later close must not run a callback that already ran.
        playing.onClosed();
        assertEquals(1, other.runs);
    }

    @Test
    public void aShownInterstitialRunsTheCallbackWhenItEnds() {
        SettableInterstitial playing = new SettableInterstitial();
        playing.state = AudioConstants.STATE_PLAYING;
        playing.ready = true;
        Counter callback = new Counter();
        // When ready, show returns true and holds the callback until the interstitial ends.
        assertTrue(playing.show(callback));
        assertEquals(0, callback.runs);
        // While playing, a failure does not release the callback; only the close does.
        playing.onFailed();
        assertEquals(0, callback.runs);
        playing.onClosed();
        assertEquals(1, callback.runs);

        SettableInterstitial paused = new SettableInterstitial();
        paused.state = AudioConstants.STATE_PAUSED;
        paused.ready = true;
        Counter other = new Counter();
        paused.show(other);
        // While paused, a failure does release it.
        paused.onFailed();
        assertEquals(1, other.runs);
    }
}
