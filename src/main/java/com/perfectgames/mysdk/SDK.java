/*
 * Ad, analytics and dialog helper shared by the Android hosts. The constructor reads
 * sdk.properties, sets up MobclickAgent's configuration and registers a lifecycle watcher.
 * setAdConfig stores the ids for each network, init builds the network wrappers for an activity,
 * and initAd loads their ads. The show calls use the HuaweiAds wrapper alone when it exists;
 * otherwise they try CSJSdk before GDTSdk and skip any network whose clicks for that ad kind
 * reached CLICK_LIMIT today. Rewards from every wrapper pass through one gate, and Lifecycle
 * brings back the splash after a long enough stay in the background.
 */
package com.perfectgames.mysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mivoria.ads.CSJSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.velvolor.GDTSdk;
import com.velvolor.HuaweiAds;
import com.velvolor.SplashActivity;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.function.Consumer;

/**
 * The apps' one ad, analytics and page helper. Built once by the Application; the hosts reach it
 * through getInstance() and give it their banner layout in init.
 */
public class SDK {
    /** Clicks on one kind of ad (banner, inter, reward) of one network in a day; then it is blocked there for the day. */
    static final int CLICK_LIMIT = 3;
    /** While ads are custom-limited (new users) interstitials are at least this far apart. */
    static final long INTER_GAP_MS = 30_000;
    /** Ads' app downloads ask first on every network. */
    static final boolean DIRECT_DOWNLOAD = false;
    /**
     * An optional asset read by the constructor; when it is missing, ABTest stays "0" and comments
     * stay off.
     */
    static final String SETTINGS_FILE = "sdk.properties";
    /**
     * A SharedPreferences file that holds only the click counts and their day; clicks() wipes it
     * on each new day.
     */
    static final String PREFS = "mysdk";
    /**
     * A click key is the kind plus the network flag, e.g. "bannertrue" for CSJ banners and
     * "interfalse" for GDT interstitials.
     */
    static final String BANNER = "banner", INTER = "inter", REWARD = "reward";

    /**
     * Set by the constructor; isHuaweiAdsEnabled treats null as no ads.
     */
    static SDK instance;
    public static String TARGET_ACTIVITY = "";
    public static String ABTest = "0";
    public static boolean short_banner = false;

    public Context context;
    public String icp = "";
    /**
     * Set by onPause and onResume; while it is true, isAdValid is false, so no interstitial is
     * shown.
     */
    public volatile boolean isPause = false;

    /**
     * Id arrays from setAdConfig and setGrowConfig; setAdConfig gives the meaning of each index.
     */
    String[] csjIds, gdtIds, hwIds, growIds;
    boolean commentOpen;
    /**
     * Starts true, so interstitial pacing applies until a host calls setCustomAdLimited(false).
     */
    boolean customAdLimited = true;
    boolean oldUser;
    boolean bannerClosed;
    /**
     * Stays -1 until the first onInterShow, which lets the first interstitial skip the gap check.
     */
    long lastInterTime = -1;
    /**
     * Armed by showRewardAd and cleared by the reward gate, so repeated reports for one video
     * reach the host once, and a report with no video shown is dropped.
     */
    volatile boolean rewardPending;
    /**
     * Guards initAd; init clears it, so a new activity's wrappers load again.
     */
    boolean adsLoaded;
    CSJSdk.VideoCallBack videoCallback;

    Activity activity;
    CSJSdk csj;
    GDTSdk gdt;
    HuaweiAds hw;

    /**
     * Filled and emptied by Lifecycle; resetAndExit finishes the ones left.
     */
    final List<Activity> activities = new ArrayList<>();
    /**
     * Count of started activities other than the splash; zero means the app is in the background.
     */
    int started;
    /**
     * The elapsedRealtime at which started fell to zero, or -1 while the app is in front or after
     * its last activity is destroyed.
     */
    long stoppedAt = -1;
    /**
     * Set by registerLifecycleCallback; -1 turns the return to the splash off.
     */
    int backgroundSeconds = -1;

    /** Every wrapper reports its reward here; it reaches the host once per shown video. */
    final CSJSdk.VideoCallBack reward = () -> {
        if (!rewardPending) return;
        rewardPending = false;
        if (videoCallback != null) videoCallback.onVideoFinished();
    };

