/*
 * Hosts the libGDX game in a full-screen Android activity and answers its platform requests
 * through IActivityRequestHandler, handing most of them to a shared SDK instance and logging
 * analytics events with MobclickAgent. onCreate stacks an overlay layout above the game view and
 * gives that layout to the SDK, and the SDK must be obtained there before the lifecycle and ad
 * methods use it. Banner show and hide requests go through MyHandler, so visibility changes run on
 * the handler's thread. A rewarded video stores the caller's callback and type in fields that the
 * SDK's reward callback reads later.
 */
package com.melvalia.game;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.game.theflash.IActivityRequestHandler;
import com.game.theflash.IVideoCallback;
import com.game.theflash.MyGame;
import com.perfectgames.mysdk.SDK;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

public class MainActivity extends AndroidApplication implements IActivityRequestHandler {
    /**
     * Assigned in onCreate, which runs before onResume and onPause, so those and the ad methods
     * that dereference it must not run before onCreate.
     */
    SDK sdk;



    @Override
    protected void onResume() {
        super.onResume();
        sdk.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdk.onPause();
    }

    @Override
    public void gamePause(int mode, String level, String current) {

        // The result of getString is prefixed to the pause, pass and fail event ids.
        String key = getString(level);
        // The parsed number is discarded, but a non-numeric current throws NumberFormatException
        // before any event is logged.
        Integer.parseInt(current);
        switch (mode) {
            case 1: // pause
                MobclickAgent.onEvent(this, key + "pause", current);
                // Example: the first pause raises the count from 0 to 1 and shows nothing, and the
                // second pause tries an interstitial. The count resets to 0 only when showFullAd
                // reports success, so a failed attempt means the next pause tries again.
                if (pause_count < 1) {
                    pause_count ++;
                } else {
                    if (showFullAd()) pause_count = 0;
                }
                break;
            case 2: // win
                MobclickAgent.onEvent(this, key + "pass_level", current);
                // Starting from 0, this check is false, so each win goes straight to an
                // interstitial attempt.
                if (pass_count < 0) {
                    pass_count ++;
                } else {
                    if (showFullAd()) pass_count = 0;
                }
                break;
            case 3: // lose
                MobclickAgent.onEvent(this, key + "fail_level", current);
                // As with wins, a count of 0 fails this check, so each loss tries an interstitial.
                if (fail_count < 0) {
                    fail_count ++;
                } else {
                    if (showFullAd())  fail_count = 0;
                }
                break;
            case 4: // hint
                MobclickAgent.onEvent(this, "use_hint", current);
                break;
            case 5: // mode
                // Unlike the other modes, the level argument is logged here as the event value
                // instead of current.
                MobclickAgent.onEvent(this, "game_mode", level);
                break;
        }
    }

    String getString(String level) {
        return "";
    }

    private boolean showFullAd() {
        return sdk.showInterAd(true);
    }

    @Override
    public boolean isAdOpen() {
        return sdk.isAdOpen();
    }

    @Override
    public boolean isCashOpen() {
        return SDK.ABTest.equals("1");
    }

    @Override
    public void initAd() {
        sdk.initAd();
        // The reward uses the callback and video_type stored by the latest playVideoAd call. With
        // no callback stored, the reward is dropped and no toast appears.
        sdk.setVideoCallback(() -> {
            if (callback != null) {
                callback.onRewarded(video_type);

                String tip = "";
                if (video_type == 1) {
                    tip = "恭喜，您获得了1个体力！";
                } else if (video_type == 0) {
                    tip = "恭喜，您获得了1个提示！";
                } else if (video_type == 2) {
                    tip = "恭喜，您获得了60秒时间！";
                }

                // Types other than 0, 1 and 2 still reward the callback but show no toast. Toast
                // is posted through runOnUiThread because the SDK callback's thread is not
                // guaranteed to be the UI thread.
                if (!tip.equals("")) {
                    String finalTip = tip;
                    runOnUiThread(() -> Toast.makeText(MainActivity.this, finalTip, Toast.LENGTH_SHORT).show());
                }
            }
        });
    }

    @Override
    public boolean isCommentOpen() {
        return false;
    }

    @Override
    public void commentNow() {
        sdk.showGameComment();
    }

    @Override
    public void commentLater() {

    }

