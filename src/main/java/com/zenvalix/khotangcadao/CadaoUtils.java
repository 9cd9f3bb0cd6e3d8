/*
 * Shared helpers for the app's screens: reading and writing preferences, picking an ad unit and
 * loading a banner, decoding stored hex text, stripping Vietnamese accents, supplying the category
 * title lists, and toggling an item's favorite flag. The class keeps no fields, so each method
 * works only on its arguments. setTouchHighlight hands this instance to a TouchHighlightListener.
 * favoriteCadaoItem ties a row view's tag, DatabaseHelper and a fresh CadaoAdapter together in one
 * step.
 */
package com.zenvalix.khotangcadao;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class CadaoUtils {

	public Integer getIntPref(SharedPreferences sharedPref, String name, Integer defaultVal) {
		return sharedPref.getInt(name, defaultVal);
	}

	
	/**
	 * Maps a screen name to its ad unit ID by exact string match; a name matching none of the
	 * branches yields an empty string.
	 */
	public String getAdUnitId(String adName) {
		String sAdUnitId = "";
		
		if (adName.compareTo("fullscreen") == 0) {
			sAdUnitId = "ca-app-pub-0000000000000000/0000000001";
		} else if (adName.compareTo("home") == 0) {
			sAdUnitId = "ca-app-pub-0000000000000000/0000000002";
		} else if (adName.compareTo("category") == 0) {
			sAdUnitId = "ca-app-pub-0000000000000000/0000000003";
		} else if (adName.compareTo("cadao") == 0) {
			sAdUnitId = "ca-app-pub-0000000000000000/0000000004";
		} else if (adName.compareTo("test") == 0) {
			sAdUnitId = "ca-app-pub-3940256099942544/6300978111"; /* Test Ad */
		}
		
		return sAdUnitId;
	}

	/**
	 * The text is decoded only when the marker occurs after position 0; otherwise it is returned
	 * unchanged. The part after the marker is put in front of the part before it, and the result
	 * is reversed. For example, with marker "x", "21x43" becomes "4321", then "1234", then the
	 * bytes 0x12 and 0x34. The marker is used as a regular expression by split.
	 */
	public String decodeHexPayload(String encodedText, String marker) {
		/* Decode hex-encoded content that is split around a marker and reversed. */
		if (encodedText.indexOf(marker) > 0) {
			String[] tokens = encodedText.split(marker);
			String cadao = new StringBuilder().append(tokens[1])
					.append(tokens[0]).toString();
			// Reverse text
			cadao = new StringBuffer(cadao).reverse().toString();

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int i = 0;
			// Each pair of hex digits becomes one byte, and an odd-length string throws once
			// substring runs past the end. The bytes are turned into text as UTF-8 only after all
			// are collected, so characters spanning several bytes come out whole.
			while (i < cadao.length()) {
				String str = cadao.substring(i, i + 2);
				baos.write(Integer.parseInt(str, 16));
				i = i + 2;
			}
			encodedText = new String(baos.toByteArray(),
					Charset.forName("UTF-8"));
		}

		return encodedText;
	}
			
	public void loadAd(Context context, AdView adView, String adName) {
		/* Load ad banner */
		AdRequest.Builder adRequest = new AdRequest.Builder();

		adView.loadAd(adRequest.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("").build());
	}
	
	/**
	 * Stores sValue as a string when it has two or more characters; otherwise stores defaultValue
	 * as an int under the same key. commit writes synchronously before returning.
	 */
	public void savePreference(SharedPreferences sharedPref, String name, Integer defaultValue, String sValue) {
		SharedPreferences.Editor editor = sharedPref.edit();
		if (sValue.length() > 1) {
			editor.putString(name, sValue);
		} else {
			editor.putInt(name, defaultValue);
		}
		editor.commit();
	}	
	
	public void setTouchHighlight(Button btnControl, int nRestoreBg, int nActivateBg){
		btnControl.setOnTouchListener(new TouchHighlightListener(this, nActivateBg, nRestoreBg));
	}
		
	public String[] getCategoryTitles(Integer categoryType) {
		String[] cadaoTitles = {"Tình yêu quê hương, đất nước",
				"Tình cảm gia đình, anh em",
				"Tình yêu đôi lứa, vợ chồng",
				"Quan hệ gia đình, xã hội",
				"Lao động, kinh nghiệm sản xuất",	
				"Các bài đồng dao",
				"Học hành, giáo dục, sự nghiệp",
				"Văn hóa, phong tục, lịch sử",				
				"Chống phong kiến, đế quốc",
				"Hài hước, châm biếm, than thân",
				"---Những bài ca dao ưa thích---"};
		
		String[] tucnguTitles = {"Bắt đầu với chữ cái A, Ă, Â",
				"Bắt đầu với chữ cái B",
				"Bắt đầu với chữ cái C",
				"Bắt đầu với chữ cái D, Đ",
				"Bắt đầu với chữ cái E, Ê",
				"Bắt đầu với chữ cái G",
				"Bắt đầu với chữ cái H",
				"Bắt đầu với chữ cái I",
				"Bắt đầu với chữ cái K",
				"Bắt đầu với chữ cái L",
				"Bắt đầu với chữ cái M",
				"Bắt đầu với chữ cái N",
				"Bắt đầu với chữ cái O, Ô, Ơ",
				"Bắt đầu với chữ cái P",
				"Bắt đầu với chữ cái Q",
				"Bắt đầu với chữ cái R",
				"Bắt đầu với chữ cái S",
				"Bắt đầu với chữ cái T",
				"Bắt đầu với chữ cái U, Ư",
				"Bắt đầu với chữ cái V",
				"Bắt đầu với chữ cái X",
				"Bắt đầu với chữ cái Y",
				"---Tục ngữ, thành ngữ ưa thích---"};
		
		// Any type other than 1 gets the letter list. A null type throws when unboxed.
		if(categoryType == 1){
			return cadaoTitles;
		}else{
			return tucnguTitles;
		}
	}
	
	/**
	 * NFD splits accented letters into a base letter plus combining marks, and the pattern deletes
	 * the marks. For example, "Điều" becomes "Đieu". Đ and đ do not decompose, so they are mapped
	 * by hand, which gives "Dieu".
	 */
	public String removeAccents(String string){
		String temp = Normalizer.normalize(string, Normalizer.Form.NFD);
	    Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
	    string = pattern.matcher(temp).replaceAll("");
	    // Replace character Đ
		string = string.replaceAll("Đ", "D");
		string = string.replace("đ", "d");
	    
	    return string;
	}
	
	public void favoriteCadaoItem(View view, Context context, String tblname, ArrayList items, ListView listView){
		/* Response for click on favorite button of each listview item. */
		// Get tag and recreate
		String[] tag = view.getTag().toString().split("\\-");
		// The tag must read "id-favorite-position". Each part keeps only its digits, and a tag
		// with fewer than three parts throws.
		Integer nCadaoId = Integer.parseInt(tag[0].replaceAll("[\\D]", ""));
		Integer isFavorite = Integer.parseInt(tag[1].replaceAll("[\\D]", ""));
		Integer nPosition = Integer.parseInt(tag[2].replaceAll("[\\D]", ""));		
		
		if (isFavorite == 0) {
			isFavorite = 1;
			view.setBackgroundResource(R.drawable.favorite);
		} else {
			isFavorite = 0;
			view.setBackgroundResource(R.drawable.unfavorite);
		}
		
		// Update tag for view with new value
		String newTag = new StringBuilder().append(nCadaoId.toString()).append("-")
				.append(isFavorite.toString()).append("-")
				.append(nPosition.toString()).toString();
		view.setTag(newTag);
		// Update status in database
		DatabaseHelper dbh = new DatabaseHelper(context);
		// The new flag is written to the database before the in-memory list is changed, so both
		// hold the same value once the method returns.
		dbh.updateStatus(tblname, nCadaoId, isFavorite);

		// Then force list views refresh display items and don't
		// cause reset ListView view.
		CadaoItem cadao = (CadaoItem) items.get(nPosition);
		cadao.setFavorite(isFavorite);
		items.set(nPosition, cadao);
		
		// Save scrolling state
		Parcelable state = listView.onSaveInstanceState();
		
		// A new adapter replaces the old one instead of notifying it, and the saved instance state
		// around this keeps the list's scroll position.
		CadaoAdapter adapter = new CadaoAdapter(context);
		adapter.setItems(items);
		listView.setAdapter(adapter);
		
		// Restore scrolling state
		listView.onRestoreInstanceState(state);
	}
	
}
