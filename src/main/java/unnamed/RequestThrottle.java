package unnamed;

import android.os.Bundle;

import java.util.HashMap;

public class RequestThrottle {
    private static int lastGlobalTime;
    final static int GLOBAL_INTERVAL_SECONDS = 5;
    final static int ZONE_WINDOW_SECONDS = 1;
    final static int MAX_PER_WINDOW = 3;
    final static int TYPE_GLOBAL = 0;
    final static int TYPE_ZONE = 1;
    private static HashMap<String, Integer> zoneWindowStarts = new HashMap<>();
    private static HashMap<String, Integer> zoneCounts = new HashMap<>();

    RequestThrottle(){

    }

    static boolean shouldThrottle(int type, Bundle extras){
        int now =(int) (System.currentTimeMillis() / 1000L);
        switch (type){
            //checks last request time from any zone
            case TYPE_GLOBAL:
                // lastGlobalTime starts at 0, so the first call passes. It moves only on allowed
                // calls, so throttled calls never extend the wait.
                if(now - lastGlobalTime < GLOBAL_INTERVAL_SECONDS){
                    return true;
                }else{
                    lastGlobalTime = now;
                }
                return false;
            //checks last request time from a specific zone
            case TYPE_ZONE:
                //bundles must be set to get a zone. if you don't want
                //to throttle any zone just don't use this option
                if(extras==null){
                    return false;
                }
                // A missing zone_id yields a null key, so all such calls share one bucket.
                String zoneId = extras.getString("zone_id");
                //create windows if they don't exist
                if(zoneWindowStarts.get(zoneId) == null){
                    zoneWindowStarts.put(zoneId, now);
                }
                if(zoneCounts.get(zoneId) == null){
                    zoneCounts.put(zoneId, 0);
                }
                //if the window has expired, reset it and return false
                if(now - zoneWindowStarts.get(zoneId) >= ZONE_WINDOW_SECONDS){
                    //set count to one to count this request
                    zoneCounts.put(zoneId, 1);
                    //new window starts now
                    zoneWindowStarts.put(zoneId, now);
                    return false;
                }
                //increment the total, then return whether we are over the limit
                int count = zoneCounts.get(zoneId) + 1;
                zoneCounts.put(zoneId, count);
                // Throttled calls still raise the count, so every call after the third in a window
                // returns true until the window resets.
                return count > MAX_PER_WINDOW;
            // Unknown types are never throttled.
            default:
                break;
        }
        return false;
    }

}
