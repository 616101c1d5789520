package com.prirebex;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.prirebex.homepage.MainActivity;
import com.prirebex.http.AccountHttp;
import com.prirebex.http.HttpUrl;
import com.prirebex.http.LoginHttp;
import com.prirebex.http.OrderHttp;
import com.prirebex.loginRegister.presenter.LoginPresenterCompl;
import com.prirebex.loginRegister.view.ILoginView;
import com.prirebex.model.OrderCodeBean;
import com.prirebex.model.OrderPriceBean;
import com.prirebex.model.PayBean;
import com.prirebex.util.LocationUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the API server stand-in (apiserver.ApiServer) when nothing listens on port 80 of the address the
 * hosts setting gives the API host, and
 * plays the other parties: the SMS the user reads, and the admin calls of couriers and payment providers.
 */
public class TestServer {

    /**
     * Every helper that needs the app or the API calls this first. Synchronized so parallel
     * callers start only one server.
     */
    public static synchronized void ensureRunning() throws Exception {
        // LoadingRelativeLayout restarts its animation forever: frames run only when a test moves the clock.
        ShadowChoreographer.setPaused(true);
        // Each test starts the app anew but statics outlive it: LocationUtils would keep the client, and so the
        // position, of the first test's App. Start it afresh, as App.onCreate does.
        ReflectionHelpers.setStaticField(LocationUtils.class, "instance", null);
        LocationUtils.getInstance().initLocationService(RuntimeEnvironment.getApplication());
        // A server already listening, from an earlier test or a separate run, is reused as it is.
        if (listening()) {
            return;
        }
        new File("target").mkdirs();
        // Uses the test's own JVM and classpath, so ApiServer loads from the test classes; it gets
        // the API host's address.
        final Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"), "apiserver.ApiServer", host().getHostAddress())
                .directory(new File(System.getProperty("user.dir")))
                .redirectErrorStream(true).redirectOutput(new File("target/apiserver.log")).start();
        // The server process ends when the test JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        // Up to 100 tries, 100 ms apart plus each connect wait, so at least 10 s.
        for (int i = 0; i < 100 && !listening(); i++) {
            Thread.sleep(100);
        }
        if (!listening()) {
            throw new IllegalStateException("API server did not start, see target/apiserver.log");
        }
    }

    /**
     * Ends each test only when the work it started has been answered and handled, so that nothing reaches the
     * next test: the main looper runs until no other thread runs the app's code or a library's task for it (an
     * HTTP answer, an image, a download, a timer's tick) and nothing is due on it. The timers then lose their
     * later ticks, as they do when the app's process ends: a home screen still polling for its first fix, or a
     * register screen's 60 s countdown, would otherwise post into the tests after it.
     * A test class applies it as {@code @Rule public final TestRule settle = TestServer.settle();}.
     */
    public static TestRule settle() {
        return new ExternalResource() {
            @Override
            protected void after() {
                try {
                    // A cancelled tick may already have been running and posted more work, so
                    // settling repeats until no tick was left to cancel.
                    do {
                        awaitQuiet();
                    } while (cancelTimers());
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        };
    }

    private static void awaitQuiet() throws InterruptedException {
        // One minute at most, then the test fails with the names of what still runs.
        long end = System.currentTimeMillis() + 60000;
        // Needs two quiet checks in a row, so a thread caught between two steps is not taken for
        // done.
        for (int quiet = 0; quiet < 2; ) {
            // Moves the looper clock 25 ms and runs what is due, then gives real threads 25 ms.
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
            Thread.sleep(25);
            List<String> running = running();
            quiet = running.isEmpty() && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("still running at the end of the test: " + running);
            }
        }
    }

    /**
     * The other threads that run the app's or a library's code, a pool task that has not reached it yet (the reaper
     * that waits for the API server's process excepted), or a worker just started that runs no code yet.
     */
    private static List<String> running() {
        List<String> running = new ArrayList<>();
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            String frames = Arrays.toString(thread.getValue());
            // Decided by the frames. App or loopj code anywhere in a stack counts. A pool worker
            // counts unless it is parked in getTask or is the process reaper. A non-daemon thread
            // with no frames yet counts.
            if (thread.getKey() != Thread.currentThread() && (frames.contains("com.prirebex.") || frames.contains("com.loopj.")
                    || frames.contains("ThreadPoolExecutor.runWorker") && !frames.contains("ThreadPoolExecutor.getTask")
                    && !frames.contains("ProcessHandleImpl") || frames.equals("[]") && !thread.getKey().isDaemon())) {
                running.add(thread.getKey().getName());
            }
        }
        return running;
    }

