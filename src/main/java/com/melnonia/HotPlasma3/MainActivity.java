/*
 * Runs a three-reel fruit machine as an event-driven state machine. machineState takes the values
 * 1 to 5, which the log strings name init, no-credit, idle, nudge and spinning. Touches become
 * numbered events for dispatchEvent, which updates hold, nudge and start flags, asks SlotGame for
 * reel outcomes and mirrors everything onto the PlasmaRenderer. computeNotches turns an outcome
 * into target angles, and each call to updateReels steps the reels and lamps toward those targets
 * until finishSpin re-enters the state machine. Credits are stored in SharedPreferences under
 * "custs": they are read in onCreate and written in onStop.
 */
package com.melnonia.HotPlasma3;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ConfigurationInfo;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.util.Random;
import java.util.Timer;

public class MainActivity extends android.support.v7.a.u {

	private final float aspectRatio = 0.5625f;
	/**
	 * touchDownTime is stamped on ACTION_DOWN and compared on ACTION_UP to count short taps.
	 * touchState starts at 1 on a press, rises by one per move event and returns to 0 on release.
	 */
	boolean touchDown = false;
	long touchDownTime = 0;
	int touchState = 0;

	/**
	 * The three timer pairs are scheduled in onCreate only while launchStage is 0, and all three
	 * timers are cancelled in onDestroy.
	 */
	ScreenRefreshTimerTask screenTask = new ScreenRefreshTimerTask(this);
	Timer screenTimer = new Timer();

	SplashTimerTask splashTask = new SplashTimerTask(this);
	Timer splashTimer = new Timer();

	NudgeTimerTask nudgeTask = new NudgeTimerTask(this);
	Timer nudgeTimer = new Timer();

	int tapCount = 0;

	public int launchStage = 0;
	int pendingCount = 0;
	int frameCap = 12;

	Random random = new Random();

	private int frameCounter = 0;

	/**
	 * reelData1 and reelData2 are handed unchanged to slotGame.load on both the initialise and
	 * loaded events.
	 */
	public byte[] reelData1;
	public byte[] reelData2;
	public int reelOffset = 95;
	public int reelTicks = 10;
	public int reelTicksMax = 10;

	/**
	 * setState shifts currentState into previousState, and onResume swaps the two back.
	 */
	private GameState currentState = GameState.IDLE;
	private GameState previousState = GameState.IDLE;

	PlasmaRenderer renderer;

	private float lastTouchX;
	private float lastTouchY;
	private float volume;
	

	String androidId = "";
	String sessionTag = "";

	private boolean nudgeStarted = false;

	private SoundPool soundPool;
	private int introSoundId;
	private int hold1SoundId;
	private int hold2SoundId;
	private int hold3SoundId;
	private int reelStop1SoundId;
	private int reelStop2SoundId;
	private int reelStop3SoundId;
	private int startSoundId;
	private MediaPlayer winPlayer;
	private MediaPlayer jackpotPlayer;
	private MediaPlayer nudgePlayer;
	private AudioManager audioManager;

	boolean soundEnabled;

	public int winFrames = 30;
	public byte idleFlag = 1;
	public byte gameOverFlag = 1;
	public boolean nudgeLocked = false;
	public boolean payoutShown = false;
	public boolean winActive = false;
	public byte buttonState = 0;
	/**
	 * This starting value is replaced in onCreate by loadCredits, which itself falls back to 5000.
	 */
	public int credits = 5000;
	/**
	 * Events 23 to 27 pass the entries at indexes 0 to 4 to setAutoStart, so the array must keep
	 * at least five values.
	 */
	public static final int[] betValues = new int[] { 5, 10, 15, 20, 25 };
	public int betStep = 10;
	public int creditLimit = 50;
	public byte hold1Lock = 0;
	public byte hold2Lock = 0;
	public byte hold3Lock = 0;
	public byte holdLock = 0;
	/**
	 * Each reelNSpun flag is cleared by startSpin and set once that reel reaches its target. It
	 * makes sure each reel's stop callback fires only once per spin.
	 */
	public boolean reel1Spun = false;
	public boolean reel2Spun = false;
	public boolean reel3Spun = false;
	/**
	 * Per-reel lamp data. Level mirrors the renderer bar light. Lit and Off are one-shot flags
	 * reset each spin. OnAngle and OffAngle are set by computeNotches, 40 units after the start
	 * angle and 40 before the target.
	 */
	public int lamp1Level = 0;
	public boolean lamp1Lit = false;
	public boolean lamp1Off = false;
	public double lamp1OnAngle = 0.0;
	public double lamp1OffAngle = 0.0;
	public int lamp2Level = 0;
	public boolean lamp2Lit = false;
	public boolean lamp2Off = false;
	public double lamp2OnAngle = 0.0;
	public double lamp2OffAngle = 0.0;
	public int lamp3Level = 0;
	public boolean lamp3Lit = false;
	public boolean lamp3Off = false;
	public double lamp3OnAngle = 0.0;
	public double lamp3OffAngle = 0.0;

	/**
	 * holdMode is mirrored onto the start button. Event 9 toggles it between 0 and 1, a start
	 * press sets it to 2, and resetHolds and syncRenderer clear it.
	 */
	public byte holdMode = 0;
	public byte autoFlag = 0;
	public byte autoStartPhase = 0;
	/**
	 * The per-reel nudge and hold states use 0 and 1 as the two phases toggled by event 9, and 2
	 * for a selected button. resetHolds turns a 2 into the matching reelNMode.
	 */
	public byte nudge1State = 0;
	public byte nudge2State = 0;
	public byte nudge3State = 0;
	public byte hold1State = 0;
	public byte hold2State = 0;
	public byte hold3State = 0;
	public byte reel1Sub = 0;
	public byte reel2Sub = 0;
	public byte reel3Sub = 0;
	/**
	 * pendingAction is set to 1 when the machine returns to idle with credit and to 2 by event 20.
	 * syncRenderer and resetHolds reset it to 0.
	 */
	public byte pendingAction = 0;
	public byte lastAction = 0;
	public byte betButton1 = 1;
	public byte betButton2 = 1;
	public byte betButton3 = 1;
	public byte betButton4 = 1;
	public byte betButton5 = 1;
	public byte betButton6 = 1;
	public byte auxFlag1 = 0;
	public byte auxFlag2 = 0;
	public byte machineState = 0;
	/**
	 * totalBet grows on every allowed bet. totalWon and returnPercent change only in onGameOver,
	 * and only when gameOverFlag is 0.
	 */
	public float totalWon = 0.0f;
	public float totalBet = 0.0f;
	public float returnPercent = 0.0f;
	public int autoStartValue = 100000;
	/**
	 * reelNHold is the button type SlotGame gives each reel, with bit 7 masked off. A value of 1
	 * routes presses to hold events and 2 routes them to nudge events.
	 */
	public int reel1Hold = 0;
	public int reel2Hold = 0;
	public int reel3Hold = 0;
	/**
	 * The reelNNudged flags hold bit 7 of SlotGame's button byte, extracted in applySpinResult
	 * before the mask is applied.
	 */
	public boolean reel1Nudged = false;
	public boolean reel2Nudged = false;
	public boolean reel3Nudged = false;
	/**
	 * nudgeCount is copied from SlotGame after each result. Any nonzero value forces state 4 in
	 * the state handlers and starts the nudge music in setMachineState.
	 */
	public int nudgeCount = 0;
	public boolean readyFlag = true;
	/**
	 * prevPayIndex is a snapshot taken by checkButtonStates. The hold events compare it with
	 * payIndex and refuse to select a hold once the pay record has changed since that snapshot.
	 */
	int prevPayIndex = -1;
	int payIndex = -1;
	boolean waitingAutoStart = false;
	/**
	 * spinStep is the angle added on every reel frame. fastStep, twice spinStep, is added on top
	 * while a reel's lamp is lit and it is far from its stop point.
	 */
	double spinStep = 2.0;
	double reel1Angle = 0.0;
	double reel2Angle = 0.0;
	double reel3Angle = 0.0;
	double reel1Target = 0.0;
	double reel2Target = 0.0;
	double reel3Target = 0.0;
	int reel1Index = 0;
	int reel2Index = 0;
	int reel3Index = 0;
	double fastStep = 0.0;
	boolean autoStartOn = false;
	/**
	 * symbolHeight is in angle units per symbol. With symbolCount 20, one full reel turn is 20 ×
	 * 18 = 360 units.
	 */
	int symbolHeight = 18;
	SlotGame slotGame = new SlotGame();
	/**
	 * reelNMode is passed to slotGame.execute: 0 means the reel is free, 1 means a hold was
	 * selected and 2 means a nudge was selected, as set by resetHolds.
	 */
	public int reel1Mode = 0;
	public int reel2Mode = 0;
	public int reel3Mode = 0;
	boolean bypassCredit = false;
	boolean frozen = false;
	int spinCount = 0;
	String statusMessage = "";
	boolean musicOn = false;
	public int symbolCount = 20;
	public double holdSpinSpeed = 3.0;
	public double normalSpinSpeed = 6.0;

