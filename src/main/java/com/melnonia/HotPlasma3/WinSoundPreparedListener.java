/*
 * When a media player finishes preparing, logs it and sets both channels to full volume.
 */
package com.melnonia.HotPlasma3;

import android.media.MediaPlayer;
import android.util.Log;

class WinSoundPreparedListener implements MediaPlayer.OnPreparedListener {
	final MainActivity activity;
	WinSoundPreparedListener ( MainActivity activity ) { this.activity = activity; }

	@Override
	public void onPrepared( MediaPlayer mp ) {
		Log.i("MORGANLOG", "WIN SOUND PREPARED" );
		// Left and right both get 1.0f, the top of the range.
		mp.setVolume( 1.0f, 1.0f );
	}
}
