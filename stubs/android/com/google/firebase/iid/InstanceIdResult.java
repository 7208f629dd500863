// Stand-in for Firebase Instance ID (served Firebase versions are AndroidX-only): result of getInstanceId().
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getId();
    String getToken();
}
