/*
 * Wraps an ad network SDK for one Activity, covering banner, interstitial, full-screen and
 * rewarded-video ads. A static initialization step runs on the main thread and queues callers'
 * callbacks until the SDK start reports success or failure. Instance methods split loading from
 * showing: load methods create ad objects, and listener callbacks set readiness flags that the
 * show and readiness methods later read. Interstitial and full-screen loads share the single iad
 * field, so whichever ran last owns it. Clicks, shows and closes are reported to the SDK
 * singleton, and some of its answers remove the banner.
 */
package com.velvolor;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.RelativeLayout;

import com.mivoria.ads.CSJSdk;
import com.perfectgames.mysdk.Config;
import com.perfectgames.mysdk.SDK;
import com.perfectgames.mysdk.Util;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;

public class GDTSdk implements RewardVideoADListener {

    Activity mContext;
    String bannerId;
    RelativeLayout mBannerContainer;
    public boolean bannerAtBottom = true;
    String interId;//插屏广告ID
    String rewardId;
    /**
     * Set true when the interstitial or full-screen ad is received, and reset to false when that
     * ad closes.
     */
    boolean isInterAdReady = false;//方形插屏广告准备完成
    boolean isInterVideoAdReady = false;//插屏视频广告准备完成
    boolean videoAdLoaded = false;
    boolean videoAdClick = false;
    boolean videoCached = false;
    UnifiedInterstitialAD iad;//插屏广告类
    RewardVideoAD rewardVideoAD;
    /**
     * Set true by onNoAD or onRenderFail, and cleared when an ad is received or its video is
     * cached.
     */
    boolean loadInterError = false;
    boolean isHorizon = true;
    /**
     * True from the start of a reward load until onVideoCached or onError, which stops overlapping
     * loads.
     */
    boolean rewardLoading = false;
    /**
     * Start time of the last reward load, used by isVideoReady to allow at most one automatic
     * reload every 10 seconds.
     */
    long rewardLoadTime = 0;
    CSJSdk.VideoCallBack videoCallBack;
    /**
     * Every init step is posted to the main looper, so the static flags and the callback list are
     * only touched on that one thread.
     */
    private static final Handler initHandler = new Handler(Looper.getMainLooper());
    public static boolean hasInited = false;
    /**
     * firstInit true means a start may still be attempted; finishInit sets it back to true after a
     * failure, so a later initSdk call retries.
     */
    public static boolean firstInit = true;
    /**
     * Callbacks that arrived while a start was pending; finishInit drains them.
     */
    private static final List<Consumer<Boolean>> initCallbacks = new ArrayList<>();
    public static void initSdk() {
        initSdk(null);
    }
    /**
     * If init has already succeeded, the callback gets true at once. Otherwise it is queued, and
     * only the first call starts the SDK while later calls just wait. An empty app id fails every
     * queued callback without clearing firstInit, so the next call checks again.
     */
    public static void initSdk(Consumer<Boolean> callback) {
        initHandler.post(() -> {
            if (hasInited) {
                if (callback != null) {
                    callback.accept(true);
                }
            } else {
                if (callback != null) {
                    initCallbacks.add(callback);
                }
                if (!firstInit) {
                    return;
                }
                if (TextUtils.isEmpty(Config.GDT_APP_ID)) {
                    finishInit(false);
                    return;
                }
                // Cleared before the asynchronous start, so calls arriving in the meantime stop at
                // the firstInit check and only queue their callbacks.
                firstInit = false;
                GlobalSetting.setChannel(GDTSdk.getChannel());
                Map<String, Boolean> map = new HashMap<>();
                map.put("hieib", false);
                GlobalSetting.setConvOptimizeInfo(map);
                GlobalSetting.setEnableCollectAppInstallStatus(false);

                // The SDK is set up first and started second; the start listener decides the
                // result.
                GDTAdSdk.initWithoutStart(SDK.getInstance().context, Config.GDT_APP_ID);
                GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
                    @Override
                    public void onStartSuccess() {
                        // The start result is posted back to initHandler so finishInit and the
                        // callbacks run on the main thread.
                        initHandler.post(() -> finishInit(true));
                        Util.LOGI("GDTAdSdk init success!");
                    }

                    @Override
                    public void onStartFailed(Exception e) {
                        initHandler.post(() -> finishInit(false));
                        Util.LOGI("gdt onStartFailed:" + e);
                    }
                });
            }
        });
    }

    /**
     * The list is copied and cleared before callbacks run, so each queued callback fires exactly
     * once and the next attempt starts with an empty list.
     */
    private static void finishInit(boolean success) {
        hasInited = success;
        firstInit = !success;
        List<Consumer<Boolean>> callbacks = new ArrayList<>(initCallbacks);
        initCallbacks.clear();
        for (Consumer<Boolean> callback: callbacks) {
            callback.accept(success);
        }
    }
    /**
     * Maps four known channel names to the codes 8, 10, 6 and 7, and any other name to 999; for
     * example "oppo" yields 6.
     */
    public static int getChannel() {
        String channel = SDK.getInstance().getChannel();
        if (channel.equals("huawei")) {
            return 8;
        }
        if (channel.equals("xiaomi")) {
            return 10;
        }
        if (channel.equals("oppo")) {
            return 6;
        }
        if (channel.equals("vivo")) {
            return 7;
        }
        return 999;
    }
    /**
     * Starts init without waiting for it. Orientation and banner height are fixed here:
     * bannerHeight is 50 dp in pixels, so a density of 3.0 gives 150 px.
     */
    public GDTSdk(Activity activity, RelativeLayout bannerContainer) {
        this.mContext = activity;
        this.mBannerContainer = bannerContainer;
        initSdk();
        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        Point mPoint = new Point();
        Display display = mContext.getWindowManager().getDefaultDisplay();
        display.getSize(mPoint);
        isBannerHorizontal = mPoint.x > mPoint.y;
        bannerHeight = (int)(50 * dm.density);
    }

    //加载APP banner 广告

	//广告高度(密度*50)
    int bannerHeight;
    /**
     * Decided once in the constructor from the display size, so later rotation does not change the
     * banner shape.
     */
    boolean isBannerHorizontal = false;//屏幕为横屏时为true
    UnifiedBannerView mBannerView;

    public void loadBanner(Activity activity, String bannerid, RelativeLayout banner_container) {
        this.mContext = activity;
        this.mBannerContainer = banner_container;
        loadBanner(bannerid);
    }
    /**
     * Uses a 6.4:1 banner. In landscape with bannerHeight 150 the size is 960×150; in portrait
     * with a 1080 px wide display it is 1080×168 (1080/6.4 = 168.75, truncated). The view is
     * attached and loaded only if the SDK singleton allows ads and the banner is not limited.
     */
    public void loadBanner(String bannerid) {
        this.bannerId = bannerid;
        showMsg("load banner");
        mBannerView = new UnifiedBannerView(mContext, bannerId, new BannerADListener());
        mBannerView.setBackgroundColor(Color.WHITE);
        Point mPoint = new Point();
        Display display = mContext.getWindowManager().getDefaultDisplay();
        display.getSize(mPoint);
        RelativeLayout.LayoutParams params;
        if(isBannerHorizontal){
            params = new RelativeLayout.LayoutParams((int) (bannerHeight*6.4f),bannerHeight);
        }else{
            params = new RelativeLayout.LayoutParams(mPoint.x, (int)(mPoint.x/6.4f));
        }
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        if (bannerAtBottom) {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
        }
        if (SDK.getInstance().isAdValid() && !SDK.getInstance().isBannerLimit(false)) {
            this.mBannerContainer.addView(mBannerView, params);
            mBannerView.loadAD();
        }
    }
    /**
     * Runs on the UI thread. A banner already in place is destroyed and reloaded at the new edge;
     * with no banner, only the flag changes and takes effect on the next load.
     */
    public void changeBannerPosition(boolean bannerBottom) {
        mContext.runOnUiThread(() -> {
                bannerAtBottom = bannerBottom;
                if (mBannerView!= null) {
                    doBannerDestroy();
                    loadBanner(bannerId);
                }
        });
    }

    /**
     * hasClicked is reset on each exposure, so only the first click per exposure is reported to
     * the SDK singleton.
     */
    class BannerADListener implements UnifiedBannerADListener {

        boolean hasClicked = false;
        @Override
        public void onNoAD(AdError adError) {
            String log = String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                    adError.getErrorCode(), adError.getErrorMsg());
            showMsg(log);
        }

        @Override
        public void onADReceive() {
            showMsg("onBanerReceive");
        }

        @Override
        public void onADExposure() {
            hasClicked = false;
            showMsg("onBanerExposure");
        }

        @Override
        public void onADClosed() {
            SDK.getInstance().onBannerClose();
            showMsg("onBanerClosed");
            if (mBannerContainer != null) {
                mBannerContainer.removeAllViews();
            }
        }

        @Override
        public void onADClicked() {
            showMsg("onBanerClicked");
            if (!hasClicked) {
                hasClicked = true;
                // A true answer means the click is blocked, and the banner container is emptied.
                if (SDK.getInstance().onBannerClick(false)) {
                    showMsg("csj Banner 广告被阻断");
                    if (mBannerContainer != null) {
                        mBannerContainer.removeAllViews();
                    }
                }
            }
        }

        @Override
        public void onADLeftApplication() {
            showMsg("onBanerLeftApplication");
        }
    }


    /**
     * Builds a new interstitial on every call, closing and destroying any previous one. It shows
     * as soon as it is received and destroys itself on close, so nothing stays preloaded.
     */
    public void showInterAd(Activity activity, String interId) {
        if (this.iad != null){
            this.iad.close();
            this.iad.destroy();
            this.iad = null;
        }
        if (this.iad == null) {
            this.iad = new UnifiedInterstitialAD(activity, interId, new InterstitialADListener() {
                @Override
                public void onADReceive() {
                    super.onADReceive();
                    iad.show();
                }

                @Override
                public void onADClosed() {
                    super.onADClosed();
                    if (iad != null) {
                        iad.close();
                        iad.destroy();
                        iad = null;
                    }

                }
            });

        }
        iad.loadAD();

    }
    /**
     * Preloads an interstitial for showInterAD. On close, the same object is reloaded with the
     * video options and both ready flags are cleared, so the next show waits for a fresh receive.
     */
    public void loadInterAd(String interId) {
        this.interId = interId;
        showMsg("load interAd");
        iad = new UnifiedInterstitialAD(mContext, this.interId, new InterstitialADListener() {
            @Override
            public void onADReceive() {
                showMsg("inter Ad Receive");
                loadInterError = false;
                isInterAdReady = true;
                super.onADReceive();
            }

            @Override
            public void onVideoCached() {
                showMsg("inter Video Ad Receive");
                loadInterError = false;
                isInterVideoAdReady = true;
            }

            @Override
            public void onADClosed() {
                super.onADClosed();
                setVideoOption(iad);
                iad.loadAD();
                isInterAdReady = false;
                isInterVideoAdReady = false;
            }
        });
        setVideoOption(iad);
        iad.loadAD();//广告加载
    }

    /**
     * Base listener for all three interstitial paths; its hasClicked reset on exposure limits
     * click reporting to once per exposure.
     */
    class InterstitialADListener implements UnifiedInterstitialADListener {
        boolean hasClicked = false;
        @Override
        public void onADReceive() {
            showMsg("广告加载成功 ！ ");
        }

        @Override
        public void onVideoCached() {
        }

        @Override
        public void onNoAD(AdError adError) {
                 String log = String.format(Locale.getDefault(), "inter onNoAD, error code: %d, error msg: %s",adError.getErrorCode(), adError.getErrorMsg());
            showMsg(log);
            loadInterError = true;
        }

        @Override
        public void onADOpened() {
            SDK.getInstance().onInterShow();
            showMsg("onInterADOpened");
        }

        @Override
        public void onADExposure() {
            hasClicked = false;
            showMsg("onInterADExposure");
        }

        @Override
        public void onADClicked() {
            showMsg("onInterADClicked");
            if (!hasClicked){
                hasClicked = true;
                // The SDK's answer is only logged here; the ad stays on screen.
                if (SDK.getInstance().onInterClick(false)) {
                    showMsg("gdt interAd 已阻断");
                }
            }
        }

        @Override
        public void onADLeftApplication() {
            showMsg("onADLeftApplication");
        }

        @Override
        public void onADClosed() {
            showMsg("onInterADClosed");
        }

        @Override
        public void onRenderSuccess() {
            showMsg("onRenderSuccess");
        }

        @Override
        public void onRenderFail() {
            loadInterError = true;
            showMsg("onRenderFail");
        }
    }

    /**
     * Same flow as loadInterAd, but it uses the full-screen load calls and reloads full-screen on
     * close, for use by showFullAD.
     */
    public void loadFullAd(String interId) {
        this.interId = interId;
        showMsg("load fullAd");
        iad = new UnifiedInterstitialAD(mContext, this.interId, new InterstitialADListener() {
            @Override
            public void onADReceive() {
                loadInterError = false;
                isInterAdReady = true;
                showMsg("full Ad Receive");
                super.onADReceive();
            }
            @Override
            public void onVideoCached() {
                showMsg("full Video Ad Receive");
                loadInterError = false;
                isInterVideoAdReady = true;
            }

            @Override
            public void onADClosed() {
                super.onADClosed();
                setVideoOption(iad);
                iad.loadFullScreenAD();
                isInterAdReady = false;
                isInterVideoAdReady = false;
            }
        });
        setVideoOption(iad);
        iad.loadFullScreenAD();//广告加载
    }

    public void loadRewardAd(String rewardId) {
        this.rewardId = rewardId;
        loadRewardAd();
    }
    /**
     * Does nothing without an id or while a load is in flight. Each load makes a new RewardVideoAD
     * with this object as listener, and both flags are cleared first, so readiness needs a fresh
     * onADLoad and onVideoCached.
     */
    void loadRewardAd() {
        if (TextUtils.isEmpty(this.rewardId) || rewardLoading) {
            return;
        }
        rewardLoading = true;
        rewardLoadTime = System.currentTimeMillis();
        rewardVideoAD = new RewardVideoAD(mContext, this.rewardId, this);
        videoAdLoaded = false;
        videoCached = false;
        rewardVideoAD.loadAD();
    }

    /**
     * Ready only when the ad is loaded, cached, still valid and not yet shown. When not ready, it
     * schedules a reload unless one is running or the last started under 10 s ago: with a load
     * started at t=0, a check at 4 s does nothing and a check at 12 s reloads.
     */
    public boolean isVideoReady() {
        boolean ready = videoAdLoaded && videoCached && rewardVideoAD != null && rewardVideoAD.isValid() && !rewardVideoAD.hasShown();
        if (!ready) {
            // 未在加载且距上次加载已超过10秒时重新加载
            mContext.runOnUiThread(() -> {
                if (!rewardLoading && System.currentTimeMillis() - rewardLoadTime >= 10000L) {
                    loadRewardAd();
                }
            });
        }
        return ready;
    }

    public void showRewardAd() {
        // Checks on the UI thread whether the ad has been shown and is still valid; an expired or
        // already shown ad starts a reload instead of being shown.
        mContext.runOnUiThread(() -> {
            if (videoAdLoaded && rewardVideoAD != null) {
                if (!rewardVideoAD.hasShown()) {
                    if (rewardVideoAD.isValid()) {//判断广告是否有效
                        // Cleared before showing so isVideoReady reports false while this ad is on
                        // screen.
                        videoCached = false;
                        rewardVideoAD.showAD();
                    } else {
                        loadRewardAd();
                        showMsg("激励视频广告已过期，请再次请求广告后进行广告展示！");
                    }
                } else {
                    loadRewardAd();
                    showMsg("此条广告已经展示过，请再次请求广告后进行广告展示！");
                }
            } else {
                showMsg("成功加载广告后再进行广告展示！");
            }
        });

    }

    @Override
    public void onADLoad() {
        videoAdLoaded = true;
        showMsg("load ad success !");
    }

    @Override
    public void onVideoCached() {
        // Caching is the point where a reward load counts as finished.
        rewardLoading = false;
        videoCached = true;
        showMsg("onVideoCached");

    }

    @Override
    public void onADShow() {
        // Reset per show so only the first click of each showing is reported.
        videoAdClick = false;
        showMsg("onVideoADShow");
    }

    @Override
    public void onADExpose() {
        showMsg("onVideoADExpose");
    }

    @Override
    public void onReward(Map<String, Object> map) {
        showMsg("onReward");
        // The reward is passed on only if setVideoCallBack has set a callback.
        if (videoCallBack != null) {
            videoCallBack.onVideoFinished();
        }
    }

    @Override
    public void onADClick() {
        showMsg("onADClick");
        if (!videoAdClick) {
            videoAdClick = true;
            if (SDK.getInstance().onRewardClick(false)) {
                showMsg("gdt rewardAd 已阻断");
            }
        }
    }

    @Override
    public void onVideoComplete() {
        showMsg("onVideoComplete");
    }

    @Override
    public void onADClose() {
        showMsg("onADClose");
        // Preloads the next rewarded video as soon as this one closes.
        loadRewardAd();
    }

    @Override
    public void onError(AdError adError) {
        // Clears all load state so isVideoReady can start a new load once the 10-second window has
        // passed.
        rewardLoading = false;
        videoAdLoaded = false;
        videoCached = false;
        String log = String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s",adError.getErrorCode(), adError.getErrorMsg());
        showMsg(log);
    }


    /**
     * Applied before every interstitial or full-screen load and reload: autoplay is muted, the
     * detail page plays with sound, and videos are limited to 15–30 seconds.
     */
    private void setVideoOption(UnifiedInterstitialAD iad){
        iad.setVideoOption(new VideoOption.Builder()
                .setAutoPlayMuted(true)
                .setAutoPlayPolicy(1)
                .setDetailPageMuted(false)
                .build());
        iad.setMinVideoDuration(15);
        iad.setMaxVideoDuration(30);

    }

    public void setVideoCallBack(CSJSdk.VideoCallBack cb) {
        videoCallBack = cb;
    }

    private void showMsg(String msg) {
        if (DEBUG) {
            Util.LOGI(msg);
        }
    }
    /**
     * While true, every showMsg call is written to the log.
     */
    boolean DEBUG = true;//调试日志

    /**
     * Empties the whole container, not only the banner view, then destroys the view so a later
     * load makes a new one.
     */
    public void doBannerDestroy(){
        if (mBannerContainer != null) {
            mBannerContainer.removeAllViews();
        }
        if (mBannerView != null) {
            mBannerView.destroy();
            mBannerView = null;
        }
    }

    /**
     * The return value is computed at once on the calling thread; the show itself is posted to the
     * UI thread and checks validity again there.
     */
    public boolean showInterAD() {

        mContext.runOnUiThread(() -> {
            if (iad != null && iad.isValid()) {
                showMsg("type:" + iad.getAdPatternType());
                iad.show();
            }
        });
        return (iad != null && iad.isValid());
    }

    /**
     * Full-screen counterpart of showInterAD. It shows against mContext and likewise returns
     * before the posted show runs.
     */
    public boolean showFullAD(){
        mContext.runOnUiThread(() -> {
            if (iad != null && iad.isValid()) {
                showMsg("type:" + iad.getAdPatternType());
                iad.showFullScreenAD(mContext);
            }
        });
        return (iad != null && iad.isValid());
    }
}
