/*
 * Base for a helper that shows a full-screen ad and then runs a caller's action. show queues the
 * action and uses getState and isReady to decide whether to run it at once; onClosed and onFailed
 * run it later in their matching states. Each of these paths tells AdLoader the interstitial is
 * finished. runPendingAction clears the action after running it, so a queued action runs at most
 * once. Static fields and AudioServiceReceiver hold audio state shared across instances.
 */
package com.QuataVio.Offline;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {

	static AudioItem pendingAudio;
	static boolean audioPaused;
	static Context appContext;
	static AudioServiceReceiver audioReceiver;
	
	static public class AudioServiceReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String key = "";
	        // When the broadcast names the Paused state while audioPaused is set, the item from
	        // the intent is stored and the flag cleared, so only the first such broadcast after a
	        // pause is kept.
	        if (intent != null && "".equals(intent.getAction())) {
	            String command = intent.getStringExtra(key);
	            switch (AudioState.PlaybackState.valueOf(command)) {
	            	case Paused: {
						if (audioPaused) {
							pendingAudio = intent.getParcelableExtra(key);
							audioPaused = false;
							}
		            	break;	            		
	            	}
				default: {
	            	break;
	            	}
	            }
	        }
	    }
	}
	
	private Runnable pendingAction;
	
	private void runPendingAction() {
		if (pendingAction != null) {
			pendingAction.run();
			pendingAction = null;
			}
		}
	
	protected abstract boolean canShow(Activity activityContext);

	protected abstract boolean isLoaded();
	
	protected abstract int getState();
	
	boolean enabled = true;
	
	public final boolean show(Runnable callback) {
		// Queue the callback so that it runs once the interstitial closes or if it fails to load.
		pendingAction = callback;				
		
		// In the idle state the action runs at once and the ad is reported finished.
		if (getState() == AudioConstants.STATE_IDLE) {
			runPendingAction();
			AdLoader.onInterstitialFinished();
			}
		final boolean result = isReady();
		// If the interstitial isn't ready, then run the pending action immediately.
		if (getState() != AudioConstants.STATE_IDLE && (!result || getState() == AudioConstants.STATE_LOADED)) {
			runPendingAction();
			AdLoader.onInterstitialFinished();
			}
		return result;
		}

	protected abstract boolean isReady();	
	
	protected abstract void load();
	
	protected void onDismissed() {		
		}
	
	protected final void onClosed() {
		// The action runs on close only in the playing or paused state, but AdLoader is told
		// either way.
		if (getState() == AudioConstants.STATE_PLAYING || getState() == AudioConstants.STATE_PAUSED) { 
			runPendingAction();
			}
		AdLoader.onInterstitialFinished();
		}
	
	protected final void onFailed() {
    	// A failure runs the action only in the paused state.
    	if (getState() == AudioConstants.STATE_PAUSED) {
    		runPendingAction();
    		}
		AdLoader.onInterstitialFinished();
		}
	} // InterstitialHelperBase
