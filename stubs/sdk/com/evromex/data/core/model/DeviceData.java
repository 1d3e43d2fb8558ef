// Stand-in for the evromex data-gathering SDK's DeviceData (com.evromex.data.core.model), not
// served here.
package com.evromex.data.core.model;

/**
 * The device's identifiers as read: Android id, device type (4 phone, 5 tablet), the SIM's
 * identifiers and roaming (1 roaming), and the IMEI or MEID of each slot.
 */
public class DeviceData {
    private String androidId;
    private int deviceType;
    private String imei;
    private String simSerial;
    private String imsi;
    private int roaming;
    private String meid;
    private String imei1;
    private String imei2;

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    /** The first slot's IMEI if known, else the one read for the phone. */
    public String getPrimaryImei() {
        return imei1 != null && !imei1.isEmpty() ? imei1 : imei;
    }

    public void setSimSerial(String simSerial) {
        this.simSerial = simSerial;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setRoaming(int roaming) {
        this.roaming = roaming;
    }

    public void setMeid(String meid) {
        this.meid = meid;
    }

    public void setImei1(String imei1) {
        this.imei1 = imei1;
    }

    public void setImei2(String imei2) {
        this.imei2 = imei2;
    }
}
