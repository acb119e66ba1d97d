package com.garronex.spot;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.TimeUtils;
import com.game.theflash.CommonSettings;
import com.game.theflash.ImageFont;
import com.game.theflash.MyGame;
import com.game.theflash.TImage;

/** Regions of the main atlas, the hearts and the plain popups. */
public class SpotPopWindows {

    public static TextureRegion getRegion(String name) {
        return SpotAssets.mainAtlas.findRegion(name);
    }

    public static TImage getImage(String name) {
        return new TImage(getRegion(name));
    }

    /**
     * Adds delta hearts, at most MAX_HP; false, with nothing changed, when there is no heart to
     * spend. Spending from full starts the refill clock. root is the caller's stage root, null
     * from a reward.
     */
    public static boolean updateHpCount(int delta, Group root) {
        scheduleHpTime();
        if (SpotSettings.x_HP + delta < 0) {
            return false;
        }
        if (SpotSettings.x_HP >= SpotSettings.MAX_HP && delta < 0) {
            SpotSettings.x_HP_second = TimeUtils.millis() / 1000;
            CommonSettings.prefs.putLong(SpotSettings.HP_SECOND, SpotSettings.x_HP_second);
        }
        SpotSettings.x_HP = Math.min(SpotSettings.MAX_HP, SpotSettings.x_HP + delta);
        CommonSettings.prefs.putInteger(SpotSettings.CURRENT_HP, SpotSettings.x_HP).flush();
        return true;
    }

    /**
     * Adds the hearts earned since HP_SECOND, at most MAX_HP, and returns the seconds to the next
     * one, or -1 when full.
     */
    public static int scheduleHpTime() {
        if (SpotSettings.x_HP >= SpotSettings.MAX_HP) {
            return -1;
        }
        long now = TimeUtils.millis() / 1000;
        long earned = (now - SpotSettings.x_HP_second) / SpotSettings.HP_INTERVAL;
        if (earned > 0) {
            SpotSettings.x_HP = (int) Math.min(SpotSettings.MAX_HP, SpotSettings.x_HP + earned);
            SpotSettings.x_HP_second += earned * SpotSettings.HP_INTERVAL;
            CommonSettings.prefs.putInteger(SpotSettings.CURRENT_HP, SpotSettings.x_HP)
                    .putLong(SpotSettings.HP_SECOND, SpotSettings.x_HP_second).flush();
            if (SpotSettings.x_HP >= SpotSettings.MAX_HP) {
                return -1;
            }
        }
        return (int) (SpotSettings.HP_INTERVAL - (now - SpotSettings.x_HP_second));
    }

    /** A dimmed layer that takes every touch, with a panel in the middle, named for lookups. */
    static Group popup(Group parent, String name, String background) {
        Group group = new Group();
        group.setName(name);
        getImage("rect").size(720, 1350).color(new Color(0, 0, 0, 0.6f)).add(group);
        getImage(background).pos(360, 675, Align.center).add(group);
        parent.addActor(group);
        return group;
    }

    public static void showPrompt(Group root, int kind) {
        final Group group = popup(root, "prompt", "dialog_bg");
        getImage(kind == SpotSettings.NO_HP ? "prompt_no_hp" : "prompt_hp_full")
                .pos(360, 720, Align.center).add(group);
        getImage("btn_ok").pos(360, 580, Align.center).add(group).isButton(actor -> group.remove());
    }

    /**
     * From the success dialog it shows the cash of the level just passed; from the menu, the cash
     * of the next level that has some.
     */
    public static void showBigRedpack(Group group, int level, boolean fromSuccess) {
        final Group pack = popup(group, "redpack", "redpack");
        int cashLevel = fromSuccess ? level : level + SpotSettings.getNextLevel(level);
        getImage("redpack_word").pos(360, 780, Align.center).add(pack);
        new ImageFont(getRegion("num_redpack")).pos(360, 660, Align.center)
                .setText("" + SpotSettings.getRewardCash(cashLevel)).addTo(pack);
        getImage("btn_close").pos(520, 890, Align.center).add(pack).isButton(actor -> pack.remove());
    }

    /** The end of a level: its title and a button that spends a heart on the next or same level. */
    public static void showFinishWindow(Stage stage, final int level, final boolean win) {
        final Group group = popup(stage.getRoot(), "finish_dialog", "dialog_bg");
        getImage(win ? "success_title" : "fail_title").pos(360, 760, Align.center).add(group);
        getImage(win ? "btn_next_kk" : "btn_retry_kk").pos(360, 600, Align.center).add(group).isButton(actor -> {
            if (updateHpCount(-1, stage.getRoot())) {
                MyGame.mGame.setScreen(new SpotGameScreen(win ? level + 1 : level));
            } else {
                showPrompt(stage.getRoot(), SpotSettings.NO_HP);
            }
        });
    }
}
