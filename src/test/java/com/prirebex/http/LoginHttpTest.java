/*
 * Drives LoginHttp directly against TestServer with one new phone number: it requests an SMS code,
 * registers with it, then logs in with the right password and with a wrong one. Each request ends
 * in one observer notification carrying a Bundle, so the test counts notifications to know a reply
 * has arrived. It reads the parsed reply bean under the "response" key, where a code of 0 marks
 * success.
 */
package com.prirebex.http;

import android.os.Bundle;

import com.prirebex.TestServer;
import com.prirebex.model.LoginCodeBean;
import com.prirebex.model.UserBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class LoginHttpTest {

    @Rule
    public final TestRule settle = TestServer.settle();

    @Test
    public void registerWithTheSmsCodeThenLogIn() throws Exception {
        TestServer.ensureRunning();
        // Filled in arrival order; index n holds the reply to the n-th request because each await
        // lets that reply land before the next call.
        final List<Bundle> results = new ArrayList<>();
        LoginHttp http = new LoginHttp(RuntimeEnvironment.getApplication());
        http.addObserver((o, arg) -> results.add((Bundle) arg));
        String tel = TestServer.newTel();

        http.getCode(tel, 4);
        TestServer.await(() -> results.size() == 1);
        // The code is read from TestServer after getCode's reply has arrived, so it is the one
        // just sent for this number.
        http.register(tel, "secret123", TestServer.smsCode(tel), "");
        TestServer.await(() -> results.size() == 2);
        assertEquals(0, ((LoginCodeBean) results.get(1).getSerializable("response")).getCode());

        http.login(tel, "secret123");
        TestServer.await(() -> results.size() == 3);
        UserBean user = (UserBean) results.get(2).getSerializable("response");
        assertEquals(0, user.getCode());
        assertFalse(user.getValue().getToken().isEmpty());

        http.login(tel, "wrong-password");
        TestServer.await(() -> results.size() == 4);
        assertNotEquals(0, ((UserBean) results.get(3).getSerializable("response")).getCode());
    }
}
