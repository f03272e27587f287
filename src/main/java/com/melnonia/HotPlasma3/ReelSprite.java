package com.melnonia.HotPlasma3;

import android.content.Context;

import javax.microedition.khronos.opengles.GL10;

/** A button: the 7x10 quad scaled down, with one texture for each of its three states. */
public class ReelSprite {

	/** 0, 1 or 2: picks the texture drawn */
	public int buttonState = 0;

	private QuadBuffers[] states = { new QuadBuffers(), new QuadBuffers(), new QuadBuffers() };

	public void loadTextures( GL10 gl, Context context, int state0, int state1, int state2 ) {
		states[0].loadTexture( gl, context, state0 );
		states[1].loadTexture( gl, context, state1 );
		states[2].loadTexture( gl, context, state2 );
	}

	public void draw( GL10 gl ) {
		gl.glScalef( 1.4f / 7.0f, 0.9f / 10.0f, 1.0f );
		states[buttonState].draw( gl );
	}
}
