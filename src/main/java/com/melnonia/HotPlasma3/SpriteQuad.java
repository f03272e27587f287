package com.melnonia.HotPlasma3;

import android.content.Context;

import javax.microedition.khronos.opengles.GL10;

/** A digit: the 7x10 quad scaled down to 0.2 wide, the distance between two digits. */
public class SpriteQuad {

	private QuadBuffers quad = new QuadBuffers();

	public void loadTexture( GL10 gl, Context context, int resource ) {
		quad.loadTexture( gl, context, resource );
	}

	public void draw( GL10 gl ) {
		gl.glScalef( 0.2f / 7.0f, 0.3f / 10.0f, 1.0f );
		quad.draw( gl );
	}
}
