/*
 * Starts a search in SearchActivity when the keyboard's Done or Search action fires or an Enter
 * key event arrives, and reports that as handled; any other action falls through to default
 * handling.
 */
package com.zenvalix.khotangcadao;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchActivity srcAct;

    SearchEditorActionListener(SearchActivity activity) {
        srcAct = activity;
    }
    
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // The event is null for soft-keyboard actions, so it is checked before its key code is
        // read.
        if (actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            
            // Do search when click on search button
            srcAct.searchCadaoItem(v);
            
            handled = true;
        }
        return handled;
      }    
}