    public SDK(Application application) {
        instance = this;
        context = application;
        // The settings file stands for the maker's server's answer (ABTest, comment switch).
        Properties settings = new Properties();
        try (InputStream in = application.getAssets().open(SETTINGS_FILE)) {
            settings.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (Exception e) {
            Util.LOGI("no " + SETTINGS_FILE + ": " + e);
        }
        ABTest = settings.getProperty("ABTest", "0");
        // Only the exact value "1" opens comments.
        commentOpen = "1".equals(settings.getProperty("comment"));
        // No app key here: Umeng reads UMENG_APPKEY from the manifest.
        String channel = getChannel();
        // preInit comes before init; both get the manifest channel, which is empty when absent.
        UMConfigure.preInit(application, null, channel);
        UMConfigure.init(application, null, channel, UMConfigure.DEVICE_TYPE_PHONE, null);
        // Registered in the Application, so Lifecycle sees every activity from the first one.
        application.registerActivityLifecycleCallbacks(new Lifecycle());
    }

    public static SDK getInstance() {
        return instance;
    }

    public void setAdConfig(String[] csj, String[] gdt) {
        setAdConfig(csj, gdt, null);
    }

    /** csj and gdt: app, splash, banner, inter, reward; hw: splash, banner, inter, reward, native. */
    public void setAdConfig(String[] csj, String[] gdt, String[] hw) {
        csjIds = csj;
        gdtIds = gdt;
        hwIds = hw;
        // Index 0 is each network's app id, so csj and gdt must not be null here; hw may be null.
        Config.CSJ_APP_ID = csj[0];
        Config.GDT_APP_ID = gdt[0];
        Config.HW_SPLASH_ID = hw == null ? "" : hw[0];
    }

    public void setGrowConfig(String[] ids) {
        growIds = ids;
    }

    /** Back from the background after at least this many seconds, the splash shows again. */
    public void registerLifecycleCallback(int seconds) {
        // For example, 30 sends the user to the splash after 30 seconds or more away.
        backgroundSeconds = seconds;
    }

    public String getChannel() {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing meta-data bundle, a missing key or a missing package all give an empty
            // channel.
            String channel = info.metaData == null ? null : info.metaData.getString("CHANNEL");
            return channel == null ? "" : channel;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isHuaweiAdsEnabled() {
        // Needs both hw ids and a channel of exactly "huawei"; when true, HuaweiAds replaces the
        // other wrappers.
        return instance != null && instance.hwIds != null && "huawei".equals(instance.getChannel());
    }

    public boolean isDirectDownload() {
        return DIRECT_DOWNLOAD;
    }

    public String getAndroidId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    static boolean given(String[] ids, int i) {
        // An id counts only when the array exists and the entry is non-empty; i must be within the
        // array.
        return ids != null && !TextUtils.isEmpty(ids[i]);
    }

    /** Makes the wrappers the config names; layout is their banner container. */
    public void init(Activity activity, RelativeLayout layout) {
        this.activity = activity;
        // Drops the wrappers of any earlier init, and with adsLoaded reset, initAd loads again for
        // this activity.
        csj = null;
        gdt = null;
        hw = null;
        adsLoaded = false;
        if (isHuaweiAdsEnabled()) {
            HuaweiAds.initSdk(activity);
            hw = new HuaweiAds(activity, layout);
            hw.setVideoCallBack(reward);
            // With HuaweiAds in place, CSJSdk and GDTSdk are not built at all.
            return;
        }
        if (given(csjIds, 0)) {
            // CSJSdk is started with the app's label as its name.
            String appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
            CSJSdk.initSdk(appName);
            csj = new CSJSdk(activity, layout, appName);
            csj.setVideoCallBack(reward);
        }
        if (given(gdtIds, 0)) {
            gdt = new GDTSdk(activity, layout);
            gdt.setVideoCallBack(reward);
        }
    }

    /** Loads once per init: one banner (CSJ first, the container holds one), interstitials, rewarded videos. */
    public void initAd() {
        if (adsLoaded) return;
        adsLoaded = true;
        // Loading runs on the UI thread of the activity given to init, so initAd must follow init.
        activity.runOnUiThread(() -> {
            if (hw != null) {
                hw.initBanner(hwIds[4]);
                hw.loadInterAd(hwIds[2]);
                hw.loadRewardAd(hwIds[3]);
                return;
            }
            // CSJ rewarded videos are requested in the orientation the screen has now.
            boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            if (csj != null) {
                if (given(csjIds, 2)) csj.loadBannerAd(csjIds[2]);
                csj.loadFullScreenAd(csjIds[3]);
                csj.loadRewardAd(csjIds[4], landscape);
            }
            if (gdt != null) {
                // With no CSJ banner id, or no CSJ at all, the GDT banner takes the shared layout.
                if (csj == null || !given(csjIds, 2)) gdt.loadBanner(gdtIds[2]);
                gdt.loadInterAd(gdtIds[3]);
                gdt.loadRewardAd(gdtIds[4]);
            }
        });
    }

    public void setVideoCallback(CSJSdk.VideoCallBack callback) {
        videoCallback = callback;
    }

    public boolean showInterAd() {
        return showInterAd(false);
    }

    /** Shows the first ready interstitial; false when none, or when paced (see INTER_GAP_MS). */
    public boolean showInterAd(boolean full) {
        if (!isAdValid()) return false;
        // With pacing on, an interstitial 12 seconds after the last onInterShow is refused, while
        // one 31 seconds after goes ahead.
        if (customAdLimited && lastInterTime >= 0 && SystemClock.elapsedRealtime() - lastInterTime < INTER_GAP_MS) return false;
        // HuaweiAds decides alone, without click blocking.
        if (hw != null) return hw.showInterAD();
        // CSJ goes first; if it is blocked or has nothing ready, GDT gets a turn.
        if (csj != null && !isBlocked(INTER, true) && csj.showFullAd()) return true;
        // full picks GDT's full-screen ad over its interstitial.
        return gdt != null && !isBlocked(INTER, false) && (full ? gdt.showFullAD() : gdt.showInterAD());
    }

    public boolean isVideoReady() {
        if (hw != null) return hw.isVideoReady();
        return (csj != null && !isBlocked(REWARD, true) && csj.isVideoReady())
                || (gdt != null && !isBlocked(REWARD, false) && gdt.isVideoReady());
    }

    /** Shows the first ready rewarded video; its reward reaches the callback once. */
    public boolean showRewardAd() {
        boolean shown = false;
        if (hw != null) {
            shown = hw.showRewardAd();
        } else if (csj != null && !isBlocked(REWARD, true) && csj.isVideoReady()) {
            csj.showRewardVideo();
            shown = true;
        } else if (gdt != null && !isBlocked(REWARD, false) && gdt.isVideoReady()) {
            gdt.showRewardAd();
            shown = true;
        }
        // Armed only once a video is up, so a reward report with no video behind it is ignored.
        if (shown) rewardPending = true;
        return shown;
    }

    /** Ads are configured for this install and channel. */
    public boolean isAdOpen() {
        return isHuaweiAdsEnabled() || given(csjIds, 0) || given(gdtIds, 0);
    }

    /** An ad may go on screen now: ads open and the app in front. */
    public boolean isAdValid() {
        return isAdOpen() && !isPause;
    }

    public boolean isBannerLimit(boolean isCsj) {
        // A closed banner, or CLICK_LIMIT banner clicks on that network today, hides banners.
        return bannerClosed || isBlocked(BANNER, isCsj);
    }

    public void setCustomAdLimited(boolean limited) {
        customAdLimited = limited;
    }

    public void setIsOldUser(boolean old) {
        oldUser = old;
    }

    public boolean isOldUser() {
        return oldUser;
    }

    public boolean onBannerClick(boolean isCsj) {
        // Returns true once today's count reaches CLICK_LIMIT; e.g. the third banner click of a
        // day returns true.
        return countClick(BANNER, isCsj);
    }

    public boolean onInterClick(boolean isCsj) {
        return countClick(INTER, isCsj);
    }

    public boolean onRewardClick(boolean isCsj) {
        return countClick(REWARD, isCsj);
    }

    /** A banner the user closed stays closed for the session. */
    public void onBannerClose() {
        bannerClosed = true;
    }

    public void onInterShow() {
        // Called when an interstitial appears; showInterAd measures its gap from this time.
        lastInterTime = SystemClock.elapsedRealtime();
    }

    /** Click counts of today; the day's first use starts them again. */
    SharedPreferences clicks() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        // The day key is yyyyMMdd in local time; when it differs from the stored one, every count
        // is cleared in the same commit that stores the new day.
        if (!today.equals(prefs.getString("day", ""))) prefs.edit().clear().putString("day", today).commit();
        return prefs;
    }

    boolean isBlocked(String kind, boolean isCsj) {
        // Reading through clicks() means counts from an earlier day never block today.
        return clicks().getInt(kind + isCsj, 0) >= CLICK_LIMIT;
    }

    boolean countClick(String kind, boolean isCsj) {
        SharedPreferences prefs = clicks();
        // Counts are per kind and per network: CSJ and GDT banner clicks add up separately.
        int count = prefs.getInt(kind + isCsj, 0) + 1;
        prefs.edit().putInt(kind + isCsj, count).commit();
        return count >= CLICK_LIMIT;
    }

    public void onPause() {
        isPause = true;
    }

    public void onResume() {
        isPause = false;
    }

    public void onEvent(String type, String value) {
        // Sends the text as the event value, e.g. feedback text under the event "feedback".
        MobclickAgent.onEvent(context, type, value);
    }

    public void showToast(String text) {
        // Posted to the main looper, so a toast can be requested from any thread.
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show());
    }

