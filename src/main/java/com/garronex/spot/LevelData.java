package com.garronex.spot;

import com.badlogic.gdx.Gdx;

import java.util.HashMap;

/**
 * The new levels: picId (2..501) to its five differences "name_x-y" joined by commas, read from
 * spot/new_levels/levels.txt, one "picId:name_x-y,..." line per level.
 */
public class LevelData {
    static HashMap<Integer, String> data5 = new HashMap<Integer, String>();

    public static void init() {
        data5.clear();
        String[] lines = Gdx.files.internal("spot/new_levels/levels.txt").readString("UTF-8").split("\n");
        for (String line : lines) {
            int index = line.indexOf(':');
            data5.put(Integer.parseInt(line.substring(0, index)), line.substring(index + 1).trim());
        }
    }

    public static HashMap<Integer, String> getData5() {
        return data5;
    }
}
