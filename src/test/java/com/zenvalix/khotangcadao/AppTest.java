/*
 * Base for the Robolectric tests of the screens. Before each test it takes the application
 * context, sets the database folder, starts MainActivity through its full lifecycle, and opens the
 * preferences that all screens share. Subclasses write preferences to choose what a screen shows,
 * start it with start, and check where it went with assertStarted.
 */
package com.zenvalix.khotangcadao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Starts the app as its launcher does, doing the host's part: pointing the database at its folder. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	Context context;
	SharedPreferences prefs;
	MainActivity home;

	@Before
	public void startApp() {
		context = RuntimeEnvironment.getApplication();
		// Set before MainActivity is built on the next line, because starting it puts the database
		// file at this path.
		DatabaseHelper.databasePath = context.getDatabasePath("khotangCadao.sqlite").getParent() + "/";
		home = Robolectric.buildActivity(MainActivity.class).setup().get();
		prefs = context.getSharedPreferences("KhoTangCaDaoVietNam", Context.MODE_PRIVATE);
	}

	<T extends Activity> T start(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	/** The next activity that the given one started, after asserting its class where one is given. */
	Intent assertStarted(Activity from, Class<?> type) {
		// Posted main-thread work runs first, so activities started from queued tasks are recorded
		// too.
		ShadowLooper.idleMainLooper();
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(intent);
		// Pass null to skip the class check, as for chooser and market intents.
		if (type != null) {
			assertEquals(type.getName(), intent.getComponent().getClassName());
		}
		return intent;
	}
}
