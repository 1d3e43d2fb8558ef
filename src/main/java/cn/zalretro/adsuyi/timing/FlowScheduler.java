/*
 * Loads flow ads on a timetable: start takes a JSONArray of delays in seconds, and each timer tick
 * loads one ad, then arms the next delay. index steps through the array; once it passes the end,
 * nothing more is posted and the chain stops. A successful outside load that comes more than
 * intervalMillis after the previous counted one also moves index on and restarts the countdown
 * with the next delay. All timers run on the main looper, and removing the pending task first
 * keeps at most one queued. setMode should come before loads, since every load checks
 * AdChecker.isEnabled(mode).
 */
package cn.zalretro.adsuyi.timing;

import android.os.Handler;
import android.os.Looper;

import cn.zalretro.adsuyi.internal.util.AdChecker;
import cn.zalretro.adsuyi.ad.adapter.ADSuyiAdmobileAdapterIniter;
import cn.zalretro.adsuyi.ad.data.ADSuyiPlatform;

import org.json.JSONArray;

/**
 * 按时序加载的类
 */
public class FlowScheduler {

    private static FlowScheduler instance;
    private FlowScheduler(){}
    public static FlowScheduler getInstance() {
        if(instance == null ){
            synchronized (FlowScheduler.class){
                if(instance == null){
                    instance = new FlowScheduler();
                }
            }
        }
        return instance ;
    }


    private JSONArray intervals ;
    private long intervalMillis ;

    private long lastTime ;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Starts at -1, so the first advance lands on slot 0; start does not reset it, so calling
     * start again continues from the current slot.
     */
    private int index = -1 ;

    private int mode ;

    void setMode(int mode) {
        this.mode = mode;
    }

    void start(JSONArray intervals,double intervalSeconds){
        this.intervals = intervals ;
        // e.g. 2.5 seconds gives 2500 ms; the cast drops any fraction of a millisecond.
        this.intervalMillis = (long) (1000 * intervalSeconds) ;
        advance(false);
    }

    private void advance(boolean load){
        if(load){
            long cur = System.currentTimeMillis() ;
            // lastTime starts at 0, so the first successful outside load always passes this gap
            // check.
            if(cur - lastTime > intervalMillis){
                lastTime = cur ;
                index ++ ;
                //schedule
                scheduleNext();
            }
        }else {
            index ++ ;
            scheduleNext();
        }
    }


    private void scheduleNext() {
        cancelPending();
        if(intervals!= null && index >= 0 &&index < intervals.length() && handler!=null&&task!=null){
            try{
                double interval = intervals.optDouble(index);
                // optDouble yields NaN for a missing or non-numeric entry, and casting NaN to long
                // gives 0, so such a slot posts with no delay.
                long delay = (long) (1000 * interval);
                handler.postDelayed(task, delay);
            }catch (Exception e){
                e.printStackTrace();
            }

        }

    }

    private void cancelPending(){
        if(handler!=null&&task!=null){
            try{
                handler.removeCallbacks(task);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public boolean load(String adPosId){
        return loadAd(adPosId,false);
    }
    private boolean loadAd(final String adPosId, boolean loadByFlowScheduler) {
        if(AdChecker.isEnabled(mode)){
            String tag  = "flow" ;
            // Any position other than splash and banner loads under the flow tag.
            if("splashad".equals(adPosId)){
                tag = "startup";
            }else if("banner".equals(adPosId)){
                tag = "banner";
            }
            final ADSuyiAdmobileAdapterIniter module = AdPosManager.getInstance().getAdmobileAdapterIniter();
            ADSuyiPlatform platform = AdPosManager.getInstance().getPlatform("admobile") ;
            // Both the adapter initer and the admobile platform must exist; otherwise nothing
            // loads and the result is false.
            if(module!=null&&platform!=null){
                boolean loaded = module.apiLoad(tag);
                // Timer-driven loads skip this, because the task advances the timetable itself.
                if(!loadByFlowScheduler){
                    if(loaded){
                        advance(true);
                    }
                }
                return loaded;
            }
        }
        return false;
    }



    private Runnable task = new Runnable() {
        @Override
        public void run() {
            loadAd("flow",true);
            advance(false);
        }
    };





}