	/**
	 * reqGlEsVersion keeps the major version in its upper 16 bits, so comparing it with 0x00010000
	 * passes on any device that reports version 1.0 or later.
	 */
	private boolean supportsGles2() {
		final ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		final ConfigurationInfo info = am.getDeviceConfigurationInfo();
		return info.reqGlEsVersion >= 0x00010000;
	}

	private GLSurfaceView glView;
	private GLSurfaceView lastGlView;

	private com.google.android.gms.ads.h adView;

	private void showAd() {
		adView.setVisibility(View.VISIBLE);
		adView.a(new com.google.android.gms.ads.f().a());
	}

	/**
	 * The Handler is created on the calling lifecycle thread, so it is tied to that thread's
	 * looper. The check is scheduled one second later, and only while the screen is on.
	 */
	private void scheduleUnlockCheck() {
		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		boolean isScreenOn = pm.isScreenOn();

		if (!isScreenOn) {
			Log.i("SLOTLOG", "SCREEN HAS BEEN LOCKED");

		} else {
			Handler h = new Handler();
			Timer unlockTimer = new Timer();
			unlockTimer.schedule(new UnlockTimerTask(this, h, unlockTimer), 1000);
		}
	}

	/**
	 * Each light and clear pair keeps the activity's lamp level and the renderer bar's lightState
	 * in step.
	 */
	private void lightLamp1() {
		lamp1Level = 1;
		renderer.leftBar.lightState = 1;
	}

	private void clearLamp1() {
		lamp1Level = 0;
		renderer.leftBar.lightState = 0;
	}

	private void lightLamp2() {
		lamp2Level = 1;
		renderer.middleBar.lightState = 1;
	}

	private void clearLamp2() {
		lamp2Level = 0;
		renderer.middleBar.lightState = 0;
	}

	private void lightLamp3() {
		lamp3Level = 1;
		renderer.rightBar.lightState = 1;
	}

	private void clearLamp3() {
		lamp3Level = 0;
		renderer.rightBar.lightState = 0;
	}

	/**
	 * Snaps the reels straight to SlotGame's positions with no animation, using angle = 75 +
	 * position × 18; position 3 gives 129. It also records the indices that the next
	 * computeNotches measures from.
	 */
	private void gotoReels() {

		log("GotoReels: " + slotGame.reel1Pos + "," + slotGame.reel2Pos + "," + slotGame.reel3Pos);

		reel1Angle = 75 + slotGame.reel1Pos * symbolHeight;
		reel2Angle = 75 + slotGame.reel2Pos * symbolHeight;
		reel3Angle = 75 + slotGame.reel3Pos * symbolHeight;

		renderer.reel1Angle = (float) reel1Angle;
		renderer.reel2Angle = (float) reel2Angle;
		renderer.reel3Angle = (float) reel3Angle;

		reel1Index = slotGame.reel1Pos;
		reel2Index = slotGame.reel2Pos;
		reel3Index = slotGame.reel3Pos;

		logReels();

		applySpinResult();

	}

	/**
	 * Searches cyclically from payIndex + 1 for the next enabled pay record. With 4 records,
	 * payIndex 2 and only record 0 enabled, the search checks 3, then 0, and picks 0. The loop
	 * runs length times, so it can come back to the current record. If no record is enabled,
	 * payIndex falls back to 0.
	 */
	private void advancePayIndex() {
		int i = payIndex;
		boolean valid = false;
		for (int j = 0; j < slotGame.payRecords.length; ++j) {
			++i;
			if (i >= slotGame.payRecords.length) {
				i = 0;
			}
			if (slotGame.payRecords[i].enabled) {
				valid = true;
				payIndex = i;
				log("GetNextPayRecord = " + payIndex);
				break;
			}
		}

		if (!valid) {
			payIndex = 0;
		}

		log("GetNextPayRecord2 = " + payIndex);
	}

	private void setState(GameState newState) {
		previousState = currentState;
		currentState = newState;

		switch (currentState) {
		default:
			break;
		}

	}

	/**
	 * Every state change also syncs the nudge music to the current nudgeCount. A positive count
	 * starts the music unless musicOn is set, and zero stops it.
	 */
	private void setMachineState(byte b) {
		machineState = b;

		if (nudgeCount > 0) {
			if (!musicOn) {
				startNudgeMusic();
			}
		} else {
			stopNudgeMusic();
		}

		log("SetState()");
		switch (machineState) {

		case 1:
			log("FM_INIT_STATE");
			break;
		case 2:
			log("FM_NO_CREDIT_STATE");
			break;
		case 3:
			log("FM_IDLE_STATE");
			break;
		case 4:
			log("FM_NUDGE_STATE");
			break;
		case 5:
			log("FM_SPINNING_STATE");
			break;
		}

	}

	private void checkButtonStates(int event) {

		log("CheckButtonStates()");

		// Event 22 re-evaluates the state without moving the snapshot, so hold selections stay
		// valid across it.
		if (event != 22) {
			prevPayIndex = payIndex;
		}

		switch (machineState) {
		case 1:
			log("FM_INIT_STATE");
			handleInitState(event);
			break;
		case 2:
			log("FM_NO_CREDIT_STATE");
			handleNoCreditState(event);
			break;
		case 3:
			log("FM_IDLE_STATE");
			handleIdleState(event);
			break;
		case 4:
			log("FM_NUDGE_STATE");
			handleNudgeState(event);
			break;
		case 5:
			log("FM_SPINNING_STATE");
			handleSpinningState(event);
			break;
		}
	}

	/**
	 * All five state handlers use the same rule. No credit and no nudges leads to state 2 with
	 * auto start off. Any nudges lead to state 4. Credit and no nudges lead to state 3 with
	 * pendingAction 1, which is set after syncRenderer because syncRenderer would clear it.
	 */
	private void handleInitState(int event) {
		if (credits == 0) {
			if (nudgeCount == 0) {
				setMachineState((byte) 2);
				autoStartOn = false;
				syncRenderer();
			} else {
				setMachineState((byte) 4);
				syncRenderer();
			}
		} else {
			if (nudgeCount == 0) {
				setMachineState((byte) 3);
				syncRenderer();
				pendingAction = 1;
			} else {
				setMachineState((byte) 4);
				syncRenderer();
			}
		}
	}

	private void handleNoCreditState(int event) {
		if (credits == 0) {
			if (nudgeCount == 0) {
				setMachineState((byte) 2);
				autoStartOn = false;
				syncRenderer();
			} else {
				setMachineState((byte) 4);
				syncRenderer();
			}
		} else {
			if (nudgeCount == 0) {
				setMachineState((byte) 3);
				syncRenderer();
				pendingAction = 1;
			} else {
				setMachineState((byte) 4);
				syncRenderer();
			}
		}
	}

