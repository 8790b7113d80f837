package com.evnetix.gywo.oldpersonal;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;


import com.evnetix.gywo.AppTest;
import com.evnetix.gywo.R;
import com.evnetix.gywo.activity.main.MainActivity;
import com.evnetix.gywo.activity.plash.PlashActivity;
import com.evnetix.gywo.fragment.main.PersonalFragment;



import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The old app's personal-centre jobs: each starts at the launcher and logs in with the
 * old-system account, then opens its screen the way the app does.
 */
abstract class OldAppTest extends AppTest {
    static final String ACCOUNT = "olduser01", PASSWORD = "123456";
    /** The stand-in server the app talks to (the gywo.server setting). */
    static final String S = System.getProperty("gywo.server");

    /** Taps a view that ignores a tap too soon after another (of the app's clock, or of xUtils' real one). */
    static void tapLater(View v) {
        idleFor(600);
        try {
            Thread.sleep(350);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        v.performClick();
    }

    /** Launcher, old-system login, main screen. */
    static MainActivity login(String account, String password) {
        launch(PlashActivity.class);
        // the launcher moves on after its advert delay
        await(() -> {
            idleFor(100);
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        Activity login = next();
        type(login, R.id.et_name, account);
        type(login, R.id.et_password, password);
        tapLater(login.findViewById(R.id.iv_next));
        return (MainActivity) next();
    }

    /** Logs in and shows the personal tab. */
    static PersonalFragment personal() {
        MainActivity main = login(ACCOUNT, PASSWORD);
        main.findViewById(R.id.main_personal).performClick();
        return personalOf(main);
    }

    /** The personal tab of the main screen, once its figures are in. */
    static PersonalFragment personalOf(MainActivity main) {
        PersonalFragment f = (PersonalFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_four);
        await(() -> !((TextView) f.getView().findViewById(R.id.person_integral_text)).getText().toString().isEmpty());
        return f;
    }

    /** Taps an entry of the personal tab and shows the screen it opens. */
    static Activity open(PersonalFragment f, int id) {
        f.getView().findViewById(id).performClick();
        return next();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The first visible view under root showing exactly this text. */
    static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Taps what shows this text: the view itself or the nearest parent that takes taps. */
    static void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull("no " + text + " on screen", v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    static void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    /** Once a screen opened for a result has finished, hands its result back to the screen that opened it. */
    static void returnResult(Activity from, Activity to) {
        await(from::isFinishing);
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** Waits until the screen shows this text. */
    static void awaitText(Activity a, String text) {
        await(() -> texts(a).contains(text));
    }

    /** Taps the button with this text in the dialog shown last. */
    static void dialogButton(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        View b = find(d.getWindow().getDecorView(), text);
        assertNotNull("no " + text + " in the dialog", b);
        b.performClick();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The next Intent the app started, without creating its Activity. */
    static Intent started() {
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
