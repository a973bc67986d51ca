/*
 * Robolectric tests of the settings and menu dialogs. Each test taps a button of a freshly started
 * FrozenBubble, finds a button in the newest dialog and taps it. It then checks the static
 * settings, the window flags, the music player or the activity that was started. The menu key is
 * checked as a second way into the settings.
 */
package com.talvovo.impression.kittyshooter;

import static com.talvovo.impression.kittyshooter.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

	/**
	 * JUnit builds a new instance for every test, so every test gets its own started activity.
	 */
	private final ActivityController<FrozenBubble> controller = start(null);
	private final FrozenBubble activity = controller.get();

	/** Opens a dialog with the given button and returns the dialog's button of the given id. */
	private Button open(View opener, int id) {
		tap(opener);
		return ShadowDialog.getLatestDialog().findViewById(id);
	}

	@Test
	public void settingsToggleSoundFullScreenAndNumbers() {
		// With sound on, as Host.start leaves it, the toggle offers "Sound off".
		Button sound = open(activity.ButtonSettings, R.id.button_SoundsOff);
		assertEquals("Sound off", sound.getText().toString());
		tap(sound);
		assertFalse(FrozenBubble.getSoundOn());
		// Choosing an option closes the dialog.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// With sound off, resuming does not create the music player again.
		controller.pause().resume();
		assertNull(ReflectionHelpers.getField(activity, "player"));
		// Turning sound back on starts the music at once, without waiting for a resume.
		tap(open(activity.ButtonSettings, R.id.button_SoundsOff));
		assertTrue(FrozenBubble.getSoundOn());
		assertTrue(ReflectionHelpers.<MediaPlayer>getField(activity, "player").isPlaying());

		// Full screen sets FLAG_FULLSCREEN on the window, after which the reopened dialog offers
		// to turn it off.
		tap(open(activity.ButtonSettings, R.id.button_FullScreen));
		assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		assertEquals("Full screen off", open(activity.ButtonSettings, R.id.button_FullScreen).getText().toString());

		// The balls option switches from GAME_NORMAL to numbered bubbles, which drawBubble marks
		// with their colour index.
		tap(open(activity.ButtonSettings, R.id.button_Balls));
		assertEquals(FrozenBubble.GAME_COLORBLIND_numbers, FrozenBubble.getMode());
	}

	@Test
	public void theMenuKeyOpensTheSettings() {
		// A full down-and-up press of the menu key on the decor view opens the settings dialog.
		activity.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		activity.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.button_SoundsOff));
	}

	@Test
	public void menuSharesRatesAndOpensThePolicy() throws Exception {
		// The app's https store page.
		String store = "https://play.google.com/store/apps/details?id=com.talvovo.impression.kittyshooter";
		tap(open(activity.ButtonMenu, R.id.button_Share));
		// Share starts a chooser whose wrapped intent carries the store page as its text.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(store, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
		tap(open(activity.ButtonMenu, R.id.button_Policy));
		assertEquals("https://policy.example/privacy/pub", shadowOf(activity).getNextStartedActivity().getDataString());
		// Robolectric starts any intent by default, so Rate's first choice, the market-scheme
		// details link, is what gets started.
		tap(open(activity.ButtonMenu, R.id.button_Rate));
		assertEquals("market://details?id=com.talvovo.impression.kittyshooter",
				shadowOf(activity).getNextStartedActivity().getDataString());

		// With no store app, only a browser: rating opens the https store page.
		ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
		// A browser activity that accepts https VIEW intents, so the store page can resolve.
		IntentFilter https = new IntentFilter(Intent.ACTION_VIEW);
		https.addCategory(Intent.CATEGORY_DEFAULT);
		https.addDataScheme("https");
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, https);
		// From here Robolectric refuses intents that no activity resolves, so the market link
		// fails and Rate falls back to the https page.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		tap(open(activity.ButtonMenu, R.id.button_Rate));
		assertEquals(store, shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