    @Override
    public void purchase(String itemCode, Actor caller) {

    }

    @Override
    public String getCommentKey() {
        return "";
    }

    @Override
    public void gameTime(String s, int i) {

    }

    @Override
    public boolean isChinese() {
        return true;
    }

    @Override
    public boolean isOppo() {
        return false;
    }

    @Override
    public boolean isTitle2() {
        return false;
    }

    @Override
    public boolean isVideoAvaiable() {
        return sdk.isVideoReady();
    }

    @Override
    public void showPrivacy(int page) {
        // A negative value opens feedback; zero and above go to sdk.showPrivacy unchanged.
        if (page < 0) {
            sdk.showFeedback();
        } else {
            sdk.showPrivacy(page);
        }

    }

    @Override
    public void showBanner() {
        // Showing depends on isAdOpen, but hiding is always sent, so a banner can be hidden even
        // when ads are off.
        if (isAdOpen()) mHandler.sendEmptyMessage(SHOW_AD);
    }

    @Override
    public void hideBanner() {
        mHandler.sendEmptyMessage(HIDE_AD);
    }

    @Override
    public void rate() {

    }

    @Override
    public void share() {

    }

    @Override
    public void esc() {
        sdk.esc();
    }

    @Override
    public void unlock(String achievement) {

    }

    @Override
    public void showLeadBoard(int boardno) {

    }

    @Override
    public void submitScore(int id, String score) {

    }


    // Ads
    static final int RATE = 0;
    static final int SHOW_AD = 1;
    static final int HIDE_AD = 2;
    static final int SHARE = 3;

    /**
     * Being static, these counters outlive one activity instance and are shared by any instance in
     * the same process.
     */
    static int pass_count = 0;
    static int pause_count = 0;
    static int fail_count = 0;
    public final int COUNT_2 = 0;
    public final int COUNT_3 = 0;

    RelativeLayout layout;
    IVideoCallback callback;
    int video_type;

    // Handle Thread Message
    protected Handler mHandler = new MyHandler(this);

    /**
     * Holds the activity through a WeakReference so that queued messages do not keep a finished
     * activity in memory. Messages run on the Looper of the thread that built the handler.
     */
    static class MyHandler extends Handler {
        private WeakReference<MainActivity> activity;

        MyHandler(MainActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The activity is read fresh for each message. The SHARE and default cases do nothing
            // with it.
            MainActivity active = activity.get();
            switch (msg.what) {
                case SHARE:
                    break;
                case RATE:
                    Intent intent = new Intent();
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.sevenstar.carspa"));
                    intent.setAction(Intent.ACTION_VIEW);
                    active.startActivity(intent);

                    break;
                case SHOW_AD:
                    active.layout.setVisibility(View.VISIBLE);
                    break;
                case HIDE_AD:
                    active.layout.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Android requires window features to be requested before content is set, so this must
        // precede setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // for more immersive experience
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // make sure the notifications structure is not shown
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        // Ad

        RelativeLayout rootLayout = new RelativeLayout(this);

        this.setContentView(rootLayout);

        // The game view is added first and the overlay layout second, so the overlay draws on top
        // of the game.
        rootLayout.addView(initializeForView(new MyGame(this)));

        this.layout = new RelativeLayout(this);
        RelativeLayout.LayoutParams adlayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        rootLayout.addView(layout, adlayout);

        sdk = SDK.getInstance();
        // The SDK receives the overlay as its ad container. SHOW_AD and HIDE_AD later toggle this
        // same layout's visibility.
        sdk.init(this, layout);
    }

    /**
     * Leaving out the call to super keeps the back key from finishing the activity. Exiting goes
     * through esc instead.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public boolean playVideoAd(IVideoCallback iVideoCallback, int type) {
        // These are stored before the ad is shown because the reward callback set in initAd reads
        // them when the video finishes.
        this.callback = iVideoCallback;
        this.video_type = type;
        // The watch_video event is logged only when the SDK reports that the reward ad was shown,
        // with the type as its value.
        boolean result = sdk.showRewardAd();
        if (result) {
            MobclickAgent.onEvent(this, "watch_video", this.video_type + "");
        }
        return result;
    }

    @Override
    public void setSysClipboardText(String s) {

    }
}
