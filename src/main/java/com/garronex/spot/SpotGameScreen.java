/*
 * A libGDX screen plays one spot-the-difference level. The constructor maps the level number to
 * image assets, and show() builds the HUD and two clipped, zoomable copies of the picture. Panning
 * or zooming either copy moves both copies together. Each tap on a copy is tested against five hot
 * rectangles: a new find fills the progress bar, and a miss costs 30 seconds. The shared isFinish
 * flag stops the once-per-second timer and tap handling. It is set when five spots are found, when
 * time reaches zero, or when a skip reward arrives. Rewarded videos report back through onRewarded
 * using the same type numbers that the buttons pass to playVideoAd.
 */
package com.garronex.spot;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.game.theflash.CircleProgressBar;
import com.game.theflash.CommonSettings;
import com.game.theflash.IVideoCallback;
import com.game.theflash.ImageFont;
import com.game.theflash.MyGame;
import com.game.theflash.MyStage;
import com.game.theflash.TImage;

import java.util.ArrayList;

public class SpotGameScreen implements Screen, IVideoCallback {
    /**
     * Level number after wrapping in the constructor, always between 1 and 600.
     */
    int level;
    //表示是否存在公司提供的新图
    boolean isNewLevel = false;
    /**
     * Seconds left. It starts at 180, drops by one each second and by 30 per wrong tap, gains 60
     * from reward type 2, and is clamped at 0 when it runs out.
     */
    int total_time;
    int TARGET_SPOT;
    final int HINT_LEVEL = 1;
    /**
     * Set to 1 when the spot at the same index in rectangles is found. Only the first TARGET_SPOT
     * entries have rectangles behind them.
     */
    int[] matched = new int[10];
    Array<Texture> changeImages = new Array<Texture>();

    NinePatch ninePatch;
    float scale;
    //缩放因子
    private float max_zoom = 2;
    private float min_zoom = 1;
    /**
     * Hot areas in container-local coordinates, before the container's own scale is applied. Touch
     * x and y from the container listeners arrive in these same units, so contains() needs no
     * conversion.
     */
    Rectangle[] rectangles = new Rectangle[10];
    Texture whitePoint;
    MyStage stage;
    Texture textureUp;
    Texture textureDown;
    ImageFont timeFont;
    ImageFont hpCount;
    ImageFont hpTimeLabel;
    Group hpGroup;
    TImage btn_skip;
    TImage imageUp;
    TImage imageDown;
    ProgressGroup progressGroup;
    MyGroup upContainer;
    MyGroup downContainer;
    ScissorGroup upScissorGroup;
    ScissorGroup downScissorGroup;
    boolean isFinish = false;
    TImage[] hintImage = new TImage[2];
    boolean isHintShow = false;
    /**
     * Starts at 1 so that the first rendered frame already fills in the life timer label.
     */
    float hpTimeProgress = 1;
    /**
     * Idle seconds before the hint appears on HINT_LEVEL. The count is reset to 5 on every counted
     * tap.
     */
    int hint_time = 5;
    Texture circileTex;
    boolean isSkip = false;

    //新图片属性
    String pic_prefix;
    String[] diffNames;

    //旧图片属性
    SpotMenuScreen.SingleImage singleImage;

    /**
     * Numbers wrap by 600, and a remainder of 0 becomes 600. For example, 601 plays level 1 and
     * 1200 plays level 600.
     */
    public SpotGameScreen(int newLevel) {
        this.level = newLevel % 600;
        if (level == 0) {
            level = 600;
        }
        if (level > 100) {
            //新图片
            isNewLevel = true;
            // Levels above 100 use pictures padded to four digits. Level 101 gives picId 2 and
            // prefix "0002", and level 600 gives picId 501 and prefix "0501".
            int picId = level - 100 + 1;
            //根据id补全图片名称
            if (picId > 999) {
                pic_prefix = "" + picId;
            } else if (picId > 99) {
                pic_prefix = "0" + picId;
            } else if (picId > 9) {
                pic_prefix = "00" + picId;
            } else {
                pic_prefix = "000" + picId;
            }
            // One comma-separated entry per picture. show() reads the first five parts, so each
            // entry needs at least five.
            diffNames = LevelData.getData5().get(picId).split(",");
            System.out.println("pic_prefix:" + pic_prefix);
        } else {
            isNewLevel = false;
            // Older levels index the shared image table by level - 1. A wrong id or point count is
            // only logged, and play goes on.
            singleImage = SpotAssets.allImage.images.image[level - 1];
            if (singleImage.id != level) {
                Gdx.app.log("error:" + level, "----ID不匹配");
            }
            if (singleImage.point.length != 5) {
                Gdx.app.log("error:" + level, "----长度不匹配");
            }
        }

        total_time = 180;
        TARGET_SPOT = 5;
    }

