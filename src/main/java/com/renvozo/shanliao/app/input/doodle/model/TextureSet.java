/*
 * Mutable holder of one texture list; getTextures returns null until setTextures is called, and
 * afterwards returns the list itself.
 */
package com.renvozo.shanliao.app.input.doodle.model;

import java.util.ArrayList;

/**
 * A group of doodle textures shown together in the texture pager.
 */
public class TextureSet {

    private ArrayList<Texture> textures;

    public ArrayList<Texture> getTextures() {
        return textures;
    }

    public void setTextures(ArrayList<Texture> textures) {
        this.textures = textures;
    }
}
