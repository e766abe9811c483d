package com.elvetor.boxunpark;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elvetor.boxunpark.core.app.MyApplication;
import com.elvetor.boxunpark.dialog.PhotoOptionMenus;
import com.elvetor.boxunpark.index.MainActivity;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.standin.ApiStandIn;
import com.elvetor.boxunpark.view.activity.UIMsgLogin;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against a fresh API stand-in, and drives it as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected ApiStandIn api;
    private final List<Activity> opened = new ArrayList<>();

    @Before
    public void startStandIn() throws Exception {
        api = ApiStandIn.start();
        app().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) {
                opened.add(activity);
            }
            public void onActivityStarted(Activity activity) {
            }
            public void onActivityResumed(Activity activity) {
            }
            public void onActivityPaused(Activity activity) {
            }
            public void onActivityStopped(Activity activity) {
            }
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }
            public void onActivityDestroyed(Activity activity) {
            }
        });
        // Paths the app keeps from its first use in this JVM, an earlier test's app: as in a new process.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        PhotoOptionMenus.CACHE = MyApplication.getInstance().getSDPath() + "/boxunpark/";
    }

    /**
     * Closes the screens the test left open, and their windows, as Android would, so that their
     * timers and late answers post and lay out nothing in the next test, then stops the stand-in.
     */
    @After
    public void stopStandIn() {
        closeDialogs();
        for (Activity a : opened) {
            if (!a.isDestroyed()) {
                Instrumentation i = InstrumentationRegistry.getInstrumentation();
                for (Runnable step : new Runnable[]{() -> i.callActivityOnPause(a), () -> i.callActivityOnStop(a), () -> i.callActivityOnDestroy(a)}) {
                    try {
                        step.run();
                    } catch (RuntimeException e) {
                        // a step the screen is already past
                    }
                }
            }
        }
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            windows.removeView(windows.getRootView(name), true);
        }
        api.stop();
        idle();
    }

    /** Runs the main looper until the condition holds: answers come back on other threads. */
    protected void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out; stand-in calls: " + api.calls());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Waits until the stand-in has answered the endpoint, and the answer has been handled. */
    protected void waitForCall(String call) {
        waitUntil(() -> api.calls().contains(call));
        idle();
    }

    protected void idle() {
        for (int i = 0; i < 5; i++) {
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Opens the screen the activity started last, as Android would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was opened", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Hands a screen's result back to the screen that opened it for one. */
    protected void returnResult(Activity from, Activity to) {
        shadowOf(to).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent,
                shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    protected void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    protected void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** All the text a view shows, its children's included. */
    protected static String text(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(text(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    protected static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", d);
        return d;
    }

    protected static String dialogText() {
        return text(dialog().getWindow().getDecorView());
    }

    /** From the app's start: consent, splash, then login with an SMS code; returns the main screen. */
    /** The permission screen the main screen opened on start to ask for location. */
    protected Intent locationQuestion;

    protected MainActivity startLoggedIn(String phone) {
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        dialog().findViewById(R.id.ok).performClick();
        waitUntil(() -> entry.findViewById(R.id.tv_countdown).isShown());
        click(entry, R.id.tv_countdown);
        return login(next(entry, UIMsgLogin.class), phone);
    }

    protected MainActivity login(UIMsgLogin login, String phone) {
        type(login, R.id.phone_input, phone);
        click(login, R.id.msg_code_link);
        waitUntil(() -> api.accounts.lastCode(phone) != null);
        type(login, R.id.code_input, api.accounts.lastCode(phone));
        click(login, R.id.login_button);
        waitUntil(() -> Me.info().id != null);
        MainActivity main = next(login, MainActivity.class);
        // The main screen asks for location on start; the question is kept unanswered.
        Intent ask = shadowOf(main).peekNextStartedActivity();
        if (ask != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(ask.getAction())) {
            locationQuestion = shadowOf(main).getNextStartedActivity();
        }
        settle();
        return main;
    }

    /** Waits until the app has asked the stand-in nothing new for a while and every answer is handled. */
    protected void settle() {
        int seen = -1;
        while (seen != api.calls().size() || api.inFlight.get() > 0) {
            seen = api.calls().size();
            idle();
        }
    }

    protected static <T extends Fragment> T tab(MainActivity main, Class<T> type) {
        return find(main.getSupportFragmentManager(), type);
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Taps the shown text, as a finger would: the nearest view that takes the tap. */
    protected boolean clickText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            View c = v;
            while (!c.hasOnClickListeners() && c.getParent() instanceof View) {
                c = (View) c.getParent();
            }
            c.performClick();
            idle();
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (clickText(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    protected Intent started(Activity main, Class<?> screen) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull("no screen was opened", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** A finger drag down (dy > 0) or up the list. */
    protected static void drag(View v, float dy) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 200 + dy / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 200 + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 200 + dy, 0));
    }

    /** The view laid out on a tall screen, as a phone shows it. */
    protected <T extends View> T laidOut(T v) {
        idle();
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, 6000);
        return v;
    }


    protected RecyclerView rows(Activity a, int id) {
        return laidOut(a.findViewById(id));
    }


    protected static View withText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The user closes the dialogs on screen. */
    protected static void closeDialogs() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            d.dismiss();
        }
    }

    protected static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
