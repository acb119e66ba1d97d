/*
 * Exercises the SDK singleton through a real spot host, covering which source, CSJ or GDT, serves
 * interstitials and rewarded videos and how their click limits block it. It also checks banner
 * closing and banner click limits, and feedback sent as an event. host() builds a new MainActivity
 * on each call, loads its ads and returns the ad layout. Results that rest on ad callbacks are
 * checked after idling the main looper, mostly by counting log lines.
 */
package com.perfectgames.mysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melvalia.game.MainActivity;
import com.qq.e.ads.banner2.UnifiedBannerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** CSJ and GDT ads, events, toasts and pages through the spot app's host, and the SDK's rules. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMobclickAgent.class, instrumentedPackages = "com.umeng.analytics")
public class SdkRulesTest {
    SDK sdk;

    @Before
    public void start() {
        ShadowMobclickAgent.events.clear();
        sdk = SDK.getInstance();
    }

    /** The spot host as the app makes it, its ads loaded; returns its ad layout. */
    RelativeLayout host() {
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        host.initAd();
        idle();
        // The content root's first child is the host's RelativeLayout, and its second child holds
        // the ads.
        RelativeLayout root = (RelativeLayout) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0);
        return (RelativeLayout) root.getChildAt(1);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static long logged(String message) {
        return ShadowLog.getLogs().stream().filter(l -> l.msg.equals(message)).count();
    }

    /** The hosts call from the game's thread; GDT's answer is read there before its show runs. */
    static boolean fromGameThread(BooleanSupplier call) throws InterruptedException {
        // A one-element array lets the lambda write the result, and join makes that write visible
        // here.
        boolean[] result = new boolean[1];
        Thread game = new Thread(() -> result[0] = call.getAsBoolean());
        game.start();
        game.join();
        return result[0];
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void interstitialsComeFromCsjThenGdtUntilTheirClicksAreUsedUp() throws InterruptedException {
        host();
        sdk.setCustomAdLimited(false);
        // With the custom limit off, the first interstitial is CSJ's full video ad.
        assertTrue(sdk.showInterAd());
        idle();
        assertEquals(1, logged("FullVideoAd show"));
        assertFalse(sdk.onInterClick(true));
        assertFalse(sdk.onInterClick(true));
        // The third CSJ click returns true: from then on CSJ interstitials are blocked.
        assertTrue("the third click blocks CSJ interstitials", sdk.onInterClick(true));
        // Called off the main thread, as the hosts do; GDT's full-screen ad shows in place of a
        // second CSJ one.
        assertTrue(fromGameThread(() -> sdk.showInterAd(true)));
        idle();
        assertEquals(1, logged("FullVideoAd show"));
        assertEquals("GDT full screen", 1, logged("onInterADOpened"));
        // CLICK_LIMIT GDT clicks block GDT too, so no interstitial can show.
        for (int i = 0; i < SDK.CLICK_LIMIT; i++) sdk.onInterClick(false);
        assertFalse(sdk.showInterAd());
    }

    @Test
    public void rewardReachesTheCallbackOncePerShownVideo() {
        host();
        List<String> rewards = new ArrayList<>();
        sdk.setVideoCallback(() -> rewards.add("reward"));
        // A finished video with none shown rewards nothing.
        sdk.reward.onVideoFinished();
        assertEquals("no reward without a shown video", 0, rewards.size());
        assertTrue(sdk.showRewardAd());
        idle();
        sdk.reward.onVideoFinished();
        assertEquals(1, rewards.size());
        // CLICK_LIMIT CSJ reward clicks block CSJ; a video is still ready, and GDT's plays and
        // completes after idling, rewarding once more.
        for (int i = 0; i < SDK.CLICK_LIMIT; i++) sdk.onRewardClick(true);
        assertTrue(sdk.isVideoReady());
        assertTrue("GDT's video once CSJ's are blocked", sdk.showRewardAd());
        idle();
        assertEquals(2, rewards.size());
        assertEquals(1, logged("onVideoComplete"));
    }

    @Test
    public void aClosedCsjBannerStaysClosed() {
        RelativeLayout layout = host();
        // The CSJ banner is child 0 and its close ImageView child 1; closing hides the layout, and
        // a new host in the same process gets an empty one.
        View close = layout.getChildAt(1);
        assertTrue(close instanceof ImageView);
        close.performClick();
        assertEquals(View.GONE, layout.getVisibility());
        RelativeLayout again = host();
        assertEquals("not shown again in this session", 0, again.getChildCount());
    }

    @Test
    public void aBlockedClickRemovesTheGdtBanner() {
        String[] gdt = {"g", "", "gb", "gi", "gr"};
        // With this config the banner comes from GDT, so child 0 is a UnifiedBannerView.
        sdk.setAdConfig(new String[]{"c", "", "", "ci", "cr"}, gdt);
        RelativeLayout layout = host();
        View banner = layout.getChildAt(0);
        assertTrue(banner instanceof UnifiedBannerView);
        sdk.onBannerClick(false);
        sdk.onBannerClick(false);
        // Two counted clicks, then a real click on the view: this third click blocks GDT banners
        // and removes the banner, while the CSJ limit stays unset.
        banner.performClick();
        assertEquals(0, layout.getChildCount());
        assertTrue(sdk.isBannerLimit(false));
        assertFalse(sdk.isBannerLimit(true));
    }

    @Test
    public void feedbackIsSentAsAnEventAndAnEmptyOneRefused() {
        host();
        sdk.showFeedback();
        AlertDialog feedback = dialog();
        Button submit = feedback.getButton(AlertDialog.BUTTON_POSITIVE);
        // Submitting empty text toasts a refusal and keeps the dialog open.
        submit.performClick();
        idle();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isShowing());
        ((EditText) shadowOf(feedback).getView()).setText(" 好玩 ");
        // The text is trimmed before it is sent as the feedback event, and the dialog then closes.
        submit.performClick();
        idle();
        assertFalse(feedback.isShowing());
        assertEquals(Arrays.asList("feedback=好玩"), ShadowMobclickAgent.events);
    }
}