    @Override
    public void show() {
        // Every field that render() and dispose() rely on is created here, so this screen has to
        // be shown before it is rendered or disposed.
        stage = new MyStage(new PolygonSpriteBatch());
        Gdx.input.setInputProcessor(stage);
        // The mouse wheel is routed to scrolled(), which steps the zoom of both copies.
        stage.setScrolled((amountX, amountY) -> scrolled(amountY));
        //circle texture
        circileTex = new Texture("spot/circle.png");
        circileTex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        //顶部游戏面板
        TImage topImage = getImage("top").pos(0, 1350, Align.topLeft);
        topImage.add(stage);
        //背景
        TImage backImage = getImage("bottom").size(720, 1213).pos(0, 0);
        backImage.add(stage);

        stage.setMyKeyAction((key) -> {
            if (key == Input.Keys.BACK) {
                MyGame.mGame.setScreen(new SpotMenuScreen());
            }
        });

        //返回主页键
        getImage("btn_back").add(stage).pos(17, 1256).isButton((event) -> {
            MyGame.mGame.setScreen(new SpotMenuScreen());
        });
        //视频获取提示
        getImage("btn_video").add(stage).pos(371, 1283).isButton((event) -> {
            if (!isFinish) {
                SpotGame.mHandler.playVideoAd(this, 0);
            }
        }).visiable(SpotGame.mHandler.isAdOpen());

        //下一关按钮
        btn_skip = getImage("btn_skip").add(stage).pos(543, 1283).isButton((event) -> {
            if (!isFinish) {
                SpotGame.mHandler.playVideoAd(this, 3);
            }
        }).visiable(false);
        //关卡文字
        getImage("word_level").pos(592, 1240).add(stage);

        ImageFont levelTex = new ImageFont(getRegion("num_level")).pos(651, 1254, Align.center);
        levelTex.setText("" + level).addTo(stage.getRoot());
        //时间
        timeFont = new ImageFont(getRegion("num_game_time"), 11).pos(SpotGame.mHandler.isAdOpen() ? 287 : 365, 1311, Align.center);
        timeFont.setText(SpotSettings.intToTime(total_time)).addTo(stage.getRoot()).
                addAction(Actions.forever(Actions.delay(1, new Action() {
                    @Override
                    public boolean act(float v) {
                        if (!isFinish) {
                            total_time--;
                            if (total_time <= 0) {
                                total_time = 0;
                                isFinish = true;
                                showFail();
                            }
                            updateTimeLabel();
                        }
                        return true;
                    }
                })));

        //生命值
        hpGroup = new Group();
        new TImage(getRegion("life_bar")).pos(255, 1272).add(hpGroup);
        // If lives are not full, the plus button plays reward video type 1, and onRewarded then
        // adds one life.
        new TImage(getRegion("btn_plus")).pos(400, 1275).add(hpGroup).isButton((event) -> {
            if (SpotPopWindows.scheduleHpTime() == -1) {
                //生命值已满
                SpotPopWindows.showPrompt(stage.getRoot(), SpotSettings.HP_FULL);
            } else {
                SpotGame.mHandler.playVideoAd(this, 1);
            }
        }).visiable(SpotGame.mHandler.isAdOpen());
        hpCount = new ImageFont(getRegion("num_heart"), 10).setText("5").pos(274, 1283).addTo(hpGroup);
        hpTimeLabel = new ImageFont(getRegion("num_time"), 13).pos(360, 1284, Align.bottom | Align.center).setText("yu");
        hpTimeLabel.addTo(hpGroup);

        //底部进度条
        progressGroup = new ProgressGroup();
        stage.addActor(progressGroup);

        //提示寻找物品
        if (level == HINT_LEVEL) {
            stage.addAction(Actions.forever(Actions.delay(1, new Action() {
                @Override
                public boolean act(float v) {
                    if (!isFinish && !isHintShow) {
                        hint_time--;
                        if (hint_time <= 0) {
                            showHint();
                        }
                    }
                    return true;
                }
            })));
        }

        //上图显示部分，上部被裁剪的区域
        upScissorGroup = new ScissorGroup();
        //下图显示部分，下部被裁剪的区域
        downScissorGroup = new ScissorGroup();

        //上图可拖。可缩放
        upContainer = new MyGroup();
        //下图可拖，可缩放
        downContainer = new MyGroup();
        //设置热区监听
        upContainer.addListener(getInputListener(upContainer, downContainer));
        downContainer.addListener(getInputListener(downContainer, upContainer));
        stage.addActor(upScissorGroup);
        stage.addActor(downScissorGroup);
        upScissorGroup.addActor(upContainer);
        downScissorGroup.addActor(downContainer);
        // Pinch zoom is caught on the stage root, so it works anywhere on screen and always scales
        // both containers through zoomTo().
        stage.getRoot().addListener(new ActorGestureListener() {
            private float prefScale = 1;

            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The pinch scale is relative to the scale at touch-down, and zoomTo clamps the
                // result.
                prefScale = upContainer.getScaleX();
            }

            @Override
            public void zoom(InputEvent event, float initialDistance, float distance) {
                // The scale is relative to the scale at touch-down. With prefScale 1, a finger
                // spread from 200 to 300 pixels asks for 1.5.
                float scale = prefScale * distance / initialDistance;
                zoomTo(scale);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            }
        });

