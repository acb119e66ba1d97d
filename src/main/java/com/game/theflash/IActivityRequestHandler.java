/*
 * Declares the platform services the shared game code calls, covering ads, review prompts,
 * achievements, leaderboards, purchases, banners, clipboard, play-time reporting and privacy
 * pages, plus the price and product-id tables used for purchases. MyGame keeps the implementation
 * passed to its constructor in static fields, so every call goes through that one object.
 */
package com.game.theflash;

import com.badlogic.gdx.scenes.scene2d.Actor;

public interface IActivityRequestHandler {
    int[] BUY_GOLDS = new int[]{
            300, 3000, 10000,
            18000, 40000, 100000
    };
    int[] BUY_DIAMONDS = new int[]{
            1, 10, 35,
            60, 125, 300
    };
    int[] GOLD_PRICE = {
            6, 18, 30, 68, 128};
    int[] DIAMOND_PRICE = {
            6, 18, 30, 68, 128};

    String PKG_NAME = "xxx.xx.";
    /**
     * Each gold id is PKG_NAME plus "G" plus the GOLD_PRICE value at the same index, so index 2
     * gives PKG_NAME + "G30".
     */
    String[] IOS_IAP_ITEMS1 = new String[]{
            PKG_NAME + "G6",
            PKG_NAME + "G18",
            PKG_NAME + "G30",
            PKG_NAME + "G68",
            PKG_NAME + "G128",
    };
    /**
     * Diamond ids follow the same pattern with "D" and DIAMOND_PRICE, so index 4 gives PKG_NAME +
     * "D128".
     */
    String[] IOS_IAP_ITEMS2 = new String[]{
            PKG_NAME + "D6",
            PKG_NAME + "D18",
            PKG_NAME + "D30",
            PKG_NAME + "D68",
            PKG_NAME + "D128",
    };

    boolean isAdOpen();
    boolean playVideoAd(IVideoCallback callback, int vrkey);
    boolean isVideoAvaiable();
    void initAd();
    boolean isCommentOpen();
    String getCommentKey();
    void commentNow();
    void commentLater();
    void unlock(String id);
    void submitScore(int score, String key);
    void showLeadBoard(int key);
    void purchase(String key, Actor listener);
    boolean isOppo();
    boolean isCashOpen();
    void esc();
    void rate();
    void share();
    boolean isTitle2();
    void showBanner();
    void hideBanner();
    boolean isChinese();
    void setSysClipboardText(String s);
    void gamePause(int minutes, String folder, String memo);
    void gameTime(String folder, int second);

    void showPrivacy(int page);
}
