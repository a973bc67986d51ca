/*
 * Helpers that play the host's and the player's part for the tests. They start FrozenBubble with
 * known static settings and hand the game view a fixed surface size through its holder callbacks.
 * They also send touches, build, save and restore boards, and report which sounds were played and
 * how many ads were logged.
 */
package com.talvovo.impression.kittyshooter;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Plays the host's part: starts the activity, gives the game view its surface, and touches. */
final class Host {

	/** Surface size: the board is 100 pixels a bubble, launched straight up from (400, 0). */
	static final int WIDTH = 800, HEIGHT = 1300;

	static ActivityController<FrozenBubble> start(Intent intent) {
		// FrozenBubble keeps these settings statically, so they are reset before every start.
		FrozenBubble.setSoundOn(true);
		FrozenBubble.setMode(FrozenBubble.GAME_NORMAL);
		FrozenBubble.setAimThenShoot(false);
		FrozenBubble.setDontRushMe(false);
		// Every media source gets a 600000 ms duration and no preparation delay, so the music
		// player can start under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		return Robolectric.buildActivity(FrozenBubble.class, intent).setup();
	}

	static GameView.GameThread surfaceChanged(GameView view) {
		// Runs GameView's surfaceChanged, which sets the thread's scale; surfaceCreated is not
		// called, so the thread is not started.
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks())
			callback.surfaceChanged(view.getHolder(), 0, WIDTH, HEIGHT);
		return view.getThread();
	}

	static void touch(View view, int action, float x, float y) {
		// Down time and event time are 0, with no meta keys; the event reaches GameThread.onTouch
		// through the view.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	static void tap(View view) {
		// A press and a release at (1, 1) make a click for buttons.
		touch(view, MotionEvent.ACTION_DOWN, 1, 1);
		touch(view, MotionEvent.ACTION_UP, 1, 1);
	}

	/** The board of the given rows, in the level file's format. */
	static int[] board(String rows) {
		// parseLevels appends a newline that closes the last level, so rows with no trailing blank
		// line still form one level; cells not given stay -1.
		return GameView.flatten(GameView.parseLevels(rows.getBytes()).get(0));
	}

	static Bundle state(GameView.GameThread thread) {
		Bundle state = new Bundle();
		thread.saveState(state);
		return state;
	}

	static void restore(GameView.GameThread thread, int level, int current, int countdown, String rows) {
		// Starting from the saved state keeps drops and next as they were.
		Bundle state = state(thread);
		state.putIntArray("board", board(rows));
		state.putInt("levelIndex", level);
		state.putInt("current", current);
		state.putInt("countdown", countdown);
		thread.restoreState(state);
	}

	static boolean played(GameView.GameThread thread, int sound) {
		// Sound ids index SOUNDS, so this checks whether that raw resource was played.
		return shadowOf(thread.soundPool).wasResourcePlayed(GameView.SOUNDS[sound]);
	}

	static int adsShown() {
		// Ads shown are counted as log entries under the "InterstitialAd" tag.
		return ShadowLog.getLogsForTag("InterstitialAd").size();
	}
}
