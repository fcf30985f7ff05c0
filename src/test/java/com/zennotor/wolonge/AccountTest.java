package com.zennotor.wolonge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.LocalServer;

/** Jobs B1-B5: the account. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private LocalServer server;

    @Before
    public void serve() {
        server = AppRunner.serve();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void loginStoresTheTokenAndOpensTheMainScreen() {
        AppRunner.registerUser("13800000001", "secret1", "小明");
        Intent next = AppRunner.login("13800000001", "secret1");
        assertEquals("com.zennotor.wolonge.activity.NewMainActivity", next.getComponent().getClassName());
        String token = RuntimeEnvironment.getApplication().getSharedPreferences("pre_user_info", Context.MODE_PRIVATE)
                .getString("loginToken", "");
        assertFalse(token.isEmpty());
    }
}
