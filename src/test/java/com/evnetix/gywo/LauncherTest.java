package com.evnetix.gywo;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evnetix.gywo.a_new.LoginNewActivity;
import com.evnetix.gywo.activity.App;
import com.evnetix.gywo.activity.plash.PlashActivity;

import org.junit.Test;

import java.util.List;

/** A new install starts at the launcher and, nobody logged in, reaches the login screen. */
public class LauncherTest extends AccountTest {

    @Test
    public void newInstallReachesLoginWithAccountAndPasswordFields() {
        launch(PlashActivity.class);
        Activity login = nextScreen();

        assertTrue(login instanceof LoginNewActivity);
        List<String> texts = texts(login);
        assertTrue(texts.toString(), texts.contains("请输入用户名或者手机号"));
        assertTrue(texts.toString(), texts.contains("请输入密码"));
        assertTrue(texts.contains("登录"));
        // the splash fetched the certificate text from the server
        assertTrue(App.sslStr.startsWith("-----BEGIN CERTIFICATE-----"));
    }
}
