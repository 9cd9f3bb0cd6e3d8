/*
 * Calls CadaoUtils and DatabaseHelper directly. It uses AppTest's setup only so that the database
 * is in place for countPages.
 */
package com.zenvalix.khotangcadao;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The rules the screens rest on: decoding, accents, page counts, preferences and titles. */
public class RulesTest extends AppTest {
	private final CadaoUtils utils = new CadaoUtils();

	@Test
	public void decodeHexPayloadOnlyDecodesAfterAMarkerInside() {
		// Decoding happens only when the marker sits inside the string. With no marker, or a
		// marker at position 0, the input comes back unchanged.
		assertEquals("C!", utils.decodeHexPayload("34XX12", "XX"));
		assertEquals("3412", utils.decodeHexPayload("3412", "XX"));
		assertEquals("XX3412", utils.decodeHexPayload("XX3412", "XX"));
	}

	@Test
	public void removeAccentsStripsMarksAndD() {
		assertEquals("Duong di Tinh yeu D", utils.removeAccents("Đường đi Tình yêu Đ"));
	}

	@Test
	public void countPagesRoundsUp() {
		DatabaseHelper db = new DatabaseHelper(context);
		// The 22 rows of category 1 give 2 pages at 20 per page, rounded up, and exactly 2 at 11
		// per page.
		assertEquals(2, db.countPages("cadao", 1, 20, ""));
		assertEquals(2, db.countPages("cadao", 1, 11, ""));
		// A search string narrows the count, and with 12000 per page every match fits on one page.
		assertEquals(1, db.countPages("tucngu", 0, 12000, "nuoc"));
		// A category with no rows gives 0 pages, not 1.
		assertEquals(0, db.countPages("cadao", 4, 20, ""));
	}

	@Test
	public void savePreferenceStoresAStringOnlyWhenLongerThanOneCharacter() {
		// "xy" is longer than one character, so it is stored as the string. "x" is not, so the int
		// 5 is stored instead.
		utils.savePreference(prefs, "a", 5, "xy");
		assertEquals("xy", prefs.getString("a", ""));
		utils.savePreference(prefs, "b", 5, "x");
		assertEquals(5, prefs.getInt("b", 0));
	}

	@Test
	public void categoryTitlesAreCadaoForOneAndLettersOtherwise() {
		assertEquals(11, utils.getCategoryTitles(1).length);
		assertEquals(23, utils.getCategoryTitles(2).length);
		// Any type other than 1, including 0, gives the 23 letter titles.
		assertEquals(23, utils.getCategoryTitles(0).length);
	}
}
