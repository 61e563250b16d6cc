/*
 * Wraps one SQLite database holding a user profile table, a country list, age groups, areas of
 * interest, categories, nationalities, campaigns and a key/value property table. The constructor
 * opens a writable connection through the nested helper, and every method then works on that
 * single shared handle. The put methods append rows, and the delete methods remove rows by a
 * column match or clear a whole table. Most getters return a raw Cursor that the caller must
 * close; getSmartOmanProp reads its value and closes its own cursor. The helper creates all tables
 * on first use, and when the version rises it drops every table and creates them again empty.
 */
package com.dalberio.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.velrador.bean.AgeGroupBean;
import com.velrador.bean.CampaignBean;
import com.velrador.bean.CategoryBean;
import com.velrador.bean.CountryBean;
import com.velrador.bean.InterestBean;
import com.velrador.bean.NationalityBean;
import com.velrador.bean.NumberValidationBean;
import com.velrador.bean.ProfileBean;

import java.util.List;

public class DatabaseManager {
    /**
     * Mobile is unique with ON CONFLICT REPLACE, so inserting a row whose mobile already exists
     * deletes the old row and keeps the new one. Userid and mobile are NOT NULL, so an insert
     * missing either fails, and SQLiteDatabase.insert then returns -1 instead of throwing.
     */
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS user_profile(username text,userid text not null ,senderId text ,mobile text not null ,isVerified text,  UNIQUE(mobile) ON CONFLICT REPLACE  );";

    /**
     * This table and the ones below declare no key or unique constraint, so every put call adds a
     * row even when an identical one already exists.
     */
    private static final String CREATE_TABLE_COUNTRY = "CREATE TABLE IF NOT EXISTS countrylist(countryname text ,countrynameAr text ,countrycode text);";

    private static final String CREATE_TABLE_AGEGROUP = "CREATE TABLE IF NOT EXISTS age_group(age text ,agear text );";

    private static final String CREATE_TABLE_CATEGORY = "CREATE TABLE IF NOT EXISTS category(categoryName text,categoryNameAr text , displayOrder text , id text ,isMostVisited text , isParent text , noOfHits text , parentId text, updateBy text , updatedDate text ,noOfCampaign text , parent text,noOfInnerCategory text );";

    private static final String CREATE_TABLE_CAMPAIGN = "CREATE TABLE IF NOT EXISTS campaign(brandname text,brandnameAr text , cat_id text , id text ,listing_type text , promotion_text text , promotion_textAr text , website_Url text, noOfHits text  );";

    private static final String CREATE_TABLE_NATIONALITY = "CREATE TABLE IF NOT EXISTS nationalitylist(name text ,name_ar text ,status text);";

    private static final String CREATE_TABLE_INTERESTS = "CREATE TABLE IF NOT EXISTS area_of_interests(interest text, interestar text );";

    /**
     * Keys here are not unique; keeping one value per key depends on calling deleteSmartOmanProp
     * before putSmartOman.
     */
    private static final String CREATE_TABLE_SMART_OMAN_PROPS = "CREATE TABLE IF NOT EXISTS SmartOmanProps(SMART_OMAN_KEY text,SMART_OMAN_VALUE text);";


    public static final String DATABASE_NAME = "userprofile_database.db";
    // Database Version
    public static final int DATABASE_VERSION = 9;
    // Table Name
    public static final String USER_PROFILE = "user_profile";
    public static final String COUTRY_LIST = "countrylist";

    public static final String CATEGORY = "category";
    /**
     * The same column name is used by the campaign table through CAMPAIGN_NO_OF_HITS.
     */
    public static final String NO_OF_HITS = "noOfHits";
    public static final String ISPARENT = "isParent";
    public static final String IS_MOST_VISITED = "isMostVisited";
    public static final String NO_OF_CAMPAIGN = "noOfCampaign";
    public static final String PARENT_ID = "parentId";
    public static final String DISPLAY_ORDER = "displayOrder";
    public static final String CATEGORY_STATUS = "status";
    public static final String CATEGORY_NAME_AR = "categoryNameAr";
    public static final String CATEGORY_NAME = "categoryName";
    /**
     * The campaign table also names its id column "id" through COMPANY_ID.
     */
    public static final String CATEGORY_ID = "id";
    public static final String UPDATED_DATE = "updatedDate";
    public static final String NO_OF_INNER_CATEGORY = "noOfInnerCategory";
    public static final String UPDATE_BY = "updateBy";
    public static final String PARENT = "parent";

