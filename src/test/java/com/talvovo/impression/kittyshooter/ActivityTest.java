/*
 * Robolectric tests that start FrozenBubble through Host and check it from outside. They cover its
 * launch intent and views, the music and the ad timer, and the level kept in shared preferences
 * across pause and restart. They also cover custom levels passed in the intent, and how the game
 * thread and music follow pause, resume and recreation. Host.start resets the static settings
 * before every start, so toggles changed by one test do not carry into the next.
 */
package com.talvovo.impression.kittyshooter;

import static com.talvovo.impression.kittyshooter.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ActivityTest {

	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * The same preferences file GameView reads "level" from when it builds its thread.
	 */
	private final SharedPreferences prefs = app.getSharedPreferences(FrozenBubble.PREFS_NAME, Context.MODE_PRIVATE);

	@Test
	public void theLauncherStartsTheMainScreenWithMusicAndAnAdFourMinutesLater() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(FrozenBubble.class.getName(), launch.getComponent().getClassName());
		FrozenBubble activity = start(launch).get();
		assertTrue(activity.findViewById(R.id.game) instanceof GameView);
		assertEquals("Menu", activity.ButtonMenu.getText().toString());
		assertEquals("Settings", activity.ButtonSettings.getText().toString());
		assertNotNull(activity.IVballshooter_titlebar);
		// Loading the first level posts countdown_6, since a level starts with six launches before
		// the next root.
		assertEquals("countdown_6", FrozenBubble.IV_CountDown.getTag());
		// The music player is a private field, so the test reads it by reflection.
		MediaPlayer player = ReflectionHelpers.getField(activity, "player");
		assertTrue(player.isPlaying() && player.isLooping());
		assertEquals(0.17f, shadowOf(player).getLeftVolume(), 0);
		int ads = adsShown();
		// One second short of four minutes of main-looper time, no new ad has been logged; the
		// next second adds exactly one.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4).minusSeconds(1));
		assertEquals(ads, adsShown());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(ads + 1, adsShown());
	}

	@Test
	public void tappingTheTitleBarShowsTheGamesName() {
		tap(start(null).get().IVballshooter_titlebar);
		assertEquals("Kitty Ball Shooter", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pausingSavesTheLevelAndTheNextStartResumesThere() {
		ActivityController<FrozenBubble> controller = start(null);
		GameView view = controller.get().findViewById(R.id.game);
		// Level 3 with a single bubble, current colour 0 and a full countdown.
		restore(view.getThread(), 3, 0, 6, "1-------");
		// Pausing writes the thread's level index under "level".
		controller.pause();
		assertEquals(3, prefs.getInt("level", -1));
		// A fresh start goes through the constructor that reads "level", so the game resumes at
		// index 3.
		view = start(null).get().findViewById(R.id.game);
		assertEquals(3, view.getThread().getCurrentLevelIndex());
	}

	@Test
	public void customLevelsOpenAGameOnlyScreenFromTheSavedCustomLevel() {
		// Custom levels keep their own saved index, here the second of the two levels.
		prefs.edit().putInt("levelCustom", 1).commit();
		// Two levels split by an empty line; the second is "11111111" over "2222222-".
		Intent intent = new Intent(app, FrozenBubble.class)
				.putExtra("levels", "00000000\n\n11111111\n2222222-\n".getBytes());
		ActivityController<FrozenBubble> controller = start(intent);
		// This screen has no R.id.game view, so the game view is taken as the content's first
		// child.
		GameView view = (GameView) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
		assertArrayEquals(board("11111111\n2222222-"), state(view.getThread()).getIntArray("board"));
		// With no countdown image, the update that showCountdown posts finds a null view and does
		// nothing.
		assertNull(FrozenBubble.IV_CountDown);
		// Nine seconds of waiting reaches AUTO_LAUNCH_MS and launches, taking the countdown from 6
		// to 5.
		view.getThread().step(GameView.AUTO_LAUNCH_MS);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(5, state(view.getThread()).getInt("countdown"));
		// Overwriting the preference shows that pause writes the current index 1 back under
		// "levelCustom".
		prefs.edit().putInt("levelCustom", 0).commit();
		controller.pause();
		assertEquals(1, prefs.getInt("levelCustom", -1));
	}

	@Test
	public void pauseResumeRecreateAndDestroyFollowTheActivity() {
		ActivityController<FrozenBubble> controller = start(null);
		GameView view = controller.get().findViewById(R.id.game);
		// Sizes the surface first; the surfaceCreated calls below then start the still-new thread.
		GameView.GameThread thread = surfaceChanged(view);
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks())
			callback.surfaceCreated(view.getHolder());
		assertTrue(thread.isAlive());
		// Pausing the activity drops the music player and pauses the game.
		controller.pause();
		assertNull(ReflectionHelpers.getField(controller.get(), "player"));
		// A paused thread ignores elapsed time, so nine seconds neither hurries nor launches.
		thread.step(GameView.AUTO_LAUNCH_MS);
		assertFalse(played(thread, FrozenBubble.SOUND_HURRY));
		// The first touch on a paused game only unpauses it, without aiming or launching.
		touch(view, MotionEvent.ACTION_DOWN, 390, 0);
		assertFalse(played(thread, FrozenBubble.SOUND_LAUNCH));
		// Running again, six seconds of waiting reaches HURRY_MS.
		thread.step(GameView.HURRY_MS);
		assertTrue(played(thread, FrozenBubble.SOUND_HURRY));
		controller.resume();
		assertTrue(ReflectionHelpers.<MediaPlayer>getField(controller.get(), "player").isPlaying());
		restore(thread, 2, 3, 4, "--00---1");
		// Recreating ends the old thread, and the new view's thread starts from the old board,
		// level, current colour and countdown.
		controller.recreate();
		assertFalse(thread.isAlive());
		view = controller.get().findViewById(R.id.game);
		Bundle after = state(view.getThread());
		assertArrayEquals(board("--00---1"), after.getIntArray("board"));
		assertEquals(List.of(2, 3, 4), List.of(after.getInt("levelIndex"), after.getInt("current"), after.getInt("countdown")));
	}

	@Test
	public void showInterAdShowsAnInterstitialThroughTheNewestActivity() {
		start(null);
		start(null);
		int ads = adsShown();
		// With two activities started, this static call still logs exactly one ad once the main
		// looper has run.
		FrozenBubble.showInterAd();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ads + 1, adsShown());
	}
}
