package com.prirebex;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.prirebex.http.AccountHttp;
import com.prirebex.http.HttpUrl;
import com.prirebex.http.LoginHttp;
import com.prirebex.loginRegister.presenter.LoginPresenterCompl;
import com.prirebex.loginRegister.view.ILoginView;
import com.prirebex.model.PayBean;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the API server stand-in (apiserver.ApiServer) when nothing listens on port 80 of the address the
 * hosts setting gives the API host, and
 * plays the other parties: the SMS the user reads, and the admin calls of couriers and payment providers.
 */
public class TestServer {

    public static synchronized void ensureRunning() throws Exception {
        // LoadingRelativeLayout restarts its animation forever: frames run only when a test moves the clock.
        ShadowChoreographer.setPaused(true);
        if (listening()) {
            return;
        }
        new File("target").mkdirs();
        final Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"), "apiserver.ApiServer", host().getHostAddress())
                .directory(new File(System.getProperty("user.dir")))
                .redirectErrorStream(true).redirectOutput(new File("target/apiserver.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        for (int i = 0; i < 100 && !listening(); i++) {
            Thread.sleep(100);
        }
        if (!listening()) {
            throw new IllegalStateException("API server did not start, see target/apiserver.log");
        }
    }

    /** Where the hosts setting points the app's API host. */
    private static InetAddress host() throws IOException {
        return InetAddress.getByName(new URL(HttpUrl.HOST).getHost());
    }

    private static boolean listening() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host(), 80), 500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** A phone number no earlier run has registered. */
    public static String newTel() {
        return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
    }

    /** Runs the main looper until done holds, while the HTTP answers arrive from their threads. */
    public static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400 && !done.call(); i++) {
            // A frame's worth of clock: a layout a screen asked for holds back every posted task until a frame runs.
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
            Thread.sleep(25);
        }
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
        await(() -> results.size() == 1);
        http.register(tel, "secret123", smsCode(tel), "");
        await(() -> results.size() == 2);
        new LoginPresenterCompl(activity, new ILoginView() {
            public void onSetDialogLoadingVisibility(boolean visible) {
            }

            public void onLoginResult(Boolean result) {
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
        admin("/admin/paid?no=" + ((PayBean) results.get(0).getSerializable("response")).getValue().getAppWechatParam().getPrepayID());
    }

    /** The newest SMS code the server sent to that phone. */
    public static String smsCode(String tel) throws IOException {
        String code = null;
        for (String line : Files.readAllLines(new File("target/sms.log").toPath())) {
            String[] fields = line.split(" ");
            code = fields[0].equals(tel) ? fields[2] : code;
        }
        return code;
    }

    /** Calls an admin endpoint, e.g. admin("/admin/paid?no=C3"), and returns the JSON answer. */
    public static String admin(String pathAndQuery) throws IOException {
        try (InputStream in = new URL("http://" + host().getHostAddress() + pathAndQuery).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
