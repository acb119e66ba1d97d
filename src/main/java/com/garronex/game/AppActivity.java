package com.garronex.game;

import com.cocos.lib.CocosActivity;

/**
 * The Cocos template's activity; MainActivity adds the game's host calls on top of it.
 */
public class AppActivity extends CocosActivity {
}
