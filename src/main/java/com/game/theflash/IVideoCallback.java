package com.game.theflash;

/**
 * Told by the host when a rewarded video ends with its reward; type is the one given to
 * IActivityRequestHandler.playVideoAd.
 */
public interface IVideoCallback {
    void onRewarded(int type);
}