    public static final String COUNTRYNAME = "countryname";
    public static final String COUNTRYNAMEAr = "countrynameAr";
    public static final String COUNTRYCODE = "countrycode";

    // TABLE COLUMNS
    public static final String USERNAME = "username";
    public static final String USERID = "userid";

    public static final String INTEREST = "interest";
    public static final String INTERESTAR = "interestar";

    public static final String SENDER_ID = "senderId";
    public static final String MOBILE = "mobile";
    private static final String CAMPAIGN_NO_OF_HITS = "noOfHits";
    private static final String CAMPAIGN_CATEGORY_ID = "cat_id";
    private static final String COMPANY_ID = "id";
    private static final String LISTING_TYPE = "listing_type";
    private static final String PROMOTION_TEXT = "promotion_text";
    private static final String PROMOTION_TEXT_AR = "promotion_textAr";
    private static final String WEBSITE_URL = "website_Url";
    private static final String BRAND_NAME = "brandname";
    private static final String BRAND_NAMEAR = "brandnameAr";
    // TABE COLUMNS VALIDATION
    public static final String ISVERIFIED = "isVerified";
    private static final String CODE = "code";
    private static final String MESSAGE = "message";

    //TABLE COLUMNS AGE
    public static final String AGE = "age";
    private static final String CAMPAIGN = "campaign";
    public static final String AGE_GROUP = "age_group";
    public static final String AREA_OF_INTERESTS = "area_of_interests";
    public static final String AGEAr = "agear";
    public static final String NATIONALITY_STATUS = "status";
    public static final String NATIONALITY_NAME_AR = "name_ar";
    public static final String NATIONALITY_NAME = "name";
    public static final String NATIONALITY_LIST = "nationalitylist";

    //smart oman props
    public static final String SMART_OMAN_PROPS = "SmartOmanProps";
    public static final String SMART_OMAN_KEY = "SMART_OMAN_KEY";
    public static final String SMART_OMAN_VALUE = "SMART_OMAN_VALUE";

    // db object
    private SQLiteDatabase mDb;
    // db helper
    private DatabaseHelper mDbHelper;

    // db context
    private final Context mContext;

    // constructor
    public DatabaseManager(Context context) {
        // initialize db context
        this.mContext = context;

        // create database helper
        mDbHelper = new DatabaseHelper(mContext);

        // get suitable writable database
        mDb = mDbHelper.getWritableDatabase();
    }

    /**
     * the connection is opened in the constructor; this only returns the manager
     *
     * @return DatabaseManager object
     */
    public DatabaseManager open() {
        // The constructor has already opened the connection, so this does no work and only allows
        // calls to be chained after the constructor.
        return this;
    }

    /**
     * method to close the database
     */
    public void close() {
        // close db connection
        mDbHelper.close();
    }

    /**
     * method to put model as row
     */
    public void putRecord(ProfileBean object) {

        // content value
        ContentValues cv = new ContentValues();
        // Sender id is set but isVerified is not, so it stays null; a row with the same mobile is
        // replaced, which also drops any earlier verified flag.
        cv.put(USERNAME, object.getUsername());
        cv.put(USERID, object.getId());
        cv.put(MOBILE, object.getMobileNo());
        cv.put(SENDER_ID, object.getSenderId());

        // insert row
        mDb.insert(USER_PROFILE, null, cv);
    }

    /**
     * method to put model as row
     */
    public void putSmartOman(String key, String value) {

        // content value
        ContentValues cv = new ContentValues();
        // An existing row with the same key is not replaced, so a second call leaves two rows for
        // that key.
        cv.put(SMART_OMAN_KEY, key);
        cv.put(SMART_OMAN_VALUE, value);

        // insert row
        mDb.insert(SMART_OMAN_PROPS, null, cv);
    }

