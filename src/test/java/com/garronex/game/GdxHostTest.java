/*
 * Drives the garronex host activity under Robolectric, with the CHANNEL metadata set to huawei
 * before each test. The tests check that the libGDX game reaches its menu, that gamePause logs
 * Umeng events and shows Huawei interstitials only above level 3, that rewarded videos reach their
 * callback, and that the native banner timer adds its view and later removes it. Ad work is posted
 * to the paused main looper, so a step that expects a result idles it before asserting.
 */
package com.garronex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.game.theflash.MyGame;
import com.garronex.spot.SpotMenuScreen;
import com.garronex.spot.SpotSettings;
import com.huawei.hms.ads.nativead.NativeView;
import com.melvalia.start.Phone;
import com.perfectgames.mysdk.SDK;
import com.perfectgames.mysdk.ShadowMobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The garronex app's libGDX host and the Huawei ads, on the Huawei channel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = ShadowMobclickAgent.class, instrumentedPackages = "com.umeng.analytics")
public class GdxHostTest {
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() {
        ShadowMobclickAgent.events.clear();
        // These counters are static and so outlive the previous test's activity; zeroing them
        // keeps interstitial pacing independent of test order.
        GdxActivity.pause_count = GdxActivity.pass_count = GdxActivity.fail_count = 0;
        channel("huawei");
    }

    void channel(String name) {
        // Writes CHANNEL into the application's meta-data through the shadow package manager;
        // later reads see it, as the last test shows by flipping the channel mid-test.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("CHANNEL", name);
    }

    static void idle() {
        // Runs every task posted to the main looper so far; Robolectric holds posted work until
        // this call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static long logged(String message) {
        // Counts exact matches over the whole test's log, so counts only grow from step to step.
        return ShadowLog.getLogs().stream().filter(l -> l.msg.equals(message)).count();
    }

    @Test
    public void runsTheGameToItsMenu() {
        GdxActivity host = Robolectric.buildActivity(GdxActivity.class).setup().get();
        assertTrue(new Phone(host).start().framesUntil(() -> MyGame.mGame.getScreen() instanceof SpotMenuScreen, 15));
        assertSame(host, MyGame.mHandler);
    }

    @Test
    public void huaweiInterstitialsAboveLevel3AndRewardsEachVideo() {
        GdxActivity host = Robolectric.buildActivity(GdxActivity.class).setup().get();
        host.initAd();
        idle();
        // Type 2 is logged as pass_level and type 3 as fail_level, but levels 3 and 2 must not
        // show an interstitial.
        host.gamePause(2, "red", "3");
        host.gamePause(3, "red", "2");
        idle();
        assertEquals("none at level 3 or below", 0, logged("hwads_interAd close"));
        // Level 4 is the first above 3, so one interstitial is shown and closed, counted by its
        // close log line.
        host.gamePause(2, "red", "4");
        idle();
        assertEquals(1, logged("hwads_interAd close"));

        List<Integer> rewards = new ArrayList<>();
        assertTrue(host.playVideoAd(rewards::add, 2));
        idle();
        assertEquals("恭喜，您获得了60秒时间！", ShadowToast.getTextOfLatestToast());
        // The next video must already be loaded right after the first one; the rewards arrive in
        // call order as 2 then 0.
        assertTrue("the next video was loaded", host.playVideoAd(rewards::add, 0));
        idle();
        assertEquals(Arrays.asList(2, 0), rewards);
        assertEquals(Arrays.asList("pass_level=3", "fail_level=2", "pass_level=4", "watch_video=2", "watch_video=0"),
                ShadowMobclickAgent.events);

        assertFalse(SDK.getInstance().isOldUser());
        SpotSettings.setCurrentLevel(16);
        // Level 16 at a type-4 pause marks the user old; the level is then set back to 0 because
        // SpotSettings is static.
        host.gamePause(4, "red", "16");
        assertTrue("old user above level 15", SDK.getInstance().isOldUser());
        SpotSettings.setCurrentLevel(0);
    }

    @Test
    public void nativeBannerComesOnItsTimerAndItsCloseRemovesIt() throws InterruptedException {
        GdxActivity host = Robolectric.buildActivity(GdxActivity.class).setup().get();
        host.initAd();
        idle();
        assertEquals(0, host.layout.getChildCount());
        // The wrapper's timer first ticks after a second, on its own thread.
        for (int waited = 0; host.layout.getChildCount() == 0 && waited < 10000; waited += 100) {
            // Sleeping lets the timer thread run and idle runs what it posted; the loop stops at
            // the first child or after 10000 ms.
            Thread.sleep(100);
            idle();
        }
        assertTrue(host.layout.getChildAt(0) instanceof NativeView);
        host.layout.findViewById(com.perfectgames.mysdk.R.id.btn_close).performClick();
        assertEquals(0, host.layout.getChildCount());
    }

    @Test
    public void nativeBannerTimerEndsWithItsActivity() throws InterruptedException {
        ActivityController<GdxActivity> first = Robolectric.buildActivity(GdxActivity.class).setup();
        first.get().initAd();
        idle();
        // The first activity is destroyed before the timer's first tick, about a second in, so the
        // timer must stop with it.
        first.pause().stop().destroy();
        // The next activity resumes, so the SDK is no longer paused when the first tick comes.
        Robolectric.buildActivity(GdxActivity.class).setup();
        // Two seconds pass the first tick; an empty layout afterwards shows no banner reached the
        // destroyed activity.
        Thread.sleep(2000);
        idle();
        assertEquals(0, first.get().layout.getChildCount());
    }

    @Test
    public void huaweiAdsNeedHuaweiIdsAndTheHuaweiChannel() {
        SDK sdk = SDK.getInstance();
        assertTrue(SDK.isHuaweiAdsEnabled());
        channel("official");
        assertFalse(SDK.isHuaweiAdsEnabled());
        assertTrue("CSJ and GDT instead", sdk.isAdOpen());
        channel("huawei");
        // This ad config turns Huawei ads off even on the huawei channel, so the channel alone is
        // not enough.
        sdk.setAdConfig(new String[]{"a", "s", "b", "i", "r"}, new String[]{"a", "s", "b", "i", "r"});
        assertFalse(SDK.isHuaweiAdsEnabled());
    }
}
