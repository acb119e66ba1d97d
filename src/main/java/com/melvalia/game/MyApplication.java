/*
 * Creates the process-wide SDK when the application starts, before any activity, and gives it two
 * sets of ad ids. It then sets static SDK options that select the splash behaviour and the
 * activity to open next.
 */
package com.melvalia.game;

import androidx.multidex.MultiDexApplication;

import com.velvolor.SplashActivity;
import com.perfectgames.mysdk.SDK;

public class MyApplication extends MultiDexApplication {


    public static SDK mSdk;
    // gdt
    private final String GDT_APP_ID = "YOUR_GDT_APP_ID";
    private final String GDT_SPLASH_ID = "YOUR_GDT_SPLASH_ID";
    private final String GDT_BANNER_ID = "YOUR_GDT_BANNER_ID";
    private final String GDT_INTER_ID = "YOUR_GDT_INTER_ID";
    private final String GDT_REWARD_ID = "YOUR_GDT_REWARD_ID";
    // csj
    private final String CSJ_APP_ID = "YOUR_CSJ_APP_ID";
    private final String CSJ_SPLASH_ID = "YOUR_CSJ_SPLASH_ID";
    private final String CSJ_BANNER_ID = "YOUR_CSJ_BANNER_ID";
    private final String CSJ_INTER_ID = "YOUR_CSJ_INTER_ID";
    private final String CSJ_REWARD_ID = "YOUR_CSJ_REWARD_ID";

    @Override
    public void onCreate() {
        super.onCreate();

        mSdk = new SDK(this);
        // Each array holds five ids in the order app, splash, banner, interstitial, reward. The
        // CSJ set is passed first and the GDT set second.
        mSdk.setAdConfig(
                new String[]{CSJ_APP_ID, CSJ_SPLASH_ID, CSJ_BANNER_ID, CSJ_INTER_ID, CSJ_REWARD_ID},
                new String[]{GDT_APP_ID,GDT_SPLASH_ID, GDT_BANNER_ID, GDT_INTER_ID, GDT_REWARD_ID});

        // config after sdk init
        SplashActivity.SPLASH_TYPE = 2;
        // The class name given here is MainActivity.
        SDK.TARGET_ACTIVITY = "com.melvalia.game.MainActivity";




    }
}
