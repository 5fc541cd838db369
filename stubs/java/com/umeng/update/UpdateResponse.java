package com.umeng.update;

/** Stand-in for Umeng's update answer: the newer version's name. */
public class UpdateResponse {
    public final String version;

    public UpdateResponse(String version) {
        this.version = version;
    }
}
