package com.evnetix.gywo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evnetix.gywo.activity.plash.PlashActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README): with the stand-in server running, starts the first screen (the
 * setting gywo.start names it, the launcher PlashActivity when unset) in Robolectric and follows
 * the app from screen to screen, printing each screen it reaches and the texts it shows, until no
 * further screen opens. Not part of the test suite; run with: mvn -q test -Dtest=StartApp, or for
 * the merchant and partner app: mvn -q test -Dtest=StartApp -Dgywo.start=com.evnetix.gywo.activity.StartActivity
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        String first = System.getProperty("gywo.start", PlashActivity.class.getName());
        Activity screen = launch(Class.forName(first).asSubclass(Activity.class));
        print(screen);
        Intent next;
        while ((next = waitForNextScreen()) != null) {
            screen = launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            print(screen);
        }
    }

    /** Runs requests and timers for up to 10 s of app time; the next screen started, or null. */
    private static Intent waitForNextScreen() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            idleFor(100);
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) {
                return intent;
            }
            Thread.sleep(20);
        }
        return null;
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        for (String text : texts(screen)) {
            System.out.println("   " + text);
        }
    }
}