    /** Cancels the ticks still queued on java.util.Timer threads; true if there were any. */
    private static boolean cancelTimers() {
        boolean cancelled = false;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // TimerThread is not public, hence the name check and the reflection.
            if (thread.getClass().getName().equals("java.util.TimerThread")) {
                Object queue = ReflectionHelpers.getField(thread, "queue");
                // Holds the Timer's own lock on its queue, so no tick starts while tasks are
                // cancelled.
                synchronized (queue) {
                    TimerTask[] tasks = ReflectionHelpers.getField(queue, "queue");
                    int size = ReflectionHelpers.getField(queue, "size");
                    // The queue is a heap stored in slots 1 to size; slot 0 stays unused.
                    for (int i = 1; i <= size; i++) {
                        // cancel is true only for a task that still had a run to come.
                        cancelled |= tasks[i].cancel();
                    }
                }
            }
        }
        return cancelled;
    }

    /** Where the hosts setting points the app's API host. */
    private static InetAddress host() throws IOException {
        // The app and this server resolve the same HttpUrl.HOST, so they meet at one address.
        return InetAddress.getByName(new URL(HttpUrl.HOST).getHost());
    }

    private static boolean listening() {
        try (Socket socket = new Socket()) {
            // Half a second per try; any connect error counts as not listening.
            socket.connect(new InetSocketAddress(host(), 80), 500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** A phone number no earlier run has registered. */
    public static String newTel() {
        // Microseconds modulo 10^8, padded to eight digits: nanoTime 1234567890123456 gives
        // 13967890123, 11 digits starting 139.
        return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
    }

    /**
     * Runs the main looper until done holds, while the HTTP answers arrive from their threads. The clock moves
     * on as it waits, so that the paused choreographer draws its frames and lifts their sync barriers.
     */
    public static void await(Callable<Boolean> done) throws Exception {
        // Checks done before each step, so a condition that already holds returns at once.
        for (long end = System.currentTimeMillis() + 60000; !done.call() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
            Thread.sleep(25);
        }
        // Checked once more after the deadline, so success in the last moment still passes.
        if (!done.call()) {
            throw new AssertionError("timed out");
        }
    }

    /** Registers a new phone with its SMS code and logs it in through LoginPresenterCompl; returns the phone. */
    public static String logInNewUser(Activity activity) throws Exception {
        String tel = newTel();
        final List<Bundle> results = new ArrayList<>();
        LoginHttp http = new LoginHttp(activity);
        http.addObserver((o, arg) -> results.add((Bundle) arg));
        http.getCode(tel, 4);
        // Each HTTP answer adds one Bundle to results; counting them orders the steps.
        await(() -> results.size() == 1);
        // The code comes from the server's SMS log, written when getCode was answered.
        http.register(tel, "secret123", smsCode(tel), "");
        await(() -> results.size() == 2);
        new LoginPresenterCompl(activity, new ILoginView() {
            public void onSetDialogLoadingVisibility(boolean visible) {
            }

            public void onLoginResult(Boolean result) {
                // Any login answer, success or not, ends the wait.
                results.add(null);
            }

            public void onClearText() {
            }
        }).doLogin(tel, "secret123");
        await(() -> results.size() == 3);
        return tel;
    }

    /** Recharges the wallet of the logged-in user and plays the payment provider's notice. */
    public static void topUp(Context context, double money) throws Exception {
        final List<Bundle> results = new ArrayList<>();
        AccountHttp http = new AccountHttp(context);
        http.addObserver((o, arg) -> results.add((Bundle) arg));
        http.accountCharge(money, 1);
        await(() -> results.size() == 1);
        // The prepay id is the number the admin call marks paid, in place of the provider's
        // notice.
        admin("/admin/paid?no=" + ((PayBean) results.get(0).getSerializable("response")).getValue().getAppWechatParam().getPrepayID());
    }

    /** The newest SMS code the server sent to that phone. */
    public static String smsCode(String tel) throws IOException {
        String code = null;
        // Space-separated lines with the phone first and the code third. The last matching line
        // wins, null if none; a missing log throws.
        for (String line : Files.readAllLines(new File("target/sms.log").toPath())) {
            String[] fields = line.split(" ");
            code = fields[0].equals(tel) ? fields[2] : code;
        }
        return code;
    }

    /** Calls an admin endpoint, e.g. admin("/admin/paid?no=C3"), and returns the JSON answer. */
    public static String admin(String pathAndQuery) throws IOException {
        try (InputStream in = new URL("http://" + host().getHostAddress() + pathAndQuery).openStream()) {
            // The \A delimiter reads the whole stream as one token; an empty answer throws
            // NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** Registers and logs in a new user; returns the phone. */
    public static String newUser() throws Exception {
        ensureRunning();
        return logInNewUser(Robolectric.buildActivity(Activity.class).setup().get());
    }

    /** The home screen as a start reaches it, with the permissions a user grants and the position of Launcher. */
    public static MainActivity openHome() throws Exception {
        device();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The home screen of a new user who logged in, at 天府广场 in Chengdu, with the permissions granted. */
    public static MainActivity home() throws Exception {
        Application app = device();
        // Starts the client again, after device() has set the position.
        LocationUtils.getInstance().initLocationService(app);
        logInNewUser(Robolectric.buildActivity(Activity.class).setup().get());
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The device of a user who allowed the app's permissions, at 天府广场 (as Launcher starts it). */
    public static Application device() throws Exception {
        ensureRunning();
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front, so permission checks pass without a dialog.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Location position = new Location(LocationManager.GPS_PROVIDER);
        position.setLatitude(30.66304);
        // The same point order() uses as the pickup.
        position.setLongitude(104.072325);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, position);
        return app;
    }

    /** Opens the screen that activity started last, from the intent it started. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity activity) throws Exception {
        // Null when nothing was started, which then fails at getComponent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return (T) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** Hands the result a finished screen set back to the screen that started it for a result. */
    public static void back(Activity child, Activity parent) {
        // The child's own intent stands for the request the parent made.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** An order of the logged-in user from 天府广场 to 春熙路, through OrderHttp; paid from the wallet if pay. */
    public static OrderCodeBean.ValueBean order(Context context, boolean pay) throws Exception {
        final List<Bundle> results = new ArrayList<>();
        OrderHttp http = new OrderHttp(context);
        http.addObserver((o, arg) -> results.add((Bundle) arg));
        // One drop-off as parallel arrays: the i-th entries of lat, lng and the String arrays
        // below belong to one stop.
        String[] lat = {"30.659720"}, lng = {"104.086420"};
        // 75 is the city code LocationUtils starts with.
        http.getOrderPrice(75, 30.663040, 104.072325, lat, lng, 5, null);
        await(() -> results.size() == 1);
        OrderPriceBean.ValueBean price = ((OrderPriceBean) results.get(0).getSerializable("response")).getValue();
        http.submitOrder("104.072325", "30.663040", lng, lat, "天府广场", new String[]{"春熙路"}, new String[]{"13900000001"},
                new String[]{"文件"}, new String[]{""}, "1号楼", new String[]{"2号楼"}, price.getTotalDistance(),
                price.getTotalPrice(), "立即取件", 75, new String[]{"李四"}, "5", 0, "张三", "13900000000", 0);
        await(() -> results.size() == 2);
        OrderCodeBean.ValueBean order = ((OrderCodeBean) results.get(1).getSerializable("response")).getValue();
        if (pay) {
            // Tops up exactly the price, so the wallet payment covers it.
            topUp(context, price.getTotalPrice());
            http.orderPay("", order.getOrderID(), order.getOrderItemID(), 2, 0, 0);
            await(() -> results.size() == 3);
        }
        return order;
    }

    /** The courier's app moves the order through the statuses (30 takes it), reporting him at 30.68, 104.09. */
    public static void courier(int orderId, int... statuses) throws IOException {
        for (int status : statuses) {
            // One admin call per status, in the order given. The name is URL-encoded because it is
            // not ASCII.
            admin("/admin/order?id=" + orderId + "&status=" + status + "&courier=" + URLEncoder.encode("王师傅", "UTF-8")
                    + "&tel=13800000000&lat=30.68&lng=104.09");
        }
    }

    /** Drags the list 300 px from its end up (pull-up) or from its top down (pull-down), as a finger does. */
    public static void pull(PullToRefreshListView view, boolean up) {
        ListView list = view.getRefreshableView();
        // Lets pending layout run, so canScrollList sees the rows.
        ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
        // Scrolls 100 px at a time, at most 100 steps, until the list's end (up) or top (down).
        for (int i = 0; i < 100 && list.canScrollList(up ? 1 : -1); i++) {
            list.scrollListBy(up ? 100 : -100);
        }
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // All four events share one timestamp. y goes 150, 50, -50, -150 when pulling up, or
            // 150, 250, 350, 450 when pulling down: 300 px in all.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 10, 150 + (up ? -100 : 100) * i, 0));
        }
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly: text watchers run, but no key events are sent.
     */
    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    public static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }
}
