/*
 * Builds a stage with a stretch viewport sized from CommonSettings, with optional key-down and
 * scroll hooks set through setters. It can also limit touch input to a single actor. keyDown runs
 * normal dispatch before its hook, while scrolled runs its hook first.
 */
package com.game.theflash;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.viewport.StretchViewport;

public class MyStage extends Stage {
    private MyKeyAction myKeyAction;
    private ScrollAction scrollAction;

    public MyStage() {
        super(new StretchViewport(CommonSettings.WIDTH, CommonSettings.HEIGHT));
    }

    public MyStage(Batch batch) {
        super(new StretchViewport(CommonSettings.WIDTH, CommonSettings.HEIGHT), batch);
    }

    public interface MyKeyAction {
        void keyDownAction(int keyCode);
    }

    public void setMyKeyAction(MyKeyAction keyAction) {
        this.myKeyAction = keyAction;
    }

    public interface ScrollAction {
        void onScroll(float amountX, float amountY);
    }

    public void setScrolled(ScrollAction scrollAction){
        this.scrollAction = scrollAction;
    }

    @Override
    public boolean keyDown(int keyCode) {
        // The hook runs whatever the dispatch result was; only super's result is returned.
        boolean ret = super.keyDown(keyCode);
        if(myKeyAction != null) myKeyAction.keyDownAction(keyCode);
        return ret;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        if(scrollAction != null) scrollAction.onScroll(amountX, amountY);
        return super.scrolled(amountX, amountY);
    }

    public void addActor(Actor...as){
        for(int i = 0; i<as.length; i++){
            // The argument is a single Actor, so Java picks Stage.addActor(Actor) rather than this
            // varargs method, and there is no recursion.
            addActor(as[i]);
        }
    }

    /**just focus on one unit*/
    public void setFocus(Actor actor) {
        // Touch is turned off for every root actor, and then only the given one is turned back on
        // and re-added last so it draws on top. With null, nothing stays touchable.
        for (Actor a : getActors()) {
            a.setTouchable(Touchable.disabled);
        }
        if (actor != null) {
            actor.setTouchable(Touchable.enabled);
            addActor(actor);
        }
    }

    public void removeFocus() {
        // This re-enables all root actors, including any that were untouchable before setFocus.
        for (Actor a : getActors()) {
            a.setTouchable(Touchable.enabled);
        }
    }
}
