/*
 * Stand-in for LitePal, which no registry here serves: opens the app's SQLite database through
 * Android's own android.database.sqlite.
 */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class LitePal {
    private static SQLiteDatabase database;
    private static Context openedFor;

    /** The app's database, opened (and created where missing) for the running Application. */
    public static synchronized SQLiteDatabase getDatabase() {
        Context context = LitePalApplication.getContext();
        if (database == null || openedFor != context) {
            // The database name comes from the package here; LitePal takes it from litepal.xml.
            database = context.openOrCreateDatabase(context.getPackageName() + ".db", Context.MODE_PRIVATE, null);
            openedFor = context;
        }
        return database;
    }
}
