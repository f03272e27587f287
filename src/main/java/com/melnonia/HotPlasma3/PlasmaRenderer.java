/*
 * Draws a reel-game screen with OpenGL ES 1.0 through the GLSurfaceView callbacks.
 * onSurfaceCreated sets the fixed GL state and loads every texture into the model objects, so it
 * must run before any frame is drawn. onSurfaceChanged records the screen size and sets a
 * 45-degree perspective projection, leaving the modelview matrix selected. onDrawFrame draws one
 * of two scenes. When screenState is 0 it shows the splash. Otherwise it shows three rotating
 * reels, a background, digit sprites and button sprites. The public fields are read fresh on every
 * frame, so a change to them shows on the next frame drawn.
 */
package com.melnonia.HotPlasma3;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class PlasmaRenderer implements GLSurfaceView.Renderer  {

	/** The context used to load the textures  */	
	Context context;
	
	/** Timestamp */
	long timestamp = 0;
	
	/** Animation phase */
	int phase = 0;

	/** Width of the screen, in pixels */
	public int screenWidth;
	
	/** Height of the screen, in pixels  */
	public int screenHeight;

	/** Width of a single cell of the tile grid, in pixels */
	public int cellWidth = 0;
	
	/** Height of a single cell of the tile grid, in pixels */
	public int cellHeight = 0;
	
	/** Width of a grid column, in pixels (a third of the screen width) */
	public int gridWidth = 0;
	
	/** Height of a grid row, in pixels (a twelfth of the screen height) */
	public int gridHeight = 0;

	//OpenGL
	GL10 glContext;

	/**
	 * Set to true by onSurfaceChanged and never reset to false in this class.
	 */
	boolean surfaceReady = false;
	
	/*	Parameters that control the camera state.
	 */
	float panX = 0;
	float panY = 0;
	float scrollSpeedX = 0.05f;
	float scrollSpeedY = 0.05f;
	/**
	 * Base depth for everything drawn. With -12, the reels sit at cameraZ - 5 = -17 and the flat
	 * art at cameraZ + 1 = -11, six units in front of them.
	 */
	float cameraZ = -12.0f;
	/**
	 * Added to the x of the reels, backgrounds, buttons and start button, but not to the digit
	 * rows, whose x positions are fixed.
	 */
	float cameraX = 0.0f;
	float fadeSpeed = 0.25f;

	//Status state for buttons
	public int leftButtonState = 0;
	public int centerButtonState = 0;
	public int rightButtonState = 0;
	/**
	 * When 0, background1 and the seven bottomRow digits are drawn. Any other value draws
	 * background2 and the single sprite digits[nudgeCount], so it must stay within 1..9 to index
	 * the ten-element array.
	 */
	public int nudgeCount = 0;
	
	public BarModel counter = new BarModel();
	
	private QuadBuffers splash = new QuadBuffers();
	private QuadBuffers background1 = new QuadBuffers();
	private QuadBuffers background2 = new QuadBuffers();
	
	public SpinningDisc leftBar = new SpinningDisc();
	public SpinningDisc middleBar = new SpinningDisc();
	public SpinningDisc rightBar = new SpinningDisc();
	
	/**
	 * Element i is given the texture for digit i in onSurfaceCreated. Every row field below is
	 * used as an index here, so each must lie in 0..9.
	 */
	public SpriteQuad[] digits = new SpriteQuad[10];
	
    public QuadBuffers quad = new QuadBuffers();
	
	public ReelSprite startButton = new ReelSprite();
	public ReelSprite leftHoldNudge = new ReelSprite();
	public ReelSprite centerHoldNudge = new ReelSprite();
	public ReelSprite rightHoldNudge = new ReelSprite();
	public ReelSprite leftNudge = new ReelSprite();
	public ReelSprite centerNudge = new ReelSprite();
	public ReelSprite rightNudge = new ReelSprite();
	public ReelSprite leftHold = new ReelSprite();
	public ReelSprite centerHold = new ReelSprite();
	public ReelSprite rightHold = new ReelSprite();
	
	/**
	 * Drawn left to right from bottomRow0 at x -0.5 to bottomRow6 at x 0.7, 0.2 apart, only while
	 * nudgeCount is 0.
	 */
	public int bottomRow6 = 0;
	public int bottomRow5 = 0;
	public int bottomRow4 = 0;
	public int bottomRow3 = 0;
	public int bottomRow2 = 0;
	public int bottomRow1 = 0;
	public int bottomRow0 = 0;

	/**
	 * Drawn at y 2.935 from topRow0 at x 0.7 to topRow3 at x 1.3.
	 */
	public int topRow3 = 0;
	public int topRow2 = 0;
	public int topRow1 = 0;
	public int topRow0 = 0;

	/**
	 * Drawn at y 2.03 from midRow0 at x 0.9 to midRow2 at x 1.3.
	 */
	public int midRow2 = 0;
	public int midRow1 = 0;
	public int midRow0 = 0;

	public int unusedSlot0 = 0;
	public int unusedSlot1 = 0;
	
	/**
	 * 0 shows the splash; any other value shows the game screen.
	 */
	public int screenState = 0;
	
	/**
	 * Degrees passed to glRotatef about the x axis, so each reel turns top-to-bottom.
	 */
	public float reel1Angle = 0.0f;
	public float reel2Angle = 0.0f;
	public float reel3Angle = 0.0f;

	float bar1Speed = 0.0f;
	float bar2Speed = 0.0f;
	float bar3Speed = 0.0f;

	float spinSpeed = 0.0f;
	float dampingFactor = 0.8f;
	public boolean won = false;
	
	public String message = "";

	// ---------------------------------------------------------
	// -- Constructor
	// ---------------------------------------------------------	

	public	PlasmaRenderer (Context context) {
        
		// Kept for onSurfaceCreated, which needs its resources to decode the drawables.
		this.context = context;
		
		// Only the objects are created here; their textures wait for onSurfaceCreated, because no
		// GL context exists yet.
		for ( int i=0; i<digits.length; i++ ) {
			digits[i] = new SpriteQuad();
		}
	}

	// ---------------------------------------------------------
	// -- onDrawFrame
	// ------------------------------------------------------

	@Override
	public void onDrawFrame( GL10 gl ) { 		
		// Depth testing is enabled, so the depth buffer must be cleared as well. Otherwise last
		// frame's depths would reject this frame's fragments.
		gl.glClear( GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT );

if ( screenState == 0 ) {
		// Each model starts from identity, so its translate and rotate do not pile onto the
		// previous model's.
		gl.glLoadIdentity();
		gl.glTranslatef( cameraX + 0.0f, 0.0f, cameraZ + 1.0f );
		gl.glRotatef( 0.0f, 1.0f, 0.0f, 0.0f );
		gl.glRotatef( 0.0f, 0.0f, 1.0f, 0.0f );
	
		splash.draw( gl );
} else {

		//left reel
		gl.glLoadIdentity();
		// The reels sit at x -2.28, 0 and 2.27, at y -1.7.
		gl.glTranslatef( cameraX - 2.28f, -1.7f, cameraZ - 5.0f );
		gl.glRotatef( reel1Angle, 1.0f, 0.0f, 0.0f );
		leftBar.draw(gl);

		//middle reel
		gl.glLoadIdentity();
		gl.glTranslatef( cameraX +0.0f, -1.7f, cameraZ - 5.0f );
		gl.glRotatef( reel2Angle, 1.0f, 0.0f, 0.0f );
		middleBar.draw(gl);

		//right reel
		gl.glLoadIdentity();
		gl.glTranslatef( cameraX + 2.27f, -1.7f, cameraZ - 5.0f );
		gl.glRotatef( reel3Angle, 1.0f, 0.0f, 0.0f );
		rightBar.draw(gl);

		//background image
		gl.glLoadIdentity();
		// Same placement as the splash, so the background covers the same area.
		gl.glTranslatef( cameraX + 0.0f, 0.0f, cameraZ + 1.0f );
		gl.glRotatef( 0.0f, 1.0f, 0.0f, 0.0f );
		gl.glRotatef( 0.0f, 0.0f, 1.0f, 0.0f );

		// The background choice follows nudgeCount, matching the bottom-row choice further down.
		if ( nudgeCount == 0 ) {
			background1.draw( gl );
		} else {
			background2.draw( gl );
		}
		
		//top row
		gl.glLoadIdentity();	
		// The digits share the background's depth. Under GL_LEQUAL, a later draw at equal depth
		// passes the test, so digits drawn after the background appear over it.
		gl.glTranslatef( 0.7f, 2.935f, cameraZ + 1.0f  );
		digits[topRow0].draw(gl);

		gl.glLoadIdentity();	
		gl.glTranslatef( 0.9f, 2.935f, cameraZ + 1.0f  );
		digits[topRow1].draw(gl);

		gl.glLoadIdentity();	
		gl.glTranslatef( 1.1f, 2.935f, cameraZ + 1.0f  );
		digits[topRow2].draw(gl);

		gl.glLoadIdentity();	
		gl.glTranslatef( 1.3f, 2.935f, cameraZ + 1.0f  );
		digits[topRow3].draw(gl);
		
		//middle row
		gl.glLoadIdentity();	
		gl.glTranslatef( 0.9f, 2.03f, cameraZ + 1.0f  );
		digits[midRow0].draw(gl);

		gl.glLoadIdentity();	
		gl.glTranslatef( 1.1f, 2.03f, cameraZ + 1.0f  );
		digits[midRow1].draw(gl);

		gl.glLoadIdentity();	
		gl.glTranslatef( 1.3f, 2.03f, cameraZ + 1.0f  );
		digits[midRow2].draw(gl);
		
		// left bottom button
		switch ( leftButtonState ) {
		case 0:
			gl.glLoadIdentity();
			gl.glTranslatef( cameraX - 1.54f, -2.2f, cameraZ + 1.0f  );
			leftHoldNudge.draw(gl);
			break;
			
		case 1:
			gl.glLoadIdentity();
			gl.glTranslatef( cameraX - 1.54f, -2.2f, cameraZ + 1.0f  );
			leftHold.draw(gl);
			break;
			
		case 2:
			gl.glLoadIdentity();
			gl.glTranslatef( cameraX - 1.54f, -2.2f, cameraZ + 1.0f  );
			leftNudge.draw(gl);
			break;
		}

		// middle bottom button
		switch ( centerButtonState ) {
		case 0:
			gl.glLoadIdentity();
			gl.glTranslatef( cameraX, -2.2f, cameraZ + 1.0f  );
			centerHoldNudge.draw(gl);
			break;
			
		case 1:
			gl.glLoadIdentity();
			gl.glTranslatef( cameraX, -2.2f, cameraZ + 1.0f  );
			centerHold.draw(gl);
			break;
			
		case 2:
			gl.glLoadIdentity();
			gl.glTranslatef( cameraX, -2.2f, cameraZ + 1.0f  );
			centerNudge.draw(gl);
			break;
		}
		
		// right bottom button
		switch ( rightButtonState ) {
		case 0:
			gl.glLoadIdentity();
			gl.glTranslatef( cameraX + 1.54f, -2.2f, cameraZ + 1.0f  );
			rightHoldNudge.draw(gl);
			break;
			
		case 1:
			gl.glLoadIdentity();
			gl.glTranslatef( cameraX + 1.54f, -2.2f, cameraZ + 1.0f  );
			rightHold.draw(gl);
			break;
			
		case 2:
			gl.glLoadIdentity();
			gl.glTranslatef( cameraX + 1.54f, -2.2f, cameraZ + 1.0f  );
			rightNudge.draw(gl);
			break;
			
		}
	    
		//start button
		gl.glLoadIdentity();	
		// Drawn on every game frame, whatever the button states are.
		gl.glTranslatef( cameraX + 1.6f, -3.6f, cameraZ + 1.0f  );
		startButton.draw(gl);

		if ( nudgeCount == 0 ) {
		//bottom row
			gl.glLoadIdentity();	
			gl.glTranslatef( -0.5f, -3.6f, cameraZ + 1.0f  );
			digits[bottomRow0].draw(gl);

			gl.glLoadIdentity();	
			gl.glTranslatef( -0.3f, -3.6f, cameraZ + 1.0f  );
			digits[bottomRow1].draw(gl);

			gl.glLoadIdentity();	
			gl.glTranslatef( -0.1f, -3.6f, cameraZ + 1.0f  );
			digits[bottomRow2].draw(gl);

			gl.glLoadIdentity();	
			gl.glTranslatef( 0.1f, -3.6f, cameraZ + 1.0f  );
			digits[bottomRow3].draw(gl);

			gl.glLoadIdentity();	
			gl.glTranslatef( 0.3f, -3.6f, cameraZ + 1.0f  );
			digits[bottomRow4].draw(gl);

			gl.glLoadIdentity();	
			gl.glTranslatef( 0.5f, -3.6f, cameraZ + 1.0f  );
			digits[bottomRow5].draw(gl);

			gl.glLoadIdentity();	
			gl.glTranslatef( 0.7f, -3.6f, cameraZ + 1.0f  );
			digits[bottomRow6].draw(gl);
		} else {
			gl.glLoadIdentity();	
			gl.glTranslatef( 0.7f, -3.6f, cameraZ + 1.0f  );
			// Takes the rightmost bottom-row slot, x 0.7, that bottomRow6 uses.
			digits[nudgeCount].draw(gl);
		}

}
	}

	// ---------------------------------------------------------
	// -- onSurfaceChanged
	// ---------------------------------------------------------	

	@Override
	public void onSurfaceChanged( GL10 gl, int width, int height ) {
			surfaceReady = true;
			
			screenHeight = height;
			screenWidth = width;
			
			// Integer division by fixed constants. For example, 1080x1920 gives cellWidth 360,
			// cellHeight 384, gridWidth 360 and gridHeight 160. A height of 0 yields zeros here
			// before the guard below takes effect.
			cellWidth = screenWidth/3;
			cellHeight = screenHeight/5;
			
			gridWidth = screenWidth/3;
			gridHeight = screenHeight/12;
			
			Log.i("MORGANLOG", "SURFACE CHANGED EVENT. Height:" +  screenHeight  + " Width:" +  screenWidth   );
			
	        // Prevent A Divide By Zero
			if (height==0) height=1;

	        // Calculate The Aspect Ratio Of The Window
	        float aspect = (float)width / (float)height;

	        // Set The Viewport To Be The Entire Window
	        gl.glViewport( 0, 0, width, height );

	        // Select The Projection Matrix
	        gl.glMatrixMode( GL10.GL_PROJECTION );

	        // Reset The Projection Matrix
	        gl.glLoadIdentity();

	        // Set Up The Perspective Projection
	        GLU.gluPerspective( gl, 45.0f, aspect, 0.1f, 100.0f );

	        // Select The Modelview Matrix
	        gl.glMatrixMode( GL10.GL_MODELVIEW );
	 
	        // Reset The Modelview Matrix
	        gl.glLoadIdentity();
	}

	// ---------------------------------------------------------
	// -- onSurfaceCreated
	// ---------------------------------------------------------	

	@Override
	public	void onSurfaceCreated( GL10 gl, EGLConfig config ) {
		// The framework calls this again when the GL context is recreated, so all textures below
		// are reloaded then too.
		Log.i("MORGANLOG", "SURFACE CREATED EVENT.");
    	// Kept so the context outlives this callback; onDrawFrame uses the gl it is given instead.
    	glContext = gl;

        // Set The Clear Color To Black
        gl.glClearColor( 0.0f, 0.0f, 0.0f, 1.0f );

  		gl.glClearDepthf(1.0f);					// 3D
  		gl.glEnable(GL10.GL_DEPTH_TEST);		// 3D
  		// LEQUAL, not LESS, lets sprites drawn at the same depth as the background win over it.
  		gl.glDepthFunc(GL10.GL_LEQUAL);			// 3D

  		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);

  		gl.glShadeModel(GL10.GL_SMOOTH);

  		// Dithering is off for every draw that follows.
  		gl.glDisable(GL10.GL_DITHER);

		// Texture loading must happen here, on the GL thread with a current context.
		splash.loadTexture( gl, context, R.drawable.splash );
	    background1.loadTexture(gl, context, R.drawable.bg6);
	    background2.loadTexture(gl, context, R.drawable.bg7);

		//spinning bars
	    leftBar.loadTextures( gl, context, R.drawable.bar_01x, R.drawable.blur_bar_01x );
	    // All three reels are given the same second drawable.
	    middleBar.loadTextures( gl, context, R.drawable.bar_02x, R.drawable.blur_bar_01x );
	    rightBar.loadTextures( gl, context, R.drawable.bar_03x, R.drawable.blur_bar_01x );

	    //Buttons, start, nudge, hold
	    startButton.loadTextures(gl, context, R.drawable.start3, R.drawable.start2, R.drawable.start1);
	    // Each ReelSprite takes three drawables, passed in the order 3, 2, 1.
	    leftHold.loadTextures(gl, context, R.drawable.hold3, R.drawable.hold2, R.drawable.hold1);
	    centerHold.loadTextures(gl, context, R.drawable.hold3, R.drawable.hold2, R.drawable.hold1);
	    rightHold.loadTextures(gl, context, R.drawable.hold3, R.drawable.hold2, R.drawable.hold1);
	    leftNudge.loadTextures(gl, context, R.drawable.nudge3, R.drawable.nudge2, R.drawable.nudge1);
	    centerNudge.loadTextures(gl, context, R.drawable.nudge3, R.drawable.nudge2, R.drawable.nudge1);
	    rightNudge.loadTextures(gl, context, R.drawable.nudge3, R.drawable.nudge2, R.drawable.nudge1);
	    leftHoldNudge.loadTextures(gl, context, R.drawable.holdnudge3, R.drawable.holdnudge2, R.drawable.holdnudge1);
	    centerHoldNudge.loadTextures(gl, context, R.drawable.holdnudge3, R.drawable.holdnudge2, R.drawable.holdnudge1);
	    rightHoldNudge.loadTextures(gl, context, R.drawable.holdnudge3, R.drawable.holdnudge2, R.drawable.holdnudge1);
	    
	    // The resource at index i shows digit i, which the row fields depend on.
	    digits[0].loadTexture( gl, context, R.drawable.zero );
  		digits[1].loadTexture( gl, context, R.drawable.one );
  		digits[2].loadTexture( gl, context, R.drawable.two );
  		digits[3].loadTexture( gl, context, R.drawable.three );
  		digits[4].loadTexture( gl, context, R.drawable.four );
  		digits[5].loadTexture( gl, context, R.drawable.five );
  		digits[6].loadTexture( gl, context, R.drawable.six );
  		digits[7].loadTexture( gl, context, R.drawable.seven );
  		digits[8].loadTexture( gl, context, R.drawable.eight );
  		digits[9].loadTexture( gl, context, R.drawable.nine );
        
	    // Enabled once here and left on, so every draw call textures its geometry.
	    gl.glEnable( GL10.GL_TEXTURE_2D );
	    // the clear parts of the art (the reel windows, the buttons' corners) show what lies behind
	    gl.glEnable( GL10.GL_BLEND );
	    gl.glBlendFunc( GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA );
	}
}
