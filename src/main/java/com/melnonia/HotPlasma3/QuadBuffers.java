/*
 * Holds one textured rectangle ready for OpenGL ES 1.0. The constructor packs its corners and UV
 * coordinates into direct buffers. loadTexture turns a drawable into a GL texture and keeps its
 * id. draw renders the four corners as a two-triangle strip with that texture. loadTexture needs a
 * current GL context; until it runs, textures[0] is 0 and draw binds texture 0.
 */
package com.melnonia.HotPlasma3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class QuadBuffers {

    private FloatBuffer texCoordBuffer;
    private FloatBuffer vertexBuffer;

    /**
     * A 7 by 10 rectangle centred on the origin at z 0. The corners run bottom-left, bottom-right,
     * top-left, top-right, which a triangle strip turns into two triangles.
     */
    private float vertices[] ={-3.5f,-5.0f, 0.0f, 3.5f,-5.0f, 0.0f, -3.5f,5.0f, 0.0f, 3.5f,5.0f, 0.0f};
    /**
     * V is 1 at the bottom and 0 at the top because texImage2D stores the bitmap's top row at t =
     * 0.
     */
    float texCoords[] = {
			//U   V
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f};

	int[] textures = new int[1];	
    
	
    public QuadBuffers() {

    	// Four bytes per float, so 48 bytes for these 12 floats. The buffer is direct so GL can
    	// read it in place.
    	ByteBuffer vertexByteBuffer = ByteBuffer.allocateDirect(vertices.length * 4);
        vertexByteBuffer.order(ByteOrder.nativeOrder());
        vertexBuffer = vertexByteBuffer.asFloatBuffer();
        // put leaves the position at the end; the reset to 0 below makes GL read from the first
        // float.
        vertexBuffer.put(vertices);
        ((Buffer) vertexBuffer).position(0);
        
        //FloatBuffer for our texture's coordinates
        ByteBuffer texByteBuffer = ByteBuffer.allocateDirect(texCoords.length * 4);
        texByteBuffer.order(ByteOrder.nativeOrder());
        texCoordBuffer = texByteBuffer.asFloatBuffer();
        texCoordBuffer.put(texCoords);
        ((Buffer) texCoordBuffer).position(0);        
        
    }

    public void loadTexture(GL10 gl, Context context, int resource) {
        textures[0] = newTexture(gl, context, resource);
    }

    public void draw(GL10 gl) {
        drawStrip(gl, textures[0], vertexBuffer, texCoordBuffer, 4);
    }

    /** Makes a texture of a drawable; the models share it. */
    static int newTexture(GL10 gl, Context context, int resource) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resource);
        int[] ids = new int[1];
        gl.glGenTextures(1, ids, 0);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, ids[0]);
        // No mipmaps are made, so the minifying filter must not be a mipmap mode.
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
        // Safe once texImage2D has copied the pixels into GL.
        bitmap.recycle();
        return ids[0];
    }

    /** Draws a textured triangle strip; the models share it. */
    static void drawStrip(GL10 gl, int texture, FloatBuffer vertices, FloatBuffer texCoords, int count) {
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);
        // The arrays are enabled only for this draw and disabled afterwards, so later draws
        // inherit no array state.
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        // Three floats per vertex, with stride 0 meaning tightly packed.
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, count);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
    }

}
