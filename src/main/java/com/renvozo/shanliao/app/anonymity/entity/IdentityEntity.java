/*
 * Mutable bean for one anonymous identity; the no-argument constructor leaves both fields null
 * until the setters fill them.
 */
package com.renvozo.shanliao.app.anonymity.entity;

/**
 * One anonymous identity (tag) to pick from: its server id, empty for a custom one not saved yet,
 * and its name.
 */
public class IdentityEntity {
    private String id;
    private String name;

    public IdentityEntity() {
    }

    /**
     * Sets both fields at once; neither value is checked, so null passes through unchanged.
     */
    public IdentityEntity(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
