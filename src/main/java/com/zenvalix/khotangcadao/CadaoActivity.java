/*
 * Shows one category of ca dao as a numbered list, 20 rows per page, and remembers the last page
 * of each category in the shared preferences. onCreate reads the category chosen on the category
 * screen and builds the per-category bookmark key, then calls showPage. Every paging button goes
 * through changePage. changePage writes the new page to that key before showPage, because
 * loadItems reads the bookmark back and clamps it. The menu button and Back store category type 1
 * before returning to CategoryActivity, so that screen lists the ca dao categories.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class CadaoActivity extends Activity{

	private ListView listView;
	private CadaoAdapter adapter;
	private AdView adView;
	private Button menuButton;
	private Button searchButton;
	private Button nextPageButton;
	private Button prevPageButton;
	private Button firstPageButton;
	private Button lastPageButton;
	private TextView pagingText;
	private TextView categoryText;
	
	/**
	 * Both helpers are created again in onCreate, and those instances are the ones used from then
	 * on.
	 */
	CadaoUtils helper = new CadaoUtils();
	DatabaseHelper repository = new DatabaseHelper(this);
	
	private ArrayList items = new ArrayList();	
	/**
	 * 1-based page number as last clamped by loadItems, and the value the labels show.
	 */
	private Integer currentPage;
	private Integer category;
	/**
	 * At least 1 after loadItems, even when the category has no rows.
	 */
	private Integer pageCount;
	private Integer pageSize = 20;
	private SharedPreferences prefs;
	/**
	 * Preference key of this category's page bookmark, built in onCreate.
	 */
	private String pageKey;
	private String categoryName;
		
	/**
	 * Counts the category's pages with an empty search text, then reads the bookmark and clamps it
	 * into 1..pageCount. For example, a stored page 7 with 3 pages becomes 3, and 0 becomes 1. It
	 * then asks for that page of rows, passing 1 where SearchActivity passes the stored category
	 * type.
	 */
	private ArrayList loadItems(){
		DatabaseHelper db = new DatabaseHelper(this);
		String searchText = "";
		
		pageCount = db.countPages("cadao", category, pageSize, searchText);
		// An empty category counts as one page, so the label reads 1/1 and the clamp below never
		// sets page 0.
		if(pageCount == 0){
			pageCount = 1;
		}
		
		currentPage = helper.getIntPref(prefs, pageKey, 1);
		if(currentPage > pageCount){currentPage = pageCount;}
		if(currentPage < 1){currentPage = 1;}
		
		return db.queryItems(1, category, pageCount, pageSize, currentPage, searchText);
	}
	
	/**
	 * The rows and labels come from the stored bookmark as loadItems clamps it, so save the page
	 * before calling, as changePage does.
	 */
	public void showPage(Integer page){
		items = loadItems();
       
		// The label uses the clamped page, so a stale bookmark still shows a valid "Trang x/y".
		String pageInfo = "Trang " + currentPage.toString() + "/" + pageCount.toString();
		
		categoryText.setText(categoryName + "\n(" + pageInfo + ")");
		pagingText.setText(pageInfo);
		
		// A new adapter on each page replaces the old rows, and items keeps the same list that
		// favoriteCadaoItem gets.
		adapter = new CadaoAdapter(this);
		adapter.setItems(items);
		
		listView.setAdapter(adapter);
		
	}
	
	/**
	 * dir is added to the bookmarked page. A base of 0 means "use that result", and any other base
	 * is the target page itself. Results outside 1..pageCount wrap around. With 5 pages, Next on
	 * page 5 gives 6, which wraps to 1, and Prev on page 1 gives 0, which wraps to 5.
	 */
	public void changePage(Integer dir, Integer base){
		currentPage = helper.getIntPref(prefs, pageKey, 1);
		Integer nextPage = currentPage + dir;
		
		//goto first page or last page
		if(base == 0) base = nextPage;
		if(base < 1) base = pageCount; 
		else if(base > pageCount) base=1;
		
		// The page must be saved first, because showPage reloads the bookmark rather than using
		// its argument.
		helper.savePreference(prefs, pageKey, base, "");
		showPage(base);
	}
	
	public void displayCadaoCategory(View view){
		this.finish();
		// Type 1 tells CategoryActivity, which reads it in onCreate, to list the ca dao
		// categories.
		helper.savePreference(prefs, "currentCategoryType", 1, "");
		
		Intent intent = new Intent(this, CategoryActivity.class);
		startActivity(intent);
	}
	
	public void displayFirstPage(View view){
		// A nonzero base wins, so dir has no effect here and the target is page 1.
		changePage(-1, 1);
	}	
	
	public void displayLastPage(View view){
		// Jumps to the page count from the last loadItems call.
		changePage(1, pageCount);
	}	
	
	public void displayNextPage(View view){
		changePage(1, 0);
	}

	public void displayPrevPage(View view){
		changePage(-1, 0);
	}
	
	public void displaySearchPage(View view){
		this.finish();
		Intent intent = new Intent(this, SearchActivity.class);
		startActivity(intent);
	}
	
	public void favoriteCadaoItem(View view){
		// Passes the list currently shown, so the helper acts on the rows of the visible page.
		helper.favoriteCadaoItem(view, this, "cadao", items, listView);
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.cadao_items);
        
        helper = new CadaoUtils();
    	repository =  new DatabaseHelper(this);
        
        String[] categoryTitles = helper.getCategoryTitles(1);
        
        prefs = getApplicationContext().getSharedPreferences("KhoTangCaDaoVietNam", MODE_PRIVATE);
        
        items = new ArrayList();		
        listView = (ListView)findViewById(R.id.lv_cadao_items);
        
    	menuButton = (Button)findViewById(R.id.btn_menu);
    	searchButton = (Button)findViewById(R.id.btn_search);
        
    	categoryText = (TextView)findViewById(R.id.lbl_category_text);
    	
    	// Category number saved by CategoryActivity.selectCategory, 1 by default.
    	category = helper.getIntPref(prefs, "currentCategory", 1);
    	
    	// One key per category, so category 3 keeps its page under "cadaoCurrPageCategory3" apart
    	// from the others.
    	pageKey = "cadaoCurrPageCategory" + category.toString();
    	// Categories are 1-based, so a stored 0 or a number above the title count throws
    	// ArrayIndexOutOfBoundsException here.
    	categoryName = categoryTitles[category-1];
    	
    	currentPage = helper.getIntPref(prefs, pageKey, 1);//get page bookmark
    	
    	//supply footer
        LayoutInflater inflater = LayoutInflater.from(this);
        View footer =inflater.inflate(R.layout.listview_footer,null);      
        // The footer must be added before showPage sets the adapter.
        listView.addFooterView(footer);
        
        adView = (AdView) findViewById(R.id.adView);
        helper.loadAd(this, adView, "cadao");
        
        //page navigation
        prevPageButton = (Button)findViewById(R.id.btn_prev_page);
        nextPageButton = (Button)findViewById(R.id.btn_next_page);
        
        firstPageButton = (Button)findViewById(R.id.btn_first_page);
        lastPageButton = (Button)findViewById(R.id.btn_last_page);
        
        pagingText = (TextView)findViewById(R.id.lbl_pagging_text);
        
        helper.setTouchHighlight(prevPageButton, R.drawable.prev, R.drawable.prevt);
        helper.setTouchHighlight(nextPageButton, R.drawable.next, R.drawable.nextt);
        
        helper.setTouchHighlight(firstPageButton, R.drawable.first, R.drawable.firstt);
        helper.setTouchHighlight(lastPageButton, R.drawable.last, R.drawable.lastt);
        
        helper.setTouchHighlight(menuButton, R.drawable.menu, R.drawable.menut);
        helper.setTouchHighlight(searchButton, R.drawable.search, R.drawable.searcht);
        
        // Must run after pagingText and categoryText are found, since showPage writes to both.
        showPage(currentPage); //show bookmarked page
    }    	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Only the first Back event acts, not auto-repeats, and the event is still passed on to
		// super afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK  && event.getRepeatCount() == 0) {
			helper.savePreference(prefs, "currentCategoryType", 1, "");

			finish(); 	
			Intent intent = new Intent(this, CategoryActivity.class);
			startActivity(intent);
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
    public void shareCadaoItem(View view){
    	// The tapped view's tag text is the body, followed by a newline and the store link.
    	String shareMsg = view.getTag().toString() + "\n";
    	
    	shareMsg += "https://play.google.com/store/apps/details?id=com.example.khotangcadao";
    	
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT, shareMsg);
    	startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.select_sharing_apps)));    	
    }
}