	/**
	 * Unlike the other handlers, the spinning handler also calls onHoldUpdated on the nudge path
	 * and whenever credit remains.
	 */
	private void handleSpinningState(int event) {
		if (credits == 0) {
			if (nudgeCount == 0) {
				setMachineState((byte) 2);
				autoStartOn = false;
				syncRenderer();
			} else {
				setMachineState((byte) 4);
				syncRenderer();
				onHoldUpdated();
			}
		} else {
			if (nudgeCount == 0) {
				setMachineState((byte) 3);
				syncRenderer();
				pendingAction = 1;
			} else {
				setMachineState((byte) 4);
				syncRenderer();
			}
			onHoldUpdated();
		}
	}

	private void handleIdleState(int event) {
		if (credits == 0) {
			if (nudgeCount == 0) {
				setMachineState((byte) 2);
				autoStartOn = false;
				syncRenderer();
			} else {
				setMachineState((byte) 4);
				syncRenderer();
			}
		} else {
			// In idle, the renderer is reset only for event 1. autoFlag then takes holdMode after
			// syncRenderer has zeroed it, so it ends up 0. Other events leave the current hold
			// selections as they are.
			if (nudgeCount == 0) {
				setMachineState((byte) 3);
				if (event == 1) {
					autoStartOn = false;
					syncRenderer();
					autoFlag = holdMode;
				}
				pendingAction = 1;
			} else {
				setMachineState((byte) 4);
				syncRenderer();
			}
		}
	}

	private void handleNudgeState(int event) {
		if (credits == 0) {
			if (nudgeCount == 0) {
				setMachineState((byte) 2);
				autoStartOn = false;
				syncRenderer();
			} else {
				setMachineState((byte) 4);
				syncRenderer();
			}
		} else {
			if (nudgeCount == 0) {
				setMachineState((byte) 3);
				syncRenderer();
				pendingAction = 1;
			} else {
				setMachineState((byte) 4);
				syncRenderer();
			}
		}
	}

	/**
	 * Turns the button selections into reel modes before a spin. A hold button whose hold state is
	 * 2 gives mode 1, and a nudge button whose nudge state is 2 gives mode 2. Any other
	 * combination clears the reel's states to 0 and gives mode 0. reelNHold keeps its value, and
	 * reelNHold values outside 0 to 2 leave that reel untouched.
	 */
	public void resetHolds() {
		holdMode = 0;
		pendingAction = 0;
		if (!autoStartOn) {
			autoFlag = 0;
		}

		switch (reel1Hold) {
		case 0:
			switch (reel1Sub) {
			case 0:
				reel1Hold = 0;
				reel1Sub = 0;
				hold1State = 0;
				nudge1State = 0;
				reel1Mode = 0;
				break;
			case 1:
				reel1Hold = 0;
				reel1Sub = 0;
				hold1State = 0;
				nudge1State = 0;
				reel1Mode = 0;
				break;
			case 2:
				reel1Hold = 0;
				reel1Sub = 0;
				hold1State = 0;
				nudge1State = 0;
				reel1Mode = 0;
				break;
			}
			break;
		case 1:
			switch (hold1State) {
			case 0:
				reel1Hold = 1;
				reel1Sub = 0;
				hold1State = 0;
				nudge1State = 0;
				reel1Mode = 0;
				break;
			case 1:
				reel1Hold = 1;
				reel1Sub = 0;
				hold1State = 0;
				nudge1State = 0;
				reel1Mode = 0;
				break;
			case 2:
				reel1Hold = 1;
				reel1Sub = 0;
				hold1State = 2;
				nudge1State = 0;
				reel1Mode = 1;
				break;
			}
			break;
		case 2:
			switch (nudge1State) {
			case 0:
				reel1Hold = 2;
				reel1Sub = 0;
				hold1State = 0;
				nudge1State = 0;
				reel1Mode = 0;
				break;
			case 1:
				reel1Hold = 2;
				reel1Sub = 0;
				hold1State = 0;
				nudge1State = 0;
				reel1Mode = 0;
				break;
			case 2:
				reel1Hold = 2;
				reel1Sub = 0;
				hold1State = 0;
				nudge1State = 2;
				reel1Mode = 2;
				break;
			}
			break;
		}

		switch (reel2Hold) {
		case 0:
			switch (reel2Sub) {
			case 0:
				reel2Hold = 0;
				reel2Sub = 0;
				hold2State = 0;
				nudge2State = 0;
				reel2Mode = 0;
				break;
			case 1:
				reel2Hold = 0;
				reel2Sub = 0;
				hold2State = 0;
				nudge2State = 0;
				reel2Mode = 0;
				break;
			case 2:
				reel2Hold = 0;
				reel2Sub = 0;
				hold2State = 0;
				nudge2State = 0;
				reel2Mode = 0;
				break;
			}
			break;
		case 1:
			switch (hold2State) {
			case 0:
				reel2Hold = 1;
				reel2Sub = 0;
				hold2State = 0;
				nudge2State = 0;
				reel2Mode = 0;
				break;
			case 1:
				reel2Hold = 1;
				reel2Sub = 0;
				hold2State = 0;
				nudge2State = 0;
				reel2Mode = 0;
				break;
			case 2:
				reel2Hold = 1;
				reel2Sub = 0;
				hold2State = 2;
				nudge2State = 0;
				reel2Mode = 1;
				break;
			}
			break;
		case 2:
			switch (nudge2State) {
			case 0:
				reel2Hold = 2;
				reel2Sub = 0;
				hold2State = 0;
				nudge2State = 0;
				reel2Mode = 0;
				break;
			case 1:
				reel2Hold = 2;
				reel2Sub = 0;
				hold2State = 0;
				nudge2State = 0;
				reel2Mode = 0;
				break;
			case 2:
				reel2Hold = 2;
				reel2Sub = 0;
				hold2State = 0;
				nudge2State = 2;
				reel2Mode = 2;
				break;
			}
			break;
		}

		switch (reel3Hold) {
		case 0:
			switch (reel3Sub) {
			case 0:
				reel3Hold = 0;
				reel3Sub = 0;
				hold3State = 0;
				nudge3State = 0;
				reel3Mode = 0;
				break;
			case 1:
				reel3Hold = 0;
				reel3Sub = 0;
				hold3State = 0;
				nudge3State = 0;
				reel3Mode = 0;
				break;
			case 2:
				reel3Hold = 0;
				reel3Sub = 0;
				hold3State = 0;
				nudge3State = 0;
				reel3Mode = 0;
				break;
			}
			break;
		case 1:
			switch (hold3State) {
			case 0:
				reel3Hold = 1;
				reel3Sub = 0;
				hold3State = 0;
				nudge3State = 0;
				reel3Mode = 0;
				break;
			case 1:
				reel3Hold = 1;
				reel3Sub = 0;
				hold3State = 0;
				nudge3State = 0;
				reel3Mode = 0;
				break;
			case 2:
				reel3Hold = 1;
				reel3Sub = 0;
				hold3State = 2;
				nudge3State = 0;
				reel3Mode = 1;
				break;
			}
			break;
		case 2:
			switch (nudge3State) {
			case 0:
				reel3Hold = 2;
				reel3Sub = 0;
				hold3State = 0;
				nudge3State = 0;
				reel3Mode = 0;
				break;
			case 1:
				reel3Hold = 2;
				reel3Sub = 0;
				hold3State = 0;
				nudge3State = 0;
				reel3Mode = 0;
				break;
			case 2:
				reel3Hold = 2;
				reel3Sub = 0;
				hold3State = 0;
				nudge3State = 2;
				reel3Mode = 2;
				break;
			}
			break;
		}

	}

