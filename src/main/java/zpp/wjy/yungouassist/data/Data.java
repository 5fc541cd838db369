/*
 * Wraps one private preferences file named "data" for string and boolean values. Every save uses
 * commit, so it writes synchronously before returning.
 */
package zpp.wjy.yungouassist.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * sharedPrefences数据
 */
public class Data {
    public static void save(Context context, String key, String val) {
        SharedPreferences.Editor sharedata =context.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
        sharedata.putString(key, val);
        sharedata.commit();
    }

    /**
     * Returns "" for a missing key, which Channel.getName relies on to detect an empty cache.
     */
    public static String get(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        String name = preferences.getString(key, "");
        return name;
    }
    public static void saveBool(Context context, String key, boolean val) {
        SharedPreferences.Editor sharedata =context.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
        sharedata.putBoolean(key, val);
        sharedata.commit();
    }
    /**
     * Returns the caller's default when the key has never been saved.
     */
    public static boolean getBool(Context context, String key,boolean defult) {
        SharedPreferences preferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        boolean name = preferences.getBoolean(key, defult);
        return name;
    }
}
