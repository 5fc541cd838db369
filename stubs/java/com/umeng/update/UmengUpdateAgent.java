package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;

import com.umeng.onlineconfig.OnlineConfigAgent;

/**
 * Stand-in for Umeng's update service (not served here). update() compares the version code that
 * the online parameters name (update_version_code, update_version) with the app's own and answers
 * the listener: 0 when the online one is newer, 1 when it is not. The check, popup and Wi-Fi
 * settings belong to the real service's own download and are taken without effect.
 */
public class UmengUpdateAgent {
    private static UmengUpdateListener sListener;

    public static void setUpdateCheckConfig(boolean check) {
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        sListener = listener;
    }

    public static void update(Context context) {
        OnlineConfigAgent params = OnlineConfigAgent.getInstance();
        int online = 0;
        int own = 0;
        try {
            online = Integer.parseInt(params.getConfigParams(context, "update_version_code").trim());
            own = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (sListener == null) {
            return;
        }
        if (online > own) {
            sListener.onUpdateReturned(0, new UpdateResponse(params.getConfigParams(context, "update_version")));
        } else {
            sListener.onUpdateReturned(1, null);
        }
    }

    public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
        new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage(updateInfo.version)
                .setPositiveButton("确定", null)
                .show();
    }
}