	/**
	 * Clears holdMode, every per-reel hold, nudge and sub state, and both pending actions, but
	 * keeps reelNHold. It then pushes those values and the credit digits to the renderer. autoFlag
	 * survives only while auto start is on.
	 */
	public void syncRenderer() {
		holdMode = 0;
		if (!autoStartOn) {
			autoFlag = 0;
		}
		nudge3State = 0;
		nudge2State = 0;
		nudge1State = 0;
		hold1State = 0;
		hold2State = 0;
		hold3State = 0;
		reel1Sub = 0;
		reel2Sub = 0;
		reel3Sub = 0;
		pendingAction = 0;
		lastAction = 0;

		renderer.startButton.buttonState = holdMode;
		renderer.leftHold.buttonState = hold1State;
		renderer.centerHold.buttonState = hold2State;
		renderer.rightHold.buttonState = hold3State;
		renderer.leftHoldNudge.buttonState = reel1Sub;
		renderer.centerHoldNudge.buttonState = reel2Sub;
		renderer.rightHoldNudge.buttonState = reel3Sub;
		renderer.leftNudge.buttonState = nudge1State;
		renderer.centerNudge.buttonState = nudge2State;
		renderer.rightNudge.buttonState = nudge3State;
		renderer.leftButtonState = reel1Hold;
		renderer.centerButtonState = reel2Hold;
		renderer.rightButtonState = reel3Hold;
		renderer.nudgeCount = nudgeCount;
		syncCredits();

	}

	/**
	 * The order matters. resetHolds must produce the reel modes before execute uses them.
	 * computeNotches then measures from the old reel indices to the new positions. Finally the
	 * spun and lamp flags are reset so that updateReels animates a fresh spin.
	 */
	public void startSpin() {

		setMachineState((byte) 5);

		resetHolds();

		slotGame.execute(reel1Mode, reel2Mode, reel3Mode, 0, payIndex);

		computeNotches(slotGame.reel1Pos, slotGame.reel2Pos, slotGame.reel3Pos);
		logReels();

		reel1Spun = false;
		reel2Spun = false;
		reel3Spun = false;
		lamp1Lit = false;
		lamp1Off = false;
		lamp1Level = 0;
		lamp2Lit = false;
		lamp2Off = false;
		lamp2Level = 0;
		lamp3Lit = false;
		lamp3Off = false;
		lamp3Level = 0;

	}

	public void logReels() {

		log("Buttons(" + slotGame.reel1Button + "," + slotGame.reel2Button + "," + slotGame.reel3Button + ") Nudges(" + slotGame.nudgeCount + ") Reels(" + slotGame.reel1Pos + ","
				+ slotGame.reel2Pos + "," + slotGame.reel3Pos + ") win(" + slotGame.win + ")");

		// Each position must lie inside its reel's symbol array, or this lookup throws.
		log(slotGame.reel1Symbols[slotGame.reel1Pos] + ":" + slotGame.reel2Symbols[slotGame.reel2Pos] + ":" + slotGame.reel3Symbols[slotGame.reel3Pos]);

	}

	/**
	 * If any reel is nudging, only the nudged reels play their stop sound. Otherwise every reel
	 * that was not held, meaning not mode 1, plays it.
	 */
	public void onReel1Stop() {
		lamp1Level = 0;

		if (reel1Mode == 2 || reel2Mode == 2 || reel3Mode == 2) {
			if (reel1Mode == 2) {
				playReelStop1();
			}
			return;
		}

		if (reel1Mode != 1) {
			playReelStop1();
		}
	}

	public void onReel2Stop() {
		lamp2Level = 0;

		if (reel1Mode == 2 || reel2Mode == 2 || reel3Mode == 2) {
			if (reel2Mode == 2) {
				playReelStop2();
			}
			return;
		}

		if (reel2Mode != 1) {
			playReelStop2();

			log("***************m_ReelOneAngle=" + reel1Angle);
			log("***************m_ReelOneTargetAngle=" + reel1Target);
			log("***************m_booleanReel1Spun=" + reel1Spun);

			log("***************m_ReelTwoAngle=" + reel2Angle);
			log("***************m_ReelTwoTargetAngle=" + reel2Target);
			log("***************m_booleanReel2Spun=" + reel2Spun);

			log("***************m_ReelThreeAngle=" + reel3Angle);
			log("***************m_ReelThreeTargetAngle=" + reel3Target);
			log("***************m_booleanReel3Spun=" + reel3Spun);

		}
	}

	public void onReel3Stop() {

		lamp3Level = 0;

		if (reel1Mode == 2 || reel2Mode == 2 || reel3Mode == 2) {
			if (reel3Mode == 2) {
				playReelStop3();
			}
			return;
		}

		if (reel3Mode != 1) {
			playReelStop3();
		}
	}

	/**
	 * Runs once all reels have stopped. It loads the new buttons and nudges, then raises
	 * REELS_SPUN (event 8) while the machine is still in state 5.
	 */
	public void finishSpin() {
		applySpinResult();

		dispatchEvent((byte) 8);
	}

	/**
	 * syncRenderer runs before bit 7 is masked off. Bit 7 sets the reel's nudged flag: for
	 * example, 0x81 leaves reel1Nudged true and reel1Hold 1. nudgeCount is copied after the sync,
	 * so the renderer gets the new count on the next mirror.
	 */
	public void applySpinResult() {
		reel1Hold = slotGame.reel1Button;
		reel2Hold = slotGame.reel2Button;
		reel3Hold = slotGame.reel3Button;

		syncRenderer();

		reel1Nudged = false;

		reel2Nudged = false;

		reel3Nudged = false;

		if ((reel1Hold & 128) == 128) {
			reel1Nudged = true;
		}
		if ((reel2Hold & 128) == 128) {
			reel2Nudged = true;
		}
		if ((reel3Hold & 128) == 128) {
			reel3Nudged = true;
		}

		reel1Hold &= ~0x80; /* Clear the top flag bit. */
		reel2Hold &= ~0x80;
		reel3Hold &= ~0x80;

		nudgeCount = slotGame.nudgeCount;

		if (nudgeCount == 3) {
			if (musicOn) {
				waitingAutoStart = false;
			}
		}

	}

	/**
	 * Besides logging, this raises START_BUTTON (event 2). It is what a touch on the start band
	 * triggers.
	 */
	public void logSeparator() {
		log("-----------------------");
		dispatchEvent((byte) 2);
	}

	/**************************************/
	/* BUTTON EMULATION */
	/**************************************/

	public void onButton1Press() {
		// A hold button raises events 11 to 13, which only state 3 handles. A nudge button raises
		// events 14 to 16, which only state 4 handles. Any other value does nothing.
		switch (reel1Hold) {
		case 1:
			dispatchEvent((byte) 11);
			break;
		case 2:
			dispatchEvent((byte) 14);
			break;
		default:
			break;
		}
	}

	public void onButton2Press() {
		switch (reel2Hold) {
		case 1:
			dispatchEvent((byte) 12);
			break;
		case 2:
			dispatchEvent((byte) 15);
			break;
		default:
			break;
		}

	}

	public void onButton3Press() {
		switch (reel3Hold) {
		case 1:
			dispatchEvent((byte) 13);
			break;
		case 2:
			dispatchEvent((byte) 16);
			break;
		default:
			break;
		}
	}

	public void onHoldUpdated() {

	}

	public void onLoaded() {

	}

