/*
 * Keeps one shared clock that follows the server time plus the boot time elapsed since calibration
 * whenever a supplied server time is too far from local time, and otherwise returns
 * DateUtils2.getCurrentTime(); it also holds a pending counter that starts at 1 and never drops
 * below 0.
 */
package cn.zalretro.adsuyi.timing;

import android.os.SystemClock;

import cn.zalretro.adsuyi.internal.util.DateUtils2;

/**
 * 利用服务器时间进行时间校准的类
 */

public class CalibratedClock {

    private static class Holder{
        private static CalibratedClock INSTANCE = new CalibratedClock();
    }
    public static CalibratedClock getInstance(){
        return Holder.INSTANCE ;
    }

    private long serverTime = 0; //服务器时间
    private long elapsedBase = 0;//校准时的开机时长


    private boolean calibrated = false;


    private CalibratedClock(){}

    private final long maxDrift = 60000;
    private final long maxLag = 10000;

    public void calibrate(long newServerTime) {
        long localNow = DateUtils2.getCurrentTime();
        // diff is positive when the server is ahead; e.g. server 1,070,000 and local 1,000,000
        // give diff 70,000, over maxDrift, so the clock calibrates.
        long diff = newServerTime-localNow;
        //时差不超过60s且本地时间晚于服务器时间不超过10s时不校准，直接使用本地时间
        if(diff <= maxDrift && localNow-newServerTime <= maxLag){
            // A later call within the limits also drops any earlier calibration.
            calibrated = false;
            return ;
        }
        calibrated = true;
        serverTime = newServerTime;
        // elapsedRealtime is monotonic and counts through deep sleep, so later reads ignore
        // changes to the device wall clock.
        elapsedBase = SystemClock.elapsedRealtime();
    }

    public long getCurrentTime() {
        return calibrated
                ? (serverTime + (SystemClock.elapsedRealtime() - elapsedBase))
                : DateUtils2.getCurrentTime();
    }

    public boolean isCalibrated() {
        return calibrated;
    }


    private int pending = 1 ;
    public void decrementPending(){
        pending -- ;
        // Clamping keeps extra calls from driving the count below 0.
        if(pending < 0){
            pending = 0 ;
        }
    }
    public int getPending(){
        return pending;
    }

}