        //get texture
        if (isNewLevel) {
            textureUp = new Texture("spot/new_levels/big/lev" + pic_prefix + ".jpg");
            textureDown = new Texture("spot/new_levels/big/lev" + pic_prefix + ".jpg");
        } else {
            textureUp = new Texture("spot/levels/level_" + level + "_1.jpg");
            textureDown = new Texture("spot/levels/level_" + level + "_2.jpg");
        }
        textureUp.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        textureDown.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        // Factor that fits the picture to 720 pixels wide. For example, a 1440-wide texture gives
        // 0.5.
        scale = 720f / textureUp.getWidth();
        // New-level images keep their natural size, and the container is scaled later through
        // zoomTo(scale). Old-level images are pre-scaled, so their containers stay at scale 1.
        imageUp = new TImage(textureUp).name("up").sizeScale(isNewLevel ? 1f : scale).add(upContainer);
        imageDown = new TImage(textureDown).name("down").sizeScale(isNewLevel ? 1f : scale).add(downContainer);
        // Both branches give the picture's on-screen size at minimum zoom. This size is used for
        // both clipping windows.
        float upX = imageUp.width() * (isNewLevel ? scale : 1);
        float upY = imageUp.height() * (isNewLevel ? scale : 1);
        float down_offset = 120;
        upScissorGroup.setSize(upX, upY);
        upContainer.setSize(imageUp.getWidth(), imageUp.getHeight());
        upContainer.setOrigin(Align.center);
        // The upper window sits at y 668 and the lower one at y 120. Both are the same size, which
        // limitPoint relies on when it uses only the upper window's height.
        upScissorGroup.setPosition(0, 668);
        upScissorGroup.setCullingArea(new Rectangle(0, 0, upX, upY));
        downScissorGroup.setSize(upX, upY);
        downContainer.setSize(imageUp.width(), imageUp.height());
        downContainer.setOrigin(Align.center);
        downScissorGroup.setPosition(0, down_offset);
        downScissorGroup.setCullingArea(new Rectangle(0, 0, upX, upY));

        // Each copy gets one hint marker. The marker pulses by +0.2, -0.4 and +0.2 over 0.4
        // seconds, so its scale returns to where it started each cycle.
        for (int i = 0; i < 2; i++) {
            hintImage[i] = getImage("hint").visiable(false).origonCenter().disableTouch();
            hintImage[i].addAction(Actions.forever(Actions.sequence(
                    Actions.scaleBy(0.2f, 0.2f, 0.1f),
                    Actions.scaleBy(-0.4f, -0.4f, 0.2f),
                    Actions.scaleBy(0.2f, 0.2f, 0.1f)
            )));
        }

        if (isNewLevel) {
            Array<String> names = new Array<String>();
            for (int i = 0; i < diffNames.length; i++) {
                names.add(pic_prefix + "_" + diffNames[i]);
            }
            // Always five textures, taken from the part of each name before its last underscore.
            // An entry "a_120-340" under prefix "0002" loads small/0002_a.png.
            for (int i = 0; i < 5; i++) {
                String realname = names.get(i).substring(0, names.get(i).lastIndexOf("_"));
                Texture texture = new Texture("spot/new_levels/small/" + realname + ".png");
                texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                changeImages.add(texture);
            }
            for (int i = 0; i < 5; i++) {
                String temp = names.get(i);
                Texture texture = changeImages.get(i);
                texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                int mid_index = temp.lastIndexOf("_");
                int end_index = temp.lastIndexOf("-");
                // The numbers after the last underscore and around the last dash are the x and y
                // of the difference. In "a_120-340", x is 120 and y is 340.
                int point_x = Integer.parseInt(temp.substring(mid_index + 1, end_index));
                int point_y = Integer.parseInt(temp.substring(end_index + 1));
                // Source coordinates are scaled by 675/1602. An x of 801 becomes round(337.5),
                // which is 338.
                int x = Math.round(point_x * 675f / 1602f);
                int y = Math.round(point_y * 675f / 1602f);
                // y is flipped because the parsed value is measured downward from the top, while
                // scene2d measures upward. The overlay's height is subtracted so that the
                // rectangle's lower-left corner lines up with the image drawn at it.
                rectangles[i] = new Rectangle(x, imageUp.getHeight() - y - texture.getHeight(), texture.getWidth(), texture.getHeight());
                new TImage(texture).pos(rectangles[i].x, rectangles[i].y).add(downContainer).disableTouch();
                //扩大热区
                if (rectangles[i].width < 40) {
                    rectangles[i].x -= (40 - rectangles[i].width) / 2;
                    rectangles[i].width = 40;
                }
                if (rectangles[i].height < 40) {
                    rectangles[i].y -= (40 - rectangles[i].height) / 2;
                    rectangles[i].height = 40;
                }
            }
            // The minimum zoom becomes the fit factor, so fully zoomed out the natural-size
            // picture spans exactly the 720-wide window. zoomTo also recenters the containers
            // through limitPoint.
            min_zoom = scale;
            zoomTo(scale);
        } else {
            for (int i = 0; i < TARGET_SPOT; i++) {
                // Old-level points are centers in texture pixels. They are scaled, then shifted by
                // half the size to get the lower-left corner Rectangle expects.
                rectangles[i] = new Rectangle(singleImage.point[i].x * scale,
                        singleImage.point[i].y * scale,
                        singleImage.point[i].w * scale,
                        singleImage.point[i].h * scale);
                rectangles[i].setX(rectangles[i].x - rectangles[i].width / 2);
                rectangles[i].setY(rectangles[i].y - rectangles[i].height / 2);
            }
        }

