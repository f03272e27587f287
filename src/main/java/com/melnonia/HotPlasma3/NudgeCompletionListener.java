/*
 * Logs an info line tagged MORGANLOG each time the MediaPlayer it is registered on reaches the end
 * of playback.
 */
package com.melnonia.HotPlasma3;

import android.media.MediaPlayer;
import android.util.Log;

class NudgeCompletionListener implements MediaPlayer.OnCompletionListener {
	final MainActivity activity;
	NudgeCompletionListener( MainActivity activity )  { this.activity = activity; }

	@Override
	public void onCompletion( MediaPlayer mp ) {
		Log.i("MORGANLOG", "NUDGE SOUND STOPPED" );
	}
}