	public void dispatchEvent(byte b) {
		switch (machineState) {

		case 1:
			// ----------------------------------------------------------------//
			switch (b) {
			// Initialise picks the first enabled pay record, shows its jackpot and prize digits,
			// loads the reels, snaps them into place and then picks the real state from the
			// credits and nudges.
			case 10:
				log("INITIALISE_EVENT");
				advancePayIndex();
				syncWinDigits();
				slotGame.load(reelData1, reelData2, payIndex);
				gotoReels();
				checkButtonStates(10);
				break;
			case 17:
				// Loaded follows the same steps as initialise but leaves the jackpot and prize
				// digits unchanged and calls onLoaded.
				log("LOADED_EVENT");
				log("Init level=" + payIndex);
				advancePayIndex();
				slotGame.load(reelData1, reelData2, payIndex);
				onLoaded();
				gotoReels();
				checkButtonStates(17);
				break;
			}

			break;

		case 2:
			// ----------------------------------------------------------------//
			switch (b) {
			// Bet events that arrive with no credit switch to idle and re-dispatch the same event,
			// so state 3 does the handling.
			case 0:
				log("BET_ALLOWED_EVENT");
				setMachineState((byte) 3);
				dispatchEvent((byte) 0);
				break;
			case 1:
				log("BET_NOT_ALLOWED_EVENT");
				setMachineState((byte) 3);
				dispatchEvent((byte) 1);
				break;
			case 4:
				log("BET_TIMEOUT_EVENT");
				setMachineState((byte) 3);
				dispatchEvent((byte) 4);

				break;
			case 22:
				checkButtonStates(22);
				break;
			}
			break;

		case 3:
			// ----------------------------------------------------------------//
			switch (b) {
			case 0:
				log("BET_ALLOWED_EVENT");
				// The stake was already taken from credits in the start event. This step only adds
				// it to the running total before spinning.
				totalBet += slotGame.payRecords[payIndex].stake;
				dispatchEvent((byte) 7);
				break;
			case 1:
				log("BET_NOT_ALLOWED_EVENT");
				setStatusMessage("INSUFFICIENT CREDIT");
				checkButtonStates(1);
				break;
			case 2:
				log("START_BUTTON_EVENT");
				// With bypassCredit set, the bet is only logged and no bet event follows, so no
				// spin starts from this path. Otherwise, for example, 5000 credits and a stake of
				// 20 leave 4980 and raise BET_ALLOWED.
				playStart();
				holdMode = 2;
				if (bypassCredit) {
					logPlaceBet(slotGame.payRecords[payIndex].stake);
				} else {
					if (credits >= slotGame.payRecords[payIndex].stake) {
						credits -= slotGame.payRecords[payIndex].stake;
						dispatchEvent((byte) 0);
					} else {
						dispatchEvent((byte) 1);
					}
				}
				break;
			case 4:
				log("BET_TIMEOUT_EVENT");
				checkButtonStates(1);
				break;
			case 7:
				log("REELS_SPIN_EVENT");
				// A nudge button on reel 1 selects the slower hold speed (3.0 instead of 6.0), and
				// fastStep is always double the chosen speed.
				if (reel1Hold == 2) {
					spinStep = holdSpinSpeed;
				} else {
					spinStep = normalSpinSpeed;
				}
				fastStep = spinStep * 2.0;
				startSpin();
				break;
			case 9:
				// Event 9 toggles holdMode and every per-reel state between 0 and 1; a state of 2
				// has no case and keeps its value. Hold states toggle only while the pay record is
				// unchanged; otherwise they reset to 0. autoFlag flips only between 0 and 1.
				switch (holdMode) {
				case 0:
					holdMode = 1;
					break;
				case 1:
					holdMode = 0;
					break;
				}
				switch (reel1Hold) {
				case 1:
					if (payIndex == prevPayIndex) {
						switch (hold1State) {
						case 0:
							hold1State = 1;
							break;
						case 1:
							hold1State = 0;
							break;
						}
					} else {
						hold1State = 0;
					}
					break;
				case 2:
					switch (nudge1State) {
					case 0:
						nudge1State = 1;
						break;
					case 1:
						nudge1State = 0;
						break;
					}
					break;
				}
				switch (reel2Hold) {
				case 1:
					if (payIndex == prevPayIndex) {
						switch (hold2State) {
						case 0:
							hold2State = 1;
							break;
						case 1:
							hold2State = 0;
							break;
						}
					} else {
						hold2State = 0;
					}
					break;
				case 2:
					switch (nudge2State) {
					case 0:
						nudge2State = 1;
						break;
					case 1:
						nudge2State = 0;
						break;
					}
					break;
				}
				switch (reel3Hold) {
				case 1:
					if (payIndex == prevPayIndex) {
						switch (hold3State) {
						case 0:
							hold3State = 1;
							break;
						case 1:
							hold3State = 0;
							break;
						}
					} else {
						hold3State = 0;
					}
					break;
				case 2:
					switch (nudge3State) {
					case 0:
						nudge3State = 1;
						break;
					case 1:
						nudge3State = 0;
						break;
					}
					break;
				}
				switch (autoFlag) {
				case 0:
					autoFlag = 1;
					break;
				case 1:
					autoFlag = 0;
					break;
				}
				break;
			case 11: /* HOLD_BUTTON1_EVENT */
				log("HOLD_BUTTON1_EVENT");
				// A hold can be selected only if the pay record has not changed since the last
				// snapshot. Pressing a selected hold again sets it back to the current holdMode
				// rather than to 0.
				if (hold1State != 2) {
					if (payIndex == prevPayIndex) {
						hold1State = 2;
					}
				} else {
					hold1State = holdMode;
				}
				playHold1();
				onHoldUpdated();
				break;
			case 12: /* HOLD_BUTTON2_EVENT */
				log("HOLD_BUTTON2_EVENT");
				if (hold2State != 2) {
					if (payIndex == prevPayIndex) {
						hold2State = 2;
					}
				} else {
					hold2State = holdMode;
				}
				playHold2();
				onHoldUpdated();
				break;
			case 13: /* HOLD_BUTTON3_EVENT */
				log("HOLD_BUTTON3_EVENT");
				if (hold3State != 2) {
					if (payIndex == prevPayIndex) {
						hold3State = 2;
					}
				} else {
					hold3State = holdMode;
				}
				playHold3();
				onHoldUpdated();
				break;
			case 18: /* AUTOSTART_BUTTON_EVENT */
				log("AUTOSTART_BUTTON_EVENT");
				playStart();
				if (autoStartOn) {
					autoStartOn = false;
				}
				break;

			case 20:
				// Ignored entirely (no renderer update) while auto start is on or nudges remain.
				if (autoStartOn || nudgeCount > 0) {
					return;
				}
				playStart();
				pendingAction = 2;
				advancePayIndex();
				// After advancing the pay record, holds follow holdMode only if the same record
				// came back; a new record clears them.
				if (payIndex == prevPayIndex) {
					hold1State = holdMode;
					hold2State = holdMode;
					hold3State = holdMode;
				} else {
					hold1State = 0;
					hold2State = 0;
					hold3State = 0;
				}
				break;
			case 21:
				pendingAction = 1;
				break;
			// Each of events 23 to 27 ends with its bet button back at 1 and passes one betValues
			// entry to setAutoStart. Event 28 changes only betButton6.
			case 23:
				betButton1 = 2;
				betButton1 = 1;
				setAutoStart(betValues[0]);
				break;
			case 24:
				betButton2 = 2;
				betButton2 = 1;
				setAutoStart(betValues[1]);
				break;
			case 25:
				betButton3 = 2;
				betButton3 = 1;
				setAutoStart(betValues[2]);
				break;
			case 26:
				betButton4 = 2;
				betButton4 = 1;
				setAutoStart(betValues[3]);
				break;
			case 27:
				betButton5 = 2;
				betButton5 = 1;
				setAutoStart(betValues[4]);
				break;
			case 28:
				betButton6 = 2;
				betButton6 = 1;
				break;
			}
			break;

		case 4:
			switch (b) {
			case 7: /* REELS_SPIN_EVENT */
				log("REELS_SPIN_EVENT");
				if (reel1Hold == 2) {
					spinStep = holdSpinSpeed;
				} else {
					spinStep = normalSpinSpeed;
				}
				fastStep = spinStep * 2.0;
				startSpin();
				break;
			// In the nudge state, choosing a nudge spins at once through event 7. Pressing an
			// already chosen nudge sets it back to holdMode instead.
			case 14: /* NUDGE_BUTTON1_EVENT */
				log("NUDGE_BUTTON1_EVENT");
				if (nudge1State != 2) {
					nudge1State = 2;
					dispatchEvent((byte) 7);
				} else {
					nudge1State = holdMode;
				}
				break;
			case 15: /* NUDGE_BUTTON2_EVENT */
				log("NUDGE_BUTTON2_EVENT");
				if (nudge2State != 2) {
					nudge2State = 2;
					dispatchEvent((byte) 7);
				} else {
					nudge2State = holdMode;
				}
				break;
			case 16: /* NUDGE_BUTTON3_EVENT */
				log("NUDGE_BUTTON3_EVENT");
				if (nudge3State != 2) {
					nudge3State = 2;
					dispatchEvent((byte) 7);
				} else {
					nudge3State = holdMode;
				}
				break;
			// In the nudge state, event 9 toggles only the nudge buttons, because hold buttons are
			// not usable here.
			case 9:

			switch (reel1Hold) {
			case 2:
				switch (nudge1State) {
				case 0:
					nudge1State = 1;
					break;
				case 1:
					nudge1State = 0;
					break;
				}
				break;
			}

			switch (reel2Hold) {
			case 2:
				switch (nudge2State) {
				case 0:
					nudge2State = 1;
					break;
				case 1:
					nudge2State = 0;
					break;
				}
				break;
			}

			switch (reel3Hold) {
			case 2:
				switch (nudge3State) {
				case 0:
					nudge3State = 1;
					break;
				case 1:
					nudge3State = 0;
					break;
				}
				break;
			}
			break;

			}

			break;

		case 5:
			// ----------------------------------------------------------------//
			switch (b) {

			case 5:
				log("BET_WIN_EVENT");
				onGameOver(slotGame.payRecords[payIndex].stake, slotGame.win);
				// A win counts as the jackpot when it equals the current record's jackpot amount;
				// either way the nudge music stops. The win is added to credits after the sound
				// starts, so with 4980 credits a win of 100 gives 5080.
				if (slotGame.payRecords[payIndex].jackpot == slotGame.win) { /* Is it a jackpot? */
					stopNudgeMusic();
					playJackpot();
				} else {
					stopNudgeMusic();
					playWin();
				}
				credits += slotGame.win;
				break;
			case 6:// BET_LOSE_EVENT
				log("BET_LOSE_EVENT");
				onGameOver(slotGame.payRecords[payIndex].stake, 0);
				break;
			case 8:// REELS_SPUN_EVENT
				log("REELS_SPUN_EVENT");
				spinCount++;
				// After a win this breaks before checkButtonStates, so the machine stays in state
				// 5 until another event such as 19 re-checks it. A loss is recorded only when no
				// nudges remain.
				if (slotGame.win > 0) {
					dispatchEvent((byte) 5);
					break;
				}
				if (slotGame.nudgeCount == 0) {
					dispatchEvent((byte) 6);
				}
				checkButtonStates(8);
				break;

			case 18: /* AUTOSTART_BUTTON_EVENT */
				log("AUTOSTART_BUTTON_EVENT");
				if (autoStartOn) {
					playStart();
					autoStartOn = false;
				}
				break;
			case 19:
				checkButtonStates(19);
				break;
			}
			break;
		}

		// Every dispatch, handled or not, ends by mirroring all button states, the reel button
		// types, nudgeCount and the credit digits to the renderer.
		renderer.startButton.buttonState = holdMode;
		renderer.leftHold.buttonState = hold1State;
		renderer.centerHold.buttonState = hold2State;
		renderer.rightHold.buttonState = hold3State;
		renderer.leftHoldNudge.buttonState = reel1Sub;
		renderer.centerHoldNudge.buttonState = reel2Sub;
		renderer.rightHoldNudge.buttonState = reel3Sub;
		renderer.leftNudge.buttonState = nudge1State;
		renderer.centerNudge.buttonState = nudge2State;
		renderer.rightNudge.buttonState = nudge3State;
		renderer.leftButtonState = reel1Hold;
		renderer.centerButtonState = reel2Hold;
		renderer.rightButtonState = reel3Hold;
		renderer.nudgeCount = nudgeCount;
		syncCredits();

	}

