package com.syvodex.cocktails.utils;

import android.util.Log;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public final class SearchHelper {

    private static final String TAG = "SearchHelper";

    /**
     * Builds base?k1=v1&k2=v2 in HashMap iteration order, each value URL-encoded. Non-String keys
     * are logged and skipped.
     */
    public static String buildWebSrchURL(String srchURL, HashMap<Object, Object> srchCrit){
        Set<?> keys = srchCrit.keySet();
        Iterator<?> keyIt = keys.iterator();

        String s = srchURL + "?";
        while (keyIt.hasNext()){
            try {
            String key = (String)keyIt.next();
            s = s + key + "=" + URLEncoder.encode(String.valueOf(srchCrit.get(key)), "UTF-8") + "&";
            }catch (Exception e){
                Log.d(TAG, "Exception processing keys while building search" + e);
            }

        }
        // The encoded values already carry a space as +, so {q: "red wine"} yields q=red+wine; this
        // turns a space in the base URL into + too. An empty map returns the bare base.
        s = s.replace(" ", "+");
        // Drop the trailing separator
        s = s.substring(0,s.length()-1);
        return s;
    }
}
