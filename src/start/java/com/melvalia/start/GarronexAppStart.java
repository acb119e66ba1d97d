/*
 * Drives the garronex app's start on the Huawei channel under Robolectric. It sets the channel in
 * the package's metadata, launches the launcher activity and prints the splash screen. It then
 * follows the splash to the activity it started. Last, it makes the initAd() call the game's
 * scripts make and prints the host's screen.
 */
package com.melvalia.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.garronex.game.MainActivity;
import com.garronex.game.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The garronex app's start on the Huawei channel: MyApplication, the Huawei splash, then the Cocos host. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class GarronexAppStart extends AppStart {

    @Test
    public void start() {
        // The store build's manifest names the channel "huawei".
        Application app = RuntimeEnvironment.getApplication();
        // Edits the package info held by Robolectric's package manager, so the value is in place
        // before launch() builds the launcher activity.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("CHANNEL", "huawei");
        Activity splash = launch();
        // Runs only tasks already due on the main looper; the splash's delayed hand-over is left
        // to next(), which moves the clock 5 s.
        ShadowLooper.idleMainLooper();
        screen(splash);
        Activity main = next(splash);
        say("The game's scripts call initAd(); ads open: " + MainActivity.isAdOpen() + ", channel " + MainActivity.getChannel());
        // Called directly, as the scripts would; idling afterwards runs whatever it posted to the
        // main thread before the screen is printed.
        MainActivity.initAd();
        ShadowLooper.idleMainLooper();
        screen(main);
    }
}
