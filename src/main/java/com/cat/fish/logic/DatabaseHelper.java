/*
 * Wraps an SQLiteOpenHelper subclass to store VideoEnitity rows in a collect table keyed by id.
 * The table must exist before insertCollect or getAllCollect run; createConfigTable creates it if
 * missing. Rows are written in one fixed column order, and getAllCollect reads them back by the
 * same index positions, so both column lists must change together.
 */
package com.cat.fish.logic;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cat.fish.data.enitity.VideoEnitity;
import com.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper {

	private DBOpenHelper dbOpenHelper = null;

	public DatabaseHelper(Context context) {
		dbOpenHelper = new DBOpenHelper(context);
	}

	/**
	 * The table name is concatenated into the SQL, not bound as a parameter.
	 */
	public void dropTable(String taleName) {
		String sql_del = "DROP TABLE IF EXISTS " + taleName;
		dbOpenHelper.getWritableDatabase().execSQL(sql_del);
	}

	public void closeDatabase(String DatabaseName) {
		dbOpenHelper.getWritableDatabase().close();
	}	

	/**
	 * Every column is varchar(60); id is the primary key, so a second row with the same id is
	 * rejected by the table as well as by the isExist check.
	 */
	public void createConfigTable() {
		String sql = "CREATE TABLE IF NOT EXISTS collect (" + "id"
				+ " varchar(60) primary key, " + "tittle" + " varchar(60), " + "type" + " varchar(60)," + "imgUrl"
				+ " varchar(60), " + "description" + " varchar(60)," + "source" + " varchar(60),"
				+ "zanCount" + " varchar(60)," + "commentCount" + " varchar(60),"
				+ "timestamp" + " varchar(60)," + "content" + " varchar(60),"
				+ "createTime" + " varchar(60)," + "updateTime" + " varchar(60),"
				+ "menuId" + " varchar(60)," + "hot" + " varchar(60),"
				+ "iselect" + " varchar(60)," + "menuSelect" + " varchar(60),"
				+ "menuRecommend" + " varchar(60)," + "videoUrl" + " varchar(60)," + "shareUrl" + " varchar(60)"
				+ ")";
		dbOpenHelper.getWritableDatabase().execSQL(sql);
	}

	public void insertCollect(VideoEnitity enitity) {
		// Null entities and ids already stored are silently ignored; the 19 bound values follow
		// the column list in order.
		if (enitity != null && isExist(enitity.getId())==false) {
			dbOpenHelper
					.getWritableDatabase()
					.execSQL(
							"insert into collect (id, tittle, type,imgUrl, description,source,zanCount,commentCount,timestamp,content,createTime,updateTime,menuId,hot,iselect,menuSelect,menuRecommend,videoUrl,shareUrl) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
							new Object[] { enitity.getId(),
									enitity.getTittle(), enitity.getType(),
									enitity.getImgUrl(), enitity.getDescription(),
									enitity.getSource(), enitity.getZanCount(),
									enitity.getCommentCount(),enitity.getTimestamp(),
									enitity.getContent(),enitity.getCreateTime(),enitity.getUpdateTime(),
									enitity.getMenuId(),enitity.getHot(),enitity.getSelect(),enitity.getMenuSelect(),
									enitity.getMenuRecommend(),enitity.getVideoUrl(),enitity.getShareUrl()
								});
		}
	}

//查询是否存在
	public boolean isExist(String title) {
		// A null or empty id returns false without touching the database.
		boolean isExist = false;
		if(!StringUtil.isEmpty(title)){
			SQLiteDatabase database = dbOpenHelper.getReadableDatabase();
			String sql_sel = "select count(*) from " + "collect" + " where "
					+ "id" + "=?";
			Cursor cursor = database.rawQuery(sql_sel, new String[]{title});
			cursor.moveToFirst();
			// count(*) always yields one row, so reading column 0 after moveToFirst is valid.
			long temp = cursor.getLong(0);
			cursor.close();
			if (temp > 0) {
				isExist = true;
			}
		}
		return isExist;
	}

		/**
		 * Returns at most 21 rows: the 21st row sets isFetched to false but is still added, and
		 * the next loop test then stops. For example, with 30 stored rows, 21 are returned.
		 */
		public List<VideoEnitity> getAllCollect() {
			List<VideoEnitity> datas = new ArrayList<VideoEnitity>();
			int counter = 0;
			boolean isFetched = true;
			Cursor cursor = dbOpenHelper.getWritableDatabase()
					.rawQuery( 
							"select id, tittle, type,imgUrl, description,source,zanCount,commentCount,timestamp,content,createTime,updateTime,menuId,hot,iselect,menuSelect,menuRecommend,videoUrl,shareUrl from " + "collect", null);
			while (cursor.moveToNext() && isFetched) {
				counter++;
				if (counter >= 21) {
					isFetched = false;
				}
				VideoEnitity collect_enitity = new VideoEnitity();
				collect_enitity.setId(cursor.getString(0));
				collect_enitity.setTittle(cursor.getString(1));
				// Numeric fields are stored as text and converted by the Cursor getInt and getLong
				// calls; the indices must match the select list above.
				collect_enitity.setType(cursor.getInt(2));
				collect_enitity.setImgUrl(cursor.getString(3));
				collect_enitity.setDescription(cursor.getString(4));
				collect_enitity.setSource(cursor.getString(5));
				collect_enitity.setZanCount(cursor.getInt(6));
				collect_enitity.setCommentCount(cursor.getInt(7));
				collect_enitity.setTimestamp(cursor.getLong(8));
				collect_enitity.setContent(cursor.getString(9));
				collect_enitity.setCreateTime(cursor.getLong(10));
				collect_enitity.setUpdateTime(cursor.getLong(11));
				collect_enitity.setMenuId(cursor.getInt(12));
				collect_enitity.setHot(cursor.getInt(13));
				collect_enitity.setSelect(cursor.getInt(14));
				collect_enitity.setMenuSelect(cursor.getInt(15));
				collect_enitity.setMenuRecommend(cursor.getInt(16));
				collect_enitity.setVideoUrl(cursor.getString(17));
				collect_enitity.setShareUrl(cursor.getString(18));
				datas.add(collect_enitity);
			}
			cursor.close();
			return datas;
		}

	/**
	 * The table name is concatenated into the SQL; the result is the row count of that table.
	 */
	public long getDataCount(String tableName) {
		SQLiteDatabase database = dbOpenHelper.getReadableDatabase();
		String sql_sel = "select count(*) from " + tableName;
		Cursor cursor = database.rawQuery(sql_sel, null);
		cursor.moveToFirst();
		long temp = cursor.getLong(0);
		return temp;
	}

	public void close() {
		dbOpenHelper.close();
	}

}
