package com.melnonia.HotPlasma3;

import android.media.SoundPool;

class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
	final MainActivity activity;
	
	SoundLoadListener ( MainActivity activity ) { this.activity = activity; }

    @Override
    public void onLoadComplete( SoundPool soundPool, int sampleId, int status ) {
    	activity.soundEnabled = true;
    }    
}
