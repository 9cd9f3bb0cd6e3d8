/*
 * Searches the current content type and shows every match in a single list. onCreate reads
 * "currentCategoryType" and sets both the header and categoryKey, which selects "cadao" or
 * "tucngu" for counting and favorites. searchCadaoItem strips accents from non-blank input, hides
 * the keyboard, runs the query and replaces the adapter with the new results and a count label.
 * Back saves the type unchanged and returns to CategoryActivity.
 */
package com.zenvalix.khotangcadao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class SearchActivity extends Activity{
	private ListView listView;
	private CadaoAdapter adapter;
	private AdView adView;
	private Button searchButton;
	private Button menuButton;
	private EditText searchInput;

	private TextView headerText;
	private TextView resultText;
	private SharedPreferences prefs;
	
	CadaoUtils helper = new CadaoUtils();
	DatabaseHelper repository = new DatabaseHelper(this);
	
	private ArrayList items = new ArrayList();	

	private Integer categoryType;
	private Integer pageCount;
	/**
	 * Large enough that results come back as one page, and page 1 is always the one requested.
	 */
	private Integer pageSize = 12000;
	/**
	 * Set in onCreate to "cadao" for type 1 and to "tucngu" otherwise.
	 */
	public String categoryKey = "cadao";
	
	/**
	 * Passes 0 where CadaoActivity passes a chosen category and always asks for page 1. pageCount
	 * is still clamped to at least 1 for the query call.
	 */
	private ArrayList queryItems(String searchText){
		DatabaseHelper db = new DatabaseHelper(this);
		
		pageCount = db.countPages(categoryKey, 0, pageSize, searchText);
		if(pageCount == 0){
			pageCount = 1;
		}
		
		return db.queryItems(categoryType, 0, pageCount, pageSize, 1, searchText);
	}

	public void displayCadaoCategory(View view){
		this.finish();
		Intent intent = new Intent(this, CategoryActivity.class);
		startActivity(intent);
	}
	
	public void displayMainActivity(View view){
		this.finish();
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
	}
	
	public void favoriteCadaoItem(View view){
		// Uses the latest search results, because searchCadaoItem replaces items on each search.
		helper.favoriteCadaoItem(view, this, categoryKey, items, listView);
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.cadao_searchs);
        
        helper = new CadaoUtils();
    	repository =  new DatabaseHelper(this);
        prefs = getApplicationContext().getSharedPreferences("KhoTangCaDaoVietNam", MODE_PRIVATE);
        // Used as the first argument of every query and written back by onKeyDown.
        categoryType = helper.getIntPref(prefs, "currentCategoryType", 1);
       
        items = new ArrayList();		
        listView = (ListView)findViewById(R.id.lv_cadao_items);
        
    	menuButton = (Button)findViewById(R.id.btn_menu);
        
    	headerText = (TextView)findViewById(R.id.lbl_category_text);
    	resultText = (TextView)findViewById(R.id.lbl_result_text);
    	
    	searchInput = (EditText)findViewById(R.id.txt_search);
        
    	//supply footer
        LayoutInflater inflater = LayoutInflater.from(this);
        View footer =inflater.inflate(R.layout.listview_footer,null);      
        // Added before any adapter is set, since searchCadaoItem sets one only later.
        listView.addFooterView(footer);
        
        adView = (AdView) findViewById(R.id.adView);
        helper.loadAd(this, adView, "cadao");
        
        searchButton = (Button)findViewById(R.id.btn_search);

        helper.setTouchHighlight(searchButton, R.drawable.search, R.drawable.searcht);
        helper.setTouchHighlight(menuButton, R.drawable.menu, R.drawable.menut);
        
        if(categoryType == 1){
        	headerText.setText(R.string.category_header_text);
        	categoryKey = "cadao";
        }else{
        	headerText.setText(R.string.tucngu_header_text);
        	categoryKey = "tucngu";
        }
        
        resultText.setText(R.string.cadao_footer_search);
        
		// Lets the keyboard's action key trigger the search through SearchEditorActionListener.
		searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
    }    	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if (keyCode == KeyEvent.KEYCODE_BACK  && event.getRepeatCount() == 0) {
			// Writes back the type read in onCreate, so CategoryActivity reopens on the same
			// content type.
			helper.savePreference(prefs, "currentCategoryType", categoryType, "");

			finish(); 	
			Intent intent = new Intent(this, CategoryActivity.class);
			startActivity(intent);
		}
		
		return super.onKeyDown(keyCode, event);
	}

	public void searchCadaoItem(View view){
		String searchText = searchInput.getText().toString();
		
		// Blank or whitespace-only input leaves the previous results and label untouched.
		if(searchText.trim().compareTo("") != 0){
			// The text is stripped of accents before querying, so matching runs on the unaccented
			// form.
			searchText = helper.removeAccents(searchText);
			
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(SearchActivity.this.searchInput.getWindowToken(), 0);

	        items = queryItems(searchText);
	        // Reports the number of rows returned, not the number of pages.
	        String resultSetText = "Tìm thấy " + items.size() + " kết quả";
	        resultText.setText(resultSetText);
	        
			adapter = new CadaoAdapter(this);
			adapter.setItems(items);
			
			listView.setAdapter(adapter);
			
		}
	}
	
    public void shareCadaoItem(View view){
    	// Same share text as in CadaoActivity: the tapped view's tag, a newline, then the store
    	// link.
    	String shareMsg = view.getTag().toString() + "\n";
    	
    	shareMsg += "https://play.google.com/store/apps/details?id=com.example.khotangcadao";
    	
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT, shareMsg);
    	startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.select_sharing_apps)));    	
    }
}
