/*
 * When a media player finishes playing, logs it and passes event code 19 to the activity it was
 * built with.
 */
package com.melnonia.HotPlasma3;

import android.media.MediaPlayer;
import android.util.Log;

class WinSoundCompletionListener implements MediaPlayer.OnCompletionListener {
	final MainActivity activity;
	WinSoundCompletionListener( MainActivity activity )  { this.activity = activity; }

	@Override
	public void onCompletion( MediaPlayer mp ) {
		Log.i("MORGANLOG", "WIN SOUND STOPPED" );
		activity.dispatchEvent( (byte) 19 );
	}
}
