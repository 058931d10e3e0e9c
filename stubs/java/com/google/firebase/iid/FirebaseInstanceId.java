/*
 * Stand-in for Firebase Instance ID (the served library needs Google's servers to issue a token).
 * It hands out one random id and token per process, as a completed Task of the real
 * play-services-tasks library, so that the push registration that waits for a token goes on.
 */
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance = null;
    private final String id = UUID.randomUUID().toString();
    private final String token = id.replace("-", "") + ":" + UUID.randomUUID().toString().replace("-", "");

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.forResult((InstanceIdResult) new InstanceIdResult() {
            @Override
            public String getId() {
                return id;
            }

            @Override
            public String getToken() {
                return token;
            }
        });
    }
}
