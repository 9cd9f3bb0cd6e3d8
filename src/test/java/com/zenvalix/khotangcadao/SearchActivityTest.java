/*
 * Drives SearchActivity for the type stored in currentCategoryType. Type 1 searches cadao and type
 * 2 searches tucngu. The typed text is matched regardless of case and accents, and the tests check
 * the result label, the list and the actions on its rows.
 */
package com.zenvalix.khotangcadao;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class SearchActivityTest extends AppTest {

	private SearchActivity open(int type) {
		prefs.edit().putInt("currentCategoryType", type).commit();
		return start(SearchActivity.class);
	}

	private String result(SearchActivity search) {
		return ((TextView) search.findViewById(R.id.lbl_result_text)).getText().toString();
	}

	private ListView list(SearchActivity search) {
		return search.findViewById(R.id.lv_cadao_items);
	}

	@Test
	public void typedTextWithAccentsFindsTheRowsOfTheType() {
		SearchActivity search = open(1);
		((EditText) search.findViewById(R.id.txt_search)).setText("NƯỚC");
		search.findViewById(R.id.btn_search).performClick();
		// "NƯỚC" in capitals with accents finds 7 rows.
		assertEquals("Tìm thấy 7 kết quả", result(search));
		// The adapter the list holds counts 8 for the 7 results, one view more than the rows.
		assertEquals(8, list(search).getAdapter().getCount());

		View row = list(search).getAdapter().getView(0, null, list(search));
		row.findViewById(R.id.btn_share_cadao).performClick();
		Intent share = assertStarted(search, null).getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Đường vô xứ Nghệ quanh quanh\n"));
	}

	@Test
	public void theKeyboardSearchesTheTucnguTableAndItsRowsCanBeFavourited() {
		SearchActivity search = open(2);
		EditText input = search.findViewById(R.id.txt_search);
		input.setText("rách cho thơm");
		// The keyboard's search action runs the same search as the button.
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("Tìm thấy 1 kết quả", result(search));
		View favorite = list(search).getAdapter().getView(0, null, list(search)).findViewById(R.id.btn_favorite_cadao);
		favorite.performClick();
		// The marked row joins the tucngu favourites, category 23, which now counts 4.
		assertEquals(4, new DatabaseHelper(search).countRows("tucngu", 23, ""));
		assertEquals("26-1-0", favorite.getTag());
	}

	@Test
	public void blankInputLeavesTheListAndTheText() {
		SearchActivity search = open(1);
		EditText input = search.findViewById(R.id.txt_search);
		input.setText("que huong");
		search.searchCadaoItem(null);
		ListAdapter found = list(search).getAdapter();
		input.setText("   ");
		// Input of only spaces is ignored: the label keeps the earlier 2 results and the same
		// adapter stays.
		search.searchCadaoItem(null);
		assertEquals("Tìm thấy 2 kết quả", result(search));
		assertSame(found, list(search).getAdapter());
	}

	@Test
	public void navigationAndBackKeepTheType() {
		SearchActivity search = open(2);
		search.findViewById(R.id.btn_menu).performClick();
		assertStarted(search, CategoryActivity.class);
		search.displayMainActivity(null);
		assertStarted(search, MainActivity.class);
		// Changing the stored type to 1 does not matter: back stores 2 again, the type the screen
		// started with.
		prefs.edit().putInt("currentCategoryType", 1).commit();
		search.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertStarted(search, CategoryActivity.class);
		assertEquals(2, prefs.getInt("currentCategoryType", 0));
	}
}
