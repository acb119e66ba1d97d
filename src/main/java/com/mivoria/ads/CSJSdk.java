/*
 * Wraps an ad SDK for one Activity, with banner, full-screen and rewarded video ads. SDK start-up
 * is static and serialized on the main looper: callers are queued in initCallbacks until the
 * asynchronous start result arrives, and finishInit then answers all of them at once. Each
 * instance builds its native ad loader and reads the screen orientation when it is constructed.
 * Banners are loaded, rendered, and placed in a RelativeLayout with a close button. Full-screen
 * and reward ads use loading flags and load timestamps to avoid duplicate requests, reload
 * themselves after closing, and retry at most once per 10 seconds when a show or readiness check
 * finds nothing ready; rewards reach the game through VideoCallBack.
 */
package com.mivoria.ads;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment;
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;
import com.perfectgames.mysdk.Config;
import com.perfectgames.mysdk.R;
import com.perfectgames.mysdk.SDK;
import com.perfectgames.mysdk.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class CSJSdk {

  static final boolean DEBUG = true;

  /**
   * True while no init attempt is running, so a new one may start; cleared when an attempt begins
   * and set back by finishInit only on failure.
   */
  public static boolean firstInit = true;
  /**
   * Every read and write of the static init state goes through this main-looper handler, which
   * serializes callers from any thread without locks.
   */
  private static final Handler initHandler = new Handler(Looper.getMainLooper());
  /**
   * Callbacks waiting for the outcome of the current init attempt; touched only on initHandler's
   * thread.
   */
  private static final List<Consumer<Boolean>> initCallbacks = new ArrayList<>();
  /**
   * Becomes true only after the SDK reports a successful start; once set, later initSdk calls
   * answer immediately.
   */
  public static boolean hasInited = false;

  /**
   * Used for UI-thread posting, showing ads, the dislike callback and the close button;
   * loadBannerAd(Activity, ...) replaces it.
   */
  Activity mContext;

  TTAdNative mTTAdNative;
  View mBannerView;
  RelativeLayout mBannerContainer;

  boolean bannerAtBottom = true;

  private TTRewardVideoAd mttRewardVideoAd;
  TTFullScreenVideoAd fullScreenVideoAd;
  VideoCallBack videoCallBack;

  String TAG = "GDT_CSJ";

  boolean isInterAdReady = false;
  boolean isFullAdReady = false;
  boolean isVideoAdReady = false;
  /**
   * Fixed at construction and passed to the load requests as orientation 2 when horizontal, 1
   * otherwise.
   */
  boolean isHorizon = true;

  /**
   * The loading flags block a second request while one is in flight; the load times feed the
   * 10-second retry throttle in showFullAd and isVideoReady.
   */
  boolean rewardLoading = false;
  boolean fullLoading = false;
  long rewardLoadTime = 0;
  long fullLoadTime = 0;

  /**
   * The last ids passed to a load, reused when an ad closes or a retry fires.
   */
  String rewardId;
  String fullId;
  String interId;

  public CSJSdk(Activity context, RelativeLayout container, String appName) {
    mContext = context;
    mBannerContainer = container;

    Point screenPoint = new Point();
    mContext.getWindowManager().getDefaultDisplay().getSize(screenPoint);
    // Orientation comes from the display size, e.g. 1920x1080 gives horizontal; it is not
    // recomputed if the device rotates later.
    isHorizon = screenPoint.x > screenPoint.y;

    mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
  }

  public static void initSdk(String appName) {
    initSdk(appName, null);
  }

  public static void initSdk(String appName, Consumer<Boolean> callback) {
    initHandler.post(() -> {
      // After success the callback runs at once with true and is never queued.
      if (hasInited) {
        if (callback != null) callback.accept(true);
        return;
      }

      // The callback is queued before the in-progress check, so a caller arriving during a running
      // attempt still receives its result.
      if (callback != null) initCallbacks.add(callback);

      // 初始化进行中时只登记回调
      if (!firstInit) return;

      // An empty app id fails at once; finishInit(false) leaves firstInit true, so a later call
      // may try again.
      if (TextUtils.isEmpty(Config.CSJ_APP_ID)) {
        CSJSdk.finishInit(false);
        return;
      }

      // Cleared before calling into the SDK, so any initSdk posted meanwhile only queues its
      // callback.
      firstInit = false;

      TTAdConfig config = buildConfig(Config.CSJ_APP_ID, appName);
      if (!TTAdSdk.init(SDK.getInstance().context, config)) {
        CSJSdk.finishInit(false);
        return;
      }
      // The start callbacks are reposted to initHandler because finishInit must run on the same
      // thread as the rest of the init state.
      TTAdSdk.start(new TTAdSdk.Callback() {
        @Override
        public void success() {
          initHandler.post(() -> CSJSdk.finishInit(true));
          Util.LOGI("CSJ init Success!" + TTAdSdk.getAdManager().getSDKVersion());
        }

        @Override
        public void fail(int code, String message) {
          initHandler.post(() -> CSJSdk.finishInit(false));
          Util.LOGI("CSJ init Fail! code = " + code + " msg = " + message);
        }
      });
    });
  }

  /**
   * On failure firstInit becomes true again so a retry is allowed. The queue is copied and cleared
   * before the callbacks are invoked, so each queued callback runs exactly once per attempt.
   */
  private static void finishInit(boolean success) {
    hasInited = success;
    firstInit = !hasInited;
    List<Consumer<Boolean>> callbacks = new ArrayList<>(initCallbacks);
    initCallbacks.clear();
    for (Consumer<Boolean> callback: callbacks) {
      callback.accept(success);
    }
  }

  /**
   * Enables mediation with the SDK channel as segment info and installs the custom privacy
   * controller.
   */
  public static TTAdConfig buildConfig(String appId, String appName) {
    MediationConfigUserInfoForSegment userInfoForSegment = new MediationConfigUserInfoForSegment();
    userInfoForSegment.setChannel(SDK.getInstance().getChannel());

    TTAdConfig.Builder builder = new TTAdConfig.Builder()
      .appId(appId)
      .setMediationConfig(new MediationConfig.Builder().setMediationConfigUserInfoForSegment(userInfoForSegment).build())
      .useMediation(true)
      .customController(getTTCustomController())

      .appName(appName)
      .titleBarTheme(1)
      .allowShowNotify(true)
      .debug(false).supportMultiProcess(false);

    // The SDK's direct-download setting chooses between the explicit network type and the
    // builder's no-argument form.
    if (SDK.getInstance().isDirectDownload()) {
      builder.directDownloadNetworkType(4);
    } else {
      builder.directDownloadNetworkType();
    }
    return builder.build();
  }

  /**
   * Swapping mContext here also changes the Activity used later by the close button and the
   * dislike callback.
   */
  public void loadBannerAd(Activity activity, String bannerId, RelativeLayout container) {
    mContext = activity;
    loadBannerAd(bannerId, container);
  }

  public void loadBannerAd(String bannerId, RelativeLayout container) {
    // The width is 320 only when the screen is horizontal and short_banner is set; otherwise it is
    // 640. The height is always 50, e.g. a portrait screen gives 640x50 whatever short_banner
    // says.
    float expressWidth = isHorizon ? (SDK.short_banner ? 320 : 640) : 640;
    AdSlot adSlot = new AdSlot.Builder()
      .setCodeId(bannerId)
      .setSupportDeepLink(true)
      .setExpressViewAcceptedSize(expressWidth, 50)
      .setImageAcceptedSize((int)expressWidth, 50)
      .build();
    mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
      @Override
      public void onError(int i, String s) {
        showMsg("csj banner load error : " + i + ", " + s);
      }

      @Override
      public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // An empty result is dropped silently and no retry is made.
        if (ads == null || ads.size() == 0) {
          return;
        }
        // Only the first ad is used; it rotates every 30 seconds, and render() leads to
        // onRenderSuccess or onRenderFail.
        TTNativeExpressAd mTTAd = ads.get(0);
        mTTAd.setSlideIntervalTime(30*1000);
        bindBannerAdListener(mTTAd, container);
        mTTAd.render();
      }
    });
  }

  /**
   * Most overrides defer to the default; the exceptions are the Android ID taken from SDK, a
   * privacy map that sets installUninstallListen to "0", and OAID use always allowed.
   */
  static private TTCustomController getTTCustomController() {
    return new TTCustomController() {
      @Override
      public boolean isCanUseWifiState() {
        return super.isCanUseWifiState();
      }

      @Override
      public String getMacAddress() {
        return super.getMacAddress();
      }

      @Override
      public boolean isCanUseWriteExternal() {
        return super.isCanUseWriteExternal();
      }

      @Override
      public String getDevOaid() {
        return super.getDevOaid();
      }

      @Override
      public boolean isCanUseAndroidId() {
        return super.isCanUseAndroidId();
      }

      @Override
      public String getAndroidId() {
        return SDK.getInstance().getAndroidId();
      }

      @Override
      public Map<String, Object> userPrivacyConfig() {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("installUninstallListen", "0");
        return hashMap;
      }

      @Override
      public MediationPrivacyConfig getMediationPrivacyConfig() {
        return new MediationPrivacyConfig() {
          @Override
          public boolean isLimitPersonalAds() {
            return super.isLimitPersonalAds();
          }

          @Override
          public boolean isProgrammaticRecommend() {
            return super.isProgrammaticRecommend();
          }

          @Override
          public boolean isCanUseOaid() {
            return true;
          }
        };
      }
    };
  }

  /**
   * Targets the container given to the constructor.
   */
  public void loadBannerAd(String bannerId) {
    loadBannerAd(bannerId, mBannerContainer);
  }

  private void bindBannerAdListener(TTNativeExpressAd ad, RelativeLayout container) {
    ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
      // Reset on each show, so at most one click per impression reaches onBannerClick; when that
      // returns true the banner is taken down.
      boolean hasClicked = false;

      @Override
      public void onAdClicked(View view, int type) {
        showMsg("Banner 广告被点击");
        if (!hasClicked) {
          hasClicked = true;
          if (SDK.getInstance().onBannerClick(true)) {
            showMsg("csj Banner 广告被阻断");
            container.removeAllViews();
          }
        }
      }

      @Override
      public void onAdShow(View view, int type) {
        hasClicked = false;
        showMsg("Banner 广告展示");
      }

      @Override
      public void onRenderFail(View view, String msg, int code) {
        showMsg("Banner render fail:" + msg + " code:" + code);
      }

      @Override
      public void onRenderSuccess(View view, float width, float height) {
        showMsg("Banner 渲染成功");
        // The container is cleared and mBannerView kept before the gate below, so if the gate
        // returns early the container stays empty but changeBannerPosition can still reattach the
        // view later.
        container.removeAllViews();
        mBannerView = view;
        // A generated id is needed so the close button can be positioned relative to the banner
        // with ALIGN_TOP and ALIGN_RIGHT.
        mBannerView.setId(View.generateViewId());
        RelativeLayout.LayoutParams bannerLp = new RelativeLayout.LayoutParams(
          ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT);

        bannerLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        if (bannerAtBottom) {
          bannerLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
        } else {
          bannerLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
        }
        if (!SDK.getInstance().isAdValid() || SDK.getInstance().isBannerLimit(true))
          return;

        container.addView(mBannerView, bannerLp);
        ImageView closeView = new ImageView(mContext);
        // Closing removes both views and hides the whole container after notifying SDK.
        closeView.setOnClickListener(v -> {
          SDK.getInstance().onBannerClose();
          container.removeAllViews();
          container.setVisibility(View.GONE);
        });
        closeView.setImageResource(R.drawable.close);
        closeView.setId(View.generateViewId());

        // A 16dp icon inset 5dp from the banner's top-right corner.
        RelativeLayout.LayoutParams closeLp = new RelativeLayout.LayoutParams(Util.dpToPx(16), Util.dpToPx(16));
        closeLp.addRule(RelativeLayout.ALIGN_TOP, mBannerView.getId());
        closeLp.addRule(RelativeLayout.ALIGN_RIGHT, mBannerView.getId());
        closeLp.topMargin = Util.dpToPx(5);
        closeLp.rightMargin = Util.dpToPx(5);
        container.addView(closeView, closeLp);
      }
    });
    // Only the SDK's default dislike style is used here.
    bindDislike(ad, false, container);
  }

  /**
   * With customStyle, a DislikeDialog is built from the ad's filter words and nothing is bound if
   * there are none. Without it, the SDK callback records the chosen value as an analytics event
   * and removes the banner.
   */
  private void bindDislike(TTNativeExpressAd ad, boolean customStyle, RelativeLayout container) {
    if (customStyle) {
      DislikeInfo dislikeInfo = ad.getDislikeInfo();
      if (dislikeInfo == null || dislikeInfo.getFilterWords() == null || dislikeInfo.getFilterWords().isEmpty()) {
        return;
      }
      final DislikeDialog dislikeDialog = new DislikeDialog(mContext, dislikeInfo);
      dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
        @Override
        public void onItemClick(FilterWord filterWord) {
          SDK.getInstance().onBannerClose();
          container.removeAllViews();
        }
      });
      ad.setDislikeDialog(dislikeDialog);
      return;
    }
    ad.setDislikeCallback(mContext, new TTAdDislike.DislikeInteractionCallback() {
      @Override
      public void onSelected(int position, String value, boolean enforce) {
        MobclickAgent.onEvent(mContext, "dislike_select", value);
        container.removeAllViews();
        SDK.getInstance().onBannerClose();
      }

      @Override
      public void onCancel() { }

      @Override
      public void onShow() {}
    });
  }

  /**
   * Runs on the UI thread. The banner is reattached only if one exists and the side actually
   * changes; the close button is not re-added. bannerAtBottom is updated regardless, so the next
   * render uses the new side.
   */
  public void changeBannerPosition(boolean atBottom) {
    mContext.runOnUiThread(() -> {
      if (mBannerView != null && bannerAtBottom != atBottom) {
        mBannerContainer.removeAllViews();
        RelativeLayout.LayoutParams bannerLp = new RelativeLayout.LayoutParams(
          ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT);

        bannerLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        if (atBottom) {
          bannerLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
        } else {
          bannerLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
        }
        if (SDK.getInstance().isAdValid() && !SDK.getInstance().isBannerLimit(true)) {
          mBannerContainer.addView(mBannerView, bannerLp);
        }
      }
      bannerAtBottom = atBottom;
    });
  }

  public void setVideoCallBack(VideoCallBack cb) {
    videoCallBack = cb;
  }

  /**
   * Turns the SDK's full-video type code 0 to 3 into a log label; any other value gives the
   * unknown label.
   */
  String getAdType(int videoAdType) {
    switch (videoAdType)
    {
      case 0:return "普通全屏视频，type=" + videoAdType;
      case 1:return "Playable全屏视频，type=" + videoAdType;
      case 2:return "纯Playable，type=" + videoAdType;
      case 3:return "直播流，type=" + videoAdType;
    }
    return "未知类型+type=" + videoAdType;
  }

  /**
   * Ignored for an empty id or while a load is running. Readiness is set only when the ad is
   * cached, not when it loads.
   */
  public void loadFullScreenAd(String fullScreenID) {
    if (TextUtils.isEmpty(fullScreenID) || fullLoading) {
      return;
    }
    fullLoading = true;
    fullLoadTime = System.currentTimeMillis();
    isFullAdReady = false;
    this.fullId = fullScreenID;
    AdSlot adSlot = new AdSlot.Builder()
      .setCodeId(fullScreenID)
      .setSupportDeepLink(true)
      .setAdLoadType(TTAdLoadType.PRELOAD)
      .setOrientation(isHorizon ? 2 : 1)
      .setExpressViewAcceptedSize(500,500)
      .build();
    mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
      @Override
      public void onError(int i, String s) {
        fullLoading = false;
        isFullAdReady = false;
        showMsg("fullAd load error : " + i + ", " + s);
      }

      @Override
      public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        showMsg("fullAd loaded type=>" + getAdType(ad.getFullVideoAdType()));

        // Storing the ad here lets showFullAd check it, but it stays unusable until the cached
        // callback sets isFullAdReady.
        bindFullAdListener(ad);
      }

      @Override
      public void onFullScreenVideoCached() {
        showMsg("fullAd cached--0!");
      }

      // Of the two cache callbacks, only this one ends the load and marks the ad ready.
      @Override
      public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
        showMsg("fullAd cached--1!");
        fullLoading = false;
        isFullAdReady = true;
      }
    });
  }

  /**
   * On close the ad is dropped and the next one is preloaded with the last fullId, keeping one ad
   * queued.
   */
  private void bindFullAdListener(TTFullScreenVideoAd ad) {
    fullScreenVideoAd = ad;
    fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
      boolean hasClicked = false;
      @Override
      public void onAdShow() {
        SDK.getInstance().onInterShow();
        showMsg("FullVideoAd show");
      }

      @Override
      public void onAdVideoBarClick() {
        showMsg("FullVideoAd bar click");
        if (!hasClicked) {
          hasClicked = true;
          if (SDK.getInstance().onInterClick(true)) {
            showMsg("csj interAd 已阻断");
          }
        }
      }

      @Override
      public void onAdClose() {
        showMsg("FullVideoAd close");
        isFullAdReady = false;
        fullScreenVideoAd = null;
        loadFullScreenAd(fullId);
      }

      @Override
      public void onVideoComplete() {
        showMsg("FullVideoAd complete");
      }

      @Override
      public void onSkippedVideo() {
        showMsg("FullVideoAd skipped");
      }
    });
  }

  public boolean showFullAd() {
    // An ad is ready only if it is flagged, present, and either reported ready by its mediation
    // manager or, without one, not yet past its expiration timestamp.
    boolean available = isFullAdReady && fullScreenVideoAd != null && (fullScreenVideoAd.getMediationManager() != null ? fullScreenVideoAd.getMediationManager().isReady() : fullScreenVideoAd.getExpirationTimestamp() > System.currentTimeMillis());
    if (!available) {
      isFullAdReady = false;
      // Throttled retry: if the last load began 4 s ago nothing happens; after 12 s with no load
      // running, a new load starts.
      mContext.runOnUiThread(() -> {
        if (!fullLoading && System.currentTimeMillis() - fullLoadTime >= 10000)
          loadFullScreenAd(fullId);
      });
      return false;
    }
    // Returns true before the ad shows. The UI-thread task checks again and clears the flag first,
    // so two quick calls cannot show the same ad twice.
    mContext.runOnUiThread(() -> {
      showMsg("isFullAdReady:" + isFullAdReady);
      if (isFullAdReady && fullScreenVideoAd != null) {
        isFullAdReady = false;
        fullScreenVideoAd.showFullScreenVideoAd(mContext, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, null);
      }
    });
    return true;
  }

  /**
   * A one-shot path that loads and shows on the given Activity once cached; it does not touch the
   * preload flags or fullScreenVideoAd, and binds no interaction listener.
   */
  public void showFullScreenAd(Activity activity, String fullScreenID) {
    AdSlot adSlot = new AdSlot.Builder()
      .setCodeId(fullScreenID)
      .setSupportDeepLink(true)
      .setOrientation(isHorizon ? 2 : 1)
      .setExpressViewAcceptedSize(500,500)
      .build();
    mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
      @Override
      public void onError(int i, String s) {
        showMsg("fullAd load error : " + i + ", " + s);
      }

      @Override
      public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        showMsg("fullAd loaded!");
      }

      @Override
      public void onFullScreenVideoCached() {
        showMsg("fullAd cached--0!");
      }

      @Override
      public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
        showMsg("fullAd cached--1!");
        ad.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, null);
      }
    });
  }

  public boolean isVideoReady() {
    // Uses the same readiness rule as showFullAd; when it fails, it also triggers the throttled
    // reload as a side effect.
    boolean available = (mttRewardVideoAd != null && isVideoAdReady && (mttRewardVideoAd.getMediationManager() != null ? mttRewardVideoAd.getMediationManager().isReady() : mttRewardVideoAd.getExpirationTimestamp() > System.currentTimeMillis()));
    if (available) {
      return true;
    }
    mContext.runOnUiThread(() -> {
      if (!rewardLoading && System.currentTimeMillis() - rewardLoadTime >= 10000)
        loadRewardAd(rewardId, isHorizon);
    });
    return false;
  }

  /**
   * After showing, the ad and its flag are cleared, so isVideoReady stays false until the
   * close-triggered reload caches a new one. If nothing is ready, the call does nothing.
   */
  public void showRewardVideo() {
    mContext.runOnUiThread(() -> {
      if (isVideoReady()) {
        mttRewardVideoAd.showRewardVideoAd(mContext);
        isVideoAdReady = false;
        mttRewardVideoAd = null;
      }
    });
  }

  /**
   * The previous ad is cleared before the request. The orientation comes from the isHorizon field
   * and the id is also sent as user id.
   */
  public void loadRewardAd(String videoID, boolean isHorizontal) {
    if (TextUtils.isEmpty(videoID) || rewardLoading) {
      return;
    }
    rewardLoading = true;
    rewardLoadTime = System.currentTimeMillis();
    isVideoAdReady = false;
    mttRewardVideoAd = null;
    rewardId = videoID;
    int direction = isHorizon ? 2 : 1;
    AdSlot adSlot = new AdSlot.Builder()
      .setCodeId(videoID)
      .setSupportDeepLink(true)
      .setExpressViewAcceptedSize(500,500)
      .setUserID(videoID)
      .setMediaExtra("media_extra")
      .setOrientation(direction)
      .build();
    mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
      @Override
      public void onError(int i, String s) {
        rewardLoading = false;
        isVideoAdReady = false;
        showMsg("rewardVideoAd error:code:" + i + "," + s);
      }

      // Both cache callbacks end the load and mark it ready; the ad object itself is set in
      // onRewardVideoAdLoad.
      @Override
      public void onRewardVideoCached() {
        rewardLoading = false;
        isVideoAdReady = true;
        showMsg("rewardVideoAd video cached");
      }

      @Override
      public void onRewardVideoCached(TTRewardVideoAd ad) {
        showMsg("rewardVideoAd video cached2");
        rewardLoading = false;
        isVideoAdReady = true;
      }

      @Override
      public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        showMsg("rewardVideoAd loaded");
        mttRewardVideoAd = ad;
        mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

          // Kept per ad listener, so onVideoFinished fires at most once per ad even if reward
          // notifications repeat.
          boolean rewardGranted = false;
          boolean hasClicked = false;
          @Override
          public void onAdShow() {
            showMsg("rewardVideoAd show");
          }

          @Override
          public void onAdVideoBarClick() {
            showMsg("rewardVideoAd bar click");
            if (!hasClicked) {
              hasClicked = true;
              if (SDK.getInstance().onRewardClick(true)) {
                showMsg("csj rewardVideoAd 已阻断");
              }
            }
          }

          @Override
          public void onAdClose() {
            showMsg("rewardVideoAd close");
            // Closing starts loading the next reward ad with the last id.
            loadRewardAd(rewardId, isHorizon);
          }

          @Override
          public void onVideoComplete() {
            showMsg("rewardVideoAd complete");
          }

          @Override
          public void onVideoError() {
            showMsg("rewardVideoAd error");
          }

          @Override
          public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
            showMsg("verify:" + rewardVerify + " amount:" + rewardAmount + " name:" + rewardName);
          }

          @Override
          public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
            showMsg("onRewardArrived:" + isRewardValid + " rewardType:" + rewardType);
            // A reward is delivered only when the SDK marks it valid and a callback is registered.
            if (isRewardValid && !rewardGranted && videoCallBack != null) {
              rewardGranted = true;
              videoCallBack.onVideoFinished();
            }
          }

          @Override
          public void onSkippedVideo() {
            showMsg("rewardVideoAd has onSkippedVideo");
          }
        });
      }
    });
  }

  /**
   * All diagnostics go to the Android log at info level under TAG.
   */
  private void showMsg(String log) {
    Log.i(TAG, log);
  }

  /**
   * Only onVideoFinished is called in this file; onFailed and onClose default to no-ops, so
   * implementers need to supply just onVideoFinished.
   */
  public interface VideoCallBack {
    void onVideoFinished();
    // HuaweiAds reports through these; a Huawei reward reaches onVideoFinished.
    default void onSuccess() { onVideoFinished(); }
    default void onFailed(String msg) { }
    default void onClose() { }
  }
}
