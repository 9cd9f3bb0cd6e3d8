/*
 * Checks the home screen that AppTest starts. Start leaves a readable database copy, and touching
 * the rate button swaps its drawable. The category buttons store the type before opening
 * CategoryActivity. Rate, share and back lead to the market, a web page or a chooser, and a toast
 * shows when nothing can open the target.
 */
package com.zenvalix.khotangcadao;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

	@Test
	public void startCopiesTheDatabaseOnceAndShowsHome() {
		File db = context.getDatabasePath("khotangCadao.sqlite");
		// Opening the copied file read-only shows it is in place and holds data: 22 cadao rows in
		// category 1.
		SQLiteDatabase sqlite = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = sqlite.rawQuery("SELECT * FROM cadao WHERE category=1", null);
		assertEquals(22, cursor.getCount());
		sqlite.close();
		assertNotNull(home.findViewById(R.id.adView));
		View rate = home.findViewById(R.id.btn_rate);
		// Touch down shows the ratet drawable, and touch up brings back rate.
		rate.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals(R.drawable.ratet, shadowOf(rate.getBackground()).getCreatedFromResId());
		rate.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals(R.drawable.rate, shadowOf(rate.getBackground()).getCreatedFromResId());
		// A later start keeps the copy.
		assertTrue(home.syncContent(false));
	}

	@Test
	public void categoryButtonsStoreTheTypeAndOpenCategories() {
		home.findViewById(R.id.btn_tucngu_category).performClick();
		assertStarted(home, CategoryActivity.class);
		assertEquals(2, prefs.getInt("currentCategoryType", 0));
		home.findViewById(R.id.btn_cadao_category).performClick();
		assertStarted(home, CategoryActivity.class);
		assertEquals(1, prefs.getInt("currentCategoryType", 0));
	}

	@Test
	public void rateOpensTheMarket() {
		home.findViewById(R.id.btn_rate).performClick();
		assertEquals("market://details?id=com.example.khotangcadao",
				assertStarted(home, null).getDataString());
	}

	@Test
	public void withoutAMarketAppTheWebPageThenAToastIsUsed() {
		// With checkActivities on, starting an intent that no activity resolves fails, so the
		// market link cannot open.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Intent web = new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://play.google.com/store/apps/details?id=com.example.khotangcadao"));
		// Only the web page resolves, so rating falls back to it.
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
		home.rateKhoTangCadao(null);
		assertEquals(web.getData(), shadowOf(home).getNextStartedActivity().getData());
		// Nothing resolves the developer page, so no activity starts and the toast is shown.
		home.openDeveloperPage();
		assertNull(shadowOf(home).getNextStartedActivity());
		assertEquals("Could not open Android market, please install the market app.",
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareOpensAChooserWithTheShareText() {
		home.shareKhoTangCadao(null);
		Intent chooser = assertStarted(home, null);
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Hãy dùng thử ứng dụng Kho Tàng Ca Dao"));
	}

	@Test
	public void backAsksAboutMoreApps() {
		home.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Negative closes the dialog and starts nothing.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertNull(shadowOf(home).getNextStartedActivity());
		home.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Positive opens the developer page in the market.
		assertEquals("market://developer?id=ExampleDeveloper", assertStarted(home, null).getDataString());
	}
}
