package net.sqlcipher.database;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for SQLCipher's SQLiteOpenHelper (its AAR's native code cannot load on the JVM): opens
 * the named database through the SQLiteDatabase stand-in, i.e. Android's own SQLite, unencrypted.
 */
public abstract class SQLiteOpenHelper {
    private final Context context;
    private final String name;
    private final SQLiteDatabase.CursorFactory factory;
    private final int version;
    private SQLiteDatabase database;

    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        this.context = context;
        this.name = name;
        this.factory = factory;
        this.version = version;
    }

    // Opens (or creates) the database and brings it to this helper's version.
    public synchronized SQLiteDatabase getWritableDatabase(String password) {
        if (database == null) {
            File file = context.getDatabasePath(name);
            file.getParentFile().mkdirs();
            database = SQLiteDatabase.openOrCreateDatabase(file.getPath(), password, factory);
            int current = database.getVersion();
            if (current != version) {
                if (current == 0) {
                    onCreate(database);
                } else {
                    onUpgrade(database, current, version);
                }
                database.setVersion(version);
            }
        }
        return database;
    }

    public synchronized SQLiteDatabase getReadableDatabase(String password) {
        return getWritableDatabase(password);
    }

    public synchronized void close() {
        if (database != null) {
            database.close();
            database = null;
        }
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
