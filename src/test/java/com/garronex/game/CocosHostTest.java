/*
 * Tests MainActivity's static entry points under Robolectric on the official channel. Analytics
 * events are captured by ShadowMobclickAgent and evaluated script lines by
 * CocosJavascriptJavaBridge.evaluated. The host keeps its gates and counters in static fields, so
 * each test calls open() first to reset them, set the ABTest and kept level, build the host and
 * call initAd. Most checks follow idle(), so work the static calls posted to the main thread has
 * run. Dialogs, toasts, started intents and log lines are read back through Robolectric shadows.
 */
package com.garronex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.cocos.lib.CocosJavascriptJavaBridge;
import com.perfectgames.mysdk.SDK;
import com.perfectgames.mysdk.ShadowMobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/** The Cocos host's static calls as the game's scripts make them (official channel: CSJ, GDT). */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = ShadowMobclickAgent.class, instrumentedPackages = "com.umeng.analytics")
public class CocosHostTest {
    /**
     * Title of the comment-guide dialog; guidesShown() counts shown dialogs whose title equals it
     * exactly.
     */
    static final String GUIDE = "体验怎么样？";
    /**
     * Action of the market's comment page, which the guide's positive button is expected to start
     * for a result.
     */
    static final String COMMENT_PAGE = "com.huawei.appmarket.intent.action.guidecomment";

    @Before
    public void reset() {
        // Both lists are static and would otherwise carry entries from one test into the next.
        ShadowMobclickAgent.events.clear();
        CocosJavascriptJavaBridge.evaluated.clear();
    }

    /** The host as the app opens it, with this ABTest and this level kept from earlier plays. */
    static MainActivity open(String abTest, int keptLevel) {
        // These statics survive from one built activity to the next, so they are set back before
        // each build.
        MainActivity.target_level = 10;
        MainActivity.isAdOpen = false;
        MainActivity.pause_count = MainActivity.pass_count = MainActivity.fail_count = 0;
        // SDK.ABTest and the kept level are both set before the activity is built, so its onCreate
        // reads them.
        SDK.ABTest = abTest;
        RuntimeEnvironment.getApplication().getSharedPreferences("common", Context.MODE_PRIVATE)
                .edit().putInt("spot_current", keptLevel).commit();
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivity.initAd();
        idle();
        return host;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    static long guidesShown() {
        // Counts over every dialog shown so far, so the count only grows within a test; each shown
        // dialog is cast to AlertDialog.
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> GUIDE.equals(shadowOf((AlertDialog) d).getTitle().toString())).count();
    }

    public static long interstitialsShown() {
        // One log line with tag GDT_CSJ and message exactly "FullVideoAd show" is counted as one
        // interstitial shown.
        return ShadowLog.getLogsForTag("GDT_CSJ").stream().filter(l -> l.msg.equals("FullVideoAd show")).count();
    }