	public void handleTouchArea(float x, float y) {

		// Touches are ignored while the renderer's screenState is 0.
		if (renderer.screenState == 0) {
			return;
		}

		// The screen is split into 16 rows and 3 button columns.
		int h = renderer.screenHeight / 16;
		// h is computed by integer division. With a 1600 × 1080 screen, h = 100 and w = 360: the
		// start band is y 1450 to 1600 and the reel buttons sit at y 1200 to 1400. Points exactly
		// on a boundary fall in no region.
		int w = renderer.screenWidth / 3;

		if ((y > (h * 14.5)) && (y < (h * 16))) {
			log("START BUTTON PRESSED");
			logSeparator();

		} else if ((y > (h * 12)) && (y < (h * 14))) {

			if (x < w) {
				log("BUTTON 1 PRESSED");
				onButton1Press();
			} else if ((x > w) && (x < 2 * w)) {
				log("BUTTON 2 PRESSED");
				onButton2Press();
			} else if ((x > 2 * w) && (x < 3 * w)) {
				log("BUTTON 3 PRESSED");
				onButton3Press();
			}

		}
	}

	/**
	 * applySpinResult runs first, which resets the renderer-facing states. autoFlag and
	 * autoStartPhase are then set to 2, and the chosen bet value is stored.
	 */
	public void setAutoStart(int i) {
		applySpinResult();
		autoStartOn = true;
		log("m_AutoStartOn = " + autoStartOn);
		autoFlag = 2;
		autoStartPhase = 2;
		autoStartValue = i;
		onHoldUpdated();
	}

	public void onGameOver(int bet, int won) {
		// This records only when gameOverFlag is 0, and it adds slotGame.win rather than the won
		// argument. For example, 50 won over 200 bet gives 25. A totalBet of 0 gives float
		// infinity or NaN rather than an exception.
		if (gameOverFlag == 0) {
			log("--> TxGameOver(" + bet + "," + won + ")");
			totalWon += slotGame.win;
			returnPercent = (totalWon / totalBet) * 100.0f;
		}
	}

	public void computeNotches(int reel1Target, int reel2Target, int reel3Target) {
		int i = 0, j = 0, k = 0;

		// The forward distance in symbols is wrapped around the reel: index 15 to target 3 on 20
		// symbols gives 20 − 15 + 3 = 8. Equal positions give 0.
		if (reel1Index < reel1Target) {
			i = reel1Target - reel1Index;
		}

		if (reel1Index > reel1Target) {
			i = symbolCount - reel1Index + reel1Target;
		}

		if (reel2Index < reel2Target) {
			j = reel2Target - reel2Index;
		}

		if (reel2Index > reel2Target) {
			j = symbolCount - reel2Index + reel2Target;
		}

		if (reel3Index < reel3Target) {
			k = reel3Target - reel3Index;
		}

		if (reel3Index > reel3Target) {
			k = symbolCount - reel3Index + reel3Target;
		}

		// Without nudges, free reels spin extra full turns, each one further than the last.
		if (reel1Mode != 2 && reel2Mode != 2 && reel3Mode != 2) {

			// m grows only when a free reel gets extra turns. Reel 1 gets a turn only if its
			// distance is under half the reel. For example, distances 4, 5 and 2 become 24, 45 and
			// 62.
			int m = 1;

			if (reel1Mode == 0) {
				if (i < (symbolCount / 2)) {
					i += m * symbolCount;
					m++;
				}
			}

			if (reel2Mode == 0) {
				j += m * symbolCount;
				m++;
			}

			if (reel3Mode == 0) {
				k += m * symbolCount;
			}
		}

		log("Notches(" + i + "," + j + "," + k + ")");

		// Targets are in angle units from the current angle: 24 notches from 129 gives 129 + 432 =
		// 561.
		this.reel1Target = i * symbolHeight + reel1Angle;
		this.reel2Target = j * symbolHeight + reel2Angle;
		this.reel3Target = k * symbolHeight + reel3Angle;

		lamp1OnAngle = reel1Angle + 40;
		lamp1OffAngle = this.reel1Target - 40;
		lamp2OnAngle = reel2Angle + 40;
		lamp2OffAngle = this.reel2Target - 40;
		lamp3OnAngle = reel3Angle + 40;
		lamp3OffAngle = this.reel3Target - 40;

	}

