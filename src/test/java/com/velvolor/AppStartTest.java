/*
 * Drives each app's start under Robolectric. With the default application, the splash must open
 * the melvalia game after SPLASH_WAIT. With the garronex application on the huawei channel, the
 * splash must show a SplashView, open the Cocos host once, and after time in the background show a
 * splash that only finishes. Time moves only through after(), so posted and delayed work runs only
 * inside those calls.
 */
package com.velvolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.huawei.hms.ads.splash.SplashView;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Each app's start: Application -> SplashActivity -> the target activity, in both apps. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Runs the main-looper tasks that fall due within ms, moving Robolectric's paused clock
     * forward; splash timers and posted ad callbacks fire only here.
     */
    static void after(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** The garronex app as published to the Huawei store. */
    static void huaweiChannel() {
        Application app = RuntimeEnvironment.getApplication();
        // Writes the channel into the manifest meta-data that the package manager hands out, so
        // this must run before the splash reads it. metaData is null, and this throws, when the
        // manifest declares no meta-data.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("CHANNEL", "huawei");
    }

    @Test
    public void spotAppSplashOpensTheGameAfterItsWait() {
        assertEquals(2, SplashActivity.SPLASH_TYPE);
        assertTrue("Umeng set up with the manifest's key", UMConfigure.getInitStatus());
        assertEquals("YOUR_UMENG_APPKEY", UMConfigure.sAppkey);
        assertEquals("official", UMConfigure.sChannel);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Half the wait: the timer has not fired, so nothing has started yet; the second half
        // below reaches the full SPLASH_WAIT.
        after(SplashActivity.SPLASH_WAIT / 2);
        assertNull(shadowOf(splash).getNextStartedActivity());
        after(SplashActivity.SPLASH_WAIT / 2);
        assertEquals("com.melvalia.game.MainActivity", shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    @Config(application = com.garronex.game.MyApplication.class)
    public void garronexAppShowsTheHuaweiSplashThenTheCocosHost() {
        huaweiChannel();
        assertEquals(4, SplashActivity.SPLASH_TYPE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A zero idle runs only tasks already due, so the SplashView comes from posted work, not
        // from a delay.
        after(0);
        assertTrue(splash.container.getChildAt(0) instanceof SplashView);
        after(SplashActivity.SPLASH_WAIT * 2);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.garronex.game.MainActivity", next.getComponent().getClassName());
        // getNextStartedActivity removes the intent it returns, so null here means the splash
        // started only one activity.
        assertNull("goes on once", shadowOf(splash).getNextStartedActivity());

        // Back from 30 s in the background, the splash shows again and then only finishes.
        ActivityController<com.garronex.game.MainActivity> host = Robolectric.buildActivity(com.garronex.game.MainActivity.class, next).setup();
        host.pause().stop();
        // Thirty seconds pass with the host stopped, so its return on the next line must launch
        // the splash again.
        after(30_000);
        host.restart().start().resume();
        Intent again = shadowOf(host.get()).getNextStartedActivity();
        assertTrue(again.getBooleanExtra(SplashActivity.FROM_BACKGROUND, false));
        SplashActivity back = Robolectric.buildActivity(SplashActivity.class, again).setup().get();
        // Twice the wait leaves room past the splash timer; the splash must then finish without
        // starting the host again.
        after(SplashActivity.SPLASH_WAIT * 2);
        assertTrue(back.isFinishing());
        assertNull(shadowOf(back).getNextStartedActivity());
    }
}