    /**
     * method to put model as row
     */
    public void putRecordValidation(NumberValidationBean object,
                                    String verified) {

        // content value
        ContentValues cv = new ContentValues();
        // Writes the literal "verified" with no username or sender id; because mobile is unique
        // with REPLACE, a profile row saved earlier for this number is replaced and its username
        // is lost.
        cv.put(USERID, object.getId());
        cv.put(MOBILE, object.getNumber());
        cv.put(ISVERIFIED, "verified");

        // insert row
        mDb.insert(USER_PROFILE, null, cv);
    }

    /**
     * method to put model as row
     */
    public void putCountryRecord(CountryBean object) {

        // content value
        ContentValues cv = new ContentValues();
        // Each call appends one country row.
        cv.put(COUNTRYNAMEAr, object.getCountryNameAr());
        cv.put(COUNTRYNAME, object.getCountryName());
        cv.put(COUNTRYCODE, object.getCountryCode());

        // insert row
        mDb.insert(COUTRY_LIST, null, cv);
    }

    /**
     * method to put model as row
     */
    public void putAgeRecord(AgeGroupBean object) {

        // content value
        ContentValues cv = new ContentValues();
        // Each call appends one age group row, with the bean's name as age and its Arabic name as
        // agear.
        cv.put(AGE, object.getName());
        cv.put(AGEAr, object.getNameAr());

        // insert row
        mDb.insert(AGE_GROUP, null, cv);
    }

    /**
     * method to put model as row
     */
    public void putInterestRecord(InterestBean object) {

        // content value
        ContentValues cv = new ContentValues();
        // Each call appends one interest row.
        cv.put(INTEREST, object.getName());
        cv.put(INTERESTAR, object.getNameAr());

        // insert row
        mDb.insert(AREA_OF_INTERESTS, null, cv);
    }

    /**
     * method to put model as row
     */
    public void putNationalityRecord(NationalityBean object) {

        // content value
        ContentValues cv = new ContentValues();
        // Each call appends one nationality row.
        cv.put(NATIONALITY_NAME, object.getName());
        cv.put(NATIONALITY_NAME_AR, object.getNamear());
        cv.put(NATIONALITY_STATUS, object.getStatus());

        // insert row
        mDb.insert(NATIONALITY_LIST, null, cv);
    }

    /**
     * method to put model as row
     */
    public void putCampaignRecord(CampaignBean object) {

        // content value
        ContentValues cv = new ContentValues();
        // Each call appends one campaign row.
        cv.put(BRAND_NAME, object.getBrandName());
        cv.put(BRAND_NAMEAR, object.getBrandNameAr());
        cv.put(CAMPAIGN_CATEGORY_ID, object.getCategoryId());
        cv.put(COMPANY_ID, object.getCompanyId());
        cv.put(LISTING_TYPE, object.getListingType());
        cv.put(PROMOTION_TEXT, object.getPromotionText());
        cv.put(PROMOTION_TEXT_AR, object.getPromotionTextAr());
        cv.put(WEBSITE_URL, object.getWebsiteUrl());
        cv.put(CAMPAIGN_NO_OF_HITS, object.getNoOfHits());

        // insert row
        mDb.insert(CAMPAIGN, null, cv);
    }

