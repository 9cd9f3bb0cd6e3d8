/*
 * Fills one row of the saying list: the stored content and a fixed key go through
 * util.decodeHexPayload, and each <br> marker becomes a line break before the text is shown. The
 * favorite and share buttons carry tags that later click handlers read, and rows alternate between
 * two backgrounds.
 */
package com.zenvalix.khotangcadao;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

public class CadaoAdapter extends BaseItemAdapter {

	/**
	 * These fields hold the views of the row bound most recently, and every bindView call
	 * overwrites them.
	 */
	TextView itemText;
	TextView separatorLabel;
	Button favoriteButton;
	Button shareButton;
	LinearLayout itemLayout;
	TableLayout favoriteTable;

	public CadaoAdapter(Context context) {
		super(context);
	}

	@Override
	public View bindView(Object item, View view, int currentItem) {
		CadaoItem cadao = (CadaoItem) item;
		if (view == null) {
			view = inflater.inflate(R.layout.cadao_item, null);
		}

		CadaoUtils util = new CadaoUtils();

		itemText = (TextView) view.findViewById(R.id.lbl_cadao_item);
		separatorLabel = (TextView) view.findViewById(R.id.lbl_separator);
		favoriteButton = (Button) view.findViewById(R.id.btn_favorite_cadao);
		shareButton = (Button) view.findViewById(R.id.btn_share_cadao);
		itemLayout = (LinearLayout) view.findViewById(R.id.layout_cadao_item);
		favoriteTable = (TableLayout) view.findViewById(R.id.table_favorite_cadao);

		String content = cadao.getContent();
		String contentKey = "a1568e";
		String contentDecoded = util.decodeHexPayload(content, contentKey);
		contentDecoded = contentDecoded.replace("<br>", "\n");

		Integer id = cadao.getId();
		String favoriteTag = "";

		itemText.setText(contentDecoded);

		if (cadao.getFavorite() == 0) {
			favoriteButton.setBackgroundResource(R.drawable.unfavorite);
			// The tag has the form id-status-position, so item 42 at position 3 that is not a
			// favorite gets 42-0-3.
			favoriteTag = id.toString() + "-0-"
					+ currentItem; // use 0 for unfavorite status
		} else {
			favoriteButton.setBackgroundResource(R.drawable.favorite);
			favoriteTag = id.toString() + "-1-"
					+ currentItem; // use 1 for favorite status
		}

		favoriteButton.setTag(favoriteTag);
		// The share button keeps the decoded text, line breaks included, as its tag.
		shareButton.setTag(contentDecoded);

		// Even positions get the first background and odd positions the second, so rows 0 and 2
		// match and row 1 differs.
		if (currentItem % 2 == 0) {
			itemLayout.setBackgroundResource(R.drawable.first_item_bg);
		} else {
			itemLayout.setBackgroundResource(R.drawable.second_item_bg);
		}
		return (view);
	}
}
