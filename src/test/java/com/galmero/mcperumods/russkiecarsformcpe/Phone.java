/*
 * Plays user and system for the tests. It keeps its own stack of activity controllers, moves each
 * one through pause, stop, restart and resume in the system's order, and pumps the main looper in
 * 50 ms steps. Each step also opens any started intent that names an app class and closes screens
 * that have finished. launch holds the server back while the splash starts, then polls
 * DataLoader's private update flag so the download thread can finish. resetStatics clears the app
 * and library state that the sandbox would otherwise carry from one test to the next.
 */
package com.galmero.mcperumods.russkiecarsformcpe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.galmero.mcperumods.russkiecarsformcpe.activity.SplashActivity;
import com.galmero.mcperumods.russkiecarsformcpe.model.Setting;
import com.galmero.mcperumods.russkiecarsformcpe.utility.DataLoader;
import com.galmero.mcperumods.russkiecarsformcpe.utility.SubscriptionProvider;
import com.squareup.picasso.Picasso;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives the app as a phone would: starts the launcher activity, runs the main looper while
 * background work finishes, opens each screen the app starts and closes each one it finishes.
 */
public final class Phone {
    /**
     * Bottom to top; the last entry is the screen in front.
     */
    private static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /** Every intent the app started, its own screens and others (choosers, mail) alike. */
    public static final List<Intent> started = new ArrayList<>();

    public static Activity launch() throws Exception {
        return launch(false);
    }

    /** With leave, the user goes home as soon as the splash shows and the app works on in the background. */
    public static Activity launch(boolean leave) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Picasso's singleton would keep an earlier test's application.
        set(Picasso.class, null, "singleton", null);
        // As on a phone, the server answers after the splash has shown (and the user has left).
        LocalServer.hold();
        // release sits in finally so that a failing start cannot leave the server blocked for
        // later tests.
        try {
            open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            if (leave) {
                // Pausing and stopping the splash while the load is pending is the user going home
                // in the middle of the download.
                topController().pause().stop();
            }
        } finally {
            LocalServer.release();
        }
        // The download runs on a real thread: give it up to 20 s of real time.
        Field update = DataLoader.class.getDeclaredField("update");
        update.setAccessible(true);
        // 400 rounds of a 50 ms sleep make the 20 s limit. Each round also runs 50 ms of looper
        // time so that posted callbacks execute, and the loop ends early once update turns false.
        for (int i = 0; i < 400 && (Boolean) update.get(null); i++) {
            run(50);
            Thread.sleep(50);
        }
        // Then 8 s of phone time lets splash delays and screen changes settle before the top
        // screen is returned.
        return run(8000);
    }

    /** Runs ms of phone time and returns the screen on top. */
    public static Activity run(long ms) {
        Application app = RuntimeEnvironment.getApplication();
        // Each step is 50 ms of phone time, and the 5 ms real sleep lets background threads
        // progress; run(500) is 10 steps, about 50 ms of real time.
        for (long t = 0; t < ms; t += 50) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                started.add(next);
                // Every intent is recorded, but only one that names an app class is opened;
                // choosers and implicit intents have no component and are only kept.
                if (next.getComponent() != null && next.getComponent().getClassName().startsWith(app.getPackageName())) {
                    open(next);
                }
            }
            // Iterates over a copy because close removes entries from screens.
            for (ActivityController<? extends Activity> screen : new ArrayList<>(screens)) {
                if (screen.get().isFinishing()) {
                    close(screen);
                }
            }
        }
        return top();
    }

    public static Activity top() {
        // Null when no screen is open, unlike topController, which throws on an empty stack.
        return screens.isEmpty() ? null : screens.get(screens.size() - 1).get();
    }

    public static ActivityController<? extends Activity> topController() {
        return screens.get(screens.size() - 1);
    }

    @SuppressWarnings("unchecked")
    public static void open(Intent intent) {
        // Pause the screen below, create and resume the new one, then stop the screen below: the
        // order the system uses when one activity starts another.
        ActivityController<? extends Activity> below = screens.isEmpty() ? null : topController();
        if (below != null) {
            below.pause();
        }
        try {
            // The class comes from the intent's component, so an intent without one fails here;
            // run filters those out first.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            screens.add(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
        if (below != null) {
            below.stop();
        }
    }

    private static void close(ActivityController<? extends Activity> screen) {
        boolean wasTop = screen == topController();
        // The current state decides which steps remain, since a screen can finish while already
        // paused or stopped, and a second pause or stop would be out of order.
        Lifecycle.State state = ((androidx.lifecycle.LifecycleOwner) screen.get()).getLifecycle().getCurrentState();
        if (state.isAtLeast(Lifecycle.State.RESUMED)) {
            screen.pause();
        }
        if (state.isAtLeast(Lifecycle.State.STARTED)) {
            screen.stop();
        }
        screen.destroy();
        screens.remove(screen);
        // Only when the front screen closes does the one below come back through restart and
        // resume; closing a lower screen leaves the top as it is.
        if (wasTop && !screens.isEmpty()) {
            topController().restart().resume();
        }
    }

    /** The app's and the libraries' statics outlive a test in the sandbox: AppRunner calls this before the app starts. */
    public static void resetStatics() throws Exception {
        screens.clear();
        started.clear();
        set(DataLoader.class, null, "update", true);
        // With update set back to true above, launch waits for this test's download, and the
        // cleared splash statics make the app fetch settings again and MyApplication see none
        // until then.
        SplashActivity.mData = null;
        SplashActivity.cData = null;
        SplashActivity.dataList = null;
        SplashActivity.contentDataList8 = null;
        SplashActivity.contentDataList9 = null;
        SplashActivity.SUBSCRIPTION_WEEK_ID = "";
        // Back to the defaults the tests assume: English as default language and view mode "0",
        // the two-column grid.
        Setting.countTapForm = 0;
        Setting.curDefaultLang = "en";
        Setting.curSetValViewModCategory = "0";
        set(SubscriptionProvider.class, SubscriptionProvider.INSTANCE, "preferences", null);
        set(SubscriptionProvider.class, SubscriptionProvider.INSTANCE, "subPriceLiveData", null);
        set(SubscriptionProvider.class, SubscriptionProvider.INSTANCE, "skuList", new ArrayList<>());
        // The process owner is a library singleton whose counters would still count the previous
        // test's screens. Zeroing them and marking pause and stop as sent lets the first screen's
        // start fire ON_START again, and the fresh registry drops observers registered by earlier
        // tests.
        ProcessLifecycleOwner owner = (ProcessLifecycleOwner) ProcessLifecycleOwner.get();
        set(ProcessLifecycleOwner.class, owner, "mStartedCounter", 0);
        set(ProcessLifecycleOwner.class, owner, "mResumedCounter", 0);
        set(ProcessLifecycleOwner.class, owner, "mPauseSent", true);
        set(ProcessLifecycleOwner.class, owner, "mStopSent", true);
        set(ProcessLifecycleOwner.class, owner, "mRegistry", new LifecycleRegistry(owner));
    }

    /**
     * A null target sets a static field.
     */
    private static void set(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
