// Stand-in for the ADSuyi ad SDK's ADSuyiPosId (cn.zalretro.adsuyi.ad.data), not served here.
package cn.zalretro.adsuyi.ad.data;

/**
 * An ad position: its id, whether it comes from local defaults rather than the server's
 * settings, and whether clicks on it are to be counted.
 */
public class ADSuyiPosId {
    private final String posId;
    private final boolean localData;
    private final boolean needClick;

    public ADSuyiPosId(String posId, boolean localData, boolean needClick) {
        this.posId = posId;
        this.localData = localData;
        this.needClick = needClick;
    }

    public String getPosId() {
        return posId;
    }

    public boolean isLocalData() {
        return localData;
    }

    public boolean needClick() {
        return needClick;
    }
}
