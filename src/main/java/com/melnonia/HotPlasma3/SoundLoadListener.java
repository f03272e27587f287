package com.melnonia.HotPlasma3;

import android.media.SoundPool;

class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
	/** The samples that MainActivity loads into the pool: sound is on once each has loaded. */
	static final int SAMPLES = 8;
	final MainActivity activity;
	private int loaded;
	
	SoundLoadListener ( MainActivity activity ) { this.activity = activity; }

    @Override
    public void onLoadComplete( SoundPool soundPool, int sampleId, int status ) {
    	// Only successful loads (status 0) count, so one failed sample leaves sound off; the test
    	// holds exactly once.
    	if ( status == 0 && ++loaded == SAMPLES ) {
    		activity.soundEnabled = true;
    	}
    }    
}
