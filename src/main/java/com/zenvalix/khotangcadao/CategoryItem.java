/*
 * Holder for a category's numeric id and display name, which CategoryAdapter shows.
 */
package com.zenvalix.khotangcadao;

public class CategoryItem {
	private int id = 0;
	private String name = "";

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}
}
