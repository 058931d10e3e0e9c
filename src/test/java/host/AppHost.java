package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.VideoView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import axis.core.form.FormEngine;
import axis.form.define.AxisForm;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import quarinex.wow.threetempo.MainActivity;
import standin.StandInServer;

/**
 * Android's part for the app under Robolectric: starts the stand-in servers on this machine,
 * points the app at them, starts the process (WorkManager's start-up provider) and MainActivity as
 * Android does, runs its main looper, answers the permission prompt as a user who allows, and
 * acts as the user: taps objects or what shows a text, types into edits, long-presses and drags,
 * presses back, opens menu indexes. It moves the stand-in's prices, keeps a device's storage
 * between starts, prints what the screen shows and writes it as a PNG.
 */
public final class AppHost {
    public StandInServer server;
    public ActivityController<MainActivity> controller;
    private boolean allowPermissions = true;
    private Object answered = null;
    private File device = null;
    private android.widget.Toast toastShown = null;
    /** What the app opened in other apps (a browser, the settings), in order. */
    public final List<Intent> opened = new ArrayList<Intent>();
    private int openedShown = 0;
    /** The app's own activities that it started and Android launched over MainActivity, newest last. */
    private final List<ActivityController<? extends Activity>> started = new ArrayList<ActivityController<? extends Activity>>();
    /** When the device first held each pending job (its elapsed time), to run it once its delay has passed. */
    private final java.util.Map<Integer, Long> jobsSeen = new java.util.HashMap<Integer, Long>();
    /** Activity intents the app started, oldest first, not yet launched. */
    private final java.util.ArrayDeque<Intent> toStart = new java.util.ArrayDeque<Intent>();
    /** How far the device's clock has been moved on (later) beyond the real one. */
    private long ahead = 0;
    /** The stream each video view was last handed, as the device's media player took it. */
    private final WeakHashMap<VideoView, Object> streams = new WeakHashMap<VideoView, Object>();

    /** Starts the stand-in servers at the code's ports and points the app's setting at them. */
    public static AppHost withServers() throws IOException {
        return withServers(new File("stubs/data"));
    }

    /** The same, the main and push servers answering from the data in dataDir. */
    public static AppHost withServers(File dataDir) throws IOException {
        AppHost host = withoutServers();
        host.server = new StandInServer(dataDir, new File("src/main/assets"));
        host.server.start(15201, 15701, 15801);
        host.server.startHttp(15901);
        return host;
    }

