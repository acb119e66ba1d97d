/*
 * Hosts the game inside a Cocos activity and links it to an ad and analytics SDK, stored level
 * progress and reward delivery. onCreate sets up the SDK, the banner container and the preferences
 * file, then decides from the saved level whether ads are enabled. The static methods handle
 * pause, pass and fail events, banner visibility, reward videos and one rating prompt. A reward
 * request stores its type in videoType, and the SDK callback registered in initAd later sends the
 * matching JavaScript call to the game thread. All state is static, so onCreate must run before
 * any static entry point that reads sdk or sharedPreferences.
 */
package com.garronex.game;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.perfectgames.mysdk.SDK;

/**
 * Every member besides the lifecycle overrides and openHuaweiComment is static and works through
 * the fields below, which onCreate fills in.
 */
public class MainActivity extends AppActivity {
    //关卡数据
    static SharedPreferences sharedPreferences;
    /**
     * Created once in onCreate; setPassLevel reuses it for the level key, while the comment-guide
     * flag is written through a fresh editor.
     */
    static SharedPreferences.Editor editor;
    static SDK sdk;
    /**
     * Set in onCreate; maybeShowCommentGuide reads it to reach a UI thread and to launch the
     * market intent.
     */
    static MainActivity activity;
    /**
     * Full-screen container handed to the SDK in onCreate; showBanner and hideBanner toggle its
     * visibility as a whole.
     */
    static RelativeLayout layout;
    /**
     * Message codes for mHandler; SHARE has no case there and falls into the default branch.
     */
    static final int SHOW_AD = 1;
    static final int HIDE_AD = 2;
    static final int SHARE = 3;
    /**
     * Preferences key holding the last level given to setPassLevel, read back as 0 when nothing is
     * stored yet.
     */
    static String level_key = "spot_current";
    //用户数据保存xml名字
    static String SHARE_FILE = "common";
    /**
     * Local gate for ads; isAdOpen() also requires the SDK's own flag, so both must be true before
     * any ad is shown.
     */
    static boolean isAdOpen = false;
    /**
     * Level at which ads switch on, 10 by default; onCreate may replace it with a number from the
     * SDK's ABTest value.
     */
    static int target_level = 10;

    /**
     * Mode values for gamePause; any other value is ignored.
     */
    static final int GAME_PAUSE = 0;
    static final int GAME_PASS = 1;
    static final int GAME_FAIL = 2;
    static final int RATE = 0;
    /**
     * Per-mode counters that gamePause compares with COUNT_2 to space out interstitial attempts.
     */
    static int pause_count;
    static int pass_count;
    static int fail_count;

    //激励视频回调用
    static String videoType;
    /**
     * Preferences flag set once the rating dialog has been shown, so it appears at most once per
     * install unless the data is cleared.
     */
    private static final String COMMENT_GUIDE_SHOWN_KEY = "spot_comment_guide_shown";
    private static final int COMMENT_TRIGGER_LEVEL = 15;
    /**
     * Identifies the market comment page in onActivityResult.
     */
    private static final int HUAWEI_COMMENT_REQUEST_CODE = 1001;

    public static final int COUNT_3 = 0;
    /**
     * With COUNT_2 at 0, each gamePause counter check is already true on the first event, so every
     * pause, pass or fail tries an interstitial and the counters never go up.
     */
    public static final int COUNT_2 = 0;

    /**
     * Reward type strings kept in videoType; videoCallback matches them to decide which game
     * component gets the reward.
     */
    public static final String DOG_TIP = "dog_tip"; // 动物找狗狗-提示
    public static final String DOG_SKIP = "dog_skip"; // 动物找狗狗-跳过
    public static final String DOG_3STAR = "dog_3star"; // 动物找狗狗-3星

    public static final String SPOT_TIP = "spot_tip"; // 连连看-提示
    public static final String SPOT_SKIP = "spot_skip"; // 连连看-跳过

    public static final String ZHAOCHA_TIP = "zhaocha_tip"; // 爸爸妈妈找茬-提示
    public static final String ZHAOCHA_TIME = "zhaocha_time"; // 爸爸妈妈找茬-加时间

