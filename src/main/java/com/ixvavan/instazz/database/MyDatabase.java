/*
 * Reads and writes the Template_Category and Background_category tables of a database shipped as
 * an app asset. Each call opens a connection and closes it before returning. Lookups bind the id
 * into a parameterized query.
 */
package com.ixvavan.instazz.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvavan.instazz.template.templatemodel.Template;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class MyDatabase extends SQLiteAssetHelper {
    public static String TAG = "";


    private String DB_FILEPATH = "/data/data/com.ixvavan.instazz/databases/" + ConsDB.DATABASE_NAME;

    public MyDatabase(Context context) {
        super(context, ConsDB.DATABASE_NAME, null, ConsDB.DATABASE_VERSION);
        // With forced upgrade the helper overwrites the installed database with the asset copy
        // whenever DATABASE_VERSION rises, so rows added by insertTemplate do not survive that
        // upgrade.
        setForcedUpgrade();
    }



    public Cursor getTempalteListFromId(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor list = null;
        if (db != null) {
            // A null id is bound as the four-letter text null, not as SQL NULL.
            list = db.rawQuery("select * from Template_Category where id=?", new String[]{String.valueOf(id)});
            // getCount runs the query now, while the connection opened above is still open.
            list.getCount();
        }
        db.close();
        return list;

    }

    public void insertTemplate(String path, Template template) {
        SQLiteDatabase db = this.getWritableDatabase();
        // *insert values
        ContentValues values = new ContentValues();
        // The template id must be a decimal integer string or parseInt throws
        // NumberFormatException; id "42" gives a row with id 42, download "true" and name set to
        // path.
        values.put("id", Integer.parseInt(template.getId()));
        values.put("download", "true");
        values.put("name", path);
        db.insert("Template_Category", null, values);
        db.close();

    }


    public Cursor getBackGroundFromId(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor list = null;
        if (db != null) {
            list = db.rawQuery("select * from Background_category where id=?", new String[]{String.valueOf(id)});
            list.getCount();
        }
        db.close();
        return list;

    }
}