        ninePatch = new NinePatch(SpotPopWindows.getRegion("rect"), 8, 8, 8, 8);
        // The 1x1 white texture is stretched for the divider lines and the full-screen dialog
        // backgrounds, and it is disposed with the screen.
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(Color.WHITE);
        pixmap.fill();
        whitePoint = new Texture(pixmap);
        whitePoint.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
        pixmap.dispose();

        //上下limit线
        new TImage(whitePoint).size(720, 5).pos(0, upScissorGroup.getY() - 5).add(stage);
        new TImage(whitePoint).size(720, 5).pos(0, upScissorGroup.getTop()).add(stage);
        new TImage(whitePoint).size(720, 5).pos(0, downScissorGroup.getY() - 5).add(stage);
        new TImage(whitePoint).size(720, 5).pos(0, downScissorGroup.getTop()).add(stage);

        //添加一块底色用来接受全部触摸面
        new TImage(ninePatch).size(1, 1).color(new Color(0, 0, 0, 0)).add(upContainer);
        new TImage(ninePatch).size(1, 1).color(new Color(0, 0, 0, 0)).add(downContainer);

        //debug热区显示
        if (CommonSettings.DEBUG) {
            for (int i = 0; i < TARGET_SPOT; i++) {
                // Debug outlines go on the scissor groups rather than the containers, so they do
                // not follow panning or zooming.
                new TImage(ninePatch).size(rectangles[i].width, rectangles[i].height).color(Color.GREEN).pos(rectangles[i].x, rectangles[i].y).disableTouch().add(upScissorGroup);
                new TImage(ninePatch).size(rectangles[i].width, rectangles[i].height).color(Color.GREEN).pos(rectangles[i].x, rectangles[i].y).disableTouch().add(downScissorGroup);
            }
        }
    }

    /**
     * Called by the one-second timer, after a wrong tap that empties the clock, and every frame
     * from render().
     */
    void updateTimeLabel() {
        timeFont.setText(SpotSettings.intToTime(total_time));
    }

    /**
     * Each frame adds 0.1, so the life timer label is refreshed about every ten frames. The heart
     * count below is refreshed every frame.
     */
    public void updateHpLabel() {
        hpTimeProgress += 0.1f;
        if (hpTimeProgress >= 1) {
            hpTimeProgress = 0;
            int time = SpotPopWindows.scheduleHpTime();
            if (time == -1) {
                // The "yu" glyph string is shown whenever scheduleHpTime reports -1, the same
                // value the plus button treats as full lives.
                hpTimeLabel.setText("yu");
            } else {
                hpTimeLabel.setText(SpotSettings.convertTime(time));
            }
        }
        hpCount.setText("" + SpotSettings.x_HP);
    }

    @Override
    public void onRewarded(int type) {
        if (type == 0) {
            showHint();
        } else if (type == 1) {
            SpotPopWindows.updateHpCount(1, null);
        } else if (type == 2) {
            total_time += 60;
            // Clearing isFinish restarts the timer and tap handling. The dialog is found by the
            // name showFail gives it.
            isFinish = false;
            if (stage.getRoot().findActor("fail_dialog") != null) {
                stage.getRoot().findActor("fail_dialog").remove();
            }
        } else if (type == 3) {
            isFinish = true;
            // isSkip stops showSuccess from calling gamePause for a skipped level.
            isSkip = true;
            this.showSuccess();
        }
    }

    private void hideHint() {
        // The flag guard lets this method be called on every tap without removing markers that
        // were never added.
        if (isHintShow) {
            isHintShow = false;
            hintImage[0].remove();
            hintImage[1].remove();
        }
    }

    private void showHint() {
        // Zooms all the way out first so the marker is inside the visible window, then marks the
        // center of the first unfound spot in both copies.
        zoomTo(min_zoom);
        int unmateched = -1;
        for (int i = 0; i < matched.length; i++) {
            if (matched[i] == 0) {
                unmateched = i;
                break;
            }
        }
        //全部已找到时不显示提示
        if (unmateched == -1) {
            return;
        }
        isHintShow = true;
        hintImage[0].pos(rectangles[unmateched].getX() + rectangles[unmateched].width / 2f,
                rectangles[unmateched].getY() + rectangles[unmateched].height / 2f, Align.center)
                .visiable(true).add(upContainer);
        hintImage[1].pos(rectangles[unmateched].getX() + rectangles[unmateched].width / 2f,
                rectangles[unmateched].getY() + rectangles[unmateched].height / 2f, Align.center)
                .visiable(true).add(downContainer);
    }

    /**
     * x and y are container-local, so the two crosses land on the same point of the picture in
     * each copy. Each cross wobbles by ±30 degrees and then removes itself.
     */
    public void onError(float x, float y) {
        SpotAssets.playSound("wrong");
        getImage("cross").origonCenter().pos(x, y, Align.center).
                add(upContainer).addAction(Actions.sequence(
                Actions.rotateBy(30, 0.15f),
                Actions.rotateBy(-60, 0.3f),
                Actions.rotateBy(30, 0.15f),
                Actions.removeActor()));
        getImage("cross").origonCenter().pos(x, y, Align.center).
                add(downContainer).addAction(Actions.sequence(
                Actions.rotateBy(30, 0.15f),
                Actions.rotateBy(-60, 0.3f),
                Actions.rotateBy(30, 0.15f),
                Actions.removeActor()
        ));

        //减去时间
        getImage("minus").pos(242, 1248).add(stage).addAction(Actions.sequence(
                Actions.moveBy(0, -50, 0.3f),
                Actions.alpha(0, 1f),
                Actions.removeActor()
        ));
        // For example, with 20 seconds left the clock drops to 0, the label is updated at once,
        // play stops and the fail dialog opens.
        total_time -= 30;
        if (total_time <= 0) {
            total_time = 0;
            updateTimeLabel();
            isFinish = true;
            showFail();
        }
    }

    /**
     * Both copies get a ring at the spot's center. Then the spot is marked found, and the progress
     * bar counts it, which may end the level.
     */
    public void onRight(int index) {
        SpotAssets.playSound("right");
        CircleProgressBar circleProgressBar = new CircleProgressBar(circileTex, 0.3f);
        Vector2 center = new Vector2();
        rectangles[index].getCenter(center);
        circleProgressBar.setPosition(center.x, center.y, Align.center);
        upContainer.addActor(circleProgressBar);
        circleProgressBar.startProgress();
        circleProgressBar = new CircleProgressBar(circileTex, 0.3f);
        circleProgressBar.setPosition(center.x, center.y, Align.center);
        downContainer.addActor(circleProgressBar);
        circleProgressBar.startProgress();
        matched[index] = 1;
        progressGroup.addOne();
    }

    /**
     * The overlay is named "fail_dialog" so that reward type 2 can find and remove it.
     */
    void showFail() {
        SpotAssets.playSound("fail");
        Group failGroup = new Group();
        failGroup.setName("fail_dialog");
        new TImage(whitePoint).size(720, 1350).add(failGroup);
        new TImage(textureUp).sizeScale(0.8f).pos(360, 375, Align.bottom).add(failGroup);
        getImage("fail_title").pos(264, 890).add(failGroup);
        getImage("btn_delay").pos(40, 184).add(failGroup).isButton((event) -> {
            SpotGame.mHandler.playVideoAd(SpotGameScreen.this, 2);
        }).visiable(SpotGame.mHandler.isAdOpen());
        // The retry button moves 170 to the right when the delay button is shown beside it.
        getImage("btn_retry_kk").pos(220 + (SpotGame.mHandler.isAdOpen() ? 170 : 0), 184).add(failGroup).isButton((event) -> {
            // The screen changes only when updateHpCount(-1, ...) returns true. Otherwise a prompt
            // about missing lives is shown over the current screen.
            if (SpotPopWindows.updateHpCount(-1, stage.getRoot())) {
                MyGame.mGame.setScreen(new SpotGameScreen(SpotSettings.getCurrentLevel() + 1));
            } else {
                SpotPopWindows.showPrompt(stage.getRoot(), SpotSettings.NO_HP);
            }

        });
        stage.addActor(failGroup);
        //游戏暂停
        SpotGame.mHandler.gamePause(3, "red", "" + level);
    }

    void showSuccess() {
        SpotAssets.playSound("success");
        // Stores the finished level as the current one before the dialog reads values based on it.
        SpotSettings.setCurrentLevel(level % 600);
        Group successGroup = new Group();
        successGroup.setName("success_dialog");
        new TImage(whitePoint).size(720, 1350).add(successGroup);
        new TImage(textureUp).sizeScale(0.8f).pos(360, 375, Align.bottom).add(successGroup);
        getImage("success_title").pos(14 + 44, 960 + 125).add(successGroup);
        if (SpotGame.cashOpen) {
            TImage tip = getImage("dialog_remain0").pos(204, 975).add(successGroup);
            ImageFont imageFont = new ImageFont(getRegion("num_dialog_remain")).pos(tip.getRight(), tip.getY());
            imageFont.setText("" + SpotSettings.getNextLevel(SpotSettings.getCurrentLevel())).addTo(successGroup);
            getImage("dialog_remain1").pos(imageFont.getRight(), tip.getY() - 1).add(successGroup);
        }
        // Going to the next level also costs a life. After level 600, the constructor wraps 601
        // back to level 1.
        getImage("btn_next_kk").pos(210, 170).add(successGroup).isButton((event) -> {
            if (SpotPopWindows.updateHpCount(-1, stage.getRoot())) {
                MyGame.mGame.setScreen(new SpotGameScreen(level + 1));
            } else {
                SpotPopWindows.showPrompt(stage.getRoot(), SpotSettings.NO_HP);
            }
        });
        stage.addActor(successGroup);
        // The red packet is shown only when cash is enabled and this level has a positive reward.
        if (SpotSettings.getRewardCash(level) > 0 && SpotGame.cashOpen) {
            SpotPopWindows.showBigRedpack(successGroup, level, true);
        }
        //游戏暂停
        if (!isSkip) {
            SpotGame.mHandler.gamePause(2, "red", "" + level);
        }
    }


    /**
     * Each call creates a new 1x1 texture filled with the given color and wraps it in a drawable.
     */
    public TextureRegionDrawable getDrawable(Color color) {
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(color);
        pixmap.fill();
        Texture texture = new Texture(pixmap);
        texture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
        pixmap.dispose();
        return new TextureRegionDrawable(texture);
    }

    TextureRegion getRegion(String key) {
        return SpotPopWindows.getRegion(key);
    }

    TImage getImage(String key) {
        return SpotPopWindows.getImage(key);
    }

    @Override
    public void render(float delta) {
        stage.act();
        stage.draw();
        updateTimeLabel();
        updateHpLabel();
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
        dispose();
    }

    @Override
    public void dispose() {
        stage.dispose();
        circileTex.dispose();
        textureDown.dispose();
        textureUp.dispose();
        whitePoint.dispose();
        for (int i = 0; i < changeImages.size; i++) {
            if (changeImages.get(i) != null) {
                changeImages.get(i).dispose();
            }
        }
    }

    /**
     * Builds the tap and drag listener for one container. upActor is the container that was
     * touched, and downActor is its partner, which follows it. A touch counts as a tap only if
     * pointer 0 goes down and up without panning, pinching or moving.
     */
    private InputListener getInputListener(MyGroup upActor, MyGroup downActor) {
        return new InputListener() {
            private float prefX, prefY;
            private float prefScale;
            private float startX, startY;
            private boolean isClic = false;
            private boolean isMove = false;

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (isFinish) {
                    return true;
                }
                if (pointer == 0) {
                    isClic = true;
                    isMove = true;
                    startX = upActor.getX();
                    startY = upActor.getY();
                    prefScale = upActor.getScaleX();
                    prefX = x;
                    prefY = y;
                } else {
                    isClic = false;
                }
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                if (!isMove) {
                    return;
                }
                if (pointer == 0) {
                    // x and y are local to upActor. After each moveBy, the finger's local position
                    // falls back near prefX and prefY, so the difference is the drag since the
                    // previous event.
                    float deltaX = x - prefX;
                    float deltaY = y - prefY;
                    upActor.moveBy(deltaX, deltaY);
                    downActor.setPosition(upActor.getX(), upActor.getY());
                } else {
                    // A second pointer stops panning until the next touchDown, so pinch zoom can
                    // work without the picture jumping.
                    isMove = false;
                }
                limitPoint(upActor, downActor);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                isMove = false;
                // Clamping runs on every release, including after a pinch, so a zoom-out that
                // exposes an edge gets pulled back.
                limitPoint(upActor, downActor);

                if (!isClic) {
                    return;
                }
                if (pointer != 0) {
                    return;
                }
                //拖动或缩放过则不算点击
                if (Vector2.dst(upActor.getX(), upActor.getY(), startX, startY) > 4) {
                    return;
                }
                if (Vector2.dst(x, y, prefX, prefY) > 4) {
                    return;
                }
                if (prefScale != upActor.getScaleX()) {
                    return;
                }
                if (isFinish) {
                    return;
                }
                //提示倒计时重置
                if (level == HINT_LEVEL) {
                    hint_time = 5;
                }
                hideHint();
                boolean isRight = false;
                // A rectangle that was already found still counts as a hit, so tapping it again
                // neither scores nor costs time. Only the first unfound rectangle hit is rewarded.
                for (int i = 0; i < TARGET_SPOT; i++) {
                    if (rectangles[i].contains(x, y)) {
                        if (matched[i] == 0) {
                            ParticleEffect particle = new ParticleEffect();
                            // The burst is loaded on each correct tap and drawn only by the
                            // container that was tapped, at the tap point.
                            particle.load(Gdx.files.internal("spot/pop_star.p"), SpotAssets.mainAtlas);
                            particle.setPosition(x, y);
                            if (upActor != null) {
                                upActor.addParticle(particle);
                                particle.start();
                            }
                            onRight(i);
                            isRight = true;
                            break;
                        }
                        isRight = true;
                    }
                }
                if (!isRight) {
                    onError(x, y);
                }

            }
        };
    }

    /**
     * Keeps the scaled picture covering its window. Visible half-size is width × scale / 2, around
     * the unscaled center. A gap on the left snaps the left edge to 0, a gap on the right snaps
     * the right edge to 720, and the same is done on y with the window height. For example, width
     * 720, scale 2 and center 900 give minX 180, so the center moves to 720. Both containers move
     * only if some axis needed a fix.
     */
    private void limitPoint(Group upActor, Group downActor) {
        float centerX = upActor.getX(Align.center);
        float centerY = upActor.getY(Align.center);
        //允许的边界
        float scale = upActor.getScaleX();
        float offsetX = (upActor.getWidth() * scale) * 0.5f;
        float offsetY = (upActor.getHeight() * scale) * 0.5f;
        float maxX = centerX + offsetX;
        float maxY = centerY + offsetY;
        float minX = centerX - offsetX;
        float minY = centerY - offsetY;
        boolean isPair = false;
        if (minX > 0) {
            isPair = true;
        } else if (maxX < 720) {
            isPair = true;
            offsetX = 720 - offsetX;
        } else {
            offsetX = upActor.getX(Align.center);
        }
        if (minY > 0) {
            isPair = true;
        } else if (maxY < upScissorGroup.getHeight()) {
            isPair = true;
            offsetY = upScissorGroup.getHeight() - offsetY;
        } else {
            offsetY = upActor.getY(Align.center);
        }
        // Clearing actions stops any motion still running before the clamped position is set.
        upActor.clearActions();
        downActor.clearActions();
        if (isPair) {
            upActor.setPosition(offsetX, offsetY, Align.center);
            downActor.setPosition(offsetX, offsetY, Align.center);
        }
    }

    /**
     * Mouse wheel zoom in 0.1 steps. A positive amount zooms out. The result is clamped to the
     * range from min_zoom to max_zoom.
     */
    public void scrolled(float amountY) {
        if (amountY > 0) {
            upContainer.scaleBy(-0.1f);
            downContainer.scaleBy(-0.1f);
            // Only upContainer is checked, because both containers always receive the same scale
            // changes.
            if (upContainer.getScaleX() < min_zoom) {
                upContainer.setScale(min_zoom);
                downContainer.setScale(min_zoom);
            }
        } else {
            upContainer.scaleBy(0.1f);
            downContainer.scaleBy(0.1f);
            if (upContainer.getScaleX() > max_zoom) {
                upContainer.setScale(max_zoom);
                downContainer.setScale(max_zoom);
            }
        }
        limitPoint(upContainer, downContainer);
    }

    /**
     * Sets an absolute scale rather than a step, clamped to the range from min_zoom to max_zoom.
     */
    public void zoomTo(float zoom) {
        if (zoom > max_zoom) {
            upContainer.setScale(max_zoom);
            downContainer.setScale(max_zoom);
        } else if (zoom < min_zoom) {
            upContainer.setScale(min_zoom);
            downContainer.setScale(min_zoom);
        } else {
            upContainer.setScale(zoom);
            downContainer.setScale(zoom);
        }
        limitPoint(upContainer, downContainer);
    }

    /**
     * Three heart icons. Each loss turns one more icon, counted from the left, into the empty
     * picture. After the third loss, play stops and the finish window opens after half a second.
     */
    class HeartsGroup extends Group {
        TImage[] hearts = new TImage[3];
        int heartNum = 3;

        public HeartsGroup() {
            for (int i = 0; i < 3; i++) {
                hearts[i] = getImage("heart0").add(this).pos(i * 70, 0);
            }
            setPosition(265, 1288);
        }

        public void minusOne() {
            heartNum--;
            // At heartNum 2, hearts[0] changes. At 1, hearts[0] and hearts[1] change.
            for (int i = 0; i < 3 - heartNum; i++) {
                hearts[i].setDrawable(new TextureRegionDrawable(getRegion("heart1")));
            }
            if (heartNum <= 0) {
                isFinish = true;
                stage.addAction(Actions.delay(0.5f, new Action() {
                    @Override
                    public boolean act(float v) {
                        SpotAssets.playSound("fail");
                        SpotPopWindows.showFinishWindow(stage, level, false);
                        return true;
                    }
                }));
            }
        }
    }

    /**
     * One icon per target spot. Each find fills the next icon in order, and reaching TARGET_SPOT
     * ends the level with success.
     */
    class ProgressGroup extends Group {
        TImage[] progressImages = new TImage[TARGET_SPOT];
        int progress = 0;

        public ProgressGroup() {
            for (int i = 0; i < TARGET_SPOT; i++) {
                progressImages[i] = getImage("progress0").add(this).pos(i * 48, 0);
            }
            // Five icons 48 apart, minus a 4-pixel trailing gap, give a width of 236. The group is
            // centered on x 360.
            setSize(TARGET_SPOT * 48 - 4, 36);
            setPosition(360, 1235, Align.bottom | Align.center);
        }

        public void addOne() {
            progress++;
            //只剩最后一个物品
            if (progress == TARGET_SPOT - 1) {
                // After the fourth of five finds, the skip button appears if ads are open.
                btn_skip.visiable(MyGame.mHandler.isAdOpen());
            }
            // This guard keeps the index inside the icon array if addOne is called more than
            // TARGET_SPOT times.
            if (progress < TARGET_SPOT + 1) {
                progressImages[progress - 1].setDrawable(new TextureRegionDrawable(getRegion("progress1")));
            }
            if (progress >= TARGET_SPOT) {
                // isFinish is set at once to block further taps. The success dialog follows one
                // second later, so the last ring can play.
                isFinish = true;
                stage.addAction(Actions.delay(1, new Action() {
                    @Override
                    public boolean act(float v) {
                        showSuccess();
                        return true;
                    }
                }));
            }
        }
    }

    /**
     * A container that also draws particle effects inside its own transform, so bursts at
     * container-local tap points follow panning and zoom.
     */
    class MyGroup extends Group {
        ArrayList<ParticleEffect> particleEffects = new ArrayList<ParticleEffect>();

        public MyGroup() {
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // Children and particles share one transform, so particle positions use the same
            // coordinates as the hot rectangles.
            this.applyTransform(batch, this.computeTransform());
            this.drawChildren(batch, parentAlpha);
            // Iterating backward lets finished effects be removed without skipping the next one.
            for (int i = particleEffects.size() - 1; i >= 0; i--) {
                if (particleEffects.get(i).isComplete()) {
                    particleEffects.remove(i);
                } else {
                    // The frame delta is capped at 1/30 second, so a slow frame does not jump an
                    // effect far ahead.
                    particleEffects.get(i).draw(batch, Math.min(Gdx.graphics.getDeltaTime(), 1f / 30));
                }
            }
            this.resetTransform(batch);
        }

        public void addParticle(ParticleEffect particle) {
            particleEffects.add(particle);
        }
    }

    /**
     * A window that clips its child to its culling area. It also takes touches only inside its own
     * bounds, so a zoomed container reaching past the window cannot be tapped outside it.
     */
    class ScissorGroup extends Group {
        private final Rectangle scissorBounds;
        private Vector2 tmp;

        public ScissorGroup() {
            this.scissorBounds = new Rectangle();
            this.tmp = new Vector2();
        }

        @Override
        public Actor hit(float x, float y, boolean touchable) {
            // Points outside the window return null, so no child is tested.
            if (x < 0 || x >= this.getWidth() || y < 0 || y >= this.getHeight()) {
                return null;
            }
            final Actor[] children = this.getChildren().items;
            // Children are tested last-added first, matching the drawing order where later
            // children are on top.
            for (int i = this.getChildren().size - 1; i >= 0; i--) {
                Actor child = children[i];
                child.parentToLocalCoordinates(this.tmp.set(x, y));
                Actor hit = child.hit(this.tmp.x, this.tmp.y, touchable);
                if (hit != null) {
                    return hit;
                }
            }
            return null;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            this.applyTransform(batch, this.computeTransform());
            // Converts the culling area through the current transform into screen scissor bounds.
            // pushScissors returns false for an empty area, and then nothing is drawn.
            this.getStage().calculateScissors(this.getCullingArea(), this.scissorBounds);
            if (ScissorStack.pushScissors(this.scissorBounds)) {
                this.drawChildren(batch, parentAlpha);
                // Flushing before the pop makes the batched sprites draw while the clip is still
                // active.
                batch.flush();
                ScissorStack.popScissors();
            }
            this.resetTransform(batch);
        }
    }

    /**
     * A spinning star that appears again and again near the lower-left corner of the rectangle at
     * the given index.
     */
    class ShineStar extends TImage {
        boolean isScaling = false;
        int index;

        public ShineStar(int index) {
            super(getRegion("star"));
            this.index = index;
            origonCenter().scale(0);
            this.addAction(Actions.forever(Actions.rotateBy(360, 3)));
        }

        @Override
        public void act(float delta) {
            super.act(delta);
            if (!isScaling) {
                isScaling = true;
                // A new position is picked only when the previous grow-and-shrink cycle has
                // finished. The star lands up to 50 units right of and above the rectangle's
                // corner, and then grows to a random size between 0.3 and 1.
                setPosition(rectangles[index].x + MathUtils.random() * 50,
                        rectangles[index].y + MathUtils.random() * 50, Align.center);
                float ss = MathUtils.random(0.3f, 1.0f);
                this.addAction(Actions.sequence(
                        Actions.scaleTo(ss, ss, 0.3f), Actions.scaleTo(0, 0, 0.3f), new Action() {
                            @Override
                            public boolean act(float delta) {
                                // Clearing the flag at the end of the sequence lets the next act()
                                // start a new cycle.
                                isScaling = false;
                                return true;
                            }
                        }
                ));
            }
        }
    }
}
