package com.telvonia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.FacebookActivity;
import com.facebook.login.FacebookLoginStandIn;
import com.mikepenz.materialdrawer.Drawer;
import com.telvonia.ui.activity.SplashActivity;
import com.telvonia.utils.service.BTService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * The host's part under Robolectric, as a device would do it: starts the activities and services the app starts,
 * answers Facebook's login activity through its stand-in, hands each result back to the activity that asked, and
 * lets the main looper and the background work run.
 */
public class AppHost {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final List<Intent> forResult = new ArrayList<>();
    /** Intents for other apps (browser, settings, installer, dialer): nothing here answers them. */
    public final List<Intent> external = new ArrayList<>();
    public final List<Service> services = new ArrayList<>();
    public boolean allowPermissions = true;
    private final List<ShadowActivity.PermissionsRequest> answered = new ArrayList<>();

    /** The app's bound print service, as the system would run it for bindService. */
    public final BTService printService;

    public AppHost() {
        Intent bind = new Intent(app(), BTService.class);
        printService = Robolectric.buildService(BTService.class, bind).create().get();
        // the service's onBind runs when the app first binds (step), as on a device: it reads the saved printer then
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), BTService.class), printService.new LocalBinder());
    }

    private boolean printServiceBound;

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Launches the app as the launcher does and runs it until it waits for the user. */
    public Activity start() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app(), SplashActivity.class);
        stack.push(Robolectric.buildActivity(SplashActivity.class, launcher).setup());
        return settle();
    }

    /** A new user: the launcher, "Continue with Facebook" through the stand-in, then the shop phone the first
     * main screen asks for (a fresh number; the dialog waits for the start-up's background work). Returns the main screen. */
    public Activity signUp() {
        start();
        click(R.id.btn_fb_sign_up);
        for (long end = System.currentTimeMillis() + 120_000; dialog() == null && System.currentTimeMillis() < end; ) {
            settle();
        }
        Dialog phone = dialog();
        ((android.widget.EditText) phone.findViewById(R.id.edt_phone_dialog_user_input))
                .setText(String.valueOf(1_000_000_000L + (long) (Math.random() * 8_999_999_999L)));
        phone.findViewById(R.id.btn_okay).performClick();
        return settle();
    }

    /** A user the server holds: the launcher, then the e-mail sign-in. Returns the screen reached. */
    public Activity signIn(String name, String password) {
        start();
        click(R.id.btn_sign_in);
        ((android.widget.EditText) top().findViewById(R.id.etv_signin_user_name)).setText(name);
        ((android.widget.EditText) top().findViewById(R.id.etv_signin_password)).setText(password);
        return click(R.id.btn_sign_in);
    }

    /** The main screen's navigation drawer. */
    public Drawer drawer() {
        try {
            java.lang.reflect.Field field = top().getClass().getDeclaredField("drawer");
            field.setAccessible(true);
            return (Drawer) field.get(top());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Picks the drawer item at this position (1 sale, 3 products, 5 reports, 7 account, 9 customers, 11 settings). */
    public Activity openDrawerItem(int position) {
        drawer().setSelectionAtPosition(position, true);
        return settle();
    }

    /** A tap on the view with this id, in the dialog showing or else on the screen, then the app runs on; a disabled
     * view takes no tap, as on a screen. */
    public Activity click(int id) {
        View view = dialog() != null && dialog().findViewById(id) != null ? dialog().findViewById(id) : top().findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + app().getResources().getResourceEntryName(id) + " on " + visibleTexts());
        }
        if (view.isEnabled()) {
            view.performClick();
        }
        return settle();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** Runs until nothing has happened for a while (the app waits for the user) or the time is up. */
    public Activity settle() {
        timeToPass = 10_000;
        long end = System.currentTimeMillis() + 60_000, quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 1500) {
            if (step() || working()) {
                quietSince = System.currentTimeMillis();
            } else {
                sleep(25);
            }
        }
        return top();
    }

    /** Whether a background thread is running the app's or Parse's code or a request right now (not parked in a pool). */
    private static boolean working() {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey() != Thread.currentThread() && thread.getKey().getState() == Thread.State.RUNNABLE) {
                for (StackTraceElement frame : thread.getValue()) {
                    if (frame.getClassName().startsWith("com.telvonia.") || frame.getClassName().startsWith("com.parse.")
                            || frame.getClassName().startsWith("okhttp3.")) {
                        sleep(25);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private long timeToPass;

    private boolean step() {
        boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
        shadowOf(Looper.getMainLooper()).idle();
        // time passes for the app as it would on a device: a task posted for up to 5 s later is run now
        java.time.Duration next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
        long wait = next.toMillis() - android.os.SystemClock.uptimeMillis();
        if (!busy && next.toMillis() > 0 && wait <= Math.min(5000, timeToPass)) {
            timeToPass -= Math.max(wait, 1); // at most 10 s a settle, so a repeating task doesn't keep the app busy
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(Math.max(wait, 0)));
            busy = true;
        }
        if (!printServiceBound && shadowOf(app()).getBoundServiceConnections().stream()
                .anyMatch(connection -> connection.getClass().getName().startsWith("com.telvonia."))) {
            printServiceBound = true;
            printService.onBind(new Intent(app(), BTService.class));
            busy = true;
        }
        Intent started = shadowOf(app()).getNextStartedActivity();
        if (started != null) {
            busy = true;
            ShadowActivity.IntentForResult request = shadowOf(app()).peekNextStartedActivityForResult();
            if (request != null && request.intent.filterEquals(started)) {
                shadowOf(app()).getNextStartedActivityForResult();
                forResult.add(started);
            }
            launch(started);
        }
        Intent service = shadowOf(app()).getNextStartedService();
        if (service != null && isOurs(service.getComponent())) {
            busy = true;
            Service s = Robolectric.buildService(serviceClass(service), service).create().startCommand(0, services.size() + 1).get();
            services.add(s);
        }
        if (!stack.isEmpty()) {
            ShadowActivity.PermissionsRequest asked = shadowOf(top()).getLastRequestedPermission();
            if (asked != null && !answered.contains(asked)) {
                busy = true;
                answered.add(asked);
                answerPermissions(top(), asked);
            }
        }
        for (ActivityController<? extends Activity> below : new ArrayList<>(stack)) {
            if (below != stack.peek() && below.get().isFinishing()) {
                busy = true;
                stack.remove(below);
                below.destroy();
            }
        }
        ActivityController<? extends Activity> top = stack.peek();
        if (top != null && top.get().isFinishing()) {
            busy = true;
            stack.pop();
            Intent intent = top.getIntent();
            top.pause().stop().destroy();
            if (!stack.isEmpty()) {
                if (forResult.remove(intent)) {
                    ShadowActivity finished = shadowOf(top.get());
                    shadowOf(stack.peek().get()).receiveResult(intent, finished.getResultCode(), finished.getResultIntent());
                }
                stack.peek().restart().resume();
            }
        }
        return busy;
    }

    /** The user's answer to a permission dialog: allow all when allowPermissions, else deny all. */
    private void answerPermissions(Activity activity, ShadowActivity.PermissionsRequest asked) {
        int[] results = new int[asked.requestedPermissions.length];
        if (allowPermissions) {
            shadowOf(app()).grantPermissions(asked.requestedPermissions);
        } else {
            java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
    }

    private void launch(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component != null && component.getClassName().equals(FacebookActivity.class.getName())) {
            forResult.remove(intent);
            shadowOf(top()).receiveResult(intent, Activity.RESULT_OK, FacebookLoginStandIn.answer(intent));
        } else if (isOurs(component)) {
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(component.getClassName());
                if (!stack.isEmpty()) {
                    stack.peek().pause().stop();
                }
                stack.push(Robolectric.buildActivity(cls, intent).setup());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        } else {
            forResult.remove(intent);
            external.add(intent);
        }
    }

    private boolean isOurs(ComponentName component) {
        return component != null && component.getPackageName().equals(app().getPackageName());
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Service> serviceClass(Intent intent) {
        try {
            return (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The dialog showing over the screen, or null. */
    public Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The texts a user sees on the top activity's screen, then those of the dialog over it, in layout order. */
    public List<String> visibleTexts() {
        List<String> texts = new ArrayList<>();
        collect(top().getWindow().getDecorView(), texts);
        if (dialog() != null) {
            collect(dialog().getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Draws the top activity's window into a PNG (needs Robolectric's native graphics). */
    public void saveScreen(File png) throws IOException {
        View decor = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (dialog() != null) {
            View window = dialog().getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.translate((decor.getWidth() - window.getWidth()) / 2f, (decor.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Another install of the app: this JUnit class in a JVM of its own (the app keeps its state in statics), as
     * surefire runs a test class; the properties ("name=value") reach it as system properties. */
    public static void runInOwnJvm(Class<?> testClass, String... properties) throws IOException, InterruptedException {
        List<String> command = new ArrayList<>();
        command.add(ProcessHandle.current().info().command().orElse("java"));
        for (String arg : ManagementFactory.getRuntimeMXBean().getInputArguments()) {
            if (!arg.startsWith("-agentlib") && !arg.startsWith("-javaagent")) {
                command.add(arg);
            }
        }
        for (String property : properties) {
            command.add("-D" + property);
        }
        command.add("-cp");
        command.add(System.getProperty("java.class.path"));
        command.add("org.junit.runner.JUnitCore");
        command.add(testClass.getName());
        File log = new File("target/" + testClass.getSimpleName() + ".log");
        Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(log).start();
        if (process.waitFor() != 0) {
            throw new AssertionError(testClass.getSimpleName() + " failed, see " + log.getAbsolutePath());
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
