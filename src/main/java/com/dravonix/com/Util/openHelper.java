package com.dravonix.com.Util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opener of the PickCart database; ConnectionDB creates the cart table itself.
 */
public class openHelper extends SQLiteOpenHelper {

    public openHelper(Context context) {
        super(context, "PickCart", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
