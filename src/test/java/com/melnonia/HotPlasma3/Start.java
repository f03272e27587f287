package com.melnonia.HotPlasma3;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Starts the game under Robolectric and plays the host's part, no more: what a phone reports,
 * the activity's lifecycle, the GL thread's frames, the player's taps and the passing of time.
 * Run: mvn test -Dtest=Start -Dtaps="START 1 START" (taps: START, or a reel button 1-3).
 * The tests use the same pieces.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	static final int WIDTH = 480;
	static final int HEIGHT = 800;
	/**
	 * 40 ms a frame is 25 frames a second.
	 */
	static final long FRAME = 40;

	/** The GL thread's GL10: hands out texture names and, given a list, writes each call down. */
	static GL10 gl(List<String> calls) {
		// Names count from 1 in the order textures are made, and tests rely on that order. One
		// name is written at the given offset, so each call is taken to ask for one.
		int[] names = { 0 };
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, (proxy, method, args) -> {
			if (method.getName().equals("glGenTextures")) {
				((int[]) args[1])[(Integer) args[2]] = ++names[0];
			}
			if (calls != null) {
				calls.add(method.getName() + Arrays.toString(args));
			}
			// Every call returns null, so a GL method with a primitive result would throw
			// NullPointerException on unboxing.
			return null;
		});
	}

	/** Tells Robolectric what a phone reports, launches MainActivity and gives it its GL surface. */
	static ActivityController<MainActivity> launch(GL10 gl) {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
		Context context = controller.get();
		ConfigurationInfo info = new ConfigurationInfo();
		// 0x20000 reports OpenGL ES 2.0.
		info.reqGlEsVersion = 0x20000;
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
		// Every media source lasts 1000 ms with no preparation delay, so each tune ends a second
		// after it starts.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		MainActivity activity = controller.setup().get();
		// No GL thread runs, so the surface callbacks are made by hand, before any frame.
		activity.renderer.onSurfaceCreated(gl, null);
		activity.renderer.onSurfaceChanged(gl, WIDTH, HEIGHT);
		return controller;
	}

	/**
	 * The cast is unchecked, so a wrong type fails only where the caller uses the value.
	 */
	@SuppressWarnings("unchecked")
	static <T> T field(MainActivity activity, String name) throws Exception {
		Field field = MainActivity.class.getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(activity);
	}

	/** The SoundPool says each sample has loaded, as it does on a phone once it has read the sounds. */
	static void loadSounds(MainActivity activity) throws Exception {
		ShadowSoundPool sounds = shadowOf((SoundPool) field(activity, "soundPool"));
		for (int sample : new int[] { R.raw.nintro, R.raw.hold1, R.raw.hold2, R.raw.hold3, R.raw.reelstop1, R.raw.reelstop2,
				R.raw.reelstop3, R.raw.startbutton }) {
			sounds.notifyResourceLoaded(sample, true);
		}
	}

	/** A tap on START (the bottom row) or on reel button 1-3 (the row above it, a third of the width each). */
	static void press(MainActivity activity, String button) {
		boolean start = button.equals("START");
		// Each reel button is tapped mid-third, so button 2 is at 480 * 1.5 / 3 = 240. START is at
		// y = 800 * 15.25 / 16 = 762.5, and the reel buttons are at 650.
		float x = start ? WIDTH / 2f : WIDTH * (Integer.parseInt(button) - 0.5f) / 3;
		float y = HEIGHT * (start ? 15.25f : 13f) / 16;
		long now = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Lets real time pass a frame at a time, at most millis or until done: the timers' work runs, the GL thread draws. */
	static boolean runUntil(MainActivity activity, GL10 gl, long millis, BooleanSupplier done) throws InterruptedException {
		// Sleeping lets the Timers' threads tick, and idling the main looper then runs what they
		// posted. Time is checked in 40 ms steps.
		for (long t = 0; t < millis && !done.getAsBoolean(); t += FRAME) {
			Thread.sleep(FRAME);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME));
			activity.renderer.onDrawFrame(gl);
		}
		return done.getAsBoolean();
	}

	/**
	 * A cancelled Timer cannot be scheduled again, so the activity is left without ticks.
	 */
	static void stop(MainActivity activity) {
		activity.screenTimer.cancel();
		activity.splashTimer.cancel();
		activity.nudgeTimer.cancel();
	}

	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		GL10 gl = gl(null);
		MainActivity activity = launch(gl).get();
		loadSounds(activity);
		runUntil(activity, gl, 6000, () -> activity.renderer.screenState == 1);
		System.out.println("== splash ended: " + (activity.renderer.screenState == 1));
		for (String button : System.getProperty("taps", "").trim().split("\\s+")) {
			// An empty taps property splits into one empty string.
			if (button.isEmpty()) {
				continue;
			}
			press(activity, button);
			System.out.println("== tapped " + button + ", credits " + activity.credits);
			boolean[] stopped = { activity.reel1Spun, activity.reel2Spun, activity.reel3Spun };
			runUntil(activity, gl, 8000, () -> {
				boolean[] now = { activity.reel1Spun, activity.reel2Spun, activity.reel3Spun };
				for (int i = 0; i < 3; i++) {
					if (now[i] && !stopped[i]) {
						System.out.println("== reel " + (i + 1) + " stopped");
					}
					stopped[i] = now[i];
				}
				// Never done, so each tap waits the full 8 seconds while stops are printed as they
				// happen.
				return false;
			});
		}
		System.out.println("== credits: " + activity.credits);
		stop(activity);
	}
}
