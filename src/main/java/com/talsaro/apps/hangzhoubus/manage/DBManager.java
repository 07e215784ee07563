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
	 * @param boolMarkModel
	 */
	public void add(BookMarkModel boolMarkModel) {
		db.beginTransaction(); // 开始事务
		try {
			db.execSQL("INSERT INTO bookmark VALUES(null, ?, ?, ?, ?)", new Object[] {
					boolMarkModel.getName(), boolMarkModel.getLinkId(), boolMarkModel.getTime(),boolMarkModel.getType() });

			db.setTransactionSuccessful(); // 设置事务成功完成
		} finally {
			db.endTransaction(); // 结束事务
		}
	}

	/**
	 * 更新书签时间
	 * 
	 * @param boolMarkModel
	 */
	public void update(BookMarkModel boolMarkModel) {
		ContentValues cv = new ContentValues();
		cv.put("time", boolMarkModel.getTime());
		db.update("bookmark", cv, "name = ?", new String[] { boolMarkModel.getName() });
	}

	/**
	 * 按名称删除书签
	 * 
	 * @param boolMarkModel
	 */
	public void deleteOldPerson(BookMarkModel boolMarkModel) {
		db.delete("bookmark", "name  = ?", new String[] { String.valueOf(boolMarkModel.getName()) });
	}

	/**
	 * 查询全部书签
	 * 
	 * @return List<BookMarkModel>
	 */
	public List<BookMarkModel> query() {
		ArrayList<BookMarkModel> boolMarkModels = new ArrayList<BookMarkModel>();
		Cursor c = queryTheCursor();
		while (c.moveToNext()) {
			BookMarkModel boolMarkModel = new BookMarkModel();
			boolMarkModel.setName(c.getString(c.getColumnIndex("name")));
			boolMarkModel.setLinkId(c.getString(c.getColumnIndex("linkId")));
			boolMarkModel.setTime(c.getString(c.getColumnIndex("time")));
			boolMarkModel.setType(c.getInt(c.getColumnIndex("type")));
			boolMarkModels.add(boolMarkModel);
		}
		c.close();
		return boolMarkModels;
	}

	/**
	 * 按名称查询书签，未找到时返回null
	 * 
	 * @return BookMarkModel
	 */
	public BookMarkModel query(String linkName) {
		BookMarkModel boolMarkModel = null;
		Cursor c = queryTheCursor();
		while (c.moveToNext()) {
			if (linkName.equals(c.getString(c.getColumnIndex("name")))) {
				boolMarkModel = new BookMarkModel();
				boolMarkModel.setName(c.getString(c.getColumnIndex("name")));
				boolMarkModel.setLinkId(c.getString(c.getColumnIndex("linkId")));
				boolMarkModel.setTime(c.getString(c.getColumnIndex("time")));
				boolMarkModel.setType(c.getInt(c.getColumnIndex("type")));
				break;
			}
		}
		c.close();
		return boolMarkModel;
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
