/*
 * Base list adapter that keeps its rows in a raw ArrayList and passes each row to the subclass's
 * bindView, which builds or refills that row's view. A subclass supplies only bindView. The list
 * starts from createItems and can be replaced with setItems, after which the count and item
 * lookups read the new list.
 */
package com.zenvalix.khotangcadao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class BaseItemAdapter extends BaseAdapter {

	Context context;
	ArrayList items;
	protected LayoutInflater inflater;

	public BaseItemAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// The field has not been set yet at this point, so the list comes from createItems, which
		// a subclass may override.
		if (getItems() == null) {
			items = createItems();
		}
	}

	public abstract View bindView(Object item, View view, int position);

	public ArrayList createItems() {
		return new ArrayList();
	}

	public void setItems(ArrayList newItems) {
		items = newItems;
	}

	public ArrayList getItems() {
		return items;
	}

	public Context getContext() {
		return context;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return (items.get(position));
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			convertView = bindView(items.get(position), convertView, position);
		} catch (Exception e) {

		}
		return convertView;
	}
}
