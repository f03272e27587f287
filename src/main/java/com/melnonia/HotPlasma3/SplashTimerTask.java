/*
 * When fired, sets the activity renderer's screenState to 1, directly from the Timer's thread.
 */
package com.melnonia.HotPlasma3;

import java.util.TimerTask;

class SplashTimerTask extends TimerTask {
	final MainActivity activity;
	SplashTimerTask( MainActivity activity ) { this.activity = activity; }

	@Override
	public void run() {
		activity.renderer.screenState = 1;
	}
}
