package com.gallabex.me.core;

import android.content.Context;
import android.content.SharedPreferences;

import net.tsz.afinal.FinalDb;

import se.emilsjolander.sprinkles.Sprinkles;

/**
 * Local storage of the app: the afinal FinalDb of the entities, the Sprinkles database of the
 * dao models (set up with the first get()), and the app's shared preferences.
 */
public class Database {

    private static final String DB_NAME = "gallabex.db";
    private static final String PREFS_NAME = "gallabex_prefs";

    private static FinalDb sFinalDb;

    public static synchronized FinalDb get() {
        if (sFinalDb == null) {
            Context context = MEApplication.get();
            sFinalDb = FinalDb.create(context, DB_NAME);
            Sprinkles.init(context);
        }
        return sFinalDb;
    }

    public static SharedPreferences getSharedPreferences() {
        return MEApplication.get().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Drops the tables of both databases; the preferences stay. */
    public static synchronized void resetDb() {
        get().dropDb();
        Sprinkles.dropAll();
    }
}
