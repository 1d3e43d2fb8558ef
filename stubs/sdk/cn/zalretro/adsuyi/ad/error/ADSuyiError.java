// Stand-in for the ADSuyi ad SDK's ADSuyiError (cn.zalretro.adsuyi.ad.error), not served here.
package cn.zalretro.adsuyi.ad.error;

/**
 * Why an ad failed: a code and a message.
 */
public class ADSuyiError {
    private final int code;
    private final String error;

    public ADSuyiError(int code, String error) {
        this.code = code;
        this.error = error;
    }

    /**
     * An error of a platform's ad position, its message naming both: for example
     * "[admobile] 1234: no ad" with code -10002.
     */
    public static ADSuyiError createErrorDesc(String platform, String posId, int code,
                                              String message) {
        return new ADSuyiError(code, "[" + platform + "] " + posId + ": " + message);
    }

    @Override
    public String toString() {
        return "{\"code\":" + code + ",\"error\":\"" + error + "\"}";
    }
}
