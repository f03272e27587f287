/*
 * Each Timer firing passes event code 9 to the activity's dispatchEvent, posted onto the UI
 * thread.
 */
package com.melnonia.HotPlasma3;

import java.util.TimerTask;

class NudgeTimerTask extends TimerTask {
	final MainActivity activity;
	NudgeTimerTask( MainActivity activity ) { this.activity = activity; }

	@Override
	public void run() {
		activity.runOnUiThread( () -> activity.dispatchEvent( (byte) 9 ) );
	}
}
