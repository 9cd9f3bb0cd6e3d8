/*
 * Runnable that sets a category view back to the normal category color and then has the activity
 * show an ad and navigate.
 */
package com.zenvalix.khotangcadao;

import android.view.View;

class ColorResetTask implements Runnable {
	final CategoryActivity activity;
	private final View view;

	ColorResetTask(CategoryActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	public void run() {
		view.setBackgroundColor(activity.getResources().getColor(R.color.normalCatColor));
		activity.showAdThenNavigate();
	}
}
