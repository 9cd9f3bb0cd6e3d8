/*
 * The home screen copies the content database into place on start and leads to the two category
 * lists. Each category button stores "currentCategoryType" (1 or 2) before opening
 * CategoryActivity, and that screen and SearchActivity read it back. The rate and more-apps
 * actions try the Play Store app scheme first and fall back to the web page. Back opens a dialog
 * instead of leaving.
 */
package com.zenvalix.khotangcadao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import java.io.IOException;

public class MainActivity extends Activity{

	private AdView adView;
	private Button cadaoCategoryButton;
	private Button tucnguCategoryButton;
	private Button rateButton;
	private SharedPreferences prefs;

	CadaoUtils helper = new CadaoUtils();
	DatabaseHelper repository = new DatabaseHelper(this);
	
	/**
	 * Tries the market: scheme first. If no app handles it, the same intent is retried with the
	 * https page, and a toast appears only when both fail.
	 */
	public void openDeveloperPage(){
		 Intent intent = new Intent(Intent.ACTION_VIEW); 
		  
        try { 
        	intent.setData(Uri.parse("market://developer?id=ExampleDeveloper")); 
            startActivity(intent); 
        } catch (ActivityNotFoundException anfe) { 
        	intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper")); 
           try { 
            	startActivity(intent); 
            } catch (ActivityNotFoundException anfe2) { 
                Toast.makeText(this, "Could not open Android market, please install the market app.", Toast.LENGTH_SHORT).show(); 
            } 
        } 
	}	
	
	/**
	 * Returns prepareDatabase's result, or false when it throws IOException, after printing the
	 * stack trace.
	 */
	public boolean syncContent(boolean forceReplace){	
		boolean prepared = false;
		
		try {
			prepared = repository.prepareDatabase(forceReplace);
			} catch (IOException e) {
				e.printStackTrace();
			}
		
		return prepared;
	}
	
	//navigation
	public void displayCadaoCategory(View view){ 
		// Type 1 makes CategoryActivity show ca dao titles and header.
		helper.savePreference(prefs, "currentCategoryType", 1, "");
		
		Intent intent = new Intent(this, CategoryActivity.class);
		startActivity(intent);
	}
	
	public void displayTucnguCategory(View view){
		// Type 2, like any value other than 1, makes CategoryActivity show tuc ngu.
		helper.savePreference(prefs, "currentCategoryType", 2, "");
		
		Intent intent = new Intent(this, CategoryActivity.class);
		startActivity(intent);
	}		
	
	public void exitGame(View view){
		// Ends the whole process at once, not just this activity.
		System.exit(0);
	}
	
	
	@Override
	public void onBackPressed() {
        // Back never closes this screen. It asks whether to view more apps. "Có" opens the
        // developer page through openDeveloperPage, and "Không" only dismisses the dialog.
        new AlertDialog.Builder(this)
        .setMessage("Bạn có muốn tải ứng dụng khác không?")
        .setPositiveButton("Có", new DialogClickListener(this))
        .setNegativeButton("Không", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {   

            }
        }).show();
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.main_activity);

        helper = new CadaoUtils();
    	repository =  new DatabaseHelper(this);
       	// Runs before any list screen can open, and with false, so the existing database is passed
       	// to prepareDatabase without forcing a replace.
       	syncContent(false); 
    	// The same preference file name is used by every screen, which is how the stored type,
    	// category and page numbers are shared.
    	prefs = getApplicationContext().getSharedPreferences("KhoTangCaDaoVietNam", MODE_PRIVATE);
        
        adView = (AdView) findViewById(R.id.adView);
        helper.loadAd(this, adView, "home");       
        
        cadaoCategoryButton = (Button)findViewById(R.id.btn_cadao_category);
        tucnguCategoryButton = (Button)findViewById(R.id.btn_tucngu_category);
        
        rateButton = (Button)findViewById(R.id.btn_rate);
        
        helper.setTouchHighlight(cadaoCategoryButton, R.drawable.cadao, R.drawable.cadaot);
        helper.setTouchHighlight(tucnguCategoryButton, R.drawable.tucngu, R.drawable.tucngut);
        helper.setTouchHighlight(rateButton, R.drawable.rate, R.drawable.ratet);
        
    }    	
	
    /**
     * Uses the same two-step fallback as openDeveloperPage, pointed at the app's store listing.
     */
    public void rateKhoTangCadao(View view){
    	Intent intent = new Intent(Intent.ACTION_VIEW);
        try{
			intent.setData(Uri.parse("market://details?id=com.example.khotangcadao")); 
	        startActivity(intent); 
		} catch (android.content.ActivityNotFoundException anfe) { 
    		intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.khotangcadao")); 
	        try{
	            startActivity(intent); 
	    	}catch (ActivityNotFoundException anfe2) { 
	            Toast.makeText(this, "Could not open Android market, please install the market app.", Toast.LENGTH_SHORT).show(); 
	        } 
    	}
    }
    
    public void shareKhoTangCadao(View view){
    	String shareMsg = "Hãy dùng thử ứng dụng Kho Tàng Ca Dao này đi! Ứng dụng này rất thú vị, hấp dẫn về Ca dao, Tục ngữ, Thành ngữ Việt Nam đấy!";
    	// The leading space separates the link from the message text.
    	shareMsg += " https://play.google.com/store/apps/details?id=com.example.khotangcadao";
    	
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT, shareMsg);
    	startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.select_sharing_apps)));    	
    }
    
}
