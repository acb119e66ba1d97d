/*
 * Wraps the Huawei HMS Ads SDK for one Android activity, covering splash, standard banner, a
 * native banner placed in a RelativeLayout container, rewarded video and interstitial ads. Every
 * load and show method first checks SDK.isHuaweiAdsEnabled() and returns early when it is off;
 * loadSplashAd also calls its forceNext callback in that case. Load listeners record their outcome
 * in instance flags and counters, and the show methods read those flags to decide whether to
 * display the ad or request a new one. initSdk should run before any load, and setVideoCallBack
 * must be called before a rewarded ad closes, because the close handler calls the callback
 * directly. initBanner starts a timer that calls loadNativeBannerAd every 30 seconds while the
 * container is visible.
 */
package com.velvolor;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivoria.ads.CSJSdk;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.AppDownloadButton;
import com.huawei.hms.ads.AppDownloadButtonStyle;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.ads.HwAds;
import com.huawei.hms.ads.InterstitialAd;
import com.huawei.hms.ads.VideoConfiguration;
import com.huawei.hms.ads.banner.BannerView;
import com.huawei.hms.ads.nativead.DislikeAdListener;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdConfiguration;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.huawei.hms.ads.nativead.NativeView;
import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdLoadListener;
import com.huawei.hms.ads.reward.RewardAdStatusListener;
import com.huawei.hms.ads.splash.SplashAdDisplayListener;
import com.huawei.hms.ads.splash.SplashView;
import com.perfectgames.mysdk.FuncCallBack;
import com.perfectgames.mysdk.R;
import com.perfectgames.mysdk.SDK;
import com.perfectgames.mysdk.Util;

import java.util.Timer;
import java.util.TimerTask;

/**
 * One instance serves one activity and one banner container; its fields carry load results from
 * SDK listeners to the later show calls.
 */
public class HuaweiAds {
    Activity mActivity;
    RewardAd rewardAd;
    /**
     * Set true by the interstitial load callback and cleared only in onAdClosed; showInterAD shows
     * the ad only while it is true.
     */
    boolean isInterAdReady = false;
    /**
     * Set true on a failed interstitial load and cleared only on close; showInterAD requests a new
     * ad only when this is true and isInterAdReady is false.
     */
    boolean isInterAdLoadFail = false;

    /**
     * Set by onRewarded and read and reset in onRewardAdClosed, where it decides between onSuccess
     * and onFailed.
     */
    boolean isVideoShowed = false;
    /**
     * Set when a rewarded load fails and cleared when a load succeeds; while it is true,
     * showRewardAd requests a new ad instead of showing one.
     */
    boolean isVideoAdLoadFail = false;

    CSJSdk.VideoCallBack videoCallBack;
    /**
     * Built once in the constructor and reused for each native banner view that is added to the
     * container.
     */
    RelativeLayout.LayoutParams nativeParams;

    RelativeLayout mBannerContainer;
    String nativeBannerId;
    /**
     * Each failed native load decrements this value and each successful load resets it to 3.
     * Example: three failures in a row take it 3→2→1→0, after which loadNativeBannerAd returns
     * before making a request, so no later load can reset it.
     */
    int nativeBannerFailTime = 3;//广告失败后3次失败后不再拉取

    String rewardId;
    String interId;
    /**
     * Set by the native close button for users who are not old users; once it is true, the
     * initBanner timer stops requesting native banners.
     */
    boolean removeBanner = false;
    InterstitialAd mInterstitialAd;
    NativeAd nativeBannerAd;
    public HuaweiAds(Activity ac,RelativeLayout bannerContainer) {
        this.mActivity = ac;
        mBannerContainer = bannerContainer;
        nativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // A non-zero anchor value switches on ALIGN_PARENT_BOTTOM, so combined with the previous
        // rule the native banner sits at the bottom centre of the container.
        nativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
    }
    /**
     * Static, so HwAds.init runs at most once per process however many HuaweiAds instances exist.
     * When ads are disabled on the first call, the flag stays true and a later enabled call can
     * still initialise the SDK.
     */
    public static boolean firstInit = true;
    public static void initSdk( Context ctx) {
        if (!SDK.isHuaweiAdsEnabled()) return;
        if(firstInit){
            firstInit = false;
            HwAds.init(ctx);
            HwAds.setAppInstalledNotify(true);
        }
    }

