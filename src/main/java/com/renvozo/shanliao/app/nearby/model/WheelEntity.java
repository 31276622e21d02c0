package com.renvozo.shanliao.app.nearby.model;

import com.prirara.msg.relation.entity.UserEntity;

import java.io.Serializable;

/**
 * One greeting received in random-walk mode: who sent it.
 */
public class WheelEntity implements Serializable {

    private long from_user_id;

    private UserEntity from_user;

    public long getFrom_user_id() {
        return from_user_id;
    }

    public UserEntity getFrom_user() {
        return from_user;
    }
}
