package com.zenvalix.khotangcadao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Works on a prebuilt SQLite file copied from assets. onCreate and onUpgrade do nothing, so the
 * schema comes entirely from the asset.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Fixed path under the app's data directory. It must match the package name and the location
	 * SQLiteOpenHelper uses.
	 */
	public static String databasePath = "/data/data/com.zenvalix.khotangcadao/databases/";
	private static final String databaseName = "khotangCadao.sqlite";

	private final Context context;
	private SQLiteDatabase database;

	// Constructor
	public DatabaseHelper(Context context) {
		super(context, databaseName, null, 1);
		this.context = context;
	}

	// Check if Database exists
	private boolean databaseExists() {
		// Any error while checking counts as missing.
		try {
			String databasePathName = databasePath + databaseName;
			File fileHandle = new File(databasePathName);
			return fileHandle.exists();
		} catch (Exception e) {
		}
		return false;
	}

	// If Database not exists so we copy the database from assets
	private void copyDatabaseFromAssets() throws IOException {
		// Open the database in the assets
		InputStream inputStream = context.getAssets().open(databaseName);
		// Open the empty db as the output stream
		String outputFileName = databasePath + databaseName;
		// Overwrites the file that getReadableDatabase created in prepareDatabase.
		OutputStream outputStream = new FileOutputStream(outputFileName);

		// Transfer bytes from the input stream to the output stream
		byte[] buffer = new byte[1024];
		int length;
		while ((length = inputStream.read(buffer)) > 0) {
			outputStream.write(buffer, 0, length);
		}

		outputStream.flush();
		outputStream.close();
		inputStream.close();
	}

	// Get number of pages of the table
	public int countPages(String table, Integer category, Integer pageSize, String keyword) {
		// Rounds up: 45 rows at 20 per page gives 2 full pages plus 1, so 3 pages. Zero rows gives
		// 0 pages. pageSize must be nonzero.
		Integer totalRows = countRows(table, category, keyword);
		Integer numberOfPages = totalRows / pageSize;
		if (totalRows % pageSize != 0) {
			numberOfPages += 1;
		}
		return numberOfPages;
	}

	// Get total records of the table
	public int countRows(String table, Integer category, String keyword) {
		String query = "SELECT  * FROM " + table;
		String[] selectionArgs = null;

		// Category 11 (cadao) and 23 (tucngu) select the rows with status=1
		if ((table.compareTo("cadao") == 0 && category == 11)
				|| (table.compareTo("tucngu") == 0 && category == 23)) {
			query += " WHERE status=1";
		} else if (category != 0) {
			query += " WHERE category=" + category;
		} else if (category == 0 && keyword.compareTo("") != 0) {
			query += " WHERE content_en LIKE ?";
			selectionArgs = new String[] { "%" + keyword + "%" };
		}

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(query, selectionArgs);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	// Get one page of items
	public ArrayList queryItems(Integer type, Integer categoryOfItems,
			Integer totalPages, Integer itemsPerPage, Integer selectedPage,
			String keyword) {
		ArrayList cadaoItems = new ArrayList();
		String tableName;

		if (type == 2) {
			tableName = "tucngu";
		} else {
			tableName = "cadao";
		}

		// Sanitize selectedPage just in case.
		if (selectedPage > totalPages) {
			selectedPage = 1;
		}
		if (selectedPage < 1) {
			selectedPage = totalPages;
		}

		String query = "SELECT  * FROM " + tableName;
		String[] selectionArgs = null;
		// Category 11 (cadao) and 23 (tucngu) select the rows with status=1
		if ((tableName.compareTo("cadao") == 0 && categoryOfItems == 11)
				|| (tableName.compareTo("tucngu") == 0 && categoryOfItems == 23)) {
			query += " WHERE status=1";
		} else if (categoryOfItems != 0) {
			query += " WHERE category=" + categoryOfItems;
		} else if (categoryOfItems == 0 && keyword.compareTo("") != 0) {
			query += " WHERE content_en LIKE ?";
			selectionArgs = new String[] { "%" + keyword + "%" };
		}

		// Ordering by id keeps page contents the same between calls.
		query += " ORDER BY id ASC";

		// An itemsPerPage of 0 or less returns all matching rows. For example, page 3 at 20 per
		// page gives offset 40.
		if (itemsPerPage > 0) {
			Integer offset = (selectedPage - 1) * itemsPerPage;
			query += " LIMIT " + itemsPerPage.toString() + " OFFSET " + offset.toString();
		}

		// Select the rows
		database = this.getReadableDatabase();
		Cursor cursor = database.rawQuery(query, selectionArgs);

		if (cursor.moveToFirst()) {
			do {
				CadaoItem item = new CadaoItem();
				// Columns are read by position as id, category, content, note, favorite, so the
				// table's column order must match.
				item.setId(cursor.getInt(0));
				item.setCategory(cursor.getInt(1));
				item.setContent(cursor.getString(2));
				item.setNote(cursor.getString(3));
				item.setFavorite(cursor.getInt(4));

				// Adding item to list
				cadaoItems.add(item);
			} while (cursor.moveToNext());
		}
		cursor.close();

		return cadaoItems;
	}

	public void updateStatus(String table, Integer rowId, Integer status) {
		// status is the column that categories 11 and 23 filter on.
		String updateQuery = "UPDATE " + table + " SET status=" + status
				+ " WHERE id=" + rowId;
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL(updateQuery);
	}

	// Delete current Database
	public boolean deleteDatabase() {
		return new File(databasePath + databaseName).delete();
	}

	// Copy the database from assets unless it already exists; returns true
	// when the existing database was kept
	public boolean prepareDatabase(boolean deleteCurrDatabase) throws IOException {
		boolean isDBAvailable = databaseExists();
		// Deleting forces a fresh copy from assets.
		if (deleteCurrDatabase == true && isDBAvailable == true) {
			deleteDatabase();
			isDBAvailable = false;
		}

		if (isDBAvailable == false) {
			// Creates the databases directory and an empty file so the copy has somewhere to
			// write. The copy then replaces its contents.
			this.getReadableDatabase();
			try {
				copyDatabaseFromAssets();
			} catch (Exception e) {
				// Copy failures surface as an Error, not a checked exception.
				throw new Error("Error copying database");
			}
		}
		return isDBAvailable;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	@Override
	public synchronized void close() {
		// Releases the database opened by the last queryItems before the helper closes its own.
		if (database != null)
			database.close();
		super.close();
	}
}