    /**
     * method to put model as row
     */
    public void putCategoryRecord(List<CategoryBean> lists, String parent) {

        // content value
        ContentValues cv = new ContentValues();

        // One ContentValues is reused, and every column is put again on each pass, so no value
        // carries over from the previous item. An empty list inserts nothing.
        for (int i = 0; i < lists.size(); i++) {
            cv.put(CATEGORY_NAME, lists.get(i).getCategoryName());
            cv.put(CATEGORY_NAME_AR, lists.get(i).getCategoryNameAr());
            cv.put(DISPLAY_ORDER, lists.get(i).getDisplayOrder());
            cv.put(CATEGORY_ID, lists.get(i).getId());
            cv.put(IS_MOST_VISITED, lists.get(i).getIsMostVisited());
            cv.put(ISPARENT, lists.get(i).getIsParent());
            cv.put(NO_OF_HITS, lists.get(i).getNoOfHits());
            cv.put(PARENT_ID, lists.get(i).getParentId());
            cv.put(NO_OF_CAMPAIGN, lists.get(i).getNoOfCampaign());
            cv.put(NO_OF_INNER_CATEGORY, lists.get(i).getNoOfInnerCategory());
            cv.put(UPDATED_DATE, lists.get(i).getUpdatedDate());
            cv.put(UPDATE_BY, lists.get(i).getUpdatedBy());
            // Every row is tagged with the same parent value, which getCategoryRecord later
            // filters on.
            cv.put(PARENT, parent);
            // insert reports database errors by returning -1 rather than throwing, so this catch
            // only covers other exceptions, and a failure on one item does not stop the remaining
            // inserts.
            try {
                // insert row
                mDb.insert(CATEGORY, null, cv);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * method to fetch query
     */
    public Cursor getRecord(String mobile) {
        Cursor cursor = null;

        // set query
        String query = "select * from " + USER_PROFILE + " where " + MOBILE
                + "=?";
        // The value is passed as a bound argument rather than built into the SQL text; the caller
        // owns the returned cursor and must close it.
        cursor = mDb.rawQuery(query, new String[]{String.valueOf(mobile)});

        // result
        return ((cursor == null) ? null : cursor);
    }

    /**
     * method to fetch query
     */
    public Cursor getRecordComplete() {
        Cursor cursor = null;

        // set query
        String query = "select * from " + USER_PROFILE;
        // Returns every profile row; the caller must close the cursor.
        cursor = mDb.rawQuery(query, null);

        // result
        return ((cursor == null) ? null : cursor);
    }

    /**
     * method to fetch record of campaign
     */
    public Cursor getCampaignRecord() {
        Cursor cursor = null;

        // set query
        String query = "select * from " + CAMPAIGN;
        // Returns every campaign row; the caller must close the cursor.
        cursor = mDb.rawQuery(query, null);

        // result
        return ((cursor == null) ? null : cursor);
    }

    /**
     * method to fetch record of age
     */
    public Cursor getAgeRecord() {
        Cursor cursor = null;

        // set query
        String query = "select * from " + AGE_GROUP;
        // Returns every age group row; the caller must close the cursor.
        cursor = mDb.rawQuery(query, null);

        // result
        return ((cursor == null) ? null : cursor);
    }

    /**
     * method to fetch record of nationality
     */
    public Cursor getNationalityRecord() {
        Cursor cursor = null;

        // set query
        String query = "select * from " + NATIONALITY_LIST;
        // Returns every nationality row; the caller must close the cursor.
        cursor = mDb.rawQuery(query, null);

        // result
        return ((cursor == null) ? null : cursor);
    }

    /**
     * method to fetch the value stored for a smart oman key
     */
    public String getSmartOmanProp(String smartOmanKey) {
        Cursor cursor = null;
        String smartOmanValue = null;

        // set query
        String query = "select * from " + SMART_OMAN_PROPS + " where " + SMART_OMAN_KEY
                + "=?";
        cursor = mDb.rawQuery(query, new String[]{String.valueOf(smartOmanKey)});

        // Reads the value from every matching row and keeps the one read last, so duplicate keys
        // yield a single value. No match, or an empty cursor, returns null.
        if (cursor != null && cursor.moveToFirst()) {
            int rownum = cursor.getCount();
            for (int i = 0; i < rownum; i++) {
                smartOmanValue = cursor
                        .getString(cursor
                                .getColumnIndexOrThrow(SMART_OMAN_VALUE));
                cursor.moveToNext();
            }
        }

        // result
        if (cursor != null && !cursor.isClosed()) {
            // Unlike the other getters, this one closes its own cursor, so the caller gets only
            // the string.
            cursor.close();
        }

        return smartOmanValue;
    }

    /**
     * method to fetch record of interests
     */
    public Cursor getInterestRecord() {
        Cursor cursor = null;

        // set query
        String query = "select * from " + AREA_OF_INTERESTS;
        // Returns every interest row; the caller must close the cursor.
        cursor = mDb.rawQuery(query, null);

        // result
        return ((cursor == null) ? null : cursor);
    }

    /**
     * method to fetch record of country
     */
    public Cursor getCountryRecord() {
        Cursor cursor = null;

        // set query
        String query = "select * from " + COUTRY_LIST;
        cursor = mDb.rawQuery(query, null);

        // result
        if (cursor == null) {
            // Only logs; the method returns whatever rawQuery produced.
            Log.i("CURSOR------------------>", "NULLLLLLL");
        }

        return ((cursor == null) ? null : cursor);
    }

    /**
     * method to fetch record of category
     */
    public Cursor getCategoryRecord(String parent) {
        Cursor cursor = null;

        // set query
        String query = "select * from " + CATEGORY + " where " + PARENT
                + "=?";
        // Selects the rows tagged with this parent value by putCategoryRecord; the caller must
        // close the cursor.
        cursor = mDb.rawQuery(query, new String[]{String.valueOf(parent)});

        // result
        return ((cursor == null) ? null : cursor);
    }

    /**
     * method to update record
     */
    public boolean updateRecord(ProfileBean object, String number) {
        // content value
        ContentValues cv = new ContentValues();
        // Rows are matched by userid equal to number, while username, userid and mobile are
        // overwritten; senderId and isVerified keep their stored values. Returns true when at
        // least one row changed.
        cv.put(USERNAME, object.getUsername());
        cv.put(USERID, object.getId());
        cv.put(MOBILE, object.getMobileNo());

        // update row
        return (mDb.update(USER_PROFILE, cv, USERID + "=?", new String[]{String.valueOf(number)}) > 0);
    }

    /**
     * method to update record/remove record
     */
    public boolean deleteRecord(String id) {
        // The argument is compared with the username column, and the method returns true when at
        // least one row was removed.
        int deletedRows = mDb.delete(USER_PROFILE,
                USERNAME + "=?", new String[]{String.valueOf(id)});
        return deletedRows > 0;
    }

    /**
     * method to update record/remove record
     */
    public boolean deleteSmartOmanProp(String smartOmanKey) {
        // Removes every row with this key, so duplicates created by putSmartOman all go at once.
        int deletedRows = mDb.delete(SMART_OMAN_PROPS,
                SMART_OMAN_KEY + "=?", new String[]{String.valueOf(smartOmanKey)});
        return deletedRows > 0;
    }

    /**
     * method to update record/remove record
     */
    public void delete(String tablename) {
        // A null where clause deletes all rows but keeps the table itself; tablename is expected
        // to be one of the table constants above.
        mDb.delete(tablename, null, null);

    }

    /**
     * DATABASE HELPER class to provide db instance
     *
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context) {
            // SQLiteOpenHelper calls onCreate or onUpgrade lazily, on the first
            // getWritableDatabase made in the DatabaseManager constructor.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.d("table creation string", CREATE_TABLE);
            // Every statement uses CREATE TABLE IF NOT EXISTS, so running this again from
            // onUpgrade after the drops works the same as a first install.
            db.execSQL(CREATE_TABLE);
            db.execSQL(CREATE_TABLE_COUNTRY);
            db.execSQL(CREATE_TABLE_AGEGROUP);

            db.execSQL(CREATE_TABLE_INTERESTS);
            db.execSQL(CREATE_TABLE_CATEGORY);
            db.execSQL(CREATE_TABLE_NATIONALITY);
            db.execSQL(CREATE_TABLE_CAMPAIGN);
            db.execSQL(CREATE_TABLE_SMART_OMAN_PROPS);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion,
                              int newVersion) {
            // Every table is dropped whatever the old and new versions are, so profile, lists and
            // properties all have to be downloaded or entered again after an upgrade.
            db.execSQL("DROP TABLE IF EXISTS " + USER_PROFILE);
            db.execSQL("DROP TABLE IF EXISTS " + COUTRY_LIST);
            db.execSQL("DROP TABLE IF EXISTS " + AGE_GROUP);
            db.execSQL("DROP TABLE IF EXISTS " + AREA_OF_INTERESTS);
            db.execSQL("DROP TABLE IF EXISTS " + CATEGORY);
            db.execSQL("DROP TABLE IF EXISTS " + NATIONALITY_LIST);
            db.execSQL("DROP TABLE IF EXISTS " + CAMPAIGN);
            db.execSQL("DROP TABLE IF EXISTS " + SMART_OMAN_PROPS);
            // Recreates all eight tables empty at the new version.
            onCreate(db);
        }
    }
}
