/*
 * Defines the schema for two SQLite tables and creates them through Android's SQLiteOpenHelper.
 * The registration table has eight required text columns, and the user info table has two optional
 * text columns. The open-helper calls onCreate the first time the database file is opened, and
 * onUpgrade when the stored version is lower than DATABASE_VERSION. The upgrade path drops both
 * tables and recreates them, so all stored rows are lost. The column name constants are shared
 * with the data source classes, which build their queries and projections from them.
 */
package com.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MySQLiteHelper extends SQLiteOpenHelper {

  public static final String TABLE_USERINFO = "userinfo";
  public static final String TABLE_USERREGISTRATION = "userregistration";
  public static final String COLUMN_ID = "_id";
  public static final String COLUMN_USERID = "userid";
  
  public static final String COLUMN_COMPMASTERID = "compmasterid";
  
  public static final String COLUMN_FIRSTNAME = "firstname";
  public static final String COLUMN_LASTNAME = "lastname";
  public static final String COLUMN_COMPANYNAME = "companyname";
  public static final String COLUMN_MOBILE = "mobile";
  public static final String COLUMN_EMAIL = "email";
  public static final String COLUMN_DEVICEID = "deviceid";
  public static final String COLUMN_CREATIONDATE = "creationdate";
  public static final String COLUMN_REGISTRATIONID = "registrationid";  
  
  private static final String DATABASE_NAME = "ptc.db";
  /**
   * Raising this number makes the open-helper run onUpgrade on the next open, which wipes both
   * tables.
   */
  private static final int DATABASE_VERSION = 6;

  /**
   * Every column except _id is declared not null, so an insert must supply all eight text values
   * or SQLite rejects the row.
   */
  private static final String DATABASE_CREATE = "create table "                                                 
      + TABLE_USERREGISTRATION + "(" + COLUMN_ID + " integer primary key autoincrement, "   
      + COLUMN_FIRSTNAME + " text not null, " + COLUMN_LASTNAME + " text not null, " + COLUMN_COMPANYNAME + " text not null, "      
      + COLUMN_MOBILE + " text not null, " + COLUMN_EMAIL + " text not null, " + COLUMN_DEVICEID + " text not null, "
      + COLUMN_REGISTRATIONID + " text not null, " + COLUMN_CREATIONDATE + " text not null);";

  /**
   * _id is the autoincrement key the data sources read back by after an insert; userid and
   * compmasterid may hold null.
   */
  private static final String DATABASE_CREATE_USERINFO = "create table " + TABLE_USERINFO + "("
      + COLUMN_ID + " integer primary key autoincrement, " + COLUMN_USERID + " text, " + COLUMN_COMPMASTERID + " text);";

  private static final String DATABASE_ALTER =  "ALTER table "+ TABLE_USERREGISTRATION +" ADD COLUMN " + COLUMN_CREATIONDATE + " text not null);";

  public MySQLiteHelper(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }

  @Override
  public void onCreate(SQLiteDatabase database) {
    database.execSQL(DATABASE_CREATE);
    database.execSQL(DATABASE_CREATE_USERINFO);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    Log.w(MySQLiteHelper.class.getName(),
        "Upgrading database from version " + oldVersion + " to "
            + newVersion + ", which will destroy all old data");
    // IF EXISTS keeps the drop from failing when a table was never created, and dropping both
    // first lets onCreate's create statements run without hitting existing tables.
    db.execSQL("DROP TABLE IF EXISTS " + TABLE_USERREGISTRATION);
    db.execSQL("DROP TABLE IF EXISTS " + TABLE_USERINFO);
    onCreate(db);
  }

}
