// Stand-in for the ADSuyi ad SDK's ClickRecord (cn.zalretro.adsuyi.internal.storage.model), not
// served here.
package cn.zalretro.adsuyi.internal.storage.model;

/**
 * One row of sp_click: an ad position and the day its click was last counted.
 */
public class ClickRecord {
    private String posId;
    private String freDate;

    public ClickRecord() {
    }

    public ClickRecord(String posId) {
        this.posId = posId;
    }

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public String getFreDate() {
        return freDate;
    }

    public void setFreDate(String freDate) {
        this.freDate = freDate;
    }
}
