package com.perfectgames.mysdk;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** Records the events that reach MobclickAgent ("type=value"), so a test can read them. */
@Implements(value = MobclickAgent.class, isInAndroidSdk = false)
public class ShadowMobclickAgent {
    public static final List<String> events = new ArrayList<>();

    @Implementation
    public static void onEvent(Context context, String type, String value) {
        events.add(type + "=" + value);
    }
}
