/*
 * Stand-in for Firebase Instance ID's result: the instance id and the push token it carries.
 */
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getId();

    String getToken();
}
