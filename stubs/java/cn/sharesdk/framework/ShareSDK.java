package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stand-in for ShareSDK (a share service, not served here): nothing to set up, since sharing goes
 * through Android's own share chooser (see OnekeyShare).
 */
public class ShareSDK {
    public static void initSDK(Context context) {
    }
}
