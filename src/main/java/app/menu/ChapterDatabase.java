/*
 * Keeps a local SQLCipher database that ships as the asset icon_fonts.ttf and serves chapter rows
 * from it as StatusInfo objects. On first use the asset is copied into the app's files directory,
 * then opened with a key built from a string resource. Every method uses one cached handle in
 * database: getReadableDatabase opens it on demand and close clears it. When opening fails or the
 * stored version is not 1, the file is deleted, copied again from the asset and reopened. The
 * constructor runs this whole open path, so creating an instance may copy the file.
 */
package app.menu;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.os.Build;

import app.model.StatusInfo;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;
import dalderel.com.question6.R;

public final class ChapterDatabase extends SQLiteOpenHelper {

    public final Context context;

    /**
     * Starts as the resource string, or a fixed value when context is null, and holds the derived
     * key once the constructor finishes.
     */
    public String dbKey;

    /**
     * Directory that holds the database file; every path to icon_fonts.ttf is built from it.
     */
    public String filesDir;

    /**
     * The one handle shared by all methods; null means closed, and getReadableDatabase then opens
     * a new one.
     */
    public SQLiteDatabase database;

    public ChapterDatabase(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory, int version) {
        super(context, name, cursorFactory, version);
        this.context = context;
        this.dbKey = "DB_KEY_PLACEHOLDER";
        if (context != null) {
            this.dbKey = context.getString(R.string.color_code);
        }
        // The native SQLCipher libraries must be loaded before any database is opened, and opening
        // happens at the end of this constructor.
        SQLiteDatabase.loadLibs(context);
        String dataDir;
        // From API 17 the data directory comes from ApplicationInfo; older versions build the
        // usual path from the package name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            ApplicationInfo applicationInfo = context != null ? context.getApplicationInfo() : null;
            dataDir = applicationInfo != null ? applicationInfo.dataDir : null;
        } else {
            dataDir = "/data/data/" + (context != null ? context.getPackageName() : null);
        }
        this.filesDir = dataDir + "/files";
        // The database key is the configured code plus a fixed suffix, reversed.
        StringBuilder sb = new StringBuilder();
        sb.append(this.dbKey);
        sb.append("DB_KEY_SUFFIX_PLACEHOLDER");
        // For example, a code of xy and a suffix of _z give xy_z, reversed to z_yx;
        // getReadableDatabase then drops the underscores and opens with zyx.
        this.dbKey = new StringBuilder(sb.toString()).reverse().toString();
        // Opening comes last because it reads filesDir and the finished dbKey.
        openDatabase(null);
    }

    // Copies the bundled database asset into the given directory.
    public final void copyDatabaseFile(String dir) {
        AssetManager assets = this.context.getAssets();
        try {
            InputStream inputStream = assets.open("icon_fonts.ttf");
            String outPath = dir + "/icon_fonts.ttf";
            File file = new File(dir);
            if (!file.exists()) {
                // mkdir creates only the last directory level, so the parent of dir must already
                // exist.
                file.mkdir();
            }
            OutputStream outputStream = new FileOutputStream(outPath);
            // The asset is copied in 1024-byte chunks until read returns -1; only there are the
            // streams closed and the method returned.
            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    inputStream.close();
                    outputStream.flush();
                    outputStream.close();
                    return;
                }
                outputStream.write(buffer, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A partial copy is removed, so that no truncated database is opened.
            new File(dir + "/icon_fonts.ttf").delete();
        }
    }

    public final void deleteDatabaseFile() {
        File file = new File(this.filesDir + "/icon_fonts.ttf");
        // The file is deleted only when it is present in filesDir.
        if (DatabaseFile.exists(String.valueOf(this.filesDir))) {
            file.delete();
        }
    }

    public final ArrayList<StatusInfo> getChapters(int bookId) {
        ArrayList<StatusInfo> arrayList = new ArrayList<>();
        // Returns the rows of one book in ascending id order, or an empty list when none match;
        // the handle stays open for later calls.
        Cursor cursor = getReadableDatabase(this.dbKey).rawQuery("SELECT id,name,nic_name,free FROM chapters WHERE book_id='" + bookId + "' ORDER BY id ASC", null);
        if (cursor.moveToFirst()) {
            do {
                StatusInfo chapter = new StatusInfo(0);
                chapter.id = cursor.getInt(cursor.getColumnIndex("id"));
                chapter.name = cursor.getString(cursor.getColumnIndex("name"));
                chapter.nicName = cursor.getString(cursor.getColumnIndex("nic_name"));
                cursor.getInt(cursor.getColumnIndex("free"));
                arrayList.add(chapter);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return arrayList;
    }

    public final StatusInfo getChapter(int id) {
        // When no row has this id, a StatusInfo(0) with its initial field values is returned.
        Cursor cursor = getReadableDatabase(this.dbKey).rawQuery("SELECT * FROM chapters WHERE id='" + id + "'", null);
        StatusInfo chapter = new StatusInfo(0);
        if (cursor.moveToFirst()) {
            chapter.id = cursor.getInt(cursor.getColumnIndex("id"));
            chapter.name = cursor.getString(cursor.getColumnIndex("name"));
            chapter.nicName = cursor.getString(cursor.getColumnIndex("nic_name"));
            cursor.getInt(cursor.getColumnIndex("book_id"));
            cursor.getInt(cursor.getColumnIndex("free"));
        }
        cursor.close();
        // Closing clears the shared handle, so the next query reopens the file through
        // getReadableDatabase.
        close();
        return chapter;
    }

    /**
     * A non-null afterCopy marks a freshly recopied file. It is stamped version 1, so the check
     * below does not trigger another recopy.
     */
    public final void openDatabase(Integer afterCopy) {
        // Any exception is swallowed, so a failed open leaves database unchanged, possibly null,
        // and the caller is not told.
        try {
            if (DatabaseFile.exists(String.valueOf(this.filesDir))) {
                this.database = getReadableDatabase(this.dbKey);
                if (afterCopy != null) {
                    this.database.setVersion(1);
                }
                // Take a copied file that reports version 0: the recursive call opens it and sees
                // 0, not 1, so onUpgrade deletes it, copies it again and calls openDatabase(1),
                // which stamps 1 so this check then passes.
                if (this.database.getVersion() != 1) {
                    onUpgrade(this.database, this.database.getVersion(), 1);
                    this.database.setVersion(1);
                }
            } else {
                // A missing file is copied from the assets and then opened by recursing, once the
                // copy is there.
                copyDatabaseFile(String.valueOf(this.filesDir));
                if (DatabaseFile.exists(String.valueOf(this.filesDir))) openDatabase(null);
            }
        } catch (Exception ignored) {
        }
    }

    @Override // net.sqlcipher.database.SQLiteOpenHelper
    public final synchronized void close() {
        if (this.database != null) {
            this.database.close();
            // Clearing the field makes the next getReadableDatabase open a new handle.
            this.database = null;
        }
    }

    @Override // net.sqlcipher.database.SQLiteOpenHelper
    public final SQLiteDatabase getReadableDatabase(String password) {
        // The cached handle is reused while one is open.
        if (this.database == null) {
            try {
                // The password argument is ignored; the file is opened with dbKey after every
                // underscore is removed.
                this.database = SQLiteDatabase.openOrCreateDatabase(new File(this.filesDir + "/icon_fonts.ttf").getAbsolutePath(), this.dbKey.replace("_", ""), (SQLiteDatabase.CursorFactory) null);
            } catch (Exception e) {
                // An open failure, such as a wrong key or a damaged file, closes, deletes, copies
                // and reopens the file through openDatabase(1); the result is whatever that leaves
                // in database.
                close();
                deleteDatabaseFile();
                copyDatabaseFile(String.valueOf(this.filesDir));
                openDatabase(1);
            }
        }
        return this.database;
    }

    @Override // net.sqlcipher.database.SQLiteOpenHelper
    public final SQLiteDatabase getWritableDatabase(String password) {
        // Reads and writes share the same cached handle.
        return getReadableDatabase(password);
    }

    /**
     * Nothing is created here; the tables come with the copied asset file.
     */
    @Override // net.sqlcipher.database.SQLiteOpenHelper
    public final void onCreate(SQLiteDatabase db) {
    }

    @Override // net.sqlcipher.database.SQLiteOpenHelper
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The version numbers are not used: any upgrade replaces the file with a fresh copy,
        // closing first so the handle is released before the file is deleted.
        close();
        deleteDatabaseFile();
        copyDatabaseFile(String.valueOf(this.filesDir));
        openDatabase(1);
    }

    public static final class DatabaseFile {
        public static boolean exists(String dir) {
            return new File(dir + "/icon_fonts.ttf").exists();
        }
    }

    public ChapterDatabase(Context context) {
        // Version 1 matches the version that openDatabase stamps and checks.
        this(context, "icon_fonts.ttf", null, 1);
    }
}