    /**
     * Registers a market activity as the handler for this intent, so the host finds one when it
     * resolves the intent.
     */
    static void answers(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.huawei.appmarket";
        info.activityInfo.name = "Market";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void newUserPassesLevels1To16() {
        // A new user: ABTest "0" and no kept level.
        MainActivity host = open("0", 0);
        // Passes levels in order. Ads open from 10 and the old-user flag from 15. The guide
        // appears once after 14: the count is 0 through 13 and stays 1 at 15 and 16.
        for (int level = 1; level <= 16; level++) {
            MainActivity.setPassLevel(level);
            idle();
            assertEquals("ads at " + level, level >= 10, MainActivity.isAdOpen());
            assertEquals("old user at " + level, level >= 15, MainActivity.isAllOpen());
            assertEquals("guide after " + level, level >= 14 ? 1 : 0, guidesShown());
        }
        // The last passed level, 16, becomes the kept level.
        assertEquals(16, host.getSharedPreferences("common", Context.MODE_PRIVATE).getInt("spot_current", 0));
    }

    @Test
    public void onCreateGatesFromAbTestAndKeptLevel() {
        open("", 9);
        assertFalse(MainActivity.isAdOpen());
        // Kept level 10 with ABTest "0" opens ads straight from onCreate, with no level passed.
        open("0", 10);
        assertTrue("kept level reaches 10", MainActivity.isAdOpen());
        // ABTest "12" moves the ad level, so kept level 11 stays closed until level 12 is passed.
        open("12", 11);
        assertFalse(MainActivity.isAdOpen());
        MainActivity.setPassLevel(12);
        assertTrue("ABTest 12 is the ad level", MainActivity.isAdOpen());
        // The old-user boundary: kept level 20 is not old, 21 is.
        open("0", 20);
        assertFalse(MainActivity.isAllOpen());
        open("0", 21);
        assertTrue("old user above 20", MainActivity.isAllOpen());
    }

    @Test
    public void commentGuideButtonsAndMarketResults() {
        // Kept level 13, so passing 14 brings up the guide.
        MainActivity host = open("0", 13);
        MainActivity.setPassLevel(14);
        idle();
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue("吐槽 opens feedback", shadowOf(dialog()).getView() instanceof EditText);

        // With "common" cleared, passing 14 shows the guide again, so each button case gets a
        // fresh dialog.
        host.getSharedPreferences("common", Context.MODE_PRIVATE).edit().clear().commit();
        MainActivity.setPassLevel(14);
        idle();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("no market: the store page, none either", "没有找到可以打开的应用商店", ShadowToast.getTextOfLatestToast());

        host.getSharedPreferences("common", Context.MODE_PRIVATE).edit().clear().commit();
        // Now both the comment page and the store details page resolve to the market package.
        answers(new Intent(COMMENT_PAGE).setPackage("com.huawei.appmarket"));
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("appmarket://details?id=" + host.getPackageName()))
                .setPackage("com.huawei.appmarket");
        answers(store);
        MainActivity.setPassLevel(14);
        idle();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button first starts the comment page.
        Intent comment = shadowOf(host).getNextStartedActivity();
        assertEquals(COMMENT_PAGE, comment.getAction());
        // Feeds each result code back to the host. Codes 104 through 107 should start the store
        // details intent, while 103 and 108 start nothing. For example, 104 expects
        // store.getData(), and 108 expects null.
        for (int result : new int[]{103, 104, 107, 108}) {
            shadowOf(host).receiveResult(comment, result, null);
            Intent next = shadowOf(host).getNextStartedActivity();
            assertEquals("result " + result, result >= 104 && result <= 107 ? store.getData() : null,
                    next == null ? null : next.getData());
        }
    }

    @Test
    public void gamePauseTriesAnInterstitialOnEveryEventOnceAdsOpen() {
        // Kept level 9 keeps ads closed, so the first pause shows nothing.
        open("0", 9);
        MainActivity.gamePause(MainActivity.GAME_PAUSE, "a");
        idle();
        assertEquals("ads closed", 0, interstitialsShown());
        // Passing 10 opens ads. After that, pause, pass and fail each try an interstitial, three
        // in all.
        MainActivity.setPassLevel(10);
        MainActivity.gamePause(MainActivity.GAME_PAUSE, "b");
        idle();
        MainActivity.gamePause(MainActivity.GAME_PASS, "c");
        idle();
        MainActivity.gamePause(MainActivity.GAME_FAIL, "d");
        idle();
        assertEquals(3, interstitialsShown());
        assertEquals(0, MainActivity.pause_count + MainActivity.pass_count + MainActivity.fail_count);
        // Every call logs its event with the value it was given, including the one made while ads
        // were closed.
        assertEquals(Arrays.asList("game_pause=a", "game_pause=b", "game_pass=c", "game_fail=d"), ShadowMobclickAgent.events);
    }