	public void setStatusMessage(String s) {
		statusMessage = s;
	}

	/**
	 * commit writes synchronously, and any exception is swallowed, so a failed save goes
	 * unreported.
	 */
	public void putPrefInt(String s, int i) {
		try {
			SharedPreferences prefs = getPreferences(MODE_PRIVATE);
			SharedPreferences.Editor ed = prefs.edit();
			ed.putInt(s, i);
			ed.commit();
		} catch (Exception e) {
			return;
		}
	}

	public void logPlaceBet(int i) {
		log("Balance: " + credits);
		log("--> TxPlaceBet(" + i + ")");
	}

	public void log(String s) {
		Log.i("SLOTLOG", s);
	}

	public void syncCredits() {
		// The seven renderer digits are filled from the units digit up, so 4980 gives bottomRow6
		// to bottomRow3 of 0, 8, 9 and 4, with zeros above. Higher digits are dropped, and
		// negative credits would give negative digits because of Java's % sign rule.
		renderer.bottomRow6 = credits % 10;
		renderer.bottomRow5 = credits / 10 % 10;
		renderer.bottomRow4 = credits / 100 % 10;
		renderer.bottomRow3 = credits / 1000 % 10;
		renderer.bottomRow2 = credits / 10000 % 10;
		renderer.bottomRow1 = credits / 100000 % 10;
		renderer.bottomRow0 = credits / 1000000 % 10;

	}

	public void syncWinDigits() {

		// The jackpot fills four digits from topRow3 (units) up to topRow0. The prize uses three
		// mid-row digits plus unusedSlot0 for thousands.
		renderer.topRow3 = slotGame.payRecords[payIndex].jackpot % 10;
		renderer.topRow2 = slotGame.payRecords[payIndex].jackpot / 10 % 10;
		renderer.topRow1 = slotGame.payRecords[payIndex].jackpot / 100 % 10;
		renderer.topRow0 = slotGame.payRecords[payIndex].jackpot / 1000 % 10;

		renderer.midRow2 = slotGame.payRecords[payIndex].prize % 10;
		renderer.midRow1 = slotGame.payRecords[payIndex].prize / 10 % 10;
		renderer.midRow0 = slotGame.payRecords[payIndex].prize / 100 % 10;
		renderer.unusedSlot0 = slotGame.payRecords[payIndex].prize / 1000 % 10;

	}

	public void playHold1() {
		if (soundEnabled) {
			// SoundPool.play takes left and right volume, priority, loop count (0 means play once)
			// and rate (1 is normal), all at the volume captured in onCreate.
			soundPool.play(hold1SoundId, volume, volume, 1, 0, 1f);
		}
	}

	public void playHold2() {
		if (soundEnabled) {
			soundPool.play(hold2SoundId, volume, volume, 1, 0, 1f);
		}
	}

