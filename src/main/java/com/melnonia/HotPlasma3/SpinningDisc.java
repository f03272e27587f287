package com.melnonia.HotPlasma3;

import android.content.Context;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/** A reel: a drum of 20 faces, one symbol each, turned about the x axis by the renderer. */
public class SpinningDisc {

	/** Faces on the drum, and the degrees that each one spans */
	static final int symbolCount = 20;
	static final float symbolHeight = 18.0f;

	/** 1 while the reel spins fast: the blurred strip is drawn */
	public int lightState = 0;

	private float radius = 2.0f;
	private float halfWidth = 1.0f;

	private FloatBuffer vertexBuffer;
	private FloatBuffer texCoordBuffer;
	private int[] textures = new int[2];

	public SpinningDisc() {
		float[] vertices = new float[(symbolCount + 1) * 6];
		float[] texCoords = new float[(symbolCount + 1) * 4];

		for ( int i = 0; i <= symbolCount; i++ ) {
			double angle = Math.toRadians( i * symbolHeight );
			float y = (float) ( radius * Math.sin( angle ) );
			float z = (float) ( radius * Math.cos( angle ) );
			float v = (float) i / symbolCount;
			System.arraycopy( new float[] { -halfWidth, y, z, halfWidth, y, z }, 0, vertices, i * 6, 6 );
			System.arraycopy( new float[] { 0.0f, v, 1.0f, v }, 0, texCoords, i * 4, 4 );
		}
		vertexBuffer = floatBuffer( vertices );
		texCoordBuffer = floatBuffer( texCoords );
	}

	public void loadTextures( GL10 gl, Context context, int strip, int blurStrip ) {
		textures[0] = QuadBuffers.newTexture( gl, context, strip );
		textures[1] = QuadBuffers.newTexture( gl, context, blurStrip );
	}

	public void draw( GL10 gl ) {
		QuadBuffers.drawStrip( gl, textures[lightState], vertexBuffer, texCoordBuffer, (symbolCount + 1) * 2 );
	}

	private static FloatBuffer floatBuffer( float[] values ) {
		FloatBuffer buffer = ByteBuffer.allocateDirect( values.length * 4 ).order( ByteOrder.nativeOrder() ).asFloatBuffer();
		buffer.put( values ).position( 0 );
		return buffer;
	}
}