    /**
     * Points the app's setting at this machine, where no server runs. With -Ddevice=DIR the device
     * keeps its storage there from one start to the next (keepDevice).
     */
    public static AppHost withoutServers() throws IOException {
        AppHost host = new AppHost();
        if (!System.getProperty("device", "").isEmpty())
            host.keepDevice(new File(System.getProperty("device")));
        File setting = new File(Environment.getExternalStorageDirectory(), "ThreeTempo/server.txt");
        setting.getParentFile().mkdirs();
        Files.write(setting.toPath(), "127.0.0.1\n".getBytes("US-ASCII"));
        // A device has an id of its own.
        android.provider.Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "3f9a6c2e7b1d4058");
        // a new process: start-up and WorkManager begin afresh (an earlier test's stay in their statics)
        org.robolectric.util.ReflectionHelpers.setStaticField(androidx.startup.AppInitializer.class, "sInstance", null);
        for (String name : new String[] { "sDelegatedInstance", "sDefaultInstance" })
            org.robolectric.util.ReflectionHelpers.setStaticField(androidx.work.impl.WorkManagerImpl.class, name, null);
        Robolectric.buildContentProvider(InitializationProvider.class).create("quarinex.wow.threetempo.androidx-startup");
        // A device has an accelerometer (its orientation listeners read it).
        shadowOf(sensors()).addSensor(org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ACCELEROMETER));
        return host;
    }

    private static boolean reachable(String url) {
        if (!url.startsWith("http://127.0.0.1"))
            return false;
        try {
            java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            connection.setRequestMethod("HEAD");
            return connection.getResponseCode() == 200;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The device keeps its storage (external storage and the app's data folder) in dir: what an
     * earlier start left there is put back now, with the permissions it granted, and what this
     * start leaves is saved there when it stops.
     */
    private void keepDevice(File dir) throws IOException {
        device = dir;
        if (!new File(dir, "external").isDirectory())
            return;
        copy(new File(dir, "external").toPath(), Environment.getExternalStorageDirectory().toPath());
        copy(new File(dir, "data").toPath(), org.robolectric.RuntimeEnvironment.getApplication().getDataDir().toPath());
        grantStartPermissions();
    }

    private static void copy(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from))
            return;
        try (java.util.stream.Stream<Path> paths = Files.walk(from)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                Path target = to.resolve(from.relativize(path).toString());
                if (Files.isDirectory(path))
                    Files.createDirectories(target);
                else
                    Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    private void saveDevice() throws IOException {
        android.app.QueuedWork.waitToFinish();
        copy(Environment.getExternalStorageDirectory().toPath(), new File(device, "external").toPath());
        copy(org.robolectric.RuntimeEnvironment.getApplication().getDataDir().toPath(), new File(device, "data").toPath());
    }

    /** Grants the permissions the app asks for at start, as after an earlier start. */
    public static void grantStartPermissions() {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.GET_ACCOUNTS,
                android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public void setAllowPermissions(boolean allow) {
        allowPermissions = allow;
    }

    /** Launches MainActivity as the launcher does (on a touch screen) and runs it for seconds. */
    public MainActivity launch(double seconds) throws InterruptedException {
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        run(seconds);
        return controller.get();
    }

    public MainActivity activity() {
        return controller.get();
    }

    /** The activity in front: the newest one the app started of its own, else MainActivity. */
    public Activity front() {
        return started.isEmpty() ? controller.get() : started.get(started.size() - 1).get();
    }

    /**
     * Runs the main looper for seconds, its clock moving with the real one, while the app's network
     * and timer threads run.
     */
    public void run(double seconds) throws InterruptedException {
        long start = System.currentTimeMillis(), end = start + (long) (seconds * 1000);
        long clock = SystemClock.uptimeMillis();
        do {
            // the device's clock moves with the real one, never ahead of it
            long behind = clock + (System.currentTimeMillis() - start) - SystemClock.uptimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(Math.max(0, behind)));
            answerPermissions();
            runDue();
            launchStarted();
            turnScreen();
            if (controller != null)
                playStreams(front().getWindow().getDecorView());
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs as run does until done holds, for at most seconds; returns whether it held. */
    public boolean runUntil(java.util.function.BooleanSupplier done, double seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (System.currentTimeMillis() < end) {
            run(0.1);
            if (done.getAsBoolean())
                return true;
        }
        return false;
    }

    /**
     * Launches an activity of the app's own that it started (not MainActivity), as Android does,
     * and closes the one in front when it has finished; what it opens in other apps is kept in
     * opened.
     */
    private void launchStarted() {
        if (controller == null)
            return;
        if (!started.isEmpty() && front().isFinishing()) {
            started.remove(started.size() - 1).pause().stop().destroy();
            return;
        }
        // the shadow hands the newest first; Android starts them in order
        List<Intent> newest = new ArrayList<Intent>();
        for (Intent next; (next = shadowOf(front()).getNextStartedActivity()) != null; )
            newest.add(0, next);
        toStart.addAll(newest);
        Intent intent = toStart.poll();
        if (intent == null)
            return;
        if (intent.getComponent() != null && intent.getComponent().getClassName().equals(MainActivity.class.getName())) {
            // singleTask: a running MainActivity takes it as a new intent
            if (!controller.get().isFinishing() && !controller.get().isDestroyed())
                controller.newIntent(intent);
            else
                controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
            return;
        }
        if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(front().getPackageName())) {
            opened.add(intent);
            return;
        }
        try {
            started.add(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * What Android runs when its time comes: the jobs of the job scheduler whose delay has passed
     * (WorkManager's delayed work, through its job service) and the alarms that are due (wall-clock
     * alarms against the device's clock; the app's alarms are broadcasts to its receivers). It also keeps the running tasks: the app's activity in
     * front, over home.
     */
    private void runDue() {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        List<android.app.ActivityManager.RunningTaskInfo> tasks = new ArrayList<android.app.ActivityManager.RunningTaskInfo>();
        if (controller != null && !front().isFinishing() && !front().isDestroyed())
            tasks.add(task(front().getComponentName()));
        tasks.add(task(new android.content.ComponentName("com.android.launcher", "com.android.launcher.Launcher")));
        shadowOf((android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE)).setTasks(tasks);
        android.app.job.JobScheduler jobs = (android.app.job.JobScheduler) app.getSystemService(android.content.Context.JOB_SCHEDULER_SERVICE);
        for (android.app.job.JobInfo job : jobs.getAllPendingJobs()) {
            jobsSeen.putIfAbsent(job.getId(), SystemClock.elapsedRealtime());
            if (SystemClock.elapsedRealtime() >= jobsSeen.get(job.getId()) + job.getMinLatencyMillis()) {
                jobs.cancel(job.getId());
                jobsSeen.remove(job.getId());
                startJob(job);
            }
        }
        org.robolectric.shadows.ShadowAlarmManager alarms = shadowOf((android.app.AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE));
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            boolean wallClock = alarm.type == android.app.AlarmManager.RTC || alarm.type == android.app.AlarmManager.RTC_WAKEUP;
            if (alarm.triggerAtTime <= (wallClock ? System.currentTimeMillis() + ahead : SystemClock.elapsedRealtime())) {
                // Android makes a new receiver for each broadcast (Robolectric keeps one per manifest entry)
                ((android.app.AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE)).cancel(alarm.operation);
                Intent intent = shadowOf(alarm.operation).getSavedIntent();
                try {
                    ((android.content.BroadcastReceiver) Class.forName(intent.getComponent().getClassName()).getDeclaredConstructor().newInstance())
                            .onReceive(app, intent);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private static android.app.ActivityManager.RunningTaskInfo task(android.content.ComponentName top) {
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.topActivity = top;
        task.baseActivity = top;
        return task;
    }

    /** Binds the job's service and starts the job with its parameters, as the job scheduler does. */
    private static void startJob(android.app.job.JobInfo job) {
        try {
            android.app.job.JobService service = (android.app.job.JobService) Robolectric
                    .buildService(Class.forName(job.getService().getClassName()).asSubclass(android.app.Service.class)).create().get();
            service.onBind(new Intent());
            java.lang.reflect.Constructor<?> constructor = null;
            for (java.lang.reflect.Constructor<?> each : android.app.job.JobParameters.class.getDeclaredConstructors())
                if (constructor == null || each.getParameterCount() > constructor.getParameterCount())
                    constructor = each;
            Class<?>[] types = constructor.getParameterTypes();
            Object[] values = new Object[types.length];
            for (int i = 0; i < types.length; i++)
                values[i] = types[i] == int.class ? (Object) 0 : types[i] == boolean.class ? (Object) false
                        : types[i] == android.os.PersistableBundle.class ? job.getExtras() : null;
            values[java.util.Arrays.asList(types).indexOf(int.class)] = job.getId();
            service.onStartJob((android.app.job.JobParameters) constructor.newInstance(values));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Time passes on the device: its clocks move on by minutes, and what falls due runs. */
    public void later(double minutes) throws InterruptedException {
        long step = (long) (minutes * 60000);
        ahead += step;
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(step));
        run(1);
    }

    /** The device's clock shows hour now: its time zone is set to the one where it does. */
    public void hour(int hour) {
        int offset = Math.floorMod(hour - java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC).getHour() + 12, 24) - 12;
        ((android.app.AlarmManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.content.Context.ALARM_SERVICE))
                .setTimeZone(String.format("Etc/GMT%+d", -offset));
    }

    /**
     * The device restarts: the app's activities end, its alarms and unpersisted jobs are gone, and Android sends
     * BOOT_COMPLETED to the receivers that ask for it.
     */
    public void reboot() {
        finishActivity();
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        android.app.AlarmManager alarms = (android.app.AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE);
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms())
            alarms.cancel(alarm.operation);
        android.app.job.JobScheduler jobs = (android.app.job.JobScheduler) app.getSystemService(android.content.Context.JOB_SCHEDULER_SERVICE);
        for (android.app.job.JobInfo job : jobs.getAllPendingJobs())
            if (!job.isPersisted())
                jobs.cancel(job.getId());
        jobsSeen.clear();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
    }

    /**
     * The device's media player: a video view handed a stream it can reach (one of this machine)
     * is prepared, one it can't reach fails.
     */
    private void playStreams(View view) {
        if (view instanceof VideoView && view.isAttachedToWindow()) {
            ShadowVideoView video = shadowOf((VideoView) view);
            Object uri = handedStream(video);
            // each setVideoURI hands a new Uri, also of the same stream
            if (uri != null && uri != streams.put((VideoView) view, uri)) {
                if (reachable(uri.toString())) {
                    if (video.getOnPreparedListener() != null)
                        video.getOnPreparedListener().onPrepared(null);
                } else if (video.getOnErrorListener() != null) {
                    video.getOnErrorListener().onError(null, android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                } else if (video.getOnCompletionListener() != null) {
                    // without an error listener the platform ends the playback as completed
                    video.getOnCompletionListener().onCompletion(null);
                }
            }
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                playStreams(((ViewGroup) view).getChildAt(i));
    }

    private static Object handedStream(ShadowVideoView video) {
        try {
            java.lang.reflect.Field field = ShadowVideoView.class.getDeclaredField("uri");
            field.setAccessible(true);
            return field.get(video);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void answerPermissions() {
        if (controller == null)
            return;
        ShadowActivity shadow = shadowOf((Activity) controller.get());
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        if (request == null || request == answered)
            return;
        answered = request;
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = allowPermissions ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            if (allowPermissions)
                shadow.grantPermissions(request.requestedPermissions[i]);
        }
        controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** The object of that id in any form on screen, or null. */
    public AxisForm object(String id) {
        return (AxisForm) FormEngine.findObject(id);
    }

    /** Taps the object: the first clickable view in it. */
    public void tap(String id) {
        AxisForm object = object(id);
        if (object == null)
            throw new IllegalArgumentException("no object " + id + " on screen");
        tap(object.getView());
    }

    /** Taps the first clickable view in view. */
    public void tap(View view) {
        View clickable = clickable(view);
        (clickable != null ? clickable : view).performClick();
    }

    private static View clickable(View view) {
        if (view.isClickable())
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }

    /** The view on screen that shows text (a text view, a button), or null. */
    public View viewWithText(String text) {
        for (View window : windows()) {
            View found = withText(window, text, true);
            if (found != null)
                return found;
        }
        return null;
    }

    /** The windows on screen, the top one first: shown dialogs, then the activity in front. */
    private List<View> windows() {
        List<View> windows = new ArrayList<View>();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--)
            if (dialogs.get(i).isShowing())
                windows.add(dialogs.get(i).getWindow().getDecorView());
        windows.add(front().getWindow().getDecorView());
        return windows;
    }

    /** The topmost visible view under view that shows text; onScreen: only one the screen shows. */
    private static View withText(View view, String text, boolean onScreen) {
        if (view.getVisibility() != View.VISIBLE || onScreen && !view.getGlobalVisibleRect(new android.graphics.Rect()))
            return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text))
            return view;
        if (view instanceof ViewGroup)
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = withText(((ViewGroup) view).getChildAt(i), text, onScreen);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Scrolls what holds the view that shows text (below or above the screen) until it shows. */
    public void scrollTo(String text) {
        View view = withText(front().getWindow().getDecorView(), text, false);
        if (view == null)
            throw new IllegalArgumentException("nothing shows " + text);
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view on screen that shows text, or the clickable view that holds it. */
    public void tapText(String text) {
        View view = viewWithText(text);
        if (view == null)
            throw new IllegalArgumentException("nothing on screen shows " + text);
        while (!view.isClickable() && view.getParent() instanceof View) {
            if (view.getParent() instanceof android.widget.AbsListView) {
                // a row of a list: the list takes the tap as a click on that row
                android.widget.AbsListView list = (android.widget.AbsListView) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * Long-presses the view that shows text, drags it onto the view that shows target (or, for
     * target "off", a quarter of the screen straight up) and lifts the finger there.
     */
    public void drag(String text, String target) throws InterruptedException {
        View from = viewWithText(text);
        if (from == null)
            throw new IllegalArgumentException("nothing on screen shows " + text);
        float[] start = center(from);
        float[] end = target.equals("off") ? new float[] { start[0], start[1] - from.getRootView().getHeight() / 4f }
                : center(viewWithText(target));
        long down = SystemClock.uptimeMillis();
        touch(down, MotionEvent.ACTION_DOWN, start);
        run(1);
        // a finger moves in small steps, the first within the touch slop
        for (int step = 0; step <= 10; step++) {
            float part = step == 0 ? 0.01f : step / 10f;
            touch(down, MotionEvent.ACTION_MOVE, new float[] { start[0] + (end[0] - start[0]) * part, start[1] + (end[1] - start[1]) * part });
        }
        touch(down, MotionEvent.ACTION_UP, end);
    }

    /** Taps a link to url in the page that a web view on screen shows, as the web view passes it on. */
    public void tapLink(String url) {
        android.webkit.WebView page = find(front().getWindow().getDecorView(), android.webkit.WebView.class);
        if (page == null)
            throw new IllegalArgumentException("no page on screen");
        if (!shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url))
            page.loadUrl(url);
    }

    /**
     * Another app opens uri (an app that calls this one back through its scheme): Android starts the
     * activity of the app whose filter takes it.
     */
    public void view(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
        android.content.pm.ResolveInfo found = front().getPackageManager().resolveActivity(intent, 0);
        if (found == null)
            throw new IllegalArgumentException("no activity takes " + uri);
        intent.setClassName(found.activityInfo.packageName, found.activityInfo.name);
        try {
            started.add(Robolectric.buildActivity(Class.forName(found.activityInfo.name).asSubclass(Activity.class), intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * An incoming push: the push server sends its message key again, and Google's messaging
     * delivers it as it does, starting the app's messaging service with the message as extras.
     */
    public void push(String key) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT")
                .setClass(org.robolectric.RuntimeEnvironment.getApplication(), axis.anytime.push.AxisFirebaseMessagingService.class);
        for (java.util.Map.Entry<String, String> entry : server.push.send(key).entrySet())
            intent.putExtra(entry.getKey(), entry.getValue());
        Robolectric.buildService(axis.anytime.push.AxisFirebaseMessagingService.class, intent).create().startCommand(0, 1);
    }

    /**
     * The user taps the newest notification: it goes (auto-cancel), and its activity intent opens
     * MainActivity, as a new intent when it runs, else by launching it.
     */
    public void tapNotification() throws InterruptedException {
        android.app.NotificationManager manager = (android.app.NotificationManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        android.service.notification.StatusBarNotification newest = null;
        for (android.service.notification.StatusBarNotification shown : manager.getActiveNotifications())
            if (newest == null || shown.getPostTime() >= newest.getPostTime())
                newest = shown;
        if (newest == null)
            throw new IllegalArgumentException("no notification");
        if ((newest.getNotification().flags & android.app.Notification.FLAG_AUTO_CANCEL) != 0)
            manager.cancel(newest.getTag(), newest.getId());
        Intent intent = shadowOf(newest.getNotification().contentIntent).getSavedIntent();
        if (controller != null && !controller.get().isFinishing() && !controller.get().isDestroyed())
            controller.newIntent(intent);
        else {
            controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
            run(1);
        }
    }

    /** The speech recognizer the app asked for (another app) hears words and hands them back. */
    public void speak(String words) {
        for (int i = opened.size() - 1; i >= 0; i--)
            if (android.speech.RecognizerIntent.ACTION_RECOGNIZE_SPEECH.equals(opened.get(i).getAction())) {
                Intent heard = new Intent().putStringArrayListExtra(android.speech.RecognizerIntent.EXTRA_RESULTS,
                        new ArrayList<String>(java.util.Arrays.asList(words)));
                shadowOf(front()).receiveResult(opened.remove(i), Activity.RESULT_OK, heard);
                return;
            }
        throw new IllegalArgumentException("no speech recognizer was asked for");
    }

    /**
     * The user allows the app's request in the system's dialog: the battery optimisation
     * exemption is recorded, and the answer handed back.
     */
    public void allow() {
        for (int i = opened.size() - 1; i >= 0; i--)
            if (android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS.equals(opened.get(i).getAction())) {
                shadowOf((android.os.PowerManager) front().getSystemService(android.content.Context.POWER_SERVICE))
                        .setIgnoringBatteryOptimizations(front().getPackageName(), true);
                shadowOf(front()).receiveResult(opened.remove(i), Activity.RESULT_OK, null);
                return;
            }
        throw new IllegalArgumentException("no system dialog was asked for");
    }

    /**
     * The web payment page's part, which no web view runs here: the payer pays on the page a web
     * view on screen loaded, the page goes to its return URL (the returnurl it was given), and that
     * page's script hands its HTML to the bridge the app gave it (HTMLOUT), as a web view lets
     * only a method marked @JavascriptInterface be called. A result page given (test code's own)
     * stands in for the one the return URL answers.
     */
    public void payOnPage(String resultPage) throws Exception {
        android.webkit.WebView page = find(front().getWindow().getDecorView(), android.webkit.WebView.class);
        if (page == null || shadowOf(page).getLastLoadedUrl() == null)
            throw new IllegalArgumentException("no page on screen");
        String back = android.net.Uri.parse(shadowOf(page).getLastLoadedUrl()).getQueryParameter("returnurl");
        shadowOf(page).getWebViewClient().onPageStarted(page, back, null);
        page.loadUrl(back);
        shadowOf(page).getWebViewClient().onPageFinished(page, back);
        String html = resultPage;
        if (html == null)
            try (java.io.InputStream in = new java.net.URL(back).openStream()) {
                html = new String(in.readAllBytes(), "UTF-8");
            }
        Object bridge = shadowOf(page).getJavascriptInterface("HTMLOUT");
        java.lang.reflect.Method process = bridge.getClass().getMethod("processHTML", String.class);
        if (!process.isAnnotationPresent(android.webkit.JavascriptInterface.class))
            throw new IllegalStateException("the page can't call processHTML");
        process.setAccessible(true);
        process.invoke(bridge, html);
    }

    /** Touches the window at x, y (pixels) and lifts the finger there. */
    public void touchAt(float x, float y) {
        long down = SystemClock.uptimeMillis();
        touch(down, MotionEvent.ACTION_DOWN, new float[] { x, y });
        touch(down, MotionEvent.ACTION_UP, new float[] { x, y });
    }

    /** A finger pressed and lifted on the middle of view (a control a dialog draws itself). */
    public void touch(View view) {
        long down = SystemClock.uptimeMillis();
        for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, view.getWidth() / 2f, view.getHeight() / 2f, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user swipes quickly from x1,y1 to x2,y2 (window pixels, in 30 ms): a fling. */
    public void swipe(float x1, float y1, float x2, float y2) {
        long down = SystemClock.uptimeMillis();
        touch(down, MotionEvent.ACTION_DOWN, new float[] { x1, y1 });
        for (int step = 1; step <= 3; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            touch(down, step < 3 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP,
                    new float[] { x1 + (x2 - x1) * step / 3, y1 + (y2 - y1) * step / 3 });
        }
    }

    private static float[] center(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new float[] { at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f };
    }

    /** A touch goes to the top window: a dialog shown (at its window's place) or the activity. */
    private void touch(long down, int action, float[] at) {
        Dialog top = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog.isShowing())
                top = dialog;
        int[] place = top == null ? new int[2] : origin(top, top.getWindow().getDecorView().getWidth(), top.getWindow().getDecorView().getHeight());
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, at[0] - place[0], at[1] - place[1], 0);
        if (top != null)
            top.getWindow().getDecorView().dispatchTouchEvent(event);
        else
            front().dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Where a dialog's window of that size stands on the screen: by its gravity (centred unless left or top), x and y. */
    private static int[] origin(Dialog dialog, int width, int height) {
        android.view.WindowManager.LayoutParams place = dialog.getWindow().getAttributes();
        android.util.DisplayMetrics screen = dialog.getContext().getResources().getDisplayMetrics();
        boolean left = (place.gravity & android.view.Gravity.HORIZONTAL_GRAVITY_MASK) == android.view.Gravity.LEFT;
        boolean top = (place.gravity & android.view.Gravity.VERTICAL_GRAVITY_MASK) == android.view.Gravity.TOP;
        return new int[] { (left ? 0 : (screen.widthPixels - width) / 2) + place.x, (top ? 0 : (screen.heightPixels - height) / 2) + place.y };
    }

    /** Types text into the edit object as the user would. */
    public void type(String id, String text) {
        EditText edit = find(object(id).getView(), EditText.class);
        edit.requestFocus();
        edit.setText(text);
    }

    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view))
            return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** The back key: to the dialog on top, else to the activity in front. */
    public void back() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--)
            if (dialogs.get(i).isShowing()) {
                dialogs.get(i).onBackPressed();
                return;
            }
        front().onBackPressed();
    }

    private static android.hardware.SensorManager sensors() {
        return (android.hardware.SensorManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.content.Context.SENSOR_SERVICE);
    }

    /**
     * The user turns the device to degrees (0 upright, 90 or 270 on its side): the accelerometer
     * reports gravity along the turned axes to its listeners.
     */
    public void rotate(int degrees) {
        double turn = Math.toRadians(degrees);
        android.hardware.SensorEvent event = org.robolectric.shadows.SensorEventBuilder.newBuilder(
                sensors().getDefaultSensor(android.hardware.Sensor.TYPE_ACCELEROMETER),
                new float[] { (float) (-9.81 * Math.sin(turn)), (float) (9.81 * Math.cos(turn)), 0 }).build();
        shadowOf(sensors()).sendSensorEventToListeners(event);
    }

    /** Android turns the screen to the orientation MainActivity asks for; it handles the change itself. */
    private void turnScreen() {
        if (controller == null || controller.get().isFinishing())
            return;
        int requested = controller.get().getRequestedOrientation();
        boolean land = controller.get().getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        if (requested == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && !land
                || requested == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && land) {
            org.robolectric.RuntimeEnvironment.setQualifiers(land ? "+port" : "+land");
            controller.configurationChange();
        }
    }

    public void menu(String index) {
        activity().getManagementScreen().changeMainView(index);
    }

    /**
     * The texts of the visible text views of the activity in front, top to bottom, then those of
     * each dialog over it ("[dialog] " and its texts), then a toast shown and what was opened in
     * other apps since the last call.
     */
    public List<String> texts() {
        List<String> texts = new ArrayList<String>();
        List<View> windows = windows();
        collect(windows.get(windows.size() - 1), texts);
        for (int i = windows.size() - 2; i >= 0; i--) {
            List<String> dialog = new ArrayList<String>();
            collect(windows.get(i), dialog);
            texts.add("[dialog] " + String.join(" | ", dialog));
        }
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast != null && toast != toastShown)
            texts.add("[toast] " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        toastShown = toast;
        for (; openedShown < opened.size(); openedShown++)
            texts.add("[opened] " + opened.get(openedShown).getAction() + " " + opened.get(openedShown).getDataString());
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // a web view is not laid out here: it shows while it and its parents are visible
        if (view.getVisibility() != View.VISIBLE
                || !(view instanceof android.webkit.WebView) && !view.getGlobalVisibleRect(new android.graphics.Rect()))
            return;
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty())
                texts.add(text);
        }
        if (view instanceof android.webkit.WebView) {
            // what the page shows: its text, or the address it loads
            org.robolectric.shadows.ShadowWebView page = shadowOf((android.webkit.WebView) view);
            if (page.getLastLoadDataWithBaseURL() != null)
                texts.add("[page] " + page.getLastLoadDataWithBaseURL().data.replaceAll("(?s)<style.*?</style>|<[^>]*>", " ").replaceAll("\\s+", " ").trim());
            else if (page.getLastLoadedUrl() != null)
                texts.add("[page] " + page.getLastLoadedUrl());
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }

    /** Draws the window into a PNG. */
    public void png(File file) throws IOException {
        View root = front().getWindow().getDecorView();
        int width = root.getResources().getDisplayMetrics().widthPixels;
        int height = root.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // the dialogs shown over it, where their windows stand
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing())
                continue;
            View window = dialog.getWindow().getDecorView();
            window.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
            window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
            int[] place = origin(dialog, window.getMeasuredWidth(), window.getMeasuredHeight());
            canvas.save();
            canvas.translate(place[0], place[1]);
            window.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Closes the activity as Android does; its views leave the window, so (as on a device) their
     * animations no longer run.
     */
    public void finishActivity() {
        if (controller == null)
            return;
        while (!started.isEmpty())
            started.remove(started.size() - 1).pause().stop().destroy();
        clearAnimations(activity().getWindow().getDecorView());
        // the app's windows go with it
        for (Dialog dialog : new ArrayList<Dialog>(ShadowDialog.getShownDialogs()))
            dialog.dismiss();
        try {
            controller.pause().stop().destroy();
        } catch (RuntimeException e) {
            // the app may have finished itself already
        }
    }

    private static void clearAnimations(View view) {
        view.clearAnimation();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                clearAnimations(((ViewGroup) view).getChildAt(i));
    }

    public void stop() throws IOException {
        finishActivity();
        if (server != null)
            server.stop();
        if (device != null)
            saveDevice();
    }
}
