/*
 * Gives the SDK access to a SQLite database through a lazily opened helper, running all writes and
 * reads on ThreadManager's executor so callers never block. replaceAll upserts a batch of rows in
 * one transaction and commits only if every replace succeeds. query walks the matching rows, hands
 * each cursor position to a callback, then signals completion. Both close what they opened when
 * they finish. The helper needs the SDK context; without it getDatabase returns null, and the
 * tasks fail inside their try blocks.
 */
package cn.zalretro.adsuyi.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.zalretro.adsuyi.ADSuyiSdk;
import cn.zalretro.adsuyi.internal.thread.ThreadManager;
import cn.zalretro.adsuyi.internal.storage.db.DbOpenHelper;
import cn.zalretro.adsuyi.internal.storage.callback.QueryCallback;

import java.io.Closeable;
import java.util.List;

public class DatabaseManager {
    private static DatabaseManager instance;
    private DbOpenHelper database;

    private DatabaseManager() {
    }

    public static DatabaseManager getInstance() {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

    /**
     * synchronized so that concurrent executor tasks cannot create two helpers.
     */
    public synchronized DbOpenHelper getDatabase() {
        if (database == null) {
            if (ADSuyiSdk.getInstance().getContext() != null) {
                try {
                    database = new DbOpenHelper(ADSuyiSdk.getInstance().getContext(), 2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return database;
    }

    public void replaceAll(final String tableName, final List<ContentValues> list) {
        // An empty table name or a null or empty list does nothing and schedules no task.
        if (!TextUtils.isEmpty(tableName) && list != null && list.size() > 0) {
            ThreadManager.getInstance().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    SQLiteDatabase db = null;
                    try {
                        db = getDatabase().getWritableDatabase();
                        db.beginTransaction();
                        boolean result = true;
                        for (int i = 0; i < list.size(); i++) {
                            // SQLiteDatabase.replace returns the row id, or -1 on error; the first
                            // non-positive result stops the loop and leaves the transaction
                            // uncommitted, so the whole batch is rolled back.
                            if (!(db.replace(tableName, null, list.get(i)) > 0)) {
                                result = false;
                                break;
                            }
                        }
                        if (result) {
                            db.setTransactionSuccessful();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The caller's list is emptied after the write, so callers must not reuse
                        // it.
                        list.clear();
                        // true makes closeQuietly end the transaction before closing, which
                        // commits or rolls back depending on setTransactionSuccessful.
                        closeQuietly(true, db);
                    }
                }
            });
        }
    }

    public void query(final String tableName, final String whereClause, final String[] whereArgs, final String orderBy,
                      final QueryCallback queryCallback) {
        // No arguments are checked; a null table name or callback fails inside the task, and the
        // callbacks run on the executor thread.
        ThreadManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Cursor cursor = null;
                SQLiteDatabase db = null;
                try {
                    db = getDatabase().getReadableDatabase();
                    cursor = db.query(tableName, null, whereClause, whereArgs, null, null, orderBy);
                    if (cursor != null && cursor.getCount() > 0) {
                        while (cursor.moveToNext()) {
                            // Each call sees the cursor at the next row, and its values must be
                            // read right away because the cursor is closed after the loop.
                            queryCallback.onRow(cursor);
                        }
                    }
                    queryCallback.onComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                    // onComplete also runs after an exception, so a caller waiting on it is
                    // released on failure as well as on success.
                    queryCallback.onComplete();
                } finally {
                    // The cursor is listed before the database so it is closed first.
                    closeQuietly(false, cursor, db);
                }
            }
        });
    }

    private void closeQuietly(boolean transaction, Closeable... closeables) {
        if (closeables != null && closeables.length > 0) {
            try {
                for (Closeable closeable : closeables) {
                    // endTransaction commits if setTransactionSuccessful was called and rolls back
                    // otherwise; query passes false because it opens no transaction.
                    if (transaction && closeable instanceof SQLiteDatabase) {
                        ((SQLiteDatabase) closeable).endTransaction();
                    }
                    closeable.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