    @Test
    public void rewardedVideoEvaluatesEachKeysScriptLine() {
        // Kept level 10, so ads are open and each key goes through a video before its reward.
        open("0", 10);
        MainActivity.playVideoAd(MainActivity.SPOT_TIP);
        idle();
        assertEquals("恭喜！您已获得提示！", ShadowToast.getTextOfLatestToast());
        MainActivity.playVideoAd(MainActivity.WOOD10_BOMB);
        idle();
        assertEquals("恭喜！您已获得道具！", ShadowToast.getTextOfLatestToast());
        MainActivity.playVideoAd(MainActivity.BOX_PASS);
        idle();
        // An unknown key adds no script line, yet is still logged as a reward_type event.
        MainActivity.playVideoAd("no_such_key");
        idle();
        assertEquals(Arrays.asList("cc.find(\"Canvas\").getComponent(\"SpotGame\").showTip();",
                "cc.find(\"Canvas\").getComponent(\"Wood10Game\").onRewardProp();",
                "cc.find(\"Canvas\").getComponent(\"BoxGame\").showPass();"), CocosJavascriptJavaBridge.evaluated);
        assertEquals(Arrays.asList("reward_type=spot_tip", "reward_type=wood10_bomb", "reward_type=box_pass",
                "reward_type=no_such_key"), ShadowMobclickAgent.events);
    }

    @Test
    public void adsClosedGrantTheRewardAtOnce() {
        // Kept level 3 keeps ads closed.
        open("0", 3);
        MainActivity.playVideoAd(MainActivity.ZHAOCHA_TIME);
        idle();
        assertEquals(Collections.singletonList("cc.find(\"Canvas\").getComponent(\"ZhaoCha\").addTime();"),
                CocosJavascriptJavaBridge.evaluated);
        assertEquals("恭喜！已获得加时！", ShadowToast.getTextOfLatestToast());
        assertTrue("no video, no reward_type event", ShadowMobclickAgent.events.isEmpty());
    }

    @Test
    public void pagesBannerChannelEventsAndEsc() {
        MainActivity host = open("0", 3);
        // The banner layout starts hidden, and showBanner() changes it only once ads are open.
        assertEquals(View.GONE, MainActivity.layout.getVisibility());
        MainActivity.showBanner();
        idle();
        assertEquals("closed ads keep the banner hidden", View.GONE, MainActivity.layout.getVisibility());
        MainActivity.setPassLevel(10);
        MainActivity.showBanner();
        idle();
        assertEquals(View.VISIBLE, MainActivity.layout.getVisibility());
        MainActivity.hideBanner();
        idle();
        assertEquals(View.GONE, MainActivity.layout.getVisibility());

        assertEquals("official", MainActivity.getChannel());
        // onEvent logs as name=value.
        MainActivity.onEvent("level_start", "4");
        assertEquals(Collections.singletonList("level_start=4"), ShadowMobclickAgent.events);

        // Titles in showPrivacy type order. titles[type + 1] maps types -1 through 2 to indexes 0
        // through 3: -1 is feedback, 0 agreement, 1 privacy, 2 report.
        int[] titles = {com.perfectgames.mysdk.R.string.sdk_feedback_title, com.perfectgames.mysdk.R.string.sdk_user_agreement_title,
                com.perfectgames.mysdk.R.string.sdk_privacy_title, com.perfectgames.mysdk.R.string.sdk_report_title};
        for (int type = -1; type <= 2; type++) {
            MainActivity.showPrivacy(type);
            idle();
            assertEquals(host.getString(titles[type + 1]), shadowOf(dialog()).getTitle().toString());
        }

        // esc() shows a dialog whose positive button finishes the host.
        MainActivity.esc();
        idle();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(host.isFinishing());

        // A fresh host with kept level 12 and a stored game value. showPrivacy(3) is expected to
        // clear both preference files, finish the host and kill the process.
        MainActivity again = open("0", 12);
        again.getSharedPreferences("spot", Context.MODE_PRIVATE).edit().putInt("current_hp", 2).commit();
        MainActivity.showPrivacy(3);
        idle();
        assertFalse("kept level cleared", again.getSharedPreferences("common", Context.MODE_PRIVATE).contains("spot_current"));
        assertTrue("the game's own prefs too", again.getSharedPreferences("spot", Context.MODE_PRIVATE).getAll().isEmpty());
        assertTrue(again.isFinishing());
        // ShadowProcess records the kill of this pid instead of ending the test's JVM.
        assertTrue("the process ends", ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
