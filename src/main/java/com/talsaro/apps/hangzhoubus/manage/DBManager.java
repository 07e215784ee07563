/*
 * Stores bookmarks in the SQLite "bookmark" table through one writable database opened in the
 * constructor and kept in db for every later call. add inserts a row, update and delete match rows
 * by name, and both query methods read all rows through queryTheCursor and copy their columns into
 * BookMarkModel objects. Nothing may be called after closeDB, which closes that shared handle.
 */
package com.talsaro.apps.hangzhoubus.manage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talsaro.apps.hangzhoubus.db.DBHelper;
import com.talsaro.apps.hangzhoubus.model.BookMarkModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库操作类
 */
public class DBManager {

	private DBHelper helper;
	private SQLiteDatabase db;

	public DBManager(Context context) {
		helper = new DBHelper(context);
		// 因为getWritableDatabase内部调用了mContext.openOrCreateDatabase(mName, 0,
		// mFactory);
		// 所以要确保context已初始化,我们可以把实例化DBManager的步骤放在Activity的onCreate里
		db = helper.getWritableDatabase();
	}

	/**
	 * 添加书签
	 * 
	 * @param bookMarkModel
	 */
	public void add(BookMarkModel bookMarkModel) {
		db.beginTransaction(); // 开始事务
		try {
			// The leading null leaves the first column to the table's default; the four bound
			// values fill the remaining columns by position, so they must stay in the table's
			// column order.
			db.execSQL("INSERT INTO bookmark VALUES(null, ?, ?, ?, ?)", new Object[] {
					bookMarkModel.getName(), bookMarkModel.getLinkId(), bookMarkModel.getTime(),bookMarkModel.getType() });

			// If execSQL throws, this line is skipped and endTransaction rolls the insert back.
			db.setTransactionSuccessful(); // 设置事务成功完成
		} finally {
			db.endTransaction(); // 结束事务
		}
	}

	/**
	 * 更新书签时间
	 * 
	 * @param bookMarkModel
	 */
	public void update(BookMarkModel bookMarkModel) {
		ContentValues cv = new ContentValues();
		cv.put("time", bookMarkModel.getTime());
		// Only the time column changes, on every row whose name equals the model's name; nothing
		// is added when no row matches.
		db.update("bookmark", cv, "name = ?", new String[] { bookMarkModel.getName() });
	}

	/**
	 * 按名称删除书签
	 * 
	 * @param bookMarkModel
	 */
	public void delete(BookMarkModel bookMarkModel) {
		// String.valueOf turns a null name into the text "null", so such a call only matches rows
		// literally named that.
		db.delete("bookmark", "name  = ?", new String[] { String.valueOf(bookMarkModel.getName()) });
	}

	/**
	 * 查询全部书签
	 * 
	 * @return List<BookMarkModel>
	 */
	public List<BookMarkModel> query() {
		ArrayList<BookMarkModel> bookMarkModels = new ArrayList<BookMarkModel>();
		Cursor c = queryTheCursor();
		while (c.moveToNext()) {
			BookMarkModel bookMarkModel = new BookMarkModel();
			bookMarkModel.setName(c.getString(c.getColumnIndex("name")));
			bookMarkModel.setLinkId(c.getString(c.getColumnIndex("linkId")));
			bookMarkModel.setTime(c.getString(c.getColumnIndex("time")));
			bookMarkModel.setType(c.getInt(c.getColumnIndex("type")));
			bookMarkModels.add(bookMarkModel);
		}
		c.close();
		return bookMarkModels;
	}

	/**
	 * 按名称查询书签，未找到时返回null
	 * 
	 * @return BookMarkModel
	 */
	public BookMarkModel query(String linkName) {
		// Filters in Java rather than SQL. The first row whose name equals linkName wins, and null
		// is returned when none does; linkName must not be null.
		BookMarkModel bookMarkModel = null;
		Cursor c = queryTheCursor();
		while (c.moveToNext()) {
			if (linkName.equals(c.getString(c.getColumnIndex("name")))) {
				bookMarkModel = new BookMarkModel();
				bookMarkModel.setName(c.getString(c.getColumnIndex("name")));
				bookMarkModel.setLinkId(c.getString(c.getColumnIndex("linkId")));
				bookMarkModel.setTime(c.getString(c.getColumnIndex("time")));
				bookMarkModel.setType(c.getInt(c.getColumnIndex("type")));
				break;
			}
		}
		c.close();
		return bookMarkModel;
	}

	/**
	 * 查询全部书签，返回游标
	 * 
	 * @return Cursor
	 */
	private Cursor queryTheCursor() {
		return db.rawQuery("SELECT * FROM bookmark", null);
	}

	/**
	 * close database
	 */
	public void closeDB() {
		db.close();
	}
}
