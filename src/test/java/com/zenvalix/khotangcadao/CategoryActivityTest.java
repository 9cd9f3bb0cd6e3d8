/*
 * Drives CategoryActivity for both category types. The type is chosen by writing
 * currentCategoryType before the screen starts. Rows are tapped on views that the adapter builds
 * fresh. The tests then check the stored category, the row colour before and after the posted
 * delay, the private interstitial ad read by reflection, and the screens that were started.
 */
package com.zenvalix.khotangcadao;

import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CategoryActivityTest extends AppTest {

	private CategoryActivity open(int type) {
		// Stored before start, since the screen reads its type when it is created.
		prefs.edit().putInt("currentCategoryType", type).commit();
		return start(CategoryActivity.class);
	}

	private CategoryAdapter adapter(CategoryActivity categories) {
		ListView list = categories.findViewById(R.id.lv_cadao_categories);
		// The list has a header, so its adapter is a HeaderViewListAdapter. Unwrapping it gives
		// positions and counts without the header row.
		return (CategoryAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** Taps the row's button, as the list shows it. */
	private View choose(CategoryActivity categories, int position) {
		ListView list = categories.findViewById(R.id.lv_cadao_categories);
		View button = adapter(categories).getView(position, null, list).findViewById(R.id.btn_category);
		button.performClick();
		return button;
	}

	private void afterDelay() {
		// Moves the main looper on by 30 ms, enough for the delayed open that a row tap posts.
		ShadowLooper.idleMainLooper(30, TimeUnit.MILLISECONDS);
	}

	private int color(View view) {
		// Assumes the background is a plain ColorDrawable; any other drawable throws
		// ClassCastException.
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	@Test
	public void eachTypeListsItsTitlesUnderItsHeader() {
		CategoryActivity cadao = open(1);
		// Type 1 has 11 titles and type 2 has 23, the same counts as getCategoryTitles in
		// RulesTest.
		assertEquals(11, adapter(cadao).getCount());
		assertEquals("Ca dao Việt Nam", ((TextView) cadao.findViewById(R.id.lbl_category_text)).getText());
		CategoryActivity tucngu = open(2);
		assertEquals(23, adapter(tucngu).getCount());
		assertEquals("Bắt đầu với chữ cái B", ((CategoryItem) adapter(tucngu).getItem(1)).getName());
		assertEquals("Tục ngữ, thành ngữ Việt Nam", ((TextView) tucngu.findViewById(R.id.lbl_category_text)).getText());
	}

	@Test
	public void choosingARowStoresItAndOpensItsListAfterTheDelay() {
		CategoryActivity cadao = open(1);
		View row = choose(cadao, 2);
		// Position 2 is stored as category 3: the stored number is one-based, as position 4 giving
		// 5 below shows.
		assertEquals(3, prefs.getInt("currentCategory", 0));
		assertEquals(cadao.getResources().getColor(R.color.selectedCatColor), color(row));
		// Until the delay passes, the row keeps the selected colour and nothing has started.
		assertNull(shadowOf(cadao).getNextStartedActivity());
		afterDelay();
		assertEquals(cadao.getResources().getColor(R.color.normalCatColor), color(row));
		assertStarted(cadao, CadaoActivity.class);

		CategoryActivity tucngu = open(2);
		choose(tucngu, 4);
		afterDelay();
		assertEquals(5, prefs.getInt("currentCategory", 0));
		assertStarted(tucngu, TucnguActivity.class);
	}

	@Test
	public void theSecondChoiceShowsTheLoadedAdAndOpensTheListWhenItCloses() throws Exception {
		CategoryActivity cadao = open(1);
		// The ad field is private, so it is read by reflection to watch its loaded flag.
		Field field = CategoryActivity.class.getDeclaredField("interstitialAd");
		field.setAccessible(true);
		InterstitialAd ad = (InterstitialAd) field.get(cadao);
		choose(cadao, 0);
		afterDelay();
		// The first choice only opens the list, and the ad is loaded by then.
		assertStarted(cadao, CadaoActivity.class);
		assertTrue(ad.isLoaded());
		choose(cadao, 1);
		afterDelay();
		// The second choice shows the ad. The stub's show closes it at once, so the list opens
		// from the close callback and the ad ends unloaded.
		assertStarted(cadao, CadaoActivity.class);
		assertFalse(ad.isLoaded());
		// Both choices are counted, the shown ad included.
		assertEquals(2, prefs.getInt("clickedCategoryCount", 0));
	}

	@Test
	public void homeSearchAndBackOpenTheirScreens() {
		CategoryActivity categories = open(1);
		categories.findViewById(R.id.btn_search).performClick();
		assertStarted(categories, SearchActivity.class);
		// Called directly with null for the view. Going home also finishes this screen.
		categories.displayMainActivity(null);
		assertStarted(categories, MainActivity.class);
		assertTrue(categories.isFinishing());
		CategoryActivity other = open(2);
		// Back arrives as a key event and opens MainActivity.
		other.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertStarted(other, MainActivity.class);
	}
}
