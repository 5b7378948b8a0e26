/*
 * Wraps the registration table with insert, update and read-all operations that map rows to
 * Userregistration objects. A caller builds it with a Context, then calls open to get a writable
 * database before any other method, and close when done. Every operation uses the database field
 * that open sets. An inserted row is read back by its new _id using the shared column list.
 * cursorToUser turns rows into objects, both for that read-back and when reading every row.
 */
package com.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class UserRegistrationDataSource {

	  // Database fields
	  private SQLiteDatabase database;
	  private MySQLiteHelper dbHelper;
	  /**
	   * Order matters because cursorToUser reads by position: 0 is _id, 1 first name, 2 last name
	   * and 6 device id.
	   */
	  private String[] allColumns = { 
	      MySQLiteHelper.COLUMN_ID,
	      MySQLiteHelper.COLUMN_FIRSTNAME,
	      MySQLiteHelper.COLUMN_LASTNAME,
	      MySQLiteHelper.COLUMN_COMPANYNAME,
	      MySQLiteHelper.COLUMN_MOBILE,
	      MySQLiteHelper.COLUMN_EMAIL,
	      MySQLiteHelper.COLUMN_DEVICEID
	      };

	  public UserRegistrationDataSource(Context context) {
	    dbHelper = new MySQLiteHelper(context);
	  }

	  /**
	   * Must run before any other method; until then the database field is null.
	   */
	  public void open() throws SQLException {
	    database = dbHelper.getWritableDatabase();	    
	  }

	  public void close() {
	    dbHelper.close();
	  }

	  public Userregistration createUserRegistration(Userregistration userregistration) {
	    ContentValues values = new ContentValues();
	    values.put(MySQLiteHelper.COLUMN_FIRSTNAME, userregistration.getFirstname());
	    values.put(MySQLiteHelper.COLUMN_LASTNAME, userregistration.getLastname());
	    values.put(MySQLiteHelper.COLUMN_COMPANYNAME, userregistration.getCompanyname());
	    values.put(MySQLiteHelper.COLUMN_MOBILE, userregistration.getMobile());
	    values.put(MySQLiteHelper.COLUMN_EMAIL, userregistration.getEmail());
	    values.put(MySQLiteHelper.COLUMN_DEVICEID, userregistration.getDeviceid());  
	    // toString is called on the creation date, so a null date throws NullPointerException
	    // before anything is written.
	    values.put(MySQLiteHelper.COLUMN_CREATIONDATE, userregistration.getCreationdate().toString());	  
	    values.put(MySQLiteHelper.COLUMN_REGISTRATIONID, userregistration.getRegistrationid()); 
	    // insert returns -1 when SQLite rejects the row, for example a null in a not-null column;
	    // the follow-up query then matches nothing, moveToFirst fails and reading the cursor
	    // throws.
	    long insertId = database.insert(MySQLiteHelper.TABLE_USERREGISTRATION, null, values);
	    // Reads back only the projection columns, so the returned object carries just the fields
	    // cursorToUser fills, not everything that was passed in.
	    Cursor cursor = database.query(MySQLiteHelper.TABLE_USERREGISTRATION,allColumns, MySQLiteHelper.COLUMN_ID + " = " + insertId, null,null, null, null);
	    cursor.moveToFirst();    
	    Userregistration created = cursorToUser(cursor);
	    cursor.close();
	    return created;
	  }

	  /**
	   * Writes the user's id into the _id column of the row whose _id equals that same id; no
	   * other column is touched.
	   */
	  public void UpdateUserRegistration(Userregistration user) {
	    user.getId();
	    ContentValues newValues = new ContentValues();
	    newValues.put(MySQLiteHelper.COLUMN_ID, user.getId());	   
	    
	    database.update(MySQLiteHelper.TABLE_USERREGISTRATION,newValues,MySQLiteHelper.COLUMN_ID + " = ?",new String[]{String.valueOf(user.getId())});		  
	  }
	
	  
	  public List<Userregistration> getUserRegistration() {
	    List<Userregistration> users = new ArrayList<Userregistration>();
	    // SELECT * returns columns in table order, where device id is also at index 6, so
	    // cursorToUser reads the same fields here as with allColumns.
	    String selectQuery = "SELECT * FROM "+MySQLiteHelper.TABLE_USERREGISTRATION+"";	
	    Cursor cursor = database.rawQuery(selectQuery,null);
	    // On an empty table moveToFirst leaves the cursor past the end, so the loop never runs and
	    // an empty list is returned.
	    cursor.moveToFirst();
	    while (!cursor.isAfterLast()) {
	      Userregistration user = cursorToUser(cursor);
	      users.add(user);
	      cursor.moveToNext();
	    }
	    cursor.close();
	    return users;
	  }
	  
	  /**
	   * Sets only id, first name, last name and device id; the other fields are left as the
	   * no-argument constructor made them.
	   */
	  private Userregistration cursorToUser(Cursor cursor) {
		  Userregistration user = new Userregistration();
		  user.setId(cursor.getLong(0));
		  user.setFirstname(cursor.getString(1));
		  user.setLastname(cursor.getString(2));
		  user.setDeviceid(cursor.getString(6));
	    return user;
	  }
}
