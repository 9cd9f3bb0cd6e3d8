/*
 * Runs CadaoActivity and TucnguActivity through paging, favourites, sharing and navigation. Each
 * screen takes its category from currentCategory in the preferences. Rows come from the
 * CadaoAdapter inside the list's header wrapper, and status reads a row's status column straight
 * from the database to confirm what a favourite tap wrote. Category 1 of either table holds 22
 * rows, so it shows a page of 20 and then a page of 2.
 */
package com.zenvalix.khotangcadao;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowCloseGuard;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** CadaoActivity and TucnguActivity, each run through the same steps on its own table. */
public class ItemsActivityTest extends AppTest {

	private Activity open(Class<? extends Activity> type, int category) {
		prefs.edit().putInt("currentCategory", category).commit();
		return start(type);
	}

	private CadaoAdapter adapter(Activity items) {
		ListView list = items.findViewById(R.id.lv_cadao_items);
		return (CadaoAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private View row(Activity items, int position) {
		// Builds a fresh row with no view to recycle, so its buttons act on the item at that
		// position.
		return adapter(items).getView(position, null, items.findViewById(R.id.lv_cadao_items));
	}

	private String text(Activity items, int id) {
		return ((TextView) items.findViewById(id)).getText().toString();
	}

	private String page(Activity items) {
		return text(items, R.id.lbl_pagging_text);
	}

	private int status(String table, int id) {
		// Opens a separate helper and reads the database itself rather than the adapter, so it
		// checks what was actually written.
		Cursor cursor = new DatabaseHelper(context).getReadableDatabase()
				.rawQuery("SELECT status FROM " + table + " WHERE id=" + id, null);
		// Assumes the row exists. The result of moveToFirst is not checked, so a missing id fails
		// at getInt.
		cursor.moveToFirst();
		int status = cursor.getInt(0);
		cursor.close();
		return status;
	}

	@Test
	public void aPageShowsTwentyDecodedRows() {
		Activity cadao = open(CadaoActivity.class, 1);
		assertEquals(20, adapter(cadao).getCount());
		assertEquals("Trang 1/2", page(cadao));
		// The header shows the category name, a newline, and the page in brackets.
		assertEquals("Tình yêu quê hương, đất nước\n(Trang 1/2)", text(cadao, R.id.lbl_category_text));
		assertEquals("Đường vô xứ Nghệ quanh quanh\nNon xanh nước biếc như tranh họa đồ",
				((TextView) row(cadao, 0).findViewById(R.id.lbl_cadao_item)).getText().toString());
		Activity tucngu = open(TucnguActivity.class, 1);
		assertEquals(20, adapter(tucngu).getCount());
		assertEquals("Ăn quả nhớ kẻ trồng cây",
				((TextView) row(tucngu, 0).findViewById(R.id.lbl_cadao_item)).getText().toString());
		assertEquals("Trang 1/2", page(tucngu));
	}

	@Test
	public void countingAndLoadingAPageLeaveNoCursorOpen() {
		// Clears close-guard reports left by earlier tests, so only cursors opened here are
		// checked.
		ShadowCloseGuard.reset();
		open(CadaoActivity.class, 1).findViewById(R.id.btn_next_page).performClick();
		open(TucnguActivity.class, 1);
		// A leaked cursor is reported with AbstractCursor in its stack trace; other close-guard
		// reports are let through.
		for (Throwable open : ShadowCloseGuard.getErrors()) {
			assertFalse(Arrays.toString(open.getStackTrace()).contains("AbstractCursor"));
		}
	}

	@Test
	public void pagingWrapsAndEachCategoryKeepsItsBookmark() {
		for (Class<? extends Activity> type : new Class[] {CadaoActivity.class, TucnguActivity.class}) {
			Activity items = open(type, 1);
			items.findViewById(R.id.btn_next_page).performClick();
			assertEquals("Trang 2/2", page(items));
			// Page 2 holds the 2 rows left over from 22 after a page of 20.
			assertEquals(2, adapter(items).getCount());
			// Next on the last page wraps to page 1, and prev on page 1 wraps to the last page.
			items.findViewById(R.id.btn_next_page).performClick();
			assertEquals("Trang 1/2", page(items));
			items.findViewById(R.id.btn_prev_page).performClick();
			assertEquals("Trang 2/2", page(items));
			items.findViewById(R.id.btn_first_page).performClick();
			assertEquals("Trang 1/2", page(items));
			items.findViewById(R.id.btn_last_page).performClick();
			assertEquals("Trang 2/2", page(items));
			// Category 2 fits on one page. Reopening category 1 lands on page 2 again, so the page
			// reached is kept for each category.
			assertEquals("Trang 1/1", page(open(type, 2)));
			assertEquals("Trang 2/2", page(open(type, 1)));
		}
	}

	@Test
	public void favouriteTogglesTheRowAndTheFavouritesListShowsIt() {
		Activity cadao = open(CadaoActivity.class, 1);
		View favorite = row(cadao, 0).findViewById(R.id.btn_favorite_cadao);
		favorite.performClick();
		// After one tap the button's tag reads 1-1-0 and the database status is 1.
		assertEquals("1-1-0", favorite.getTag());
		assertEquals(1, status("cadao", 1));
		assertEquals(1, (int) ((CadaoItem) adapter(cadao).getItem(0)).getFavorite());
		// Category 11, the favourites list, now holds 3 rows, the one just marked among them.
		assertEquals(3, adapter(open(CadaoActivity.class, 11)).getCount());
		// A second tap clears the status.
		favorite.performClick();
		assertEquals(0, status("cadao", 1));

		Activity tucngu = open(TucnguActivity.class, 1);
		row(tucngu, 0).findViewById(R.id.btn_favorite_cadao).performClick();
		assertEquals(1, status("tucngu", 1));
		// Each table keeps its own status, so marking tucngu row 1 leaves cadao row 1 unset.
		assertEquals(0, status("cadao", 1));
		assertEquals(4, adapter(open(TucnguActivity.class, 23)).getCount());
	}

	@Test
	public void shareSendsTheDecodedRow() {
		Activity tucngu = open(TucnguActivity.class, 1);
		row(tucngu, 1).findViewById(R.id.btn_share_cadao).performClick();
		// Sharing goes through a chooser. The sent intent is in its EXTRA_INTENT, with the row
		// text and then a link.
		Intent share = assertStarted(tucngu, null).getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Ăn cây nào rào cây ấy\nhttps://"));
	}

	@Test
	public void menuSearchAndBackKeepTheType() {
		int type = 1;
		for (Class<? extends Activity> kind : new Class[] {CadaoActivity.class, TucnguActivity.class}) {
			Activity items = open(kind, 1);
			items.findViewById(R.id.btn_menu).performClick();
			assertStarted(items, CategoryActivity.class);
			// The menu stores the screen's own type: 1 for cadao, 2 for tucngu.
			assertEquals(type, prefs.getInt("currentCategoryType", 0));
			items.findViewById(R.id.btn_search).performClick();
			assertStarted(items, SearchActivity.class);
			// The stored type is overwritten with 9, so back must store the screen's type again.
			prefs.edit().putInt("currentCategoryType", 9).commit();
			items.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertStarted(items, CategoryActivity.class);
			// type++ steps from 1 for cadao to 2 for tucngu.
			assertEquals(type++, prefs.getInt("currentCategoryType", 0));
		}
	}
}
