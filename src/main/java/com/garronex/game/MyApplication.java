/*
 * Creates the single SDK object when the app process starts and configures it before any activity
 * runs: lifecycle tracking, ad unit IDs for each network, a second set of GROW IDs, the ICP filing
 * text, the splash style and the activity to open after the splash. Each result lands in a static
 * field (mSdk, SplashActivity.SPLASH_TYPE, SDK.TARGET_ACTIVITY), so other code reads it from
 * anywhere once onCreate has finished.
 */
package com.garronex.game;

import androidx.multidex.MultiDexApplication;

import com.velvolor.SplashActivity;
import com.perfectgames.mysdk.SDK;

public class MyApplication extends MultiDexApplication {
    /**
     * Static so every screen and activity can reach the one SDK instance; it stays null until
     * onCreate has run.
     */
    public static SDK mSdk;

    //广点通SDK
    private final String GDT_APP_ID="YOUR_GDT_APP_ID";
    private final String GDT_SPLASH_ID="YOUR_GDT_SPLASH_ID";
    private final String GDT_BANNER_ID="YOUR_GDT_BANNER_ID";
    private final String GDT_INTER_ID="YOUR_GDT_INTER_ID";
    private final String GDT_REWARD_ID="YOUR_GDT_REWARD_ID";

    //穿山甲SDK
    private final String CSJ_APP_ID="YOUR_CSJ_APP_ID";
    private final String CSJ_SPLASH_ID="YOUR_CSJ_SPLASH_ID";
    private final String CSJ_BANNER_ID="YOUR_CSJ_BANNER_ID";
    private final String CSJ_INTER_ID="YOUR_CSJ_INTER_ID";
    private final String CSJ_REWARD_ID="YOUR_CSJ_REWARD_ID";


    //广子SDK
    private final String GROW_SPLASH_ID="YOUR_GROW_SPLASH_ID";
    private final String GROW_BANNER_ID="YOUR_GROW_BANNER_ID";
    private final String GROW_INTER_ID="YOUR_GROW_INTER_ID";
    private final String GROW_REWARD_ID="YOUR_GROW_REWARD_ID";

    //华为SDK
    private final String HW_SPLASH_ID="testq6zq98hecj";
    private final String HW_NATIVE_ID="testy63txaom86";
    private final String HW_INTER_ID="testb4znbuh3n2";
    /**
     * The HW array passed below has no banner ID of its own, so its second slot is an empty string
     * and the native ID goes last as a fifth element, unlike the CSJ and GDT arrays, which start
     * with an app ID.
     */
    private final String HW_REWARD_ID="testx9dtjwj8hp";



    @Override
    public void onCreate() {
        super.onCreate();


        // The SDK is built first because every configuration call after it goes through this
        // instance.
        mSdk=new SDK(this);

        // Ad IDs are passed per network as positional arrays, so the order inside each array must
        // match the order named in the comment above it.
        mSdk.registerLifecycleCallback(30);
        //传入广告ID
        //渠道介绍，csj：头条，gdt：广点通，hw：华为

        //配置广告
        mSdk.setAdConfig(
                //传入穿山甲AppId，开屏、banner、插屏、激励视频
                new String[]{CSJ_APP_ID,CSJ_SPLASH_ID,CSJ_BANNER_ID,CSJ_INTER_ID,CSJ_REWARD_ID},
                //传入广点通AppId，开屏、banner、插屏、激励视频
                new String[]{GDT_APP_ID,GDT_SPLASH_ID,GDT_BANNER_ID,GDT_INTER_ID,GDT_REWARD_ID},
                //传入华为开屏、banner（空）、插屏、激励视频、原生
                new String[]{HW_SPLASH_ID,"",HW_INTER_ID,HW_REWARD_ID,HW_NATIVE_ID}
        );

        //配置广子SDK
        mSdk.setGrowConfig(new String[]{GROW_SPLASH_ID,GROW_BANNER_ID,GROW_INTER_ID,GROW_REWARD_ID});

        //传入ICP备案号
        mSdk.icp="粤ICP备0000000000号-1A";
        //设置开屏广告类型
        SplashActivity.SPLASH_TYPE=4;

        //开屏页面完成后跳转的界面
        SDK.TARGET_ACTIVITY="com.garronex.game.MainActivity";



    }
}
