/*
 * Wraps the caller's background executor in a j, and sends main-thread work through a Handler
 * bound to the main Looper. Work handed to the main-thread Executor and work passed to
 * postToMainThread both end in Handler.post, so either route queues the runnable on the main
 * thread.
 */
package androidx.work.impl.utils.u;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.work.impl.utils.j;

import java.util.concurrent.Executor;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class b_2 implements a_2 {


    private final Handler b;

    private final j a;

    /**
     * Lets callers that expect a plain Executor get main-thread delivery by forwarding each
     * runnable to postToMainThread.
     */
    private final Executor c = new Executor() {
        @Override
        public void execute(@NonNull Runnable runnable) {
            postToMainThread(runnable);
        }
    };

    public b_2(@NonNull Executor backgroundExecutor) {
        b = new Handler(Looper.getMainLooper());
        a = new j(backgroundExecutor);
    }

    @Override
    public void executeOnBackgroundThread(Runnable runnable) {
        a.execute(runnable);
    }


    @NonNull
    @Override
    public j getBackgroundExecutor() {
        return a;
    }

    @Override
    public Executor getMainThreadExecutor() {
        return c;
    }

    @Override
    public void postToMainThread(Runnable runnable) {
        b.post(runnable);
    }
}
