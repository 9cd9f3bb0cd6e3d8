/*
 * Swaps a view's background while it is pressed: the activated drawable on finger down and the
 * restored one on finger up.
 */
package com.zenvalix.khotangcadao;

import android.view.MotionEvent;
import android.view.View;

class TouchHighlightListener implements View.OnTouchListener {
	final CadaoUtils owner;
	private final int activatedBackground;
	private final int restoredBackground;

	TouchHighlightListener(CadaoUtils owner, int activatedBackground, int restoredBackground) {
		this.owner = owner;
		this.activatedBackground = activatedBackground;
		this.restoredBackground = restoredBackground;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
			view.setBackgroundResource(activatedBackground);
		} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
			view.setBackgroundResource(restoredBackground);
		}
		// Returning false leaves the touch unconsumed, so the view's own click handling still
		// runs.
		return false;
	}
}
