/*
 * Builds the main menu: background, sound toggle, a pulsing play button, a heart counter with a
 * refill countdown, a plus button that plays a rewarded video, an animated cash icon that calls
 * SpotPopWindows.showBigRedpack, and a row of link buttons handled by the platform handler. The
 * nested Data, AllImages, SingleImage and Point classes are the shape that Json reads data.json
 * into and that SpotAssets.saveFile writes back. show loads the heart values from preferences,
 * render refreshes them through updateTimeLabel, and onRewarded receives the video result.
 */
package com.garronex.spot;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.game.theflash.CheckButton;
import com.game.theflash.CommonSettings;
import com.game.theflash.CommonUtils;
import com.game.theflash.IVideoCallback;
import com.game.theflash.ImageFont;
import com.game.theflash.MyGame;
import com.game.theflash.MyStage;
import com.game.theflash.TImage;

public class SpotMenuScreen implements Screen, IVideoCallback {
  ImageFont timeLabel;
  ImageFont hpCount;
  MyStage stage;
  /**
   * Starts at 1 so that the first updateTimeLabel call refreshes the countdown at once.
   */
  float timeProgress = 1;
  /**
   * Textures loaded by getImage; this screen owns them and frees them in dispose.
   */
  Array<Texture> textures = new Array<>();

  public static class Data {
    /**
     * libGDX Json matches fields by name, so these field names must match the keys in data.json.
     */
    AllImages images;
  }

  public static class AllImages {
    SingleImage[] image;
  }

  public static class SingleImage {
    int id;
    public Point[] point;

    SingleImage(int id, int sum) {
      this.id = id;
      point = new Point[sum];
    }

    /**
     * No-argument constructors let Json create instances by reflection while reading.
     */
    SingleImage() {
    }
  }

  public static class Point {
    int id, x, y, w, h;

    public Point() {
    }

    public Point(int id, int x, int y, int w, int h) {
      super();
      this.id = id;
      this.x = x;
      this.y = y;
      this.w = w;
      this.h = h;
    }
  }

  @Override
  public void onRewarded(int type) {
    // Type 1 is the ID the plus button passes to playVideoAd; any other type is ignored.
    if (type == 1)
      SpotPopWindows.updateHpCount(1, null);
  }

  public void updateTimeLabel() {
    // For example, the first call moves 1 to 1.1, refreshes the label and resets to 0; after that,
    // each frame adds 0.1, so roughly ten frames pass between refreshes. The heart count is
    // rewritten every frame.
    timeProgress += 0.1f;
    if (timeProgress >= 1f) {
      timeProgress = 0;
      int second = SpotPopWindows.scheduleHpTime();
      // The plus button also treats -1 as "hearts full"; in that case the label shows "yu" instead
      // of a countdown.
      if (second == -1) {
        timeLabel.setText("yu");
      } else {
        timeLabel.setText(SpotSettings.convertTime(second));
      }
    }
    hpCount.setText(SpotSettings.x_HP + "");
  }

