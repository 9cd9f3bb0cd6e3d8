/*
 * Ad listener that opens the chosen category's page once the ad is closed.
 */
package com.zenvalix.khotangcadao;

import com.google.android.gms.ads.AdListener;

class CategoryAdListener extends AdListener {
	final CategoryActivity activity;

    CategoryAdListener(CategoryActivity activity) {
      this.activity = activity;
    }
    
    @Override
	public void onAdClosed() {
      	activity.openCategoryPage();  	
	}
	
}
