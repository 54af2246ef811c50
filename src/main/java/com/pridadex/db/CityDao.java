/*
 * Seeds a local SQLite store of provinces, cities and areas once, then reads it back as bean
 * lists. The constructor builds the helper on the application context, turns logging on, and runs
 * initDatabase. initDatabase checks a flag kept in LoginStore, runs the CityInitSql statements in
 * one transaction, and then sets the flag. getProvinces, getCities and getAreas each open the
 * database, map every row to a bean, and close both the cursor and the database before returning.
 * Area rows are mapped into CityBean, with areaID and area placed in the cityId and city fields.
 */
package com.pridadex.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pridadex.bean.CityBean;
import com.pridadex.bean.ProvinceBean;
import com.pridadex.storage.LoginStore;
import com.pridadex.util.BankIconUtils;

import java.util.ArrayList;
import java.util.List;

public class CityDao {


    /**
     * The declaration defaults to false, but the constructor sets it to true, so every new
     * instance logs until a caller clears it.
     */
    public boolean logEnabled = false;

    CityDatabaseHelper dbHelper;
    Context context;

    public CityDao(Context context) {
        // Only the application context is kept, so a DAO created from an Activity does not hold
        // that Activity.
        this.context = context.getApplicationContext();
        dbHelper = new CityDatabaseHelper(this.context);
        this.logEnabled = true;
        // Seeding runs inside the constructor, so the first construction on a fresh install
        // executes the whole CityInitSql script on the calling thread.
        initDatabase();
    }

    public Context getContext() {
        return this.context;
    }


    public void initDatabase() {
        // The flag lives in LoginStore, not in the database, so the two can disagree: a recreated
        // empty database file with the flag still set gets its tables from onCreate but no rows.
        boolean initialized = LoginStore.isDatabaseInitialized(context);
        if (!initialized) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // The province, city and area inserts commit together as one unit, in that order.
            db.beginTransaction();
            for (String province : CityInitSql.PROVINCES) {
                db.execSQL(province);
            }

            for (int i = 0; i < CityInitSql.CITIES.length; i++) {
                db.execSQL(CityInitSql.CITIES[i]);
            }

            for (int i = 0; i < CityInitSql.AREAS.length; i++) {
                db.execSQL(CityInitSql.AREAS[i]);
            }

            // endTransaction commits only if it was marked successful here; without this call
            // every seeded row would be rolled back.
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
            // The flag is written only after the commit and close, so a run that throws before
            // this point seeds again on the next construction.
            LoginStore.markDatabaseInitialized(getContext());
        }
    }


    //根据父级编号获取城市列表
    public List<CityBean> getCities(String father) {
        // The father value is bound as a query argument. A null father becomes the text "null"
        // through String.valueOf, so it matches only rows whose father column holds that text.
        log("start query the city database " + BankIconUtils.getCurrentTime());

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor c = db.rawQuery("select * from hat_city where father=?", new String[]{String.valueOf(father)});
        List<CityBean> list = new ArrayList<CityBean>();
        // Each column index is looked up by name on every row, and all values are read as strings,
        // including the integer id.
        while (c.moveToNext()) {
            String id = c.getString(c.getColumnIndex("id"));
            String cityID = c.getString(c.getColumnIndex("cityID"));
            String city = c.getString(c.getColumnIndex("city"));
            String cityFather = c.getString(c.getColumnIndex("father"));
            String code = c.getString(c.getColumnIndex("code"));
            CityBean bean = new CityBean();
            bean.setId(id);
            bean.setCity(city);
            bean.setCityId(cityID);
            bean.setFather(cityFather);
            bean.setCode(code);
            list.add(bean);
        }
        log("finish query the city database " + BankIconUtils.getCurrentTime());
        c.close();
        // The database is closed after each query, and the next call reopens it through the
        // helper.
        db.close();
        return list;
    }

    /**
     * Returns every hat_province row with no ORDER BY, so the list comes in whatever order SQLite
     * returns the rows.
     */
    public List<ProvinceBean> getProvinces() {
        log("start query the province database " + BankIconUtils.getCurrentTime());

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor c = db.rawQuery("select * from hat_province", null);
        List<ProvinceBean> list = new ArrayList<ProvinceBean>();
        while (c.moveToNext()) {
            String id = c.getString(c.getColumnIndex("id"));
            String provinceID = c.getString(c.getColumnIndex("provinceID"));
            String province = c.getString(c.getColumnIndex("province"));
            String cityVersion = c.getString(c.getColumnIndex("version"));
            ProvinceBean bean = new ProvinceBean();
            bean.setId(id);
            bean.setProvince(province);
            bean.setProvinceID(provinceID);
            bean.setVersion(cityVersion);
            list.add(bean);
        }
        log("finish query the city database " + BankIconUtils.getCurrentTime());
        c.close();
        db.close();
        return list;
    }

    /**
     * Reads children of a city from hat_area. The code field is never set because hat_area has no
     * code column.
     */
    public List<CityBean> getAreas(String father) {
        log("start query the city database " + BankIconUtils.getCurrentTime());

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor c = db.rawQuery("select * from hat_area where father=?", new String[]{String.valueOf(father)});
        List<CityBean> list = new ArrayList<CityBean>();
        while (c.moveToNext()) {
            String id = c.getString(c.getColumnIndex("id"));
            String cityID = c.getString(c.getColumnIndex("areaID"));
            String city = c.getString(c.getColumnIndex("area"));
            String cityFather = c.getString(c.getColumnIndex("father"));
            CityBean bean = new CityBean();
            bean.setId(id);
            bean.setCity(city);
            bean.setCityId(cityID);
            bean.setFather(cityFather);
            list.add(bean);
        }
        log("finish query the area database " + BankIconUtils.getCurrentTime());
        c.close();
        db.close();
        return list;
    }


    /**
     * Output goes to logcat under the "CityDao" tag, and only while logEnabled is true.
     */
    public void log(String msg) {
        if (logEnabled)
            Log.d("CityDao", msg);
    }
}
