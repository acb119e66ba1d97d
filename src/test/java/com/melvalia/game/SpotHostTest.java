/*
 * Tests the spot MainActivity as the host the game calls. The tests cover gamePause events and
 * interstitial pacing, the rewarded video and its toast, banner visibility, and the privacy,
 * report, feedback, comment and exit dialogs. Each test gets a new activity after the recorded
 * Umeng events and the static pause counters are cleared. The main looper is idled wherever ads or
 * dialogs post work before an assertion.
 */
package com.melvalia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.perfectgames.mysdk.SDK;
import com.perfectgames.mysdk.ShadowMobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The spot app's libGDX host (official channel: CSJ first, then GDT). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMobclickAgent.class, instrumentedPackages = "com.umeng.analytics")
public class SpotHostTest {
    MainActivity host;

    @Before
    public void start() {
        ShadowMobclickAgent.events.clear();
        MainActivity.pause_count = MainActivity.pass_count = MainActivity.fail_count = 0;
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    static String message() {
        return shadowOf(dialog()).getMessage().toString();
    }

    @Test
    public void gamePauseReportsEventsAndPacesInterstitials() {
        host.initAd();
        idle();
        // The first pause sets pause_count to 1; the second shows an interstitial and resets it to
        // 0.
        host.gamePause(1, "red", "5");
        assertEquals(1, MainActivity.pause_count);
        host.gamePause(1, "red", "5");
        assertEquals("second pause shows one", 0, MainActivity.pause_count);
        idle();
        // Right after an interstitial, a new user's count stops at 1 and the interstitial that
        // pause would show is held back.
        host.gamePause(1, "red", "6");
        host.gamePause(1, "red", "6");
        assertEquals("a new user waits between interstitials", 1, MainActivity.pause_count);
        // Thirty seconds of looper time end the wait, so the next pause shows one and resets the
        // count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        host.gamePause(1, "red", "6");
        assertEquals(0, MainActivity.pause_count);
        // Types 2 to 5 log pass_level, fail_level, use_hint and game_mode; the last carries the
        // mode string in place of the level.
        host.gamePause(2, "red", "6");
        host.gamePause(3, "red", "6");
        host.gamePause(4, "red", "6");
        host.gamePause(5, "m1", "6");
        assertEquals(Arrays.asList("pause=5", "pause=5", "pause=6", "pause=6", "pause=6", "pass_level=6",
                "fail_level=6", "use_hint=6", "game_mode=m1"), ShadowMobclickAgent.events);
    }

    @Test
    public void rewardedVideoRewardsTheGameWithItsToast() {
        List<Integer> rewards = new ArrayList<>();
        host.initAd();
        // Nothing has loaded before idling, so play returns false and no reward or event follows.
        assertFalse("nothing loaded yet", host.playVideoAd(rewards::add, 0));
        idle();
        assertEquals(0, rewards.size());
        assertTrue(host.playVideoAd(rewards::add, 1));
        idle();
        assertEquals(Arrays.asList(1), rewards);
        assertEquals("恭喜，您获得了1个体力！", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("watch_video=1"), ShadowMobclickAgent.events);
    }

    @Test
    public void bannerShowsAndHidesWithTheAdLayout() {
        host.initAd();
        idle();
        // The banner and its close button both go into the ad layout; hide and show only toggle
        // the layout's visibility.
        assertEquals("CSJ banner and its close button", 2, host.layout.getChildCount());
        host.hideBanner();
        idle();
        assertEquals(View.GONE, host.layout.getVisibility());
        host.showBanner();
        idle();
        assertEquals(View.VISIBLE, host.layout.getVisibility());
    }

    @Test
    public void pagesCommentEscAndSwitches() {
        String agreement = host.getString(com.perfectgames.mysdk.R.string.sdk_user_agreement);
        String privacy = host.getString(com.perfectgames.mysdk.R.string.sdk_privacy);
        // Codes 0 and 1 show the agreement and privacy texts as messages, 2 the report page, and
        // -1 a page with a text field.
        host.showPrivacy(0);
        assertEquals(agreement, message());
        host.showPrivacy(1);
        assertEquals(privacy, message());
        host.showPrivacy(2);
        assertEquals("the report button's page", host.getString(com.perfectgames.mysdk.R.string.sdk_report_title),
                shadowOf(dialog()).getTitle().toString());
        host.showPrivacy(-1);
        assertTrue(shadowOf(dialog()).getView() instanceof EditText);

        host.commentNow();
        // Robolectric has no store app, so confirming ends in the toast checked below.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("没有找到可以打开的应用商店", ShadowToast.getTextOfLatestToast());

        // esc only asks; the activity finishes once the exit is confirmed.
        host.esc();
        assertFalse(host.isFinishing());
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(host.isFinishing());

        assertTrue(host.isAdOpen());
        // ABTest reads 0 from the settings file; setting the static field to 1 opens cash.
        assertFalse("ABTest 0 from the settings file", host.isCashOpen());
        SDK.ABTest = "1";
        assertTrue(host.isCashOpen());
    }
}
