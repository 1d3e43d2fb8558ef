// Stand-in for the ADSuyi ad SDK's DbOpenHelper (cn.zalretro.adsuyi.internal.storage.db), not
// served here.
package cn.zalretro.adsuyi.internal.storage.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK's own database, "adsuyi.db". Its table sp_click keeps, per ad position, the day its
 * click was last counted (fre_date, "yyyy-MM-dd"); a newer version starts the table afresh.
 */
public class DbOpenHelper extends SQLiteOpenHelper {
    public DbOpenHelper(Context context, int version) {
        super(context, "adsuyi.db", null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE sp_click (pos_id TEXT PRIMARY KEY, fre_date TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS sp_click");
        onCreate(db);
    }
}
