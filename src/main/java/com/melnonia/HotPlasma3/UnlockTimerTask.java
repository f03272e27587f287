/*
 * On firing, posts an unlock log line to the activity through the given Handler, then cancels the
 * supplied Timer, so no task on it fires again.
 */
package com.melnonia.HotPlasma3;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

class UnlockTimerTask extends TimerTask {
	final MainActivity activity;
	final Handler handler;
	final Timer timer;

	UnlockTimerTask( MainActivity activity, Handler handler, Timer timer ) {
		this.activity = activity;
		this.handler = handler;
		this.timer = timer;
	}

	@Override
	public void run() {
		handler.post( () -> activity.log( "SCREEN HAS BEEN UNLOCKED" ) );
		timer.cancel();
	}
}
