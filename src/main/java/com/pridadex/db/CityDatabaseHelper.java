/*
 * Defines the schema of the province, city and area store in the file "merchant_cityDb.db" at
 * schema version 1. CityDao opens it through this helper and fills the three tables, and onCreate
 * runs only when that file has no database yet.
 */
package com.pridadex.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CityDatabaseHelper extends SQLiteOpenHelper {


    Context context;

    public CityDatabaseHelper(Context context) {
        super(context, "merchant_cityDb.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id column is an INTEGER PRIMARY KEY, so it is SQLite's rowid, and the seed
        // statements' ids are stored as given.
        String createProvince = "CREATE TABLE hat_province ( "
                + "id INTEGER PRIMARY KEY  , "
                + "provinceID varchar(64) , "
                + "province varchar(64) , version Integer "
                + ")";

        // Each city and area row points to its parent through the father text column, which
        // CityDao's getCities and getAreas filter on.
        String createCity = "CREATE TABLE hat_city ( id INTEGER PRIMARY KEY  , "
                + "cityID varchar(64) , " + "city varchar(64) , "
                + "father varchar(64) , " + "code varchar(64) , version Integer " + ")";

        String createArea = "CREATE TABLE hat_area ( " + "id INTEGER PRIMARY KEY  , "
                + "areaID varchar(64) , " + "area varchar(64) , "
                + "father varchar(64) , " + "version Integer )";
        db.execSQL(createProvince);
        db.execSQL(createCity);
        db.execSQL(createArea);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


    }


}
