/*
 * Exercises SlotGame without the activity: land sets the three reel positions and returns
 * checkWin's code with the win it set. execute takes a per-reel action first, 1 holding a reel and
 * 2 nudging it one symbol, and the tests read positions, win and nudgeCount afterwards.
 */
package com.melnonia.HotPlasma3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SlotGameTest {

	private final SlotGame game = new SlotGame();

	/**
	 * checkWin returns 1 for the jackpot, 2 for the prize and 0 otherwise; win holds 5000, 500 or
	 * 0.
	 */
	private int[] land(int reel1, int reel2, int reel3) {
		game.reel1Pos = reel1;
		game.reel2Pos = reel2;
		game.reel3Pos = reel3;
		return new int[] { game.checkWin(), game.win };
	}

	@Test
	public void heldReelsStayAndANudgedReelMovesOneSymbolWrappingTo0() {
		land(19, 7, 3);
		// Reel 1 at 19 nudged wraps to 0; held reels 2 and 3 keep 7 and 3.
		game.execute(2, 1, 1, 0, 0);
		assertArrayEquals(new int[] { 0, 7, 3 }, new int[] { game.reel1Pos, game.reel2Pos, game.reel3Pos });

		land(4, 7, 3);
		game.execute(1, 1, 2, 0, 0);
		assertArrayEquals(new int[] { 4, 7, 4 }, new int[] { game.reel1Pos, game.reel2Pos, game.reel3Pos });
	}

	@Test
	public void barBarBarPaysTheJackpotXXXThePrizeAnythingElseNothing() {
		assertArrayEquals(new int[] { 1, 5000 }, land(4, 9, 13));
		assertArrayEquals(new int[] { 2, 500 }, land(0, 1, 0));
		assertArrayEquals(new int[] { 0, 0 }, land(4, 9, 1));
		assertArrayEquals(new int[] { 0, 0 }, land(1, 0, 1));

		// a nudge into X X X wins
		land(1, 1, 0);
		// execute settles the win itself: win is read with no checkWin call after the nudge.
		game.execute(2, 0, 0, 0, 0);
		assertEquals(500, game.win);
	}

	@Test
	public void nudgesComeOneToThreeAtATimeAndCountDown() {
		boolean[] seen = new boolean[4];
		// In 3000 plays, a win clears the nudges, a play made with nudges pending spends one, and
		// a fresh award gives 1 to 3 with reel 1 offering a nudge.
		for (int i = 0; i < 3000; i++) {
			int before = game.nudgeCount;
			game.execute(0, 0, 0, 0, 0);
			if (game.win > 0) {
				assertEquals(0, game.nudgeCount);
			} else if (before > 0) {
				assertEquals(before - 1, game.nudgeCount);
			} else if (game.nudgeCount > 0) {
				assertTrue(game.nudgeCount <= 3);
				assertEquals(2, game.reel1Button);
				seen[game.nudgeCount] = true;
			}
		}
		// seen[0] stays false because only positive counts are recorded; each of 1, 2 and 3 must
		// turn up.
		assertArrayEquals(new boolean[] { false, true, true, true }, seen);
	}
}
