/*
 * Lists the categories of one content type and sends the user to the matching list screen.
 * onCreate reads "currentCategoryType" (1 for ca dao, any other value for tuc ngu) once, and uses
 * it for the titles, the header and which activity openCategoryPage starts. A tapped category
 * saves its number under "currentCategory", which CadaoActivity reads. An interstitial ad is
 * created on start, and showAdThenNavigate uses a persisted tap counter to offer it on every
 * second call.
 */
package com.zenvalix.khotangcadao;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class CategoryActivity extends Activity {
	private AdView adView;
	private Button searchButton;
	
	ListView listView;
	
	private InterstitialAd interstitialAd; 
	private SharedPreferences prefs;
	
	private TextView headerText;
	CategoryAdapter categoryAdapter;

	/**
	 * Replaced by fresh instances in onCreate.
	 */
	CadaoUtils helper = new CadaoUtils();
	DatabaseHelper repository = new DatabaseHelper(this);
	/**
	 * 1 selects ca dao, and any other value selects tuc ngu in openCategoryPage and the header.
	 */
	private Integer categoryType = 1;

	/**
	 * Ids are 1-based and match each title's position, so 3 titles give ids 1, 2 and 3. These are
	 * the numbers other screens use to index the title array with id-1.
	 */
	private ArrayList buildCategoryList(Integer type){
		ArrayList rows = new ArrayList();
		String[] categoryTitles = helper.getCategoryTitles(type);
		
		for(int i=1; i<=categoryTitles.length; i++) {
			CategoryItem mCat = new CategoryItem();
			mCat.setId(i);
			mCat.setName(categoryTitles[i-1]);

			rows.add(mCat);
		}
		
		return rows;
	}
	
	public void showAdThenNavigate(){
		// The counter lives in preferences, so it keeps counting across launches. A stored 3
		// becomes 4, which is even and shows the ad if loaded, while 5 skips it.
		Integer clickedCategoryCount = 1 + helper.getIntPref(prefs, "clickedCategoryCount", 0);
		helper.savePreference(prefs, "clickedCategoryCount", clickedCategoryCount, "");
		
		// This branch does not call openCategoryPage itself.
		if(interstitialAd != null && interstitialAd.isLoaded() && (clickedCategoryCount % 2 == 0)){ // show ad every second click
			interstitialAd.show();

		}else{

			// Initiate a generic request to load it with an ad
			if(!interstitialAd.isLoaded()){
				AdRequest adRequest = new AdRequest.Builder().build();
		        interstitialAd.loadAd(adRequest);
			}
	        
			openCategoryPage();
		}
		
	}
	
	/**
	 * Builds a new interstitial each call with the unit id the helper maps from adType, starts
	 * loading it, and attaches a CategoryAdListener bound to this activity.
	 */
	public void loadInterstitial(String adType){
		String adUnitKey = helper.getAdUnitId(adType);
		
		// Create the interstitial.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(adUnitKey);
		
		if(!interstitialAd.isLoaded()){
			AdRequest adRequest = new AdRequest.Builder().build();
	        interstitialAd.loadAd(adRequest);
		}
		interstitialAd.setAdListener(new CategoryAdListener(this));
	}
	
	/**
	 * Starts the list screen without finishing this one, so Back from there returns here.
	 */
	public void openCategoryPage(){
		if(categoryType == 1){
			Intent intent = new Intent(this, CadaoActivity.class);
			startActivity(intent);
		}
		else{
			Intent intent = new Intent(this, TucnguActivity.class);
			startActivity(intent);
		}
	}
	
	//navigation
	public void displayMainActivity(View view){
		// Finishing first keeps this screen off the back stack. The code after it still runs,
		// because finish only schedules the close.
		this.finish();
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
	}
	
	public void displaySearchPage(View view){
		Intent intent = new Intent(this, SearchActivity.class);
		startActivity(intent);
	}
	
	public void selectCategory(View view){
		String tagName = view.getTag().toString().toLowerCase();	
		view.setBackgroundColor(getResources().getColor(R.color.selectedCatColor));

		// Keeps only the digits of the lowercased tag, so "cat12" gives 12. A tag with no digit
		// leaves an empty string, and parseInt then throws NumberFormatException.
		String catNumber = tagName.replaceAll("[\\D]", "");
		Integer currentCategory = Integer.parseInt(catNumber);
		
		helper.savePreference(prefs, "currentCategory", currentCategory, "");
		
		Handler handler = new Handler();   // no Thread is spawned 
	    // The Handler binds to the calling thread's looper, which is the UI thread here, so
	    // ColorResetTask runs on it after 30 ms.
	    handler.postDelayed(new ColorResetTask(this, view), 30 );
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.cadao_category);
        
        helper = new CadaoUtils();
    	repository =  new DatabaseHelper(this);
    	
    	prefs = getApplicationContext().getSharedPreferences("KhoTangCaDaoVietNam", MODE_PRIVATE);
    	// Read once, so a type saved later only takes effect when this activity is created again.
    	categoryType = helper.getIntPref(prefs, "currentCategoryType", 1);
        
		listView = (ListView)findViewById(R.id.lv_cadao_categories);
        searchButton = (Button)findViewById(R.id.btn_search);
        
        helper.setTouchHighlight(searchButton, R.drawable.search, R.drawable.searcht);
        
        // Created before any tap, so showAdThenNavigate finds an ad object.
        loadInterstitial("fullscreen");
        
    	categoryAdapter = new CategoryAdapter(this);
    	categoryAdapter.setItems(buildCategoryList(categoryType));

        listView.setAdapter(categoryAdapter);
        
        LayoutInflater inflater = LayoutInflater.from(this);
        View footer =inflater.inflate(R.layout.google_adview,null);      
        
        // The footer is added after setAdapter, and the AdView is then found inside the inflated
        // footer layout.
        listView.addFooterView(footer);
        adView = (AdView) findViewById(R.id.adView);
        helper.loadAd(this, adView, "category");
        
        headerText = (TextView)findViewById(R.id.lbl_category_text);

        if(categoryType == 1){
        	headerText.setText(R.string.category_header_text);
        }else{
        	headerText.setText(R.string.tucngu_header_text);
        }
    }    	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			finish(); //close current and go back to main
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
}
