/*
 * Calls MainActivity.openDeveloperPage for any button pressed on the dialog it is attached to,
 * whichever button it was.
 */
package com.zenvalix.khotangcadao;

import android.content.DialogInterface;

class DialogClickListener implements DialogInterface.OnClickListener{
	
	final MainActivity mainAct;
	
	
	DialogClickListener(MainActivity activity){
	 mainAct = activity;
	}
	
    @Override
    public void onClick(DialogInterface dialog, int id) {  
        mainAct.openDeveloperPage();
    }  
	

}