    public void setVideoCallBack(CSJSdk.VideoCallBack videoCallBack) {
        this.videoCallBack = videoCallBack;
    }
    public void initBanner(String adId){
        if (!SDK.isHuaweiAdsEnabled()) return;
        mActivity.runOnUiThread(() -> {
            // First tick after 1000 ms, then every 30000 ms. run() executes on the Timer's thread,
            // and every condition is re-read on each tick; the first tick after the activity is
            // destroyed ends the Timer.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (mActivity.isDestroyed()) {
                        timer.cancel();
                        return;
                    }
                    // Disabled ads skip only this tick and do not cancel the timer, so loading
                    // resumes on a later tick once ads are enabled again.
                    if (!SDK.isHuaweiAdsEnabled()) return;
                    log("nativeBanner isPause=>" + SDK.getInstance().isPause);
                    if (SDK.getInstance().isPause) {
                        return;
                    }
                    // Requests a new native banner only when ads are open, the user has not closed
                    // the banner, and the container is visible. A hidden container therefore
                    // pauses reloading without stopping the timer.
                    if (SDK.getInstance().isAdOpen() && !removeBanner && mBannerContainer.getVisibility() == View.VISIBLE) {
                        loadNativeBannerAd(adId);
                    }
                    // Logged on every tick that gets past the pause check, whether or not a load
                    // was requested.
                    log("nativeBanner Open");


                }

            }, 1000L, 30000);
        });
    }
    /**
     * removeGoMainMsg is called on load, show, failure and dismiss, so a single splash can trigger
     * it several times and the callee must tolerate repeats. forceNext runs only on failure, on
     * dismiss, or when ads are disabled.
     */
    public void loadSplashAd(Activity ac, String codeId, ViewGroup container, FuncCallBack removeGoMainMsg, FuncCallBack forceNext) {
        if (!SDK.isHuaweiAdsEnabled()){
            forceNext.onCallBack();
            return;
        }
        SplashView splashView = new SplashView(ac);
        AdParam adParam = new AdParam.Builder().build();

        SplashView.SplashAdLoadListener listener = new SplashView.SplashAdLoadListener() {

            @Override
            public void onAdLoaded() {
                log("hwsplash onAdLoaded");
                removeGoMainMsg.onCallBack();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                // The splash view is attached only after its ad has loaded, and it replaces
                // whatever the container already held.
                container.removeAllViews();
                container.addView(splashView, params);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                log("hwsplash onAdFailedToLoad:"+errorCode);
                removeGoMainMsg.onCallBack();
                forceNext.onCallBack();
            }

            @Override
            public void onAdDismissed() {
                log("hwsplash onAdDismissed");
                removeGoMainMsg.onCallBack();
                forceNext.onCallBack();
            }
        };

        splashView.setAudioFocusType(1);
        splashView.load(codeId, 1, adParam, listener);

        // The display listener is attached after load() is called; its only effect is another
        // removeGoMainMsg call when the splash appears.
        splashView.setAdDisplayListener(new SplashAdDisplayListener() {

            @Override
            public void onAdShowed() {
                log("hwonAdShowed");
                removeGoMainMsg.onCallBack();
            }

            @Override
            public void onAdClick() {}
        });

    }

    /**
     * The BannerView is added to the container before any ad arrives; it refreshes itself every 60
     * seconds and its listener only logs events.
     */
    public void loadBanner(Activity ac, String adId, RelativeLayout containner) {
        if (!SDK.isHuaweiAdsEnabled()) return;

        BannerView hwBannerView = new BannerView(ac);
        hwBannerView.setAdId(adId); // 横幅广告位id
        hwBannerView.setBannerAdSize(BannerAdSize.BANNER_SIZE_360_57);
        hwBannerView.setBannerRefresh(60); // 设置为60秒刷新一次

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Adds a new view to the container on each call and does not remove views from earlier
        // calls.
        containner.addView(hwBannerView, params);

        AdParam adParam = new AdParam.Builder().build();
        hwBannerView.loadAd(adParam);
        hwBannerView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailed(int errorCode) {
                log("banner onAdFailed:"+errorCode);
            }

            @Override
            public void onAdOpened() {
                log("banner onAdOpened");
            }

            @Override
            public void onAdClicked() {
                log("banner onAdClicked");
            }

            @Override
            public void onAdLeave() {
                log("banner onAdLeave");
            }

            @Override
            public void onAdClosed() {
                log("banner onAdClosed");
            }
        });


    }


    /**
     * The slot id is stored before the empty check so that showRewardAd can retry with the same
     * id. An empty id returns without replacing the current rewardAd.
     */
    public void loadRewardAd(String slotId) {
        if (!SDK.isHuaweiAdsEnabled()) return;
        rewardId = slotId;
        if (TextUtils.isEmpty(slotId)) return;
        rewardAd = new RewardAd(mActivity, slotId);

        RewardAdLoadListener adLoadListener = new RewardAdLoadListener() {

            @Override
            public void onRewardedLoaded() {
                log("RewardVideo loaded");
                isVideoAdLoadFail = false;
            }

            @Override
            public void onRewardAdFailedToLoad(int errorCode) {
                log("RewardVideo loaded fail");
                isVideoAdLoadFail = true;
            }

        };
        AdParam adParam = new AdParam.Builder().build();
        rewardAd.loadAd(adParam, adLoadListener);

        VideoConfiguration.Builder builder = new VideoConfiguration.Builder();
// 设置非wifi环境下是否自动播放
        builder.setAutoPlayNetwork(1);
// 设置静音播放，默认为播放声音
        builder.setStartMuted(false);
        // The video configuration is applied to the ad after loadAd has already been called.
        rewardAd.setVideoConfiguration(builder.build());
    }

    /**
     * Readiness comes from the SDK's own isLoaded(), not from isVideoAdLoadFail; null is handled
     * by returning false before any call on rewardAd.
     */
    public boolean isVideoReady() {
        return SDK.isHuaweiAdsEnabled() && rewardAd != null && rewardAd.isLoaded();
    }

    /**
     * Checks run in this order: ads enabled, last load failed (reload and return false), ad
     * exists, ad loaded. A return value of true only means a show was posted to the UI thread, not
     * that the video actually appeared.
     */
    public boolean showRewardAd() {
        if (!SDK.isHuaweiAdsEnabled()) return false;
        if(isVideoAdLoadFail){
            loadRewardAd(rewardId);
            return false;
        }
        if(this.rewardAd== null) return false;
        if (this.rewardAd.isLoaded()) {
            mActivity.runOnUiThread(() -> {
                this.rewardAd.show(mActivity, new RewardAdStatusListener() {
                    @Override
                    public void onRewardAdClosed() {
                        log("onRewardAdClosed");
                        if(isVideoShowed){
                            videoCallBack.onSuccess();
                            isVideoShowed = false;
                        }else{
                            videoCallBack.onFailed("isVideoShowed==false");
                        }
                        videoCallBack.onClose();
                        loadRewardAd(rewardId);
                    }

                    @Override
                    public void onRewardAdFailedToShow(int errorCode) {
                        // A failed show only logs; no callback fires and no reload is requested
                        // here.
                        log("onRewardAdFailedToShow: "+errorCode);
                    }

                    @Override
                    public void onRewardAdOpened() {
                        log("onRewardAdOpened");
                    }

                    @Override
                    public void onRewarded(Reward reward) {//播放完整
                        log("onRewarded");
                        isVideoShowed = true;
                     }
                });
            });
            return true;
        } else {
            return false;
        }
    }



    /**
     * Each call creates a new InterstitialAd that replaces the previous one, and the listener is
     * attached after loadAd. The flags are not reset when a load starts, so they keep their last
     * values until a callback changes them.
     */
    public void loadInterAd(String interId) {
        if (!SDK.isHuaweiAdsEnabled()) return;
        this.interId = interId;
        mInterstitialAd = new InterstitialAd(mActivity);
        mInterstitialAd.setAdId(interId);
        AdParam adParam = new AdParam.Builder().build();
        mInterstitialAd.loadAd(adParam);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                log("interAd onAdLoaded");
                isInterAdReady = true;
            }

            @Override
            public void onAdFailed(int errorCode) {
                isInterAdLoadFail = true;
                log("interAd onAdFailed:"+errorCode);
            }

            @Override
            public void onAdClosed() {
                // Both flags are cleared on close, the SDK is notified that an interstitial was
                // shown, and the next one is loaded.
                log("interAd close");
                isInterAdReady = false;
                isInterAdLoadFail = false;
                SDK.getInstance().onInterShow();
                // Requests the next interstitial immediately after close, using the id saved from
                // the previous call.
                loadInterAd(interId);

            }

            @Override
            public void onAdClicked() {log("interAd onAdClicked");}

            @Override
            public void onAdLeave() {log("interAd onAdLeave");}

            @Override
            public void onAdOpened() {log("interAd onAdOpened");}

            @Override
            public void onAdImpression() {log("interAd onAdImpression");}
        });

    }

    /**
     * The method returns the ready flag as read on the calling thread, before the posted runnable
     * runs. isInterAdReady is checked before the failure flag, so a stale failure does not block
     * showing an ad that has since loaded.
     */
    public boolean showInterAD() {
        if (!SDK.isHuaweiAdsEnabled()) return false;
        mActivity.runOnUiThread(() -> {
            if (isInterAdReady) {
                mInterstitialAd.show(mActivity);
            }else if(isInterAdLoadFail){
                loadInterAd(interId);
            }
        });
        return isInterAdReady;
    }

    public void hideNative() {
    }

    /**
     * The id is stored before the failure-counter check; once the counter reaches zero the method
     * does nothing further. The success listener builds and shows the view, and the separate
     * AdListener only counts failures.
     */
    public void loadNativeBannerAd(String nativeBannerId) {
        if (!SDK.isHuaweiAdsEnabled()) return;
        this.nativeBannerId = nativeBannerId;
        if(nativeBannerFailTime<=0) return;

        NativeAdConfiguration adConfiguration = new NativeAdConfiguration.Builder()
                .setMediaAspect(2)
                .setRequestMultiImages(true)
                .setChoicesPosition(1).build();

        // 第一个参数为当前的Activity或者context,建议使用Activity，避免内存泄漏或者其他问题
        NativeAdLoader.Builder builder = new NativeAdLoader.Builder(mActivity, nativeBannerId)
                .setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {

                    @Override
                    public void onNativeAdLoaded(NativeAd ad) {
                        // If ads were disabled while the request was in flight, the loaded ad is
                        // destroyed and never shown.
                        if (!SDK.isHuaweiAdsEnabled()) {
                            ad.destroy();
                            return;
                        }
                        // A successful load resets the failure budget to its full value of 3.
                        nativeBannerFailTime = 3;
                        log("nativeBanner load success");
                        NativeView adView = (NativeView) mActivity.getLayoutInflater()
                            .inflate(getNativeBannerLayout(), null);
                        initNativeAdView(ad, adView, true);

                        // Only one native banner is shown at a time, and the one it replaces is
                        // destroyed. A dislike removes just this view.
                        if (nativeBannerAd != null) nativeBannerAd.destroy();
                        nativeBannerAd = ad;
                        mBannerContainer.removeAllViews();
                        mBannerContainer.addView(adView, nativeParams);

                        ad.setDislikeAdListener(new DislikeAdListener() {

                            @Override
                            public void onAdDisliked() {
                                mBannerContainer.removeView(adView);
                            }
                        });

                    }
                });
        NativeAdLoader loader = builder.setAdListener(new AdListener() {

            @Override
            public void onAdFailed(int errorCode) {
                log("nativeBanner load fail");
                // Counts toward the limit checked at the top of loadNativeBannerAd.
                nativeBannerFailTime--;
            }

            @Override
            public void onAdLoaded() {
            }
        }).setNativeAdOptions(adConfiguration).build();

        loader.loadAd(new AdParam.Builder().build());

    }

    private int getNativeBannerLayout() {
        return  R.layout.ad_native;
    }

    /**
     * Binds the title, media, source label, call-to-action, app info and download button of
     * nativeAd into adView. setNativeAd runs before register(actionButton). The call-to-action
     * visibility is set first from a null check, then overridden by the register result.
     */
    private void initNativeAdView(NativeAd nativeAd, NativeView adView, boolean showClose){
        log("nativeAd adSource:"+nativeAd.getAdSource()+"  title:"+nativeAd.getTitle()+" dev: "+nativeAd.getAppInfo().getDeveloperName());
        // 确定控件标题
        adView.setTitleView(adView.findViewById(R.id.ad_title));
        ((TextView) adView.getTitleView()).setText(nativeAd.getTitle());

        // 确定图片控件
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        // 注册广告标识控件
        adView.setAdSourceView(adView.findViewById(R.id.ad_source));
        if (null != nativeAd.getAdSource()) {
            ((TextView) adView.getAdSourceView()).setText(nativeAd.getAdSource());
        }

        if(showClose){
            // For users who are not old users, closing also sets removeBanner, which stops timer
            // reloads. For old users it only clears the container, so the next eligible tick can
            // load a new banner.
            adView.findViewById(R.id.btn_close).setOnClickListener(v -> {
                if(!SDK.getInstance().isOldUser()) {
                    removeBanner = true;
                }
                mBannerContainer.removeAllViews();
            });
        }

        adView.getAdSourceView()
                .setVisibility(null != nativeAd.getAdSource() ? View.VISIBLE : View.INVISIBLE);

        // 确认操作控件
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        if (null != nativeAd.getCallToAction()) {
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        adView.getCallToActionView()
                .setVisibility(null != nativeAd.getCallToAction() ? View.VISIBLE : View.INVISIBLE);

        // 广告内容
        log(" inter action type:"+nativeAd.getInteractionType());

        setSixElements(mActivity,adView,nativeAd);

        // 与NativeView关联
        adView.setNativeAd(nativeAd);

        log(" createType:"+nativeAd.getCreativeType());

        AppDownloadButton actionButton = adView.findViewById(R.id.app_download_btn);
        AppDownloadButtonStyle downloadButtonStyle = new MyAppDownloadStyle(mActivity);
        actionButton.setAppDownloadButtonStyle(downloadButtonStyle);

        // 结合AppDownloadButton
        // 如果广告内容里interaction type是NativeAd.INTERACTION_TYPE_DOWNLOAD的话
        if (adView.register(actionButton)) {
            // When the button registers, the download button takes the place of the
            // call-to-action, and refreshAppStatus updates its state.
            actionButton.setVisibility(View.VISIBLE);
            actionButton.refreshAppStatus();
            adView.getCallToActionView().setVisibility(View.GONE);
        } else {
            // When registration fails, the plain call-to-action is made visible even if the
            // earlier null check had hidden it.
            actionButton.setVisibility(View.GONE);
            adView.getCallToActionView().setVisibility(View.VISIBLE);
        }

    }
    /**
     * Overrides only the text colour and background of the normal state and the text colour of the
     * processing state; all other button styling comes from AppDownloadButtonStyle.
     */
    private static class MyAppDownloadStyle extends AppDownloadButtonStyle {
        public MyAppDownloadStyle(Context context) {
            super(context);
            normalStyle.setTextColor(context.getResources().getColor(R.color.white));
            normalStyle.setBackground(context.getResources().getDrawable(R.drawable.native_button_rounded_corners_shape));
            processingStyle.setTextColor(context.getResources().getColor(R.color.black));
        }
    }




    /**
     * Fills the developer and version fields and attaches click handlers that open the permission
     * page, privacy policy and app detail page for the ad's app.
     */
    private void setSixElements(Context context, View view, NativeAd nativeAd) {

        // 展示应用信息要素：开发者、版本、隐私协议、权限、详情

        TextView developer = view.findViewById(R.id.ad_app_developer);
        TextView version = view.findViewById(R.id.ad_app_version);

        developer.setText(nativeAd.getAppInfo().getDeveloperName());

        // An empty version name hides the whole ad_source_layout, but the version text is still
        // set on the line below.
        if (TextUtils.isEmpty(nativeAd.getAppInfo().getVersionName())) {
            view.findViewById(R.id.ad_source_layout).setVisibility(View.GONE);
        }

        version.setText("版本:" + nativeAd.getAppInfo().getVersionName());
        TextView privacy = view.findViewById(R.id.ad_privacy);
        TextView permission = view.findViewById(R.id.ad_permission);
        TextView appDetail = view.findViewById(R.id.ad_detail);

        permission.setOnClickListener(v -> nativeAd.getAppInfo().showPermissionPage(context));
        privacy.setOnClickListener(v -> {
            nativeAd.getAppInfo().showPrivacyPolicy(context);
            log("show privacy");
        });
        appDetail.setOnClickListener(v -> nativeAd.showAppDetailPage(context));
    }


    /**
     * Every message is logged through Util.LOGI with the hwads_ prefix, so all of this class's
     * logs can be filtered together.
     */
    final void log(String s){
        Util.LOGI("hwads_"+s);
    }
}
