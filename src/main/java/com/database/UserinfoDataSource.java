/*
 * Provides insert, delete, update and lookup operations on the user info table, which pairs a
 * userid with a compmasterid. It returns Userinfo objects. Like the registration data source, it
 * needs open to be called before any query so that the database field is set, and close
 * afterwards. Every read goes through cursorToUser. That method relies on _id, userid and
 * compmasterid being the first three columns, both in the allColumns projection and in the table
 * order that SELECT * uses.
 */
package com.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class UserinfoDataSource {

	  // Database fields
	  private SQLiteDatabase database;
	  private MySQLiteHelper dbHelper;
	  private String[] allColumns = { MySQLiteHelper.COLUMN_ID,
	      MySQLiteHelper.COLUMN_USERID,
	      MySQLiteHelper.COLUMN_COMPMASTERID};

	  public UserinfoDataSource(Context context) {
	    dbHelper = new MySQLiteHelper(context);
	  }

	  public void open() throws SQLException {
	    database = dbHelper.getWritableDatabase();	    
	  }

	  public void close() {
	    dbHelper.close();
	  }

	  public Userinfo createUser(Userinfo user) {
	    ContentValues values = new ContentValues();
	    values.put(MySQLiteHelper.COLUMN_USERID, user.getUserid());
	    values.put(MySQLiteHelper.COLUMN_COMPMASTERID, user.getCompmasterid());
	    // insertId is the new row's _id, or -1 if SQLite rejected the row.
	    long insertId = database.insert(MySQLiteHelper.TABLE_USERINFO, null,values);
	    
	    // The long id is concatenated into the where clause to fetch the stored row; for an
	    // insertId of -1 nothing matches and cursorToUser throws once moveToFirst has failed.
	    Cursor cursor = database.query(MySQLiteHelper.TABLE_USERINFO,allColumns, MySQLiteHelper.COLUMN_ID + " = " + insertId, null,null, null, null);
	    
	    cursor.moveToFirst();
	    
	    Userinfo created = cursorToUser(cursor);
	    cursor.close();
	    return created;
	    
	  }

	  public void deleteUser(Userinfo user) {
	    long id = user.getId();
	    // Deletes by the numeric _id, not by userid; an id with no matching row leaves the table
	    // unchanged.
	    database.delete(MySQLiteHelper.TABLE_USERINFO, MySQLiteHelper.COLUMN_ID + " = " + id, null);
	  }

	  
	  /**
	   * Matches rows by userid rather than _id, so every row sharing that userid receives the new
	   * compmasterid.
	   */
	  public void UpdateUser(Userinfo user) {
	    user.getId();
	    ContentValues newValues = new ContentValues();
	    newValues.put(MySQLiteHelper.COLUMN_COMPMASTERID, user.getCompmasterid());	    	    
	    
		database.update(MySQLiteHelper.TABLE_USERINFO, newValues, MySQLiteHelper.COLUMN_USERID + " = ?", new String[] { user.getUserid() });    
	  }
	  
	  public List<Userinfo> getAllUser() {
	    List<Userinfo> users = new ArrayList<Userinfo>();
	    // No selection and no ordering: every row is returned, in whatever order SQLite yields
	    // them.
	    Cursor cursor = database.query(MySQLiteHelper.TABLE_USERINFO,
	        allColumns, null, null, null, null, null);
	    cursor.moveToFirst();
	    while (!cursor.isAfterLast()) {
	      Userinfo user = cursorToUser(cursor);
	      users.add(user);
	      cursor.moveToNext();
	    }
	   // Make sure to close the cursor
	    cursor.close();
	    return users;
	  }

	  
	  /**
	   * Returns a list because the schema does not make userid unique; an unknown userid gives an
	   * empty list.
	   */
	  public List<Userinfo> getUser(String userid) {
	    List<Userinfo> users = new ArrayList<Userinfo>();
	    String selectQuery = "SELECT * FROM "+MySQLiteHelper.TABLE_USERINFO+" where " + MySQLiteHelper.COLUMN_USERID + "=?";	    
	    // String.valueOf turns a null userid into the text "null", so the query then matches only
	    // rows holding that literal text instead of failing.
	    Cursor cursor = database.rawQuery(selectQuery,new String[] { String.valueOf(userid) });
	    cursor.moveToFirst();
	    while (!cursor.isAfterLast()) {
	      Userinfo user = cursorToUser(cursor);
	      users.add(user);
	      cursor.moveToNext();
	    }
	    cursor.close();
	    return users;
	  }

	  
	  /**
	   * Reads by position: index 0 is _id, 1 userid and 2 compmasterid, matching both allColumns
	   * and the table definition.
	   */
	  private Userinfo cursorToUser(Cursor cursor) {
	    Userinfo user = new Userinfo();
	    user.setId(cursor.getLong(0));
	    user.setUserid(cursor.getString(1));
	    user.setCompmasterid(cursor.getString(2));
	    return user;
	  }
}