    public static final String UNBLOCK_N_TIP = "unblock_n_tip";
    public static final String UNBLOCK_F_TIP = "unblock_f_tip"; // 方块华容道-提示
    public static final String UNBLOCK_F_SKIP = "unblock_f_skip"; // 方块华容道-跳过

    public static final String BUBBLE_ADD_BALL = "bubble_add_ball"; // 泡泡龙-补充弹珠
    public static final String BUBBLE_LINE = "bubble_line"; // 泡泡龙-消除一行
    public static final String BUBBLE_MUL = "bubble_mul"; // 泡泡龙-2倍分数
    public static final String BUBBLE_BOMB = "bubble_bomb"; // 泡泡龙-爆炸泡泡
    public static final String BUBBLE_STEEL = "bubble_steel"; // 泡泡龙-钢铁泡泡

    public static final String TOILET_TIP = "toilet_tip"; // 抽厕所-提示
    public static final String TOILET_SKIP = "toilet_skip"; // 抽厕所-跳过

    public static final String JIELONG_TIP = "jielong_tip"; // 消消乐接龙-提示
    public static final String JIELONG_SKIP = "jielong_skip"; // 消消乐接龙-跳过

    public static final String ZHAOZI_TIP = "zhaozi_tip"; // 找找看-提示
    public static final String ZHAOZI_SKIP = "zhaozi_skip"; // 找找看-跳过

    public static final String SCREW_ADD_TIME = "screw_add_time"; // 拧螺丝-加时
    public static final String SCREW_DRIVER = "screw_driver"; // 拧螺丝-螺丝刀
    public static final String SCREW_UNDO = "screw_undo"; // 拧螺丝-撤销
    public static final String SCREW_REPLAY = "screw_replay"; // 拧螺丝-重玩
    public static final String SCREW_ADD_HOLE = "screw_add_hole"; // 拧螺丝-加孔

    public static final String WOOD10_REVIVE = "wood10_revive"; // 积木块 revive
    public static final String WOOD10_REFRESH = "wood10_refresh"; // 积木块 刷新
    public static final String WOOD10_BOMB = "wood10_bomb"; // 积木块 炸弹
    public static final String WOOD10_ROTA = "wood10_rota"; // 积木块 旋转
    public static final String WOOD9_REVIVE = "wood9_revive"; // 积橙子 revive
    public static final String WOOD9_ROTA = "wood9_rota"; // 积橙子 旋转
    public static final String WOOD_TIP = "wood_tip"; // 积木消消乐 提示

    public static final String HANZI_TIP = "hanzi_tip"; // 汉字变变变 提示
    public static final String HANZI_SKIP = "hanzi_skip"; // 汉字变变变 跳过

    public static final String ARTICLE_TIP = "article_tip"; // 名篇朗诵 提示
    public static final String ARTICLE_SKIP = "article_skip"; // 名篇朗诵 跳过
    public static final String ARTICLE_ADD_TIME = "article_add_time"; // 名篇朗诵 加时

    public static final String WORD_TIP = "word_tip"; // 找找看（找英语单词）提示
    public static final String WORD_SKIP = "word_skip"; // 找找看（找英语单词）跳过

    public static final String IDIOM1_SKIP = "idiom1_skip"; // 成语接龙-跳过
    public static final String IDIOM1_ADD_TIME = "idiom1_add_time"; // 成语接龙-加时
    public static final String IDIOM1_TIP = "idiom1_tip"; // 成语接龙-提示

    public static final String IDIOM2_SKIP = "idiom2_skip"; // 会读书-跳过
    public static final String IDIOM2_TIP = "idiom2_tip"; // 会读书-提示

    public static final String BOX_HINT = "box_hint"; // 推箱子-提示
    public static final String BOX_BOMB = "box_bomb"; // 推箱子-炸弹
    public static final String BOX_PASS = "box_pass"; // 推箱子-跳关

    public static final String MATCHES_F_TIP = "match_f_tip"; // 火柴人-提示
    public static final String MATCHES_N_TIP = "match_n_tip"; // 拼数字-提示

