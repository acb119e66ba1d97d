/*
 * Hosts the libGDX game in an Android activity and acts as its request handler, so game calls for
 * ads, analytics events, rewarded videos and privacy screens reach the SDK singleton. The game
 * view fills a root layout, and a second full-size layout is stacked above it as the ad container.
 * Banner visibility changes are queued as messages to the inner handler instead of touching the
 * view directly. Rewarded videos rely on shared state: playVideoAd records the reward type and
 * callback, and the listener registered in initAd reads them when a reward arrives.
 */
package com.garronex.game;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.game.theflash.IActivityRequestHandler;
import com.game.theflash.IVideoCallback;
import com.game.theflash.MyGame;
import com.garronex.spot.SpotSettings;
import com.perfectgames.mysdk.SDK;

import java.lang.ref.WeakReference;

public class GdxActivity extends AndroidApplication implements IActivityRequestHandler {
	RelativeLayout layout;
	/**
	 * The handler keeps only a weak reference to the activity, so queued banner messages do not
	 * keep it alive.
	 */
	protected Handler mHandler = new MyHandler(this);

	static final int RATE = 0;
	static final int SHOW_AD = 1;
	static final int HIDE_AD = 2;
	static final int SHARE = 3;

	public final int COUNT_2 =0;
	public final int COUNT_3 =0;

	/**
	 * These counters are static, so they keep their values if the activity is recreated within the
	 * same process.
	 */
	static int pause_count;
	static int pass_count;
	static int  fail_count;
	int video_type;

	SDK sdk;
	IVideoCallback callback;
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		RelativeLayout rootLayout = new RelativeLayout(this);
		setContentView(rootLayout);

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useImmersiveMode = true;
        config.hideStatusBar = false;

        // The game receives this activity as its request handler, which is how gamePause,
        // playVideoAd and the other callbacks below are reached.
        rootLayout.addView(initializeForView(new MyGame(this), config));

		// This layout is the container handed to sdk.init; showBanner and hideBanner toggle its
		// visibility.
		this.layout=new RelativeLayout(this);
		RelativeLayout.LayoutParams bannerLayoutParams =  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		rootLayout.addView(this.layout,bannerLayoutParams);
		sdk = SDK.getInstance();

		//判断老用户
		if(SpotSettings.getCurrentLevel()>15)
		{
			// Players past level 15 are flagged as old users before the SDK initialises; gamePause
			// repeats the check so a player who crosses level 15 mid-session is flagged too.
			sdk.setCustomAdLimited(false);
			sdk.setIsOldUser(true);
		}

