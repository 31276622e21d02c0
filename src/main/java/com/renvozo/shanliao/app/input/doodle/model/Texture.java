/*
 * Immutable pair of a texture id and an asset path, both fixed at construction.
 */
package com.renvozo.shanliao.app.input.doodle.model;

/**
 * A doodle brush texture: its id (sent with a doodle message) and its asset path.
 */
public class Texture {

    private final int id;
    private final String path;

    public Texture(int id, String path) {
        this.id = id;
        this.path = path;
    }

    public int getId() {
        return id;
    }

    public String getPath() {
        return path;
    }
}