    /**
     * Left empty without calling super, so the back key neither finishes the activity nor reaches
     * the default handling.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is added over the Cocos content and passed to sdk.init; the preferences are
        // opened only after that, and getCurrentLevel depends on them.
        super.onCreate(savedInstanceState);
        activity = this;
        layout = new RelativeLayout(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        addContentView(layout, params);
        sdk = SDK.getInstance();
        sdk.init(this, layout);
        sharedPreferences = getSharedPreferences(SHARE_FILE, MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // A value other than "0" must be a decimal integer, since Integer.parseInt throws
        // otherwise; for example "12" moves the ad threshold to level 12.
        if (!SDK.ABTest.equals("") && !SDK.ABTest.equals("0")) {
            target_level = Integer.parseInt(SDK.ABTest);
        }
        Log.e("guojs", "comment open:" + isCommentOpen() + " target_level:" + target_level + " current_level:" + getCurrentLevel());
        // Example: target_level 10 and a saved level of 12 enable ads at startup; a saved level of
        // 9 leaves them off until setPassLevel reaches 10.
        if (getCurrentLevel() >= target_level) {
            Log.e("guojs", "Ad open:true");
            isAdOpen = true;
            sdk.setCustomAdLimited(false);
        }
        // At startup a user counts as old above level 20, while setPassLevel uses 15 or more.
        if (getCurrentLevel() > 20) {
            sdk.setIsOldUser(true);
        }
    }

    /**
     * Requires sharedPreferences, so it works only after onCreate has opened the file.
     */
    private static int getCurrentLevel() {
        return sharedPreferences.getInt(level_key, 0);
    }

    /**
     * The SDK receives onResume and onPause after the superclass has handled them.
     */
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

