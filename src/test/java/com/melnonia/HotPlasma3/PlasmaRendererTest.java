package com.melnonia.HotPlasma3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlasmaRendererTest {

	private final List<String> calls = new ArrayList<>();
	private final GL10 gl = Start.gl(calls);

	private long count(String call) {
		return calls.stream().filter(c -> c.startsWith(call)).count();
	}

	private boolean binds(int texture) {
		// Matches the recorded form of a call: its name, then Arrays.toString of its arguments.
		return calls.contains("glBindTexture[" + GL10.GL_TEXTURE_2D + ", " + texture + "]");
	}

	private void frame(PlasmaRenderer renderer) {
		calls.clear();
		renderer.onDrawFrame(gl);
	}

	@Test
	public void drawsTheSplashThenTheMachineWithTheTexturesItsStatesPick() {
		MainActivity activity = Start.launch(gl).get();
		// Cancelling the timers keeps their ticks from changing states between the frames checked
		// here. The calls from launch stay recorded.
		Start.stop(activity);
		PlasmaRenderer renderer = activity.renderer;
		// splash, 2 backgrounds, 3 reels of 2 strips, 10 buttons of 3 states, 10 digits
		assertEquals(3 + 3 * 2 + 10 * 3 + 10, count("glGenTextures"));
		// the reels, drawn first, show through the background's clear windows
		assertTrue(calls.contains("glEnable[" + GL10.GL_BLEND + "]"));

		frame(renderer);
		assertEquals(1, count("glDrawArrays"));
		// Texture names count from 1, so the splash, made first, is 1.
		assertTrue(binds(1));

		renderer.screenState = 1;
		// With nudgeCount 0 no nudge digits are drawn, which the count below relies on.
		renderer.nudgeCount = 0;
		frame(renderer);
		// 3 reels, background, 4 jackpot and 3 prize digits, 3 reel buttons, start, 7 credit digits
		assertEquals(3 + 1 + 4 + 3 + 3 + 1 + 7, count("glDrawArrays"));
		// 4 is the left reel's sharp strip, and 5 its blurred one.
		assertTrue(binds(4) && !binds(5));

		renderer.leftBar.lightState = 1;
		renderer.startButton.buttonState = 2;
		frame(renderer);
		// the left reel's blurred strip is the 5th texture made; START's third state the 12th
		assertTrue(binds(5) && !binds(4));
		assertTrue(binds(12));

		// the surface turns or is made anew: the viewport, projection and tap grid follow its size
		calls.clear();
		// Width and height are swapped, as a turned screen reports them: 800 by 480.
		renderer.onSurfaceChanged(gl, Start.HEIGHT, Start.WIDTH);
		assertTrue(calls.contains("glViewport[0, 0, " + Start.HEIGHT + ", " + Start.WIDTH + "]"));
		assertEquals(1, count("glFrustumf"));
		assertEquals(Start.HEIGHT, renderer.screenWidth);
	}
}
