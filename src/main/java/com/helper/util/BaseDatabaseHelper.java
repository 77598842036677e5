package com.helper.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.Callable;

/**
 * SQLiteOpenHelper whose database work runs through callDBFunction.
 */
public abstract class BaseDatabaseHelper extends SQLiteOpenHelper {

    public BaseDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Runs the call on the caller's thread in one transaction, so the caller can read its results
     * on the next line. A failure rolls the transaction back and is logged, not thrown.
     */
    public void callDBFunction(Callable<Void> callable) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            callable.call();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }
}