  @Override
  public void show() {
    SpotGame.mHandler.initAd();
    SpotGame.mHandler.showBanner();
    SpotGame.cashOpen = SpotGame.mHandler.isCashOpen();

    stage = new MyStage();
    // The stage must receive input for the buttons and the back-key action to work.
    Gdx.input.setInputProcessor(stage);
    new TImage(SpotAssets.getTexture("menu_bg")).add(stage);
    new TImage(SpotAssets.getTexture("title2")).add(stage).pos(218, 1053)
        .visiable(SpotGame.mHandler.isTitle2());

    CheckButton btnSound = new CheckButton(getRegion("btn_sound0"), getRegion("btn_sound1"));
    btnSound.setPosition(608, 1256);
    CommonUtils.initMusicBtn(btnSound, SpotAssets.music_bgmain);

    // 返回键
    stage.setMyKeyAction(keyCode -> {
      if (keyCode == Input.Keys.BACK) {
        MyGame.mHandler.esc();
      }
    });

    CommonUtils.playBgMusic(SpotAssets.music_bgmain);
    stage.addActor(btnSound);
    new TImage(getRegion("btn_play_kk")).origonCenter().pos(218, 525)
        .add(stage).isButton(actor -> {
      // The next level starts only when updateHpCount(-1) returns true; otherwise the NO_HP prompt
      // is shown.
      if (SpotPopWindows.updateHpCount(-1, stage.getRoot()))
        MyGame.mGame.setScreen(new SpotGameScreen(SpotSettings.getCurrentLevel() + 1));
      else
        SpotPopWindows.showPrompt(stage.getRoot(), SpotSettings.NO_HP);
    }).addAction(Actions.forever(Actions.sequence(Actions.scaleBy(-0.1f, -0.1f, 0.3f),
        Actions.scaleBy(0.1f, 0.1f, 0.3f))));
    Group group = new Group();
    stage.addActor(group);
    new TImage(getRegion("life_bar")).pos(255, 1272)
        .add(group);

    new TImage(getRegion("btn_plus")).pos(400, 1275).add(group).isButton(actor -> {
      // When the hearts are full, the HP_FULL prompt is shown and no video is played; the button
      // is visible only when ads are open.
      if (SpotPopWindows.scheduleHpTime() == -1) {
        SpotPopWindows.showPrompt(stage.getRoot(), SpotSettings.HP_FULL);
        return;
      }
      SpotGame.mHandler.playVideoAd(SpotMenuScreen.this, 1);
    }).visiable(MyGame.mHandler.isAdOpen());

    // Defaults are MAX_HP and 0 when nothing is saved; this must run before hpCount is built,
    // because that label shows x_HP.
    SpotSettings.x_HP = CommonSettings.prefs.getInteger(SpotSettings.CURRENT_HP, SpotSettings.MAX_HP);
    SpotSettings.x_HP_second = CommonSettings.prefs.getLong(SpotSettings.HP_SECOND, 0);
    hpCount = new ImageFont(getRegion("num_heart"), 10).setText(SpotSettings.x_HP + "").pos(274,
        1283).addTo(group);
    timeLabel = new ImageFont(getRegion("num_time"), 13).pos(360, 1284, Align.center | Align.bottom)
        .setText("yu").addTo(group);
    final Group cash_group = new Group();
    // Added to the stage before the cash icon, so the spawned coins draw behind it.
    stage.addActor(cash_group);
    // The three scaleBy steps sum to zero on each axis (0.3-0.5+0.2 and -0.4+0.7-0.3), so every
    // loop returns the icon to its original scale.
    new TImage(getRegion("cash")).pos(297, 690).origon(Align.center | Align.bottom).add(stage).isButton(actor ->
        SpotPopWindows.showBigRedpack(stage.getRoot(), SpotSettings.getCurrentLevel(), false)
    ).visiable(SpotGame.cashOpen).addAction(Actions.forever(Actions.sequence(Actions.delay(2), Actions.sequence(Actions.scaleBy(0.3f, -0.4f, 0.2f), Actions.scaleBy(-0.5f, 0.7f, 0.3f),
        new Action() {
          @Override
          public boolean act(float delta) {
            // Runs once per loop and spawns coins only while cashOpen is true; returning true lets
            // the sequence move on at once.
            if(SpotGame.cashOpen)
            addCoin(cash_group);
            return true;
          }
        }, Actions.scaleBy(0.2f, -0.3f, 0.1f)))));

    getImage("btn_user.png").pos(10, 1280).add(stage).isButton(actor -> MyGame.mHandler.showPrivacy(0));
    getImage("btn_privacy.png").pos(70, 1280).add(stage).isButton(actor -> MyGame.mHandler.showPrivacy(1));
    getImage("btn_feed.png").pos(130, 1280).add(stage).isButton(actor -> MyGame.mHandler.showPrivacy(-1));
    getImage("btn_more.png").pos(190, 1280).add(stage).visiable(MyGame.mHandler.isOppo()).isButton(actor -> MyGame.mHandler.rate());
    getImage("btn_report.png").pos(250, 1280).add(stage).isButton(actor -> MyGame.mHandler.showPrivacy(2));

  }

  TImage getImage(String name) {
    // Each call loads a new texture from spot/ and records it in textures so that dispose frees
    // it.
    Texture texture = new Texture("spot/" + name);
    textures.add(texture);
    texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
    return new TImage(texture);
  }

  void addCoin(Group group) {
    // Spawns 10 coins, 0.1 s apart, from one of two points. Each coin drifts 100 left or right
    // over 1 s while rising 50 and then falling 140, a net drop of 90, and is then removed.
    for (int i = 0; i < 10; ++i) {
      boolean left = MathUtils.randomBoolean();
      new TImage(getRegion("coin")).add(group).origonCenter().sizeScale(MathUtils.random(0.8f, 1)).pos(left ? 312 : 351, left ? 782 : 781).visiable(false).addAction(Actions.sequence(Actions.delay(i * 0.1f), Actions.visible(true),
          Actions.parallel(Actions.moveBy(left ? -100 : 100, 0, 1), Actions.sequence(Actions.moveBy(0, 50, 0.3f, Interpolation.sineOut), Actions.moveBy(0, -140, 0.7f, Interpolation.sineIn))), Actions.removeActor()));
    }
  }

  TextureRegion getRegion(String name) {
    return SpotPopWindows.getRegion(name);
  }

  @Override
  public void render(float delta) {
    stage.act();
    stage.draw();
    // Runs after the draw, so a refreshed label first appears on the next frame.
    updateTimeLabel();
  }

  @Override
  public void resize(int width, int height) {

  }

  @Override
  public void pause() {

  }

  @Override
  public void resume() {
  }

  @Override
  public void hide() {
    // hide disposes the screen, so it cannot be shown again once the game has switched away from
    // it.
    dispose();
  }

  @Override
  public void dispose() {

    stage.dispose();
    for (Texture texture : textures) texture.dispose();
  }

}
