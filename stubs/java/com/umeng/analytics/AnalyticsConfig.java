package com.umeng.analytics;

/**
 * Stand-in for Umeng analytics (an analytics service, not served here): takes the channel and
 * sends nothing.
 */
public class AnalyticsConfig {
    public static void setChannel(String channel) {
    }
}
