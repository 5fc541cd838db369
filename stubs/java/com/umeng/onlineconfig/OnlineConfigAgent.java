package com.umeng.onlineconfig;

import android.content.Context;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Stand-in for Umeng's online parameters (not served here): the parameters the app's maker sets
 * online come from umeng_online_config.properties (stubs/resources, on the class path).
 * getConfigParams gives a parameter's value, or "" when it is not set.
 */
public class OnlineConfigAgent {
    private static OnlineConfigAgent sInstance;
    private Properties mParams;

    public static synchronized OnlineConfigAgent getInstance() {
        if (sInstance == null) {
            sInstance = new OnlineConfigAgent();
        }
        return sInstance;
    }

    public synchronized void updateOnlineConfig(Context context) {
        Properties params = new Properties();
        try {
            InputStream in = OnlineConfigAgent.class.getResourceAsStream("/umeng_online_config.properties");
            params.load(new InputStreamReader(in, "UTF-8"));
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mParams = params;
    }

    public synchronized String getConfigParams(Context context, String key) {
        if (mParams == null) {
            updateOnlineConfig(context);
        }
        return mParams.getProperty(key, "");
    }
}
