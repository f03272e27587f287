/*
 * Drives MainActivity under Robolectric through Start's GL proxy and simulated time, checking the
 * splash, stakes, reel stops, wins and their tunes, holds, nudges, blinking buttons, saved
 * credits, sounds, the banner, lifecycle states and keys. Tests write SlotGame's reel positions
 * and end spins by hand, so outcomes do not hang on random spins. Each test launches afresh in
 * launch and cancels the three timers in stopTimers, so no timer thread outlives it. The
 * machineState values asserted are 5 while a spin or win tune runs, 3 idle, 2 with no credits and
 * 4 with nudges offered.
 */
package com.melnonia.HotPlasma3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Passing null makes a proxy that only hands out texture names and records no calls.
	 */
	private final GL10 gl = Start.gl(null);
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private PlasmaRenderer renderer;
	private SlotGame slotGame;

	@Before
	public void launch() {
		controller = Start.launch(gl);
		activity = controller.get();
		renderer = activity.renderer;
		slotGame = activity.slotGame;
	}

	@After
	public void stopTimers() {
		Start.stop(activity);
	}

	/**
	 * Each 40 ms step sleeps, idles the main looper and draws a frame; the result is whether done
	 * held when the loop ended.
	 */
	private boolean runUntil(long millis, BooleanSupplier done) throws InterruptedException {
		return Start.runUntil(activity, gl, millis, done);
	}

	private void passSplash() throws InterruptedException {
		// screenState 1 is the machine screen; the splash must give way to it within 6000 ms.
		assertTrue(runUntil(6000, () -> renderer.screenState == 1));
	}

	/** Sets where the reels stand in SlotGame and turns the machine's reels there, as its launch does. */
	private void land(int reel1, int reel2, int reel3) throws Exception {
		slotGame.reel1Pos = reel1;
		slotGame.reel2Pos = reel2;
		slotGame.reel3Pos = reel3;
		// gotoReels is private and is reached by reflection, so renaming it fails here with
		// NoSuchMethodException.
		Method gotoReels = MainActivity.class.getDeclaredMethod("gotoReels");
		gotoReels.setAccessible(true);
		gotoReels.invoke(activity);
	}

	/** Ends a spin where the reels stand, with holds (1) or nudges (2) offered, as the last reel's stop does. */
	private void endSpin(int offer, int nudges) {
		// One value goes to all three reel buttons, so every reel offers the same thing.
		slotGame.reel1Button = slotGame.reel2Button = slotGame.reel3Button = offer;
		slotGame.nudgeCount = nudges;
		slotGame.checkWin();
		// State 5 is the one a START tap leads to, set before finishSpin settles the result.
		activity.machineState = 5;
		activity.finishSpin();
	}

	@Test
	public void launchShowsTheSplashThenTheMachineWithItsCounters() throws Exception {
		// screenState 0 is the splash; a START tap during it takes no stake, as the 5000 credits
		// below show.
		assertEquals(0, renderer.screenState);
		Start.press(activity, "START");
		assertEquals(5000, activity.credits);
		// The seven credit digits read 0005000, the four jackpot digits 5000 and the three prize
		// digits 500.
		assertArrayEquals(new int[] { 0, 0, 0, 5, 0, 0, 0 }, new int[] { renderer.bottomRow0, renderer.bottomRow1,
				renderer.bottomRow2, renderer.bottomRow3, renderer.bottomRow4, renderer.bottomRow5, renderer.bottomRow6 });
		assertArrayEquals(new int[] { 5, 0, 0, 0 }, new int[] { renderer.topRow0, renderer.topRow1, renderer.topRow2, renderer.topRow3 });
		assertArrayEquals(new int[] { 5, 0, 0 }, new int[] { renderer.midRow0, renderer.midRow1, renderer.midRow2 });
		passSplash();
	}

	@Test
	public void startTakesTheStakeAndTheReelsStopOneByOneOnTheResult() throws Exception {
		passSplash();
		// Without load reports the SoundPool plays nothing, and the reel-stop sounds checked below
		// would fail.
		Start.loadSounds(activity);
		land(1, 0, 1);
		// A losing end leaves the machine idle in state 3, the only state shown to accept START.
		endSpin(0, 0);
		Start.press(activity, "START");
		// The stake is 10: 5000 becomes 4990.
		assertEquals(4990, activity.credits);
		assertEquals(5, activity.machineState);

		List<Integer> stops = new ArrayList<>();
		boolean[] lit = new boolean[3];
		// Polled each frame: the order in which the reelNSpun flags turn true, and whether each
		// bar ever showed its blurred strip.
		assertTrue(runUntil(10000, () -> {
			boolean[] spun = { activity.reel1Spun, activity.reel2Spun, activity.reel3Spun };
			int[] lights = { renderer.leftBar.lightState, renderer.middleBar.lightState, renderer.rightBar.lightState };
			for (int i = 0; i < 3; i++) {
				lit[i] |= lights[i] == 1;
				if (spun[i] && !stops.contains(i + 1)) {
					stops.add(i + 1);
				}
			}
			return activity.reel3Spun;
		}));
		assertEquals(Arrays.asList(1, 2, 3), stops);
		assertArrayEquals(new boolean[] { true, true, true }, lit);
		// Every bar is back on its sharp strip once reel 3 has stopped.
		assertEquals(0, renderer.leftBar.lightState + renderer.middleBar.lightState + renderer.rightBar.lightState);
		int[] positions = { slotGame.reel1Pos, slotGame.reel2Pos, slotGame.reel3Pos };
		float[] angles = { renderer.reel1Angle, renderer.reel2Angle, renderer.reel3Angle };
		ShadowSoundPool sounds = shadowOf((SoundPool) Start.field(activity, "soundPool"));
		int[] stopSounds = { R.raw.reelstop1, R.raw.reelstop2, R.raw.reelstop3 };
		for (int i = 0; i < 3; i++) {
			// A reel standing on position p sits at 75 + 18p degrees, plus whole turns; for p = 3
			// an angle of 489 gives (489 - 75) % 360 = 54.
			assertEquals(positions[i] * 18, (angles[i] - 75) % 360, 0.001);
			assertTrue(sounds.wasResourcePlayed(stopSounds[i]));
		}
	}

	@Test
	public void winsPayWithTheirTunesAndTheTunesEndHandsTheMachineBack() throws Exception {
		passSplash();
		land(4, 9, 4);
		endSpin(0, 0);
		// BAR BAR BAR pays the 5000 jackpot: 5000 becomes 10000.
		assertEquals(10000, activity.credits);
		assertTrue(((MediaPlayer) Start.field(activity, "jackpotPlayer")).isPlaying());
		// The machine stays in state 5 while the jackpot tune plays; launch gives each player a
		// 1000 ms length, so state 3 follows within 3000 ms.
		assertEquals(5, activity.machineState);
		assertTrue(runUntil(3000, () -> activity.machineState == 3));

		land(0, 1, 0);
		endSpin(0, 0);
		// X X X pays the 500 prize on top: 10000 becomes 10500.
		assertEquals(10500, activity.credits);
		assertTrue(((MediaPlayer) Start.field(activity, "winPlayer")).isPlaying());
		assertTrue(runUntil(3000, () -> activity.machineState == 3));
	}

	@Test
	public void aLoseGoesBackToIdleOrWithNoCreditsToTheNoCreditState() throws Exception {
		passSplash();
		land(1, 0, 1);
		endSpin(0, 0);
		assertEquals(3, activity.machineState);
		assertEquals(5000, activity.credits);

		activity.credits = 0;
		// The same losing end with no credits left goes to state 2, where START takes nothing.
		endSpin(0, 0);
		assertEquals(2, activity.machineState);
		Start.press(activity, "START");
		assertEquals(2, activity.machineState);
		assertEquals(0, activity.credits);
	}

	@Test
	public void aHeldReelStaysWhereItIsOnTheNextStart() throws Exception {
		passSplash();
		land(1, 0, 1);
		endSpin(1, 0);
		// Button state 1 offers a hold; the tap on reel 1 turns its hold button to state 2, held.
		assertEquals(1, renderer.leftButtonState);
		Start.press(activity, "1");
		assertEquals(2, renderer.leftHold.buttonState);
		float angle = renderer.reel1Angle;

		Start.press(activity, "START");
		assertTrue(runUntil(10000, () -> activity.reel3Spun));
		// The held reel keeps position 1 and its angle through a whole spin of the other reels.
		assertEquals(1, slotGame.reel1Pos);
		assertEquals(angle, renderer.reel1Angle, 0.001);
	}

	@Test
	public void aNudgeMovesItsReelOneSymbolAndCountsDown() throws Exception {
		passSplash();
		land(5, 0, 1);
		endSpin(0, 0); // the launch's own spin may have awarded nudges, and their music
		endSpin(2, 2);
		// Two nudges offered: state 4, the counter shows 2, reel buttons in state 2 and the nudge
		// tune plays.
		assertEquals(4, activity.machineState);
		assertEquals(2, renderer.nudgeCount);
		assertEquals(2, renderer.leftButtonState);
		assertTrue(((MediaPlayer) Start.field(activity, "nudgePlayer")).isPlaying());
		float angle = renderer.reel1Angle;

		Start.press(activity, "1");
		assertTrue(runUntil(5000, () -> activity.reel3Spun));
		// Tapping reel 1 moves it from 5 to 6 and turns it 18 degrees, one face; reels 2 and 3
		// stay, the count drops to 1 and the machine stays in state 4.
		assertArrayEquals(new int[] { 6, 0, 1 }, new int[] { slotGame.reel1Pos, slotGame.reel2Pos, slotGame.reel3Pos });
		assertEquals(angle + 18, renderer.reel1Angle, 0.001);
		assertEquals(4, activity.machineState);
		assertEquals(1, renderer.nudgeCount);
	}

	@Test
	public void theButtonsBlinkEverySecond() throws Exception {
		passSplash();
		land(1, 0, 1);
		endSpin(1, 0);
		int start = renderer.startButton.buttonState;
		int hold = renderer.leftHold.buttonState;
		// Within 2500 ms the START and hold buttons must both have changed state.
		assertTrue(runUntil(2500, () -> renderer.startButton.buttonState != start));
		assertNotEquals(hold, renderer.leftHold.buttonState);

		// With nudges offered, the nudge button blinks too.
		endSpin(2, 1);
		int nudge = renderer.leftNudge.buttonState;
		assertTrue(runUntil(2500, () -> renderer.leftNudge.buttonState != nudge));
	}

	@Test
	public void creditsAreKeptFromOneLaunchToTheNext() {
		activity.credits = 1234;
		controller.pause().stop().destroy();
		// A cancelled java.util.Timer throws IllegalStateException on schedule, so each throw
		// proves destroy cancelled that timer.
		for (Timer timer : new Timer[] { activity.screenTimer, activity.splashTimer, activity.nudgeTimer }) {
			assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
				public void run() {
				}
			}, 1000));
		}
		// A fresh activity built by launch reads back the 1234 set before destroy.
		launch();
		assertEquals(1234, activity.credits);
	}

	@Test
	public void soundsPlayOnceTheSoundPoolHasLoaded() throws Exception {
		passSplash();
		land(1, 0, 1);
		endSpin(1, 0);
		ShadowSoundPool sounds = shadowOf((SoundPool) Start.field(activity, "soundPool"));
		sounds.notifyResourceLoaded(R.raw.hold1, false);
		// hold1's load is reported as failed, so the reel-1 tap below must not play it.
		sounds.notifyResourceLoaded(R.raw.nintro, true);
		Start.press(activity, "1");
		assertFalse(sounds.wasResourcePlayed(R.raw.hold1));

		Start.loadSounds(activity);
		Start.press(activity, "1");
		assertTrue(sounds.wasResourcePlayed(R.raw.hold1));
		Start.press(activity, "START");
		assertTrue(sounds.wasResourcePlayed(R.raw.startbutton));

		MediaPlayer win = Start.field(activity, "winPlayer");
		controller.pause().stop().destroy();
		// Destroying the activity releases the win player, leaving it in state END.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(win).getState());
	}

	@Test
	public void theAdBannerStandsAtTheTop() {
		ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// The content view's first child is the game's layout, whose second child is the banner,
		// aligned to the parent's top.
		View banner = layout.getChildAt(1);
		assertTrue(banner instanceof com.google.android.gms.ads.h);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertNotEquals(0, ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
	}

	@Test
	public void pauseAndResumeSwapTheGameStateAndCheckTheScreen() throws Exception {
		// Matches the SLOTLOG line written when the screen is found unlocked, after launch and
		// again after each pause.
		BooleanSupplier unlocked = () -> ShadowLog.getLogsForTag("SLOTLOG").stream().anyMatch(l -> l.msg.equals("SCREEN HAS BEEN UNLOCKED"));
		assertTrue(runUntil(2000, unlocked));
		// The view checked is the GL view the activity holds.
		assertSame(Start.field(activity, "glView"), Start.field(activity, "lastGlView"));
		ShadowLog.clear();
		controller.pause();
		assertEquals(GameState.PAUSED, Start.field(activity, "currentState"));
		assertTrue(runUntil(2000, unlocked));

		controller.resume();
		assertEquals(GameState.IDLE, Start.field(activity, "currentState"));
		assertEquals(GameState.PAUSED, Start.field(activity, "previousState"));

		// With the phone reporting a non-interactive screen, the next pause logs the locked
		// message at once.
		shadowOf((PowerManager) activity.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
		controller.pause();
		assertTrue(ShadowLog.getLogsForTag("SLOTLOG").stream().anyMatch(l -> l.msg.equals("SCREEN HAS BEEN LOCKED")));
	}

	@Test
	public void theBackKeyLeavesTheGame() {
		// A full down-and-up of BACK must finish the activity.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theOptionsMenuHoldsSettings() {
		RoboMenu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		MenuItem settings = menu.findItem(R.id.action_settings);
		assertEquals("Settings", settings.getTitle().toString());
		// Selecting Settings is reported as handled.
		assertTrue(activity.onOptionsItemSelected(settings));
	}
}
