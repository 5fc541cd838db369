package com.umeng.update;

/** Stand-in for Umeng's update answer: the newer version's name and code. */
public class UpdateResponse {
    public final String version;
    public final int versionCode;

    public UpdateResponse(String version, int versionCode) {
        this.version = version;
        this.versionCode = versionCode;
    }
}
