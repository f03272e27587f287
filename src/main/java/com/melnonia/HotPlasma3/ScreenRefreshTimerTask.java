/*
 * Each Timer firing posts the activity's updateReels to the UI thread, since run executes on the
 * Timer's thread.
 */
package com.melnonia.HotPlasma3;

import java.util.TimerTask;

class ScreenRefreshTimerTask extends TimerTask {
	final MainActivity activity;
	ScreenRefreshTimerTask( MainActivity activity ) { this.activity = activity; }

	@Override
	public void run() {
		activity.runOnUiThread( activity::updateReels );
	}
}