    /** Runs on the UI thread with the host given to init. */
    void onUi(Consumer<Activity> action) {
        // Takes the activity now, so a later init does not change which activity runs this action.
        Activity host = activity;
        host.runOnUiThread(() -> action.accept(host));
    }

    public void esc() {
        // Confirming finishes only the activity given to init.
        onUi(a -> new AlertDialog.Builder(a).setTitle(R.string.sdk_exit_title).setMessage(R.string.sdk_exit_message)
                .setPositiveButton(R.string.sdk_ok, (d, w) -> a.finish())
                .setNegativeButton(R.string.sdk_cancel, null).show());
    }

    /** 0: the user agreement; 2: the report page; any other page: the privacy policy. */
    public void showPrivacy(int page) {
        // Page 2 opens the report input instead of a text dialog.
        if (page == 2) {
            showReport();
            return;
        }
        onUi(a -> new AlertDialog.Builder(a)
                .setTitle(page == 0 ? R.string.sdk_user_agreement_title : R.string.sdk_privacy_title)
                .setMessage(page == 0 ? R.string.sdk_user_agreement : R.string.sdk_privacy)
                .setPositiveButton(R.string.sdk_ok, null).show());
    }

    public void showFeedback() {
        showInput(R.string.sdk_feedback_title, "feedback");
    }

