/*
 * Binds each category to a button whose label is the category name.
 */
package com.zenvalix.khotangcadao;

import android.content.Context;
import android.view.View;
import android.widget.Button;

public class CategoryAdapter extends BaseItemAdapter {

	Button categoryButton;
	CadaoUtils util = new CadaoUtils();

	public CategoryAdapter(Context context) {
		super(context);
	}

	@Override
	public View bindView(Object item, View view, int currentItem) {
		CategoryItem category = (CategoryItem) item;
		if (view == null) {
			view = inflater.inflate(R.layout.category_item, null);
		}

		categoryButton = (Button) view.findViewById(R.id.btn_category);
		String categoryText = category.getName();
		// The tag joins btn_category with the id, so category 5 is tagged btn_category5 and no two
		// categories share a tag.
		String categoryId = "btn_category" + category.getId();

		categoryButton.setText(categoryText);
		categoryButton.setTag(categoryId);
		return (view);
	}
}
