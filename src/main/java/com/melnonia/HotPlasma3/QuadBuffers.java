package com.melnonia.HotPlasma3;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class QuadBuffers {

    private FloatBuffer texCoordBuffer;
    private FloatBuffer vertexBuffer;

    private float vertices[] ={-3.5f,-5.0f, 0.0f, 3.5f,-5.0f, 0.0f, -3.5f,5.0f, 0.0f, 3.5f,5.0f, 0.0f};
    float texCoords[] = {
			//U   V
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f};

	int[] bufferIds = new int[1];	
    
	
    public QuadBuffers() {

    	ByteBuffer buffer1 = ByteBuffer.allocateDirect(vertices.length * 4);
        buffer1.order(ByteOrder.nativeOrder());
        vertexBuffer = buffer1.asFloatBuffer();
        vertexBuffer.put(vertices);
        ((Buffer) vertexBuffer).position(0);
        
        //FloatBuffer for our texture's coordinates
        ByteBuffer texByteBuffer = ByteBuffer.allocateDirect(texCoords.length * 4);
        texByteBuffer.order(ByteOrder.nativeOrder());
        texCoordBuffer = texByteBuffer.asFloatBuffer();
        texCoordBuffer.put(texCoords);
        ((Buffer) texCoordBuffer).position(0);        
        
    }

}