    /**
     * Logs the mode as an analytics event with the given type, then may try an interstitial
     * through showFullAd.
     */
    public static void gamePause(int mode, String type) {
        switch (mode) {
            case GAME_PAUSE:
                sdk.onEvent("game_pause", type);
                // Pause and pass counters reset only when an interstitial was actually shown, so a
                // failed attempt is retried on the next event.
                if (pause_count >= COUNT_2) {
                    if (showFullAd()) {
                        pause_count = 0;
                    }
                } else {
                    pause_count++;
                }
                break;
            case GAME_PASS:
                sdk.onEvent("game_pass", type);
                if (pass_count >= COUNT_2) {
                    if (showFullAd()) {
                        pass_count = 0;
                    }
                } else {
                    pass_count++;
                }
                break;
            case GAME_FAIL:
                sdk.onEvent("game_fail", type);
                // Unlike the other modes, the fail counter resets whether or not the ad was shown.
                if (fail_count >= COUNT_2) {
                    showFullAd();
                    fail_count = 0;
                } else {
                    fail_count++;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stores the given level as is, with no comparison to the stored value, so a lower level
     * overwrites a higher one.
     */
    public static void setPassLevel(int level) {
        editor.putInt(level_key, level).apply();
        if (level >= 15) {
            sdk.setIsOldUser(true);
        }
        // Ads stay enabled once on; nothing here turns isAdOpen back off.
        if (level >= target_level) {
            isAdOpen = true;
            sdk.setCustomAdLimited(false);
        }
        // The prompt uses the next level's number; passing level 14 gives 15, which reaches
        // COMMENT_TRIGGER_LEVEL.
        maybeShowCommentGuide(level + 1);
    }

    /**
     * Shows the rating dialog once, when the level is high enough, the SDK allows comments and the
     * shown flag is not set.
     */
    private static void maybeShowCommentGuide(int displayLevel) {
        final MainActivity activity = MainActivity.activity;
        // Bails out early before posting to the UI thread; a null activity or sdk means onCreate
        // has not run.
        if (displayLevel < COMMENT_TRIGGER_LEVEL || activity == null || sdk == null || !sdk.isCommentOpen()
                || sharedPreferences.getBoolean(COMMENT_GUIDE_SHOWN_KEY, false)) {
            return;
        }
        activity.runOnUiThread(() -> {
            // Checked again on the UI thread because two calls can both pass the first check
            // before either sets the flag, and the activity may be finishing by then.
            if (activity.isFinishing() || !sdk.isCommentOpen()
                    || sharedPreferences.getBoolean(COMMENT_GUIDE_SHOWN_KEY, false)) return;
            // "吐槽" opens the SDK feedback screen and "给好评" opens the market comment page through
            // openHuaweiComment.
            sdk.showDialog(activity)
                    .title("体验怎么样？")
                    .content("如果您喜欢这款产品，欢迎给个好评；如果遇到问题，也可以告诉我们。")
                    .setCancel("吐槽")
                    .setConfirm("给好评")
                    .setCancelClick(v -> sdk.showFeedback())
                    .setConfirmClick(v -> activity.openHuaweiComment())
                    .show();
            // The flag is written right after show(), not after a button press, so dismissing the
            // dialog still counts as shown.
            sharedPreferences.edit().putBoolean(COMMENT_GUIDE_SHOWN_KEY, true).apply();
        });
    }

    /**
     * Tries the market app's guide-comment action first and falls back to the SDK store rating
     * when no activity can handle it or the start throws.
     */
    private void openHuaweiComment() {
        Intent guideCommentIntent = new Intent("com.huawei.appmarket.intent.action.guidecomment");
        guideCommentIntent.setPackage("com.huawei.appmarket");
        try {
            // resolveActivity returns null when the market app is missing or does not export this
            // action.
            if (guideCommentIntent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(guideCommentIntent, HUAWEI_COMMENT_REQUEST_CODE);
            } else {
                sdk.rateToHuawei(this);
            }
        } catch (Exception e) {
            Log.e("guojs", "Open Huawei comment failed", e);
            sdk.rateToHuawei(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result for the comment page started in openHuaweiComment is handled here; other
        // request codes are left to the superclass.
        if (requestCode != HUAWEI_COMMENT_REQUEST_CODE) return;
        Log.i("guojs", "Huawei comment result:" + resultCode);
        // 104..107: the in-market comment page could not be completed, fall back to the store page
        if (resultCode >= 104 && resultCode <= 107) {
            sdk.rateToHuawei(this);
        }
    }

    /**
     * Returns true only when ads are enabled and the SDK reports that an interstitial was shown;
     * gamePause uses this to decide whether to reset counters.
     */
    private static boolean showFullAd() {
        if (isAdOpen()) {
            if (sdk.showInterAd()) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Routes by type: below 0 opens feedback, 3 resets and exits, 2 opens the report screen, and
     * 0, 1 or above 3 go to the SDK privacy screen with that type.
     */
    public static void showPrivacy(int type) {
        if (type < 0) {
            sdk.showFeedback();
        } else if (type == 3) {
            sdk.resetAndExit();
        } else if (type == 2) {
            sdk.showReport();
        } else {
            sdk.showPrivacy(type);
        }
    }

    /**
     * True only when the SDK allows ads and this level-based gate has been opened by onCreate or
     * setPassLevel.
     */
    public static boolean isAdOpen() {
        return sdk.isAdOpen() && isAdOpen;
    }

    public static boolean isCommentOpen() {
        return sdk.isCommentOpen();
    }

    /**
     * Visibility changes go through mHandler, so callers on other threads never touch the view
     * directly; nothing is sent when ads are off.
     */
    public static void showBanner() {
        if (isAdOpen()) {
            mHandler.sendEmptyMessage(SHOW_AD);
        }
    }

    public static String getChannel() {
        return sdk.getChannel();
    }

    /**
     * Hiding does not check isAdOpen, so the container can always be collapsed.
     */
    public static void hideBanner() {
        mHandler.sendEmptyMessage(HIDE_AD);
    }

    public static boolean isSignIn() {
        return true;
    }

    public static boolean isBigBanner() {
        return true;
    }

    /**
     * Uses the no-argument Handler constructor, which binds to the Looper of the thread that
     * initializes this class; SHOW_AD and HIDE_AD set the container to VISIBLE or GONE.
     */
    static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_AD:
                    layout.setVisibility(View.VISIBLE);
                    break;
                case HIDE_AD:
                    layout.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Must run before any reward ad is shown with ads on, because the callback registered here is
     * the only path from a finished reward video to videoCallback.
     */
    public static void initAd() {
        sdk.initAd();
        // Logs the reward type before delivering it, using the videoType set by the playVideoAd
        // call that started the ad.
        sdk.setVideoCallback(() -> {
            sdk.onEvent("reward_type", videoType);
            videoCallback();
        });
        // Collapses the banner container when the level gate is still closed at ad setup.
        if (!isAdOpen) {
            hideBanner();
        }
    }

    public static boolean hasRewardVideo() {
        return true;
    }

    public static boolean isTest() {
        return false;
    }

    public static void hideFeed() {
    }

    /**
     * Everything counts as unlocked once the SDK marks the user as old, at level 15 in
     * setPassLevel or above 20 in onCreate.
     */
    public static boolean isAllOpen() {
        return sdk.isOldUser();
    }

    public static void esc() {
        sdk.esc();
    }

    /**
     * videoType must be set first, since a switch on a null String throws a NullPointerException.
     */
    static void videoCallback() {
        // The JavaScript calls run on the Cocos game thread rather than the caller's thread, which
        // for a finished video may be the SDK's callback thread.
        CocosHelper.runOnGameThread(() -> {
            // Each type looks up a component by node path, mostly "Canvas", and calls its reward
            // method; several types share one method, such as the three screw props calling
            // useProp.
            switch (videoType) {
                case WOOD10_BOMB:
                case WOOD10_ROTA:
                case WOOD10_REFRESH:
                    sdk.showToast("恭喜！您已获得道具！");
                    // Bridge strings must match the node paths, component names and method names
                    // used in the game scripts; a mismatch fails only on the JavaScript side.
                    CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas\").getComponent(\"Wood10Game\").onRewardProp();");
                    break;
                case WOOD10_REVIVE:
                    sdk.showToast("恭喜！可以继续游戏了！");
                    CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas\").getComponent(\"Wood10Game\").onRevive();");
                    break;
                case SPOT_TIP:
                    sdk.showToast("恭喜！您已获得提示！");
                    CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas\").getComponent(\"SpotGame\").showTip();");
                    break;
                case JIELONG_TIP:
                    sdk.showToast("恭喜！您已获得提示！");
                    CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas\").getComponent(\"GameSolitaire\").showTip();");
                    break;
                case ZHAOCHA_TIP:
                    sdk.showToast("恭喜！您已获得提示！");
                    CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas\").getComponent(\"ZhaoCha\").showHint();");
                    break;
                case ZHAOZI_TIP:
                    sdk.showToast("恭喜！您已获得提示！");
                    CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas\").getComponent(\"GameZhaozi\").showTip();");
                    break;
                case TOILET_TIP:
                    sdk.showToast("恭喜！您已获得提示！");
                    CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas\").getComponent(\"ToiletGame\").showTip();");
                    break;
                case JIELONG_SKIP:
                    sdk.showToast("恭喜！已为您跳过本关！");
                    CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas\").getComponent(\"GameSolitaire\").skip();");
                    break;
                case TOILET_SKIP:
                    sdk.showToast("恭喜！已为您跳过本关！");
                    CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas\").getComponent(\"ToiletGame\").onSkip();");
                    break;
                case SPOT_SKIP:
                    sdk.showToast("恭喜！已为您跳过本关！");
                    CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas\").getComponent(\"SpotGame\").skip();");
                    break;
                case BUBBLE_ADD_BALL:
                    CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas\").getComponent(\"BubbleGame\").onReward();");
                    break;
                case BUBBLE_LINE:
                case BUBBLE_MUL:
                case BUBBLE_BOMB:
                case BUBBLE_STEEL:
                    CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas\").getComponent(\"BubbleGame\").onPropReward();");
                    break;
                case UNBLOCK_N_TIP:
                    CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas\").getComponent(\"UnblockNumber\").onReward();");
                    break;
                case UNBLOCK_F_TIP:
                case UNBLOCK_F_SKIP:
                    CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas\").getComponent(\"UnblockPuzzle\").showHintDialog();");
                    break;
                case DOG_TIP:
                    CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas\").getComponent(\"DogGame\").showTip();");
                    break;
                case DOG_SKIP:
                    CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas\").getComponent(\"DogGame\").showSkip();");
                    break;
                case DOG_3STAR:
                    CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas/dialogWin\").getComponent(\"DogDialogWin\").get3Star();");
                    break;
                case HANZI_TIP:
                    CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas\").getComponent(\"HanGame\").showTip();");
                    sdk.showToast("恭喜！您已获得提示！");
                    break;
                case HANZI_SKIP:
                    CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas\").getComponent(\"HanGame\").skip();");
                    sdk.showToast("恭喜！已为您跳过本关！");
                    break;
                case WOOD_TIP:
                    sdk.showToast("恭喜！您已获得提示！");
                    CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas\").getComponent(\"WoodPuzzle\").showHint();");
                    break;
                case WOOD9_REVIVE:
                    sdk.showToast("恭喜！可以继续游戏了！");
                    CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas\").getComponent(\"Wood9Game\").onRevive();");
                    break;
                case WOOD9_ROTA:
                    sdk.showToast("恭喜！您已获得道具！");
                    CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas\").getComponent(\"Wood9Game\").getProp();");
                    break;
                case SCREW_DRIVER:
                case SCREW_REPLAY:
                case SCREW_UNDO:
                    CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas\").getComponent(\"ScrewGame\").useProp();");
                    break;
                case SCREW_ADD_HOLE:
                    CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas\").getComponent(\"ScrewGame\").addHole();");
                    break;
                case SCREW_ADD_TIME:
                    CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas\").getComponent(\"ScrewGame\").addTime();");
                    break;
                case ARTICLE_TIP:
                    sdk.showToast("恭喜！您已获得提示！");
                    CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas/bg\").getComponent(\"ArticleGame\").showHint();");
                    break;
                case ARTICLE_SKIP:
                    sdk.showToast("恭喜！已为您跳过本关！");
                    CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas/bg\").getComponent(\"ArticleGame\").showSuccess();");
                    break;
                case ARTICLE_ADD_TIME:
                    sdk.showToast("恭喜！已为您加时！");
                    CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas/bg\").getComponent(\"ArticleGame\").addTime();");
                    break;
                case WORD_TIP:
                    CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas\").getComponent(\"WordOne\").showTip();");
                    sdk.showToast("恭喜！您已获得提示！");
                    break;
                case WORD_SKIP:
                    CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas\").getComponent(\"WordOne\").skip();");
                    sdk.showToast("恭喜！已为您跳过本关！");
                    break;
                case IDIOM2_SKIP:
                    sdk.showToast("恭喜！已为您跳过本关！");
                    CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas\").getComponent(\"Idiom2\").skip();");
                    break;
                case IDIOM2_TIP:
                    sdk.showToast("恭喜！您已获得提示！");
                    CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas\").getComponent(\"Idiom2\").showTip();");
                    break;
                case ZHAOCHA_TIME:
                    sdk.showToast("恭喜！已获得加时！");
                    CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas\").getComponent(\"ZhaoCha\").addTime();");
                    break;
                case BOX_PASS:
                    CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas\").getComponent(\"BoxGame\").showPass();");
                    break;
                case BOX_BOMB:
                    CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas\").getComponent(\"BoxGame\").showBoom();");
                    break;
                case BOX_HINT:
                    CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas\").getComponent(\"BoxGame\").showTip();");
                    break;
                case MATCHES_F_TIP:
                    CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas\").getComponent(\"MatchesFigure\").onRewardHint();");
                    break;
                case MATCHES_N_TIP:
                    CocosJavascriptJavaBridge.evalString("cc.find(\"Canvas\").getComponent(\"MatchesNumber\").onRewardHint();");
                    break;
                // Unknown types, including "unblock" skip handled above via the shared hint
                // dialog, end here only when no case matches, and nothing is granted.
                default:
                    break;
            }
        });
    }

    /**
     * Stores the reward type, then either shows a reward ad and waits for the SDK callback or,
     * with ads off, grants the reward at once through videoCallback.
     */
    public static void playVideoAd(String param) {
        videoType = param;
        if (isAdOpen()) {
            sdk.showRewardAd();
        } else {
            videoCallback();
        }
    }

    /**
     * Logs the event locally and forwards it to the SDK analytics unchanged.
     */
    public static void onEvent(String type, String param) {
        Log.e("guojs", "type:" + type + " param:" + param);
        sdk.onEvent(type, param);
    }

}
