package com.melvalia.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.perfectgames.mysdk.SDK;
import com.velvolor.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** What the two app starts share: the launcher's tap, the splash's hand-over, and what the screen shows. */
public abstract class AppStart {

    static void say(String line) {
        System.out.println(line);
    }

    /** The launcher opens the app's launcher activity, as the manifest names it. */
    static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        say("Application: " + app.getClass().getName() + ", channel \"" + SDK.getInstance().getChannel() + "\", ads through "
                + (SDK.isHuaweiAdsEnabled() ? "Huawei" : "CSJ + GDT"));
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** The activity this intent names, built and shown. */
    static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            say("In front: " + type.getName() + (activity instanceof SplashActivity ? " (splash type " + SplashActivity.SPLASH_TYPE + ")" : ""));
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits out the splash and opens what it started. */
    static Activity next(Activity splash) {
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Intent intent = shadowOf(splash).getNextStartedActivity();
        say("Splash finished: " + splash.isFinishing() + ", it started " + intent.getComponent().getClassName());
        return open(intent);
    }

    /** The views on screen, as a tree; hidden ones are named but not opened. */
    static void screen(Activity activity) {
        say("On screen:");
        views(activity.findViewById(android.R.id.content), "  ");
    }

    static void views(View v, String indent) {
        String line = indent + v.getClass().getName();
        if (v instanceof TextView) line += " \"" + ((TextView) v).getText() + "\"";
        if (v.getVisibility() != View.VISIBLE) {
            say(line + " (hidden)");
            return;
        }
        say(line);
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) views(group.getChildAt(i), indent + "  ");
        }
    }
}
