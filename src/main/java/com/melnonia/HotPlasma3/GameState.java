/*
 * Lifecycle states the activity records: PAUSED on pause, IDLE on resume.
 */
package com.melnonia.HotPlasma3;

enum GameState {
	IDLE,
	PAUSED
}
