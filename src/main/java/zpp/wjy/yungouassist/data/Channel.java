/*
 * Resolves the distribution channel name. A value cached in preferences wins; otherwise the
 * manifest meta-data entry is read and cached when non-empty, and underscores are removed before
 * the name is returned.
 */
package zpp.wjy.yungouassist.data;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class Channel {
    public static String getName(Context mContext) {
        // An empty string means nothing is cached yet, because Data.get returns "" for a missing
        // key.
        String name = Data.get(mContext,"UMENG_CHANNEL");
        if ( name .equals("")){
            name= getAppMetaData(mContext,"UMENG_CHANNEL");
            if (name .equals("")==false)
                Data.save(mContext,"UMENG_CHANNEL",name);
        }
        // Underscores are removed on every return while the cache keeps them, so "ch_a_01" becomes
        // "cha01".
        name =name .replace("_", "");
        return name;
    }
    private static String getAppMetaData(Context ctx, String key) {
        if (ctx == null || TextUtils.isEmpty(key)) {
            return null;
        } else {
            // Stays "" when the package lookup fails or the manifest has no such key, so callers
            // see the same value as for a missing preference.
            String resultData = "";

            try {
                PackageManager packageManager = ctx.getPackageManager();
                if (packageManager != null) {
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
                    if (applicationInfo != null && applicationInfo.metaData != null) {
                        resultData = applicationInfo.metaData.getString(key, "");
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            return resultData;
        }
    }
}
