/*
 * Screen that lists rows of the tucngu table, 20 per page, for the category saved in preferences.
 * Each category's page number is kept in preferences and decides what is shown. changePage wraps
 * and saves the page, and showPage then reloads the rows through loadPageItems, which reads and
 * clamps it. Each page gets a new CadaoAdapter, and the back key and displayCadaoCategory both
 * record category type 2 before they open the category screen.
 */
package com.zenvalix.khotangcadao;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class TucnguActivity extends Activity {

	CadaoUtils util = new CadaoUtils();
	DatabaseHelper dbHelper = new DatabaseHelper(this);

	private SharedPreferences prefs;
	private ArrayList items = new ArrayList();
	/**
	 * The key is tucnguCurrPageCategory plus the category number, for example
	 * tucnguCurrPageCategory3, so each category remembers its own page.
	 */
	private String categoryName, pageCategoryKey;

	private ListView listView;
	private TextView categoryLabel, pagingLabel;
	private Button menuButton, searchButton;
	private Button prevPageButton, nextPageButton;
	private Button firstPageButton, lastPageButton;
	private AdView adView;
	private CadaoAdapter cadaoAdapter;

	private Integer totalPages, currentPage;
	private Integer pageSize = 20;
	private Integer category;

	private ArrayList loadPageItems() {
		DatabaseHelper helper = new DatabaseHelper(this);
		// The page count rounds up: 45 rows at 20 per page give 2 full pages and one partial page,
		// so 3.
		totalPages = helper.countPages("tucngu", category, pageSize, "");
		// An empty category would give 0 pages, and forcing 1 keeps the clamp below and the 1/1
		// caption valid.
		if (totalPages == 0) {
			totalPages = 1;
		}
		// The saved page is clamped into 1 to totalPages for this load only, and the clamped value
		// is not written back.
		currentPage = util.getIntPref(prefs, pageCategoryKey, 1);
		if (currentPage > totalPages) {
			currentPage = totalPages;
		}
		if (currentPage < 1) {
			currentPage = 1;
		}

		// Type 2 selects the tucngu table and the empty keyword adds no text filter, so page 3
		// reads rows starting at offset 40.
		return helper.queryItems(2, category, totalPages, pageSize, currentPage, "");
	}

	/**
	 * The rows shown and the caption come from the page saved in prefs as loadPageItems clamps
	 * it, so save the page before calling.
	 */
	public void showPage(Integer pageToDisplay) {
		// Replacing items here means favoriteCadaoItem works on the rows that are on screen now.
		items = loadPageItems();
		String pageCaption = "Trang " + currentPage.toString() + "/"
				+ totalPages.toString();
		categoryLabel.setText(categoryName + "\n(" + pageCaption + ")");
		pagingLabel.setText(pageCaption);
		cadaoAdapter = new CadaoAdapter(this);
		cadaoAdapter.setItems(items);
		listView.setAdapter(cadaoAdapter);
	}

	/**
	 * When setPageNumber is 0 the saved page is moved by scrollOffset, and a nonzero setPageNumber
	 * jumps straight to that page.
	 */
	public void changePage(Integer scrollOffset, Integer setPageNumber) {
		currentPage = util.getIntPref(prefs, pageCategoryKey, 1);
		Integer tempCurrentPage = currentPage + scrollOffset;
		if (setPageNumber == 0) {
			setPageNumber = tempCurrentPage;
		}
		// Pages outside the range wrap: going back from page 1 gives 0, which becomes the last
		// page, and going forward from the last page gives page 1.
		if (setPageNumber < 1) {
			setPageNumber = totalPages;
		} else if (setPageNumber > totalPages) {
			setPageNumber = 1;
		}
		util.savePreference(prefs, pageCategoryKey, setPageNumber, "");
		showPage(setPageNumber);
	}

	public void displayCadaoCategory(View v) {
		finish();
		util.savePreference(prefs, "currentCategoryType",
				2, "");
		Intent intent = new Intent(this, CategoryActivity.class);
		startActivity(intent);
	}

	public void displayFirstPage(View v) {
		// Because the target is nonzero, the offset has no effect and this always goes to page 1.
		changePage(-1, 1);
	}

	public void displayLastPage(View v) {
		// Jumps to the totalPages found by the latest load, and the offset is ignored.
		changePage(1, totalPages);
	}

	public void displayNextPage(View v) {
		changePage(1, 0);
	}

	public void displayPrevPage(View v) {
		changePage(-1, 0);
	}

	public void displaySearchPage(View v) {
		finish();
		Intent intent = new Intent(this, SearchActivity.class);
		startActivity(intent);
	}

	public void favoriteCadaoItem(View v) {
		// Hands the tapped button, the tucngu table name and the current page's rows and list to
		// the shared favorite helper.
		util.favoriteCadaoItem(v, this, "tucngu", items, listView);
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Window features must be requested before setContentView is called.
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE); // no title
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); // no status
																// bar's space
		setContentView(R.layout.cadao_items);

		util = new CadaoUtils();
		dbHelper = new DatabaseHelper(this);
		String[] categoryTitles = util
				.getCategoryTitles(2);

		prefs = getApplicationContext().getSharedPreferences(
				"KhoTangCaDaoVietNam", MODE_PRIVATE);
		items = new ArrayList();

		listView = (ListView) findViewById(R.id.lv_cadao_items);
		menuButton = (Button) findViewById(R.id.btn_menu);
		searchButton = (Button) findViewById(R.id.btn_search);
		categoryLabel = (TextView) findViewById(R.id.lbl_category_text);

		// Category numbers start at 1 and default to 1, and the title index is one less, so
		// category 3 reads categoryTitles[2].
		category = util.getIntPref(prefs, "currentCategory", 1);
		pageCategoryKey = "tucnguCurrPageCategory" + category.toString();
		categoryName = categoryTitles[category - 1];

		// get currentPage of the current category, defaulting to the first
		// page
		currentPage = util.getIntPref(prefs, pageCategoryKey, 1);

		// Add footer of ListView
		LayoutInflater inflater = LayoutInflater.from(this);
		View footerView = inflater.inflate(R.layout.listview_footer, null);
		// The footer is added before showPage sets the list's first adapter.
		listView.addFooterView(footerView);

		adView = (AdView) this.findViewById(R.id.adView);
		util.loadAd(this, adView, "cadao");

		prevPageButton = (Button) findViewById(R.id.btn_prev_page);
		nextPageButton = (Button) findViewById(R.id.btn_next_page);
		firstPageButton = (Button) findViewById(R.id.btn_first_page);
		lastPageButton = (Button) findViewById(R.id.btn_last_page);
		pagingLabel = (TextView) findViewById(R.id.lbl_pagging_text);

		util.setTouchHighlight(prevPageButton, R.drawable.prev, R.drawable.prevt);
		util.setTouchHighlight(nextPageButton, R.drawable.next, R.drawable.nextt);

		util.setTouchHighlight(firstPageButton, R.drawable.first, R.drawable.firstt);
		util.setTouchHighlight(lastPageButton, R.drawable.last, R.drawable.lastt);

		util.setTouchHighlight(menuButton, R.drawable.menu, R.drawable.menut);
		util.setTouchHighlight(searchButton, R.drawable.search, R.drawable.searcht);

		showPage(currentPage);
	}

	// Detect back key to return to the category screen.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Checking for a repeat count of 0 means only the first key-down event acts, so holding
		// the back key does not reopen the category screen again and again.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// When the back button is clicked redirect to Category activity
			util.savePreference(prefs, "currentCategoryType",
					2, "");
			finish();
			Intent intent = new Intent(this, CategoryActivity.class);
			startActivity(intent);
		}
		return super.onKeyDown(keyCode, event);
	}

	public void shareCadaoItem(View v) {
		// The tag holds the decoded text that CadaoAdapter set, and a newline and the store link
		// are added to it.
		String sharedCadaoContent = v.getTag().toString();
		sharedCadaoContent += "\n";
		String storeLink = "https://play.google.com/store/apps/details?id=com.zenvalix.khotangcadao";
		sharedCadaoContent += storeLink;
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT, sharedCadaoContent);
		startActivity(Intent.createChooser(shareIntent, getResources()
				.getString(R.string.select_sharing_apps)));
	}
}
