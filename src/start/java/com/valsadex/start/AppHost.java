/*
 * Emulates activity management under Robolectric. mStack holds one controller per live activity in
 * start order, with the top screen last. start pushes new screens or reuses singleTask ones, and
 * records the caller and intent of each screen started over another. settle advances the main
 * looper in 50 ms steps, starting the app's own requested activities and reaping finished ones,
 * whose results go back to their callers before the screen beneath is resumed. current, dialog and
 * texts read what the user would see.
 */
package com.valsadex.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Android host's part, played by Robolectric: it launches the app's launcher activity from
 * the manifest, starts every activity the app asks for (singleTask ones get onNewIntent), hands
 * results back, closes finished screens, and runs the main looper while worker threads work.
 */
public class AppHost {
    /**
     * Controllers in start order; the last one is the top screen.
     */
    private final List<ActivityController<? extends Activity>> mStack = new ArrayList<>();
    /**
     * Holds only activities started while another was on top (the launcher screen has no entry).
     * Entries are removed when the activity is reaped.
     */
    private final Map<Activity, Intent> mRequests = new HashMap<>();
    private final Map<Activity, Activity> mCallers = new HashMap<>();

    /** Starts the app as the launcher does, the user having allowed the permissions it asks. */
    public static AppHost launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        // Grants every permission the manifest requests, so the app's runtime checks pass without
        // permission dialogs.
        shadowOf(app).grantPermissions(info.requestedPermissions);
        AppHost host = new AppHost();
        host.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Runs 3000 ms of app clock so the first screen's startup work has run before the host is
        // returned.
        host.settle();
        return host;
    }

    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The intent must name a component; implicit intents are not resolved here.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityInfo activityInfo = app.getPackageManager().getActivityInfo(intent.getComponent(), 0);
        Activity top = current();
        // The stack is scanned from the bottom, so the lowest instance of that class is the one
        // reused.
        if (activityInfo.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
            for (int i = 0; i < mStack.size(); i++) {
                if (mStack.get(i).get().getClass() == type) {
                    // 清除其上的界面后传入新的 Intent
                    while (mStack.size() > i + 1) {
                        // Screens above the reused one are closed top first, as the system clears
                        // them.
                        close(mStack.remove(mStack.size() - 1));
                    }
                    // 如系统：先暂停，交付 Intent，再回到前台
                    ActivityController<? extends Activity> controller = mStack.get(i);
                    // The reused screen was on top and only needs a pause. One lower down had been
                    // stopped when a screen was started over it, so it needs a restart as well.
                    if (controller.get() == top) {
                        controller.pause().newIntent(intent).resume();
                    } else {
                        controller.newIntent(intent).restart().resume();
                    }
                    return controller.get();
                }
            }
        }
        if (top != null) {
            // The covered screen is paused and stopped before the new one is created, the order
            // the system uses.
            topController().pause().stop();
        }
        // setup() runs create, start, resume and makes the window visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        mStack.add(controller);
        if (top != null) {
            mCallers.put(controller.get(), top);
            mRequests.put(controller.get(), intent);
        }
        return controller.get();
    }

    /** Runs the app for the given time of the app's clock, following screen changes. */
    public void settle(long millis) throws Exception {
        for (long done = 0; done < millis; done += 50) {
            // idleFor moves the app clock 50 ms and runs the main-thread tasks that fall due.
            // Example: settle(120) takes steps at 0, 50 and 100, so the millis are rounded up to
            // 150.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next;
            // Drains every start recorded during the step, including starts made by the screens
            // just started.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                // 其他应用的界面（系统设置、打开文件）不在此运行
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                    start(next);
                }
            }
            // Runs after the starts, so a screen that finished while starting another is reaped in
            // the same step.
            reapFinished();
            // Gives worker threads real time, since the looper clock alone does not let them run.
            Thread.sleep(5);
        }
        // Runs the tasks due at the final clock time without moving the clock further.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void settle() throws Exception {
        settle(3000);
    }

    private void reapFinished() {
        boolean topGone = false;
        // Walks from the top down, so removing index i does not shift the entries still to be
        // visited.
        for (int i = mStack.size() - 1; i >= 0; i--) {
            Activity activity = mStack.get(i).get();
            if (!activity.isFinishing()) {
                continue;
            }
            // Checked before the removal. When the top and the screen under it both finish, the
            // second one is also the top at its turn.
            topGone |= i == mStack.size() - 1;
            Activity caller = mCallers.remove(activity);
            Intent request = mRequests.remove(activity);
            // The result goes back only to a caller that is still alive, through its
            // onActivityResult.
            if (caller != null && !caller.isFinishing()) {
                shadowOf(caller).receiveResult(request, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
            }
            close(mStack.remove(i));
        }
        if (topGone && !mStack.isEmpty()) {
            // Only when the top screen went does the newly exposed screen need a restart and
            // resume.
            topController().restart().resume();
        }
    }

    private static void close(ActivityController<? extends Activity> controller) {
        controller.pause().stop().destroy();
    }

    private ActivityController<? extends Activity> topController() {
        return mStack.get(mStack.size() - 1);
    }

    /** The screen on top, or null when the app has closed every screen. */
    public Activity current() {
        return mStack.isEmpty() ? null : topController().get();
    }

    /** The dialog showing over the screen, or null. */
    public Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The most recent dialog may already be dismissed, in which case there is none to report.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The texts a user sees: the top screen's, then those of a dialog showing over it. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        if (current() != null) {
            collect(current().getWindow().getDecorView(), texts);
        }
        Dialog dialog = dialog();
        if (dialog != null) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view hides its whole subtree, so the children are not visited.
        if (!view.isShown()) {
            return;
        }
        // Depth-first order puts the texts in layout order, and empty TextViews are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
