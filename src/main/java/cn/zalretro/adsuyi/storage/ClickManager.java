/*
 * Keeps, for each ad position id, the date a click was last saved, so a position that requires a
 * click is flagged at most once per calendar day. needsReport returns true when the position needs
 * a click, is not local data, click checks are enabled for the current load type, and the stored
 * date differs from today. saveRecord stamps today's date and persists the row to the sp_click
 * table. recordClick loads the stored rows from that table into the in-memory map asynchronously.
 */
package cn.zalretro.adsuyi.storage;

import android.content.ContentValues;
import android.database.Cursor;

import cn.zalretro.adsuyi.internal.util.AdChecker;
import cn.zalretro.adsuyi.internal.util.DateUtils2;
import cn.zalretro.adsuyi.internal.storage.model.ClickRecord;
import cn.zalretro.adsuyi.internal.storage.callback.QueryCallback;
import cn.zalretro.adsuyi.ad.data.ADSuyiPosId;
import cn.zalretro.adsuyi.timing.AdPosManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClickManager {
    private static ClickManager instance;
    /**
     * Maps position id to its record; it is synchronized because the query callback writes to it
     * from an executor thread while other methods read it.
     */
    private Map<String, ClickRecord> clickRecords = Collections.synchronizedMap(new HashMap<String, ClickRecord>());
    private String today = DateUtils2.getToday();
    /**
     * Passed to AdChecker.isClickCheckEnabled; it stays 0 until setLoadType is called.
     */
    private int loadType;
    private boolean clickReported;

    private ClickManager() {
    }

    public static ClickManager getInstance() {
        if (instance == null) {
            synchronized (ClickManager.class) {
                if (instance == null) {
                    instance = new ClickManager();
                }
            }
        }
        return instance;
    }

    public void setLoadType(int loadType) {
        this.loadType = loadType;
    }

    public boolean isOverLimit(String posId) {
        // The id is resolved through AdPosManager; a null position makes needsReport return false.
        return needsReport(AdPosManager.getInstance().getPosId(posId));
    }

    public boolean needsReport(ADSuyiPosId aDSuyiPosId) {
        boolean hasAdFre = false;
        if (aDSuyiPosId != null && !aDSuyiPosId.isLocalData() && aDSuyiPosId.needClick()) {
            if (AdChecker.isClickCheckEnabled(loadType)) {
                ClickRecord clickRecord = clickRecords.get(aDSuyiPosId.getPosId());
                // A missing record is created and stored so that saveRecord can find it later.
                if (clickRecord == null) {
                    clickRecord = new ClickRecord(aDSuyiPosId.getPosId());
                    clickRecords.put(aDSuyiPosId.getPosId(), clickRecord);
                }
                today = DateUtils2.getToday();
                // Example: a record dated yesterday gives true; after saveRecord stamps today, the
                // same position gives false until the date changes. A null today always gives
                // false.
                if (today != null && !today.equals(clickRecord.getFreDate())) {
                    hasAdFre = true;
                }
            }
        }
        return hasAdFre;
    }

    public void recordClick(ADSuyiPosId aDSuyiPosId) {
        // Only the first qualifying call starts the load, because clickReported is never reset
        // here.
        if (aDSuyiPosId != null && aDSuyiPosId.needClick() && !clickReported) {
            clickReported = true;
            // The load runs asynchronously, so needsReport may run before the stored rows arrive;
            // onRow then overwrites any placeholder record with the stored one.
            DatabaseManager.getInstance().query("sp_click", null, null, null, new QueryCallback() {
                @Override
                public void onRow(Cursor cursor) {
                    ClickRecord clickRecord = new ClickRecord();
                    clickRecord.setPosId(cursor.getString(cursor.getColumnIndex("pos_id")));
                    clickRecord.setFreDate(cursor.getString(cursor.getColumnIndex("fre_date")));
                    clickRecords.put(clickRecord.getPosId(), clickRecord);
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    public void saveRecord(String posId) {
        try {
            ClickRecord clickRecord = clickRecords.get(posId);
            // Does nothing unless a record already exists for this id, either created by
            // needsReport or loaded from the table.
            if (clickRecord != null) {
                today = DateUtils2.getToday();
                clickRecord.setFreDate(today);
                List<ContentValues> list = new ArrayList<>();
                ContentValues clickSp = new ContentValues();
                clickSp.put("pos_id", clickRecord.getPosId());
                clickSp.put("fre_date", clickRecord.getFreDate());
                list.add(clickSp);
                // The in-memory date changes at once, but the database write happens later on an
                // executor thread.
                DatabaseManager.getInstance().replaceAll("sp_click", list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