    public void showReport() {
        showInput(R.string.sdk_report_title, "report");
    }

    /** The text goes out as the event; an empty one is refused and the dialog stays. */
    void showInput(int title, String event) {
        onUi(a -> {
            EditText edit = new EditText(a);
            edit.setHint(R.string.sdk_input_hint);
            AlertDialog dialog = new AlertDialog.Builder(a).setTitle(title).setView(edit)
                    .setPositiveButton(R.string.sdk_submit, null)
                    .setNegativeButton(R.string.sdk_cancel, null).show();
            // Setting the listener after show() replaces the builder's dismissing one, so an empty
            // text can keep the dialog open.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
                // Trimmed, so text of only spaces counts as empty.
                String text = edit.getText().toString().trim();
                if (text.isEmpty()) {
                    showToast(a.getString(R.string.sdk_empty_refused));
                    return;
                }
                onEvent(event, text);
                showToast(a.getString(R.string.sdk_thanks));
                dialog.dismiss();
            });
        });
    }

    public boolean isCommentOpen() {
        return commentOpen;
    }

    public void showGameComment() {
        // Opens this package's market page in any app that handles market links.
        onUi(a -> new AlertDialog.Builder(a).setTitle(R.string.sdk_comment_title).setMessage(R.string.sdk_comment_message)
                .setPositiveButton(R.string.sdk_comment_go, (d, w) -> openStore(a, "market://details?id=", null))
                .setNegativeButton(R.string.sdk_comment_later, null).show());
    }

    public void rateToHuawei(Activity activity) {
        // Restricted to the app market package, so no other store opens the link.
        openStore(activity, "appmarket://details?id=", "com.huawei.appmarket");
    }

    void openStore(Activity a, String page, String store) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(page + context.getPackageName()));
        if (store != null) intent.setPackage(store);
        // Without an app to handle it, a toast is shown instead of calling startActivity.
        if (intent.resolveActivity(a.getPackageManager()) != null) {
            a.startActivity(intent);
        } else {
            showToast(a.getString(R.string.sdk_no_store));
        }
    }

    public SdkDialog showDialog(Activity activity) {
        return new SdkDialog(activity);
    }

    /** Clears every preferences file the app keeps (its own and libGDX's), finishes its activities and ends the process. */
    public void resetAndExit() {
        // Lists every shared_prefs XML file, so other libraries' files are cleared too.
        File[] files = new File(context.getApplicationInfo().dataDir, "shared_prefs").listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName();
                if (name.endsWith(".xml")) {
                    // Each file is cleared through SharedPreferences by its name without .xml,
                    // e.g. spot.xml gives "spot".
                    context.getSharedPreferences(name.substring(0, name.length() - 4), Context.MODE_PRIVATE).edit().clear().commit();
                }
            }
        }
        // Looping over a copy keeps the loop apart from Lifecycle's changes to the list.
        for (Activity a : new ArrayList<>(activities)) a.finish();
        // The process ends right away, so the clears above use commit, which writes before it
        // returns.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /** A two-button dialog; each click listener gets the button pressed, and the dialog closes. */
    public static class SdkDialog {
        final Activity activity;
        String title, content, cancel, confirm;
        View.OnClickListener cancelClick, confirmClick;

        SdkDialog(Activity activity) {
            this.activity = activity;
        }

        public SdkDialog title(String title) {
            this.title = title;
            return this;
        }

        public SdkDialog content(String content) {
            this.content = content;
            return this;
        }

        public SdkDialog setCancel(String cancel) {
            this.cancel = cancel;
            return this;
        }

        public SdkDialog setConfirm(String confirm) {
            this.confirm = confirm;
            return this;
        }

        public SdkDialog setCancelClick(View.OnClickListener click) {
            cancelClick = click;
            return this;
        }

        public SdkDialog setConfirmClick(View.OnClickListener click) {
            confirmClick = click;
            return this;
        }

        public AlertDialog show() {
            AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(content)
                    .setNegativeButton(cancel, null).setPositiveButton(confirm, null).show();
            // Rebinding after show() replaces the default handlers: bind closes the dialog first,
            // then runs the caller's listener.
            bind(dialog, AlertDialog.BUTTON_NEGATIVE, cancelClick);
            bind(dialog, AlertDialog.BUTTON_POSITIVE, confirmClick);
            return dialog;
        }

        static void bind(AlertDialog dialog, int which, View.OnClickListener click) {
            dialog.getButton(which).setOnClickListener(v -> {
                dialog.dismiss();
                if (click != null) click.onClick(v);
            });
        }
    }

    /** Keeps the live activities and the time the app went to the background. The splash is not counted. */
    class Lifecycle implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity a, Bundle state) {
            activities.add(a);
        }

        @Override
        public void onActivityStarted(Activity a) {
            // Splash starts and stops are left out, so the splash itself never counts as the app
            // coming to the front.
            if (a instanceof SplashActivity) return;
            // The post-increment makes only the step from zero to one started activity count as a
            // return; e.g. with backgroundSeconds 30 and a stop 45 seconds ago, the splash starts
            // with FROM_BACKGROUND.
            if (started++ == 0 && backgroundSeconds >= 0 && stoppedAt >= 0
                    && SystemClock.elapsedRealtime() - stoppedAt >= backgroundSeconds * 1000L) {
                a.startActivity(new Intent(a, SplashActivity.class).putExtra(SplashActivity.FROM_BACKGROUND, true));
            }
            // Cleared, so a later return is measured only from the next full stop.
            stoppedAt = -1;
        }

        @Override
        public void onActivityStopped(Activity a) {
            if (a instanceof SplashActivity) return;
            // Stamps the time only when the last visible non-splash activity stops.
            if (--started == 0) stoppedAt = SystemClock.elapsedRealtime();
        }

        @Override
        public void onActivityDestroyed(Activity a) {
            activities.remove(a);
            // With no activities left, the next launch is not taken as a return from the
            // background.
            if (activities.isEmpty()) stoppedAt = -1;
        }

        @Override
        public void onActivityResumed(Activity a) {
        }

        @Override
        public void onActivityPaused(Activity a) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle state) {
        }
    }
}
