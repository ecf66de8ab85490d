/*
 * Checks SQLiteHandle's schema on a Robolectric database. A freshly opened database must contain
 * each of nine named tables. A database made to look like an older install must still hold its
 * fake-GPS log row after it is opened again, and the row must be readable together with an
 * AppVersion column. Both tests take the database from getWritableDatabase.
 */
package ws.mirirex.tigerearth.bams.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SQLiteHandleTest {

    @Test
    public void freshDatabaseHasTheSchemaTables() {
        SQLiteDatabase db = new SQLiteHandle(RuntimeEnvironment.getApplication()).getWritableDatabase();
        Set<String> tables = new HashSet<>();
        // Collects every table name from sqlite_master into a set so that each expected table can
        // be checked whatever its order. SQLite's own tables may also be in the set, which does no
        // harm because the loop below only tests membership.
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null)) {
            while (c.moveToNext()) tables.add(c.getString(0));
        }
        for (String t : new String[]{"Table_Thailand_Mobile", "Table_File_Type", "Table_Work_Time", "menu_config",
                "Table_Tracking", "Table_Tracking_Log", "Table_Log_Fake_GPS", "Table_Work_Time_Picture", "Table_PictureVisit"}) {
            // The message carries the whole set, so a failure shows which tables did exist.
            assertTrue(t + " in " + tables, tables.contains(t));
        }
    }

    @Test
    public void upgradeAddsAppVersionToAFakeGpsLogThatEndsWithUploadStatus() {
        // an install of the version before, whose fake-GPS log has no AppVersion yet
        SQLiteHandle old = new SQLiteHandle(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = old.getWritableDatabase();
        // The table is dropped and rebuilt without AppVersion to copy the older layout, while
        // every other table stays as the fresh handle created it.
        db.execSQL("DROP TABLE Table_Log_Fake_GPS");
        db.execSQL("CREATE TABLE Table_Log_Fake_GPS(Number INTEGER PRIMARY KEY AUTOINCREMENT, Function TINYTEXT,"
                + " AppID TINYTEXT, DateTime TINYTEXT, Username TINYTEXT, UploadStatus TINYTEXT)");
        ContentValues log = new ContentValues();
        log.put("Username", "sale01");
        log.put("UploadStatus", "0");
        db.insert("Table_Log_Fake_GPS", null, log);
        // Setting the version to 14 and closing the handle makes the next handle find an older
        // file when it opens it, rather than reusing this connection.
        db.setVersion(14);
        old.close();

        db = new SQLiteHandle(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // Selecting AppVersion would fail with "no such column" if opening had not added it, so
        // the query itself is the check. The two values show that the existing row survived.
        try (Cursor c = db.rawQuery("SELECT Username, UploadStatus, AppVersion FROM Table_Log_Fake_GPS", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("sale01", c.getString(0));
            assertEquals("0", c.getString(1));
        }
    }
}
