package com.umeng.update;

/** Stand-in for Umeng's update settings (not served here): no debug output to switch. */
public class UpdateConfig {
    public static void setDebug(boolean debug) {
    }
}
