package com.velvolor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.perfectgames.mysdk.Config;
import com.perfectgames.mysdk.SDK;

/**
 * Launcher of both apps: shows the app name (and the ICP number when set), then opens
 * SDK.TARGET_ACTIVITY. With SPLASH_TYPE 4 and Huawei ads enabled a Huawei splash ad is shown first.
 * Started again with FROM_BACKGROUND true when the app returns from the background; then it only
 * shows and finishes.
 */
public class SplashActivity extends Activity {
    public static int SPLASH_TYPE;
    public static final String FROM_BACKGROUND = "from_background";

    static final int GO_MAIN = 1;
    static final long SPLASH_WAIT = 2000;

    FrameLayout container;
    boolean gone = false;

    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == GO_MAIN) goMain();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout info = new LinearLayout(this);
        info.setOrientation(LinearLayout.VERTICAL);
        info.setGravity(Gravity.CENTER);
        info.addView(text(getApplicationInfo().loadLabel(getPackageManager()), 28));
        String icp = SDK.getInstance().icp;
        if (!TextUtils.isEmpty(icp)) info.addView(text(icp, 12));
        root.addView(info, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container = new FrameLayout(this);
        root.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);

        handler.sendEmptyMessageDelayed(GO_MAIN, SPLASH_WAIT);
        if (SPLASH_TYPE == 4 && SDK.isHuaweiAdsEnabled()) {
            HuaweiAds.initSdk(this);
            new HuaweiAds(this, null).loadSplashAd(this, Config.HW_SPLASH_ID, container,
                    () -> handler.removeMessages(GO_MAIN), this::goMain);
        }
    }

    private TextView text(CharSequence s, int sp) {
        TextView tv = new TextView(this);
        tv.setText(s);
        tv.setTextSize(sp);
        tv.setTextColor(Color.BLACK);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    /** Runs once, whether the wait ends or the splash ad goes on. */
    void goMain() {
        if (gone) return;
        gone = true;
        handler.removeMessages(GO_MAIN);
        if (!getIntent().getBooleanExtra(FROM_BACKGROUND, false)) {
            startActivity(new Intent().setClassName(this, SDK.TARGET_ACTIVITY));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
