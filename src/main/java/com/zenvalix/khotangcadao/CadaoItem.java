/*
 * Plain holder for one row of the cadao or tucngu table, filled column by column by
 * DatabaseHelper.queryItems.
 */
package com.zenvalix.khotangcadao;

public class CadaoItem {
	private int id = 0;
	private int category = 1;
	private String content = "";
	private String note = "";
	/**
	 * A value of 0 means the row is not a favorite, and CadaoAdapter then shows the unfavorite
	 * icon.
	 */
	private int favorite = 0;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setFavorite(Integer favorite) {
		this.favorite = favorite;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return this.content;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public Integer getFavorite() {
		return this.favorite;
	}
}