		//广告
		sdk.init(this,this.layout);
    }

	@Override
	protected void onResume() {
		super.onResume();
		sdk.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		sdk.onPause();
	}



    @Override
	public void share() {
		
		
	}
	
	@Override
	public void rate() {
	}
	@Override
	public void submitScore(int score, String leaderboardId) {

	}


	@Override
	public void showLeadBoard(int id) {

	}

	@Override
	public void unlock(String id) {

	}

	@Override
	public void onBackPressed() {

	}


	//1暂停  2过关  3失败  4提示  5模式
	@Override
	public void gamePause(int catg, String key,String value) {
		String game_name= getString(key);
		// Every category parses value as an integer before the switch, so a non-numeric value
		// throws NumberFormatException even for categories 4 and 5.
		int level=Integer.parseInt(value);

		//判断老用户
		if(SpotSettings.getCurrentLevel()>15)
		{
			sdk.setCustomAdLimited(false);
			sdk.setIsOldUser(true);
		}

		switch (catg) {
			case 1:
				sdk.onEvent(game_name+"pause",value);
					// An ad is attempted only on every second pause: with the count at 0 it
					// becomes 1, and the next pause tries the ad. The count resets only if the ad
					// actually showed, so a failed attempt is retried on the following pause.
					if(pause_count>=1)
					{
						if(showFullAd() )
						{
							pause_count=0;
						}
					}
					else
						pause_count++;
				break;
			case 2:
				sdk.onEvent(game_name+"pass_level",value);
                if(pass_count>=0) {
					// On this channel an ad is attempted only above level 3, so passing level 3
					// shows none but level 4 does.
					if(sdk.getChannel().equals("huawei"))
					{
						if(level>3&& showFullAd() )
						{
							pass_count=0;
						}
					}

					else
					{
						// Other channels attempt an interstitial on every pass, and the counter is
						// not touched.
						showFullAd();
					}

				}
                else
					pass_count++;
				break;
			case 3:
				sdk.onEvent(game_name+"fail_level",value);

				if(fail_count>=0) {
					if(sdk.getChannel().equals("huawei"))
					{
						if(level>3&&showFullAd() )
						{
							fail_count=0;
						}
					}

					else
					{
						showFullAd();
					}

				}
				else
					fail_count++;
				break;
			case 4:
				sdk.onEvent("use_hint",value);
				break;

			case 5:
				sdk.onEvent("game_mode",key);
				break;

			default:
				break;
		}
	}

	private boolean showFullAd() {
		return sdk.showInterAd();
	}
	@Override
	public boolean isCommentOpen() {
		return false;
	}

	@Override
	public boolean isAdOpen() {
		return sdk.isAdOpen();
	}

	@Override
	public boolean isCashOpen() {
		return SDK.ABTest.equals("1");
	}

	@Override
	public void commentNow() {
    	sdk.showGameComment();
	}

	@Override
	public void commentLater() {


	}

	@Override
	public boolean isChinese() {
		return true;
	}

	@Override
	public void gameTime(String s, int i) {

	}

	@Override
	public boolean isOppo() {
		return  false;
	}

	@Override
	public boolean isTitle2() {
		return false;
	}

	@Override
	public void setSysClipboardText(String s) {

	}

    @Override
    public String getCommentKey() {
        return "";
    }

    @Override
    public void initAd() {
        sdk.initAd();
        // The listener reads video_type and callback when the reward fires, so it credits whatever
        // the most recent playVideoAd call stored.
        sdk.setVideoCallback(()->{
            if(callback!=null) {
                callback.onRewarded(video_type);
                String toast="";
                if(video_type==1){
                    toast="恭喜，您获得了1个体力！";
                }  else if(video_type==0){
                    toast="恭喜，您获得了1个提示！";
                }else if(video_type==2){
                    toast="恭喜，您获得了60秒时间！";
                }
                if(!toast.equals("")) {
                    String finalToast = toast;
                    // The toast goes through runOnUiThread so it is shown on the UI thread
                    // whichever thread the SDK invokes the listener from.
                    runOnUiThread(()->Toast.makeText(this, finalToast, Toast.LENGTH_SHORT).show());
                }
            }
        });
    }

    @Override
    public void purchase(String item, Actor actor) {

	}

	@Override
    public void showPrivacy(int type) {
       // A negative type opens feedback, 2 opens the report screen, and any other value, including
       // 0 and 1, is passed to showPrivacy.
       if(type<0)
       	  sdk.showFeedback();
       else
       {
       	if(type==2)
       		sdk.showReport();
       	else
			sdk.showPrivacy(type);
	   }

    }

	@Override
	public void showBanner() {
		// The banner is shown only when ads are enabled, but hiding is always queued.
		if(isAdOpen())
			mHandler.sendEmptyMessage(SHOW_AD);
	}

	@Override
	public void esc() {
		sdk.esc();
	}

	@Override
	public void hideBanner() {
        mHandler.sendEmptyMessage(HIDE_AD);
	}

	@Override
	public boolean playVideoAd(IVideoCallback videoCallback, int type) {

		boolean res=false;
		// Type and callback are stored before the ad is requested because the reward listener
		// reads them later; the watch event is logged only when the SDK reports the ad was shown.
		video_type=type;
		callback=videoCallback;
		if(sdk.showRewardAd()) {
            res=true;
			sdk.onEvent("watch_video",""+video_type);
		}
		return res;
	}

	@Override
	public boolean isVideoAvaiable() {
    	return sdk.isVideoReady();
	}

	String getString(String name) {
    	return "";
	}


	static class MyHandler extends Handler {
		private WeakReference<GdxActivity> activity;
		MyHandler(GdxActivity activity){
			this.activity=new WeakReference<GdxActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			GdxActivity activity = this.activity.get();
			switch(msg.what){
				case RATE:
					//rate
					Intent intent = new Intent();
					intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="+"com.sevenstar.carspa"));
					intent.setAction(Intent.ACTION_VIEW);
					activity.startActivity(intent);
					break;

				case SHOW_AD:
					activity.layout.setVisibility(View.VISIBLE);
					break;
				case HIDE_AD:
					activity.layout.setVisibility(View.GONE);
					break;
				case SHARE:
					break;
				
			}
		}
	}
}
