/*
 * Tests of GameView's rules, run on the test thread. Each test starts the activity and sizes the
 * surface to 800 by 1300 without starting the game thread, so touches aim and launch and step
 * moves the bubble synchronously. Boards are set with Host.restore in the level file's format.
 * Outcomes are read from saved state, played sounds, the countdown image and logged ads.
 */
package com.talvovo.impression.kittyshooter;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static com.talvovo.impression.kittyshooter.FrozenBubble.*;
import static com.talvovo.impression.kittyshooter.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	private GameView view;
	private GameView.GameThread thread;

	@Before
	public void startGame() {
		view = start(null).get().findViewById(R.id.game);
		// At this size a bubble is 100 pixels wide and the board's top sits 107.5 pixels down
		// (1300 - 11.925 * 100).
		thread = surfaceChanged(view);
	}

	/** Launches nearly straight up and lets the bubble fly until it sticks. */
	private void shoot() {
		// (390, 0) maps to board point (3.9, -1.075), about 12.4 above the launcher at x 4, so the
		// aim leans a hair left of straight up.
		touch(view, ACTION_DOWN, 390, 0);
		// Three seconds at 15 diameters a second is 45 diameters, far more than the board's
		// height, so the bubble sticks within this step.
		thread.step(3000);
	}

	@Test
	public void aGroupOfThreeIsDestroyedAndWhatHangsFromItFalls() {
		// Colour 0 sits at columns 2 and 3 of row 0, with a 5 hanging below them; the 1 at column
		// 7 holds on by itself.
		restore(thread, 0, 0, 6, "--00---1\n-5------");
		touch(view, ACTION_DOWN, 390, 0);
		// A second touch while the first bubble flies plays SOUND_NOH instead of launching.
		touch(view, ACTION_DOWN, 390, 0);
		assertTrue(played(thread, SOUND_NOH));
		// The bubble sticks at row 1, column 3, making a group of three 0s. They go, and the 5 no
		// longer reaches row 0, so it falls too.
		thread.step(3000);
		assertTrue(played(thread, SOUND_LAUNCH) && played(thread, SOUND_DESTROY));
		assertArrayEquals(board("-------1"), state(thread).getIntArray("board"));
	}

	@Test
	public void aGroupOfTwoStaysAndEffectsFollowTheSound() {
		// Flying up near x 3.9, the bubble meets the ceiling and takes the nearest free row-0
		// cell, column 3 at x 3.5, next to the lone 0.
		restore(thread, 0, 0, 6, "--0----1");
		shoot();
		assertTrue(played(thread, SOUND_STICK));
		assertFalse(played(thread, SOUND_DESTROY));
		assertArrayEquals(board("--00---1"), state(thread).getIntArray("board"));
		shadowOf(thread.soundPool).clearPlayed();
		// clearPlayed above emptied the record, so this shows a launch plays nothing with sound
		// off.
		setSoundOn(false);
		shoot();
		assertFalse(played(thread, SOUND_LAUNCH));
	}

	@Test
	public void aBubbleReboundsOffTheSideWall() {
		String rows = "11111111\n1111111-\n11111111\n1111111-\n11111111\n1111111-\n";
		// Six full rows, with colour 2 next to launch.
		restore(thread, 0, 2, 6, rows);
		// (0, 1000) aims up and to the left at about 2.6 radians, so the bubble reaches the left
		// wall before it reaches the rows.
		touch(view, ACTION_DOWN, 0, 1000);
		thread.step(3000);
		assertTrue(played(thread, SOUND_REBOUND));
		// Bounced to the right, the bubble sticks under row 5, in column 6 of row 6.
		assertArrayEquals(board(rows + "------2-"), state(thread).getIntArray("board"));
	}

	@Test
	public void aClearedBoardStartsTheNextLevelAndABubbleBelowTheLastRowLoses() {
		int ads = adsShown();
		// Adding a third 0 empties row 0, which wins and loads level 4.
		restore(thread, 3, 0, 6, "--00----");
		shoot();
		assertTrue(played(thread, SOUND_WON));
		assertEquals(4, thread.getCurrentLevelIndex());
		// Winning level 4 wraps round to index 0.
		restore(thread, 4, 0, 6, "--00----");
		shoot();
		assertEquals(0, thread.getCurrentLevelIndex());
		// A column of 1s runs down all twelve rows, so the colour 2 bubble stops in row 12, under
		// the last row, and the level is lost.
		restore(thread, 2, 2, 6, "---1----\n---1----\n---1----\n---1----\n---1----\n---1----\n"
				+ "---1----\n---1----\n---1----\n---1----\n---1----\n---1----");
		shoot();
		assertTrue(played(thread, SOUND_LOST));
		assertEquals(2, thread.getCurrentLevelIndex());
		// A lost level reloads its own starting board, here the bundled level 2.
		assertArrayEquals(board("11111111\n2222222-\n33333333\n4444444-\n55555555"),
				state(thread).getIntArray("board"));
		shadowOf(Looper.getMainLooper()).idle();
		// Each of the three ended levels logs one ad once the main looper runs.
		assertEquals(ads + 3, adsShown());
	}

	@Test
	public void eachLaunchCountsDownAndTheLastBringsANewRoot() {
		// The first launch takes the countdown from 6 to 5.
		shoot();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("countdown_5", IV_CountDown.getTag());
		// With one launch left, the next launch lowers the ceiling by a row.
		restore(thread, 0, 2, 1, "1-------");
		shoot();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(played(thread, SOUND_NEWROOT));
		assertEquals(1, state(thread).getInt("drops"));
		assertEquals("countdown_6", IV_CountDown.getTag());
		// With the ceiling now at 0.866, the bubble stops at y 1.366 and takes row 0, column 3.
		assertArrayEquals(board("1--2----"), state(thread).getIntArray("board"));
	}

	@Test
	public void aWaitingPlayerIsHurriedThenTheBubbleLaunchesItselfUnlessDontRushMe() {
		// Six seconds of waiting hurries the player but does not launch.
		thread.step(GameView.HURRY_MS);
		assertTrue(played(thread, SOUND_HURRY));
		assertFalse(played(thread, SOUND_LAUNCH));
		// Three more seconds make nine, AUTO_LAUNCH_MS, and the bubble launches by itself.
		thread.step(GameView.AUTO_LAUNCH_MS - GameView.HURRY_MS);
		assertTrue(played(thread, SOUND_LAUNCH));
		thread.step(3000);
		shadowOf(thread.soundPool).clearPlayed();
		// With DontRushMe on, waiting time still grows but neither hurries the player nor
		// launches.
		setDontRushMe(true);
		thread.step(60000);
		assertFalse(played(thread, SOUND_HURRY) || played(thread, SOUND_LAUNCH));
	}

	@Test
	public void aimThenShootLaunchesOnReleaseTowardWhereTheDragEnded() {
		setAimThenShoot(true);
		restore(thread, 0, 2, 6, "1-------");
		// In aim-then-shoot mode, the press aims up and to the left without launching; the drag
		// then re-aims near straight up.
		touch(view, ACTION_DOWN, 0, 1000);
		touch(view, ACTION_MOVE, 390, 0);
		assertFalse(played(thread, SOUND_LAUNCH));
		// Release launches along the last aim, so no rebound follows.
		touch(view, ACTION_UP, 390, 0);
		assertTrue(played(thread, SOUND_LAUNCH));
		thread.step(3000);
		assertFalse(played(thread, SOUND_REBOUND));
	}
}