	public void playHold3() {
		if (soundEnabled) {
			soundPool.play(hold3SoundId, volume, volume, 1, 0, 1f);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.i("SLOTLOG", "FUCKERS.");
		Log.i("SLOTLOG", "ON CREATE.");

		// The window feature must be requested before setContentView, which is called later in the
		// GL branch.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		if (supportsGles2()) {

			glView = new GLSurfaceView(this);
			lastGlView = glView;
			
			adView = new com.google.android.gms.ads.h(this);

			adView.setAdUnitId("YOUR_AD_UNIT_ID");
			adView.setAdSize(com.google.android.gms.ads.g.g);
			
			RelativeLayout layout = new RelativeLayout(this);
	        layout.addView(glView);

	        // Add the ad to the layout
	        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	        layout.addView(adView, params);
			
			glView.setEGLContextClientVersion(1);
			// Keeping the EGL context across pauses avoids losing GL resources when the view is
			// paused with the activity.
			glView.setPreserveEGLContextOnPause(true);

			renderer = new PlasmaRenderer(this);

			glView.setRenderer(renderer);

			Log.i("SLOTLOG", "SHIT");

			setContentView(layout);

		} else {

			Log.i("SLOTLOG", "Time to get a new phone, OpenGL ES 2.0 not upported.");

		}

		if (launchStage == 0) {
			// The splash runs once after 5 s, the nudge task runs every second after 3 s, and the
			// screen task runs every 40 ms after 2 s.
			splashTimer.schedule(splashTask, 5000); // 5 seconds.
			nudgeTimer.schedule(nudgeTask, 3000, 1000);
			screenTimer.schedule(screenTask, 2000, 40); // 25fps
		}

		androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		Log.i("SLOTLOG", "ANDROID_ID:" + androidId);
		if (androidId.length() != 16) {
			androidId = "0000000000000000";
		}

		/******************************************/
		/* Setup sounds */
		/******************************************/

		audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
		// Volume is the music stream's current level divided by its maximum, for example 9/15 =
		// 0.6.
		volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// API level 21 and above build the pool from AudioAttributes. Older devices use the
		// stream-type constructor, and both allow five streams at once.
		if (Build.VERSION.SDK_INT >= 21) {

			AudioAttributes audioAttrib = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
					.build();

			SoundPool.Builder builder = new SoundPool.Builder();
			builder.setAudioAttributes(audioAttrib).setMaxStreams(5);

			this.soundPool = builder.build();
		}

		else {
			soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		}

		soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));

		introSoundId = soundPool.load(this, R.raw.nintro, 1);
		hold1SoundId = soundPool.load(this, R.raw.hold1, 1);
		hold2SoundId = soundPool.load(this, R.raw.hold2, 1);
		hold3SoundId = soundPool.load(this, R.raw.hold3, 1);
		reelStop1SoundId = soundPool.load(this, R.raw.reelstop1, 1);
		reelStop2SoundId = soundPool.load(this, R.raw.reelstop2, 1);
		reelStop3SoundId = soundPool.load(this, R.raw.reelstop3, 1);
		startSoundId = soundPool.load(this, R.raw.startbutton, 1);
		winPlayer = MediaPlayer.create(getApplicationContext(), R.raw.win2);
		winPlayer.setOnCompletionListener(new WinSoundCompletionListener(this));
		winPlayer.setOnPreparedListener(new WinSoundPreparedListener(this));
		jackpotPlayer = MediaPlayer.create(getApplicationContext(), R.raw.jackpot);
		jackpotPlayer.setOnCompletionListener(new WinSoundCompletionListener(this));
		jackpotPlayer.setOnPreparedListener(new WinSoundPreparedListener(this));
		nudgePlayer = MediaPlayer.create(getApplicationContext(), R.raw.nudge);
		nudgePlayer.setOnCompletionListener(new NudgeCompletionListener(this));
		nudgePlayer.setOnPreparedListener(new WinSoundPreparedListener(this));

		showAd();

		// The first dispatch comes last because it writes to the renderer and may start sounds,
		// both of which are set up above.
		credits = this.loadCredits();
		setMachineState((byte) 1);
		dispatchEvent((byte) 10);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Only the key-up events for search and volume are consumed here. Key-down handling is
		// left to the default.
		switch (keyCode) {
		default:
			return super.onKeyUp(keyCode, event);
		case KeyEvent.KEYCODE_SEARCH:

			return true;
		case KeyEvent.KEYCODE_VOLUME_DOWN:

			return true;
		case KeyEvent.KEYCODE_VOLUME_UP:

			return true;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// A GLSurfaceView must be paused and resumed together with its activity, so its render
		// thread stops while the activity is hidden.
		if (lastGlView != null) {
			lastGlView.onPause();
		}

		Log.i("SLOTLOG", "PAUSE");

		scheduleUnlockCheck();

		setState(GameState.PAUSED);

	}

	@Override
	protected void onResume() {
		super.onResume();

		if (lastGlView != null) {
			lastGlView.onResume();
		}

		Log.i("SLOTLOG", "RESUME");

		scheduleUnlockCheck();

		Log.i("SLOTLOG", "Game resuming");

		// onPause stored the running state in previousState, so this swap restores it and keeps
		// PAUSED as the previous state.
		GameState temp = currentState;
		currentState = previousState; // Return to game in previous state.
		previousState = temp;

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Saving in onStop means credits persist whenever the activity leaves the screen, not only
		// when it is destroyed.
		putPrefInt("custs", credits);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		screenTimer.cancel();
		splashTimer.cancel();
		nudgeTimer.cancel();
		soundPool.release();
		winPlayer.release();
		jackpotPlayer.release();
		nudgePlayer.release();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		float currentX = event.getX();
		float currentY = event.getY();

		// getAction is not masked, so only the first pointer's down and up events match. Buttons
		// fire on touch down, and an up within 500 ms counts as a tap.
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN: {
			touchDownTime = System.currentTimeMillis();
			touchState = 1;
			handleTouchArea(currentX, currentY);
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			touchState++;
			break;
		}

		case MotionEvent.ACTION_UP: {
			Log.i("SLOTLOG", "currentX:" + currentX + " CurrentY:" + currentY + " newX:" + renderer.panX);
			touchState = 0;

			if (System.currentTimeMillis() - touchDownTime <= 500) {
				tapCount++;
			}
			break;
		}
		}

		lastTouchX = currentX;
		lastTouchY = currentY;

		Log.i("SLOTLOG", "TOUCH EVENT");
		return true;
	}

	public void playReelStop1() {
		if (soundEnabled) {
			soundPool.play(reelStop1SoundId, volume, volume, 1, 0, 1f);
		}
	}

	public void playReelStop2() {
		if (soundEnabled) {
			soundPool.play(reelStop2SoundId, volume, volume, 1, 0, 1f);
		}
	}

	public void playReelStop3() {
		if (soundEnabled) {
			soundPool.play(reelStop3SoundId, volume, volume, 1, 0, 1f);
		}
	}

	public void playStart() {
		if (soundEnabled) {
			soundPool.play(startSoundId, volume, volume, 1, 0, 1f);
		}
	}

	public void playIntro() {
		if (soundEnabled) {
			soundPool.play(introSoundId, volume, volume, 1, 0, 1f);
		}
	}

	public void playWin() {
		winPlayer.start();
	}

	public void playJackpot() {
		jackpotPlayer.start();
	}

	public void startNudgeMusic() {
		// The intro sound and the nudge loop start only on the first call while the music is
		// stopped. Later calls just keep the flag set.
		if (!nudgeStarted) {
			playIntro();
			nudgePlayer.start();
		}
		nudgeStarted = true;
	}

	public void stopNudgeMusic() {
		if (nudgeStarted) {
			// Rewinding before pausing makes the next start play the track from the beginning.
			nudgePlayer.seekTo(0);
			nudgePlayer.pause();
		}
		nudgeStarted = false;
	}

	public int loadCredits() {
		try {
			SharedPreferences prefs = getPreferences(MODE_PRIVATE);
			// With no saved value, a new install starts with 5000 credits.
			return prefs.getInt("custs", 5000);
		} catch (Exception e) {
			return 5000;
		}
	}

	// Advances each reel one frame towards its target; lamps mark the fast middle part of the spin.
	public void updateReels() {

		// Each frame adds spinStep, plus fastStep while the lamp is lit and far from the off
		// angle. At default speeds that is 6 or 18 per frame (3 or 9 at hold speed). Each step
		// divides 18, and the gap is a whole number of 18-unit symbols, so the reel lands exactly
		// on its target.
		if (!reel1Spun)
			if (this.reel1Angle < this.reel1Target) {

				this.reel1Angle += this.spinStep;
				renderer.reel1Angle = (float) this.reel1Angle;

				if ((lamp1Lit != true) && (this.reel1Angle > this.lamp1OnAngle)) {
					lightLamp1();
					lamp1Lit = true;

				}
				// lamp1Lit stays true after the lamp clears. What stops the extra step is the
				// distance test, so the last stretch always runs at spinStep.
				if ((lamp1Lit == true) && ((this.reel1Angle + this.fastStep) < (this.lamp1OffAngle - this.fastStep))) {
					this.reel1Angle += this.fastStep;
					renderer.reel1Angle = (float) this.reel1Angle;
				}

				if ((lamp1Off != true) && (this.reel1Angle > this.lamp1OffAngle)) {
					clearLamp1();
					lamp1Off = true;
				}
			}

			else {
				if (reel1Spun == false) {
					onReel1Stop();
				}
				reel1Spun = true;
			}

		if (!reel2Spun)
			if (this.reel2Angle < this.reel2Target) {

				this.reel2Angle += this.spinStep;
				renderer.reel2Angle = (float) this.reel2Angle;

				if ((lamp2Lit != true) && (this.reel2Angle > this.lamp2OnAngle)) {
					lightLamp2();
					lamp2Lit = true;

				}
				if ((lamp2Lit == true) && ((this.reel2Angle + this.fastStep) < (this.lamp2OffAngle - this.fastStep))) {
					this.reel2Angle += this.fastStep;
					renderer.reel2Angle = (float) this.reel2Angle;
				}

				if ((lamp2Off != true) && (this.reel2Angle > this.lamp2OffAngle)) {
					clearLamp2();
					lamp2Off = true;
				}
			}

			else {
				if (reel2Spun == false) {
					onReel2Stop();
				}
				reel2Spun = true;
			}

		// Reel 3 has no separate stop branch. Its stop, any stop callbacks still pending and
		// finishSpin all run in the frame where every reel has reached its target. Setting
		// reel3Spun then ensures finishSpin fires once per spin.
		if (!reel3Spun) {
			if (this.reel3Angle < this.reel3Target) {

				this.reel3Angle += this.spinStep;
				renderer.reel3Angle = (float) this.reel3Angle;

				if ((lamp3Lit != true) && (this.reel3Angle > this.lamp3OnAngle)) {
					lightLamp3();
					lamp3Lit = true;

				}
				if ((lamp3Lit == true) && ((this.reel3Angle + this.fastStep) < (this.lamp3OffAngle - this.fastStep))) {
					this.reel3Angle += this.fastStep;
					renderer.reel3Angle = (float) this.reel3Angle;
				}

				if ((lamp3Off != true) && (this.reel3Angle > this.lamp3OffAngle)) {
					clearLamp3();
					lamp3Off = true;
				}
			}

			if (reel1Angle >= reel1Target && reel2Angle >= reel2Target && reel3Angle >= reel3Target) {

				Log.i("SLOTLOG", "XXXXXXXXXXXXXXXXXXXXXXXXX");

				// The landing positions become the starting indices that the next computeNotches
				// measures from.
				reel1Index = slotGame.reel1Pos;
				reel2Index = slotGame.reel2Pos;
				reel3Index = slotGame.reel3Pos;

				if (reel1Spun == false) {
					onReel1Stop();
				}
				reel1Spun = true;

				if (reel2Spun == false) {
					onReel2Stop();
				}

				reel2Spun = true;
				if (reel3Spun == false) {
					onReel3Stop();
				}

				reel3Spun = true;

				finishSpin();

			}
		}

	}
}
