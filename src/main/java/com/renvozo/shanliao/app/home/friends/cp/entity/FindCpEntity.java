/*
 * Extends the user record with a single integer score, cpScore, which has a plain getter and
 * setter.
 */
package com.renvozo.shanliao.app.home.friends.cp.entity;

import com.prirara.msg.relation.entity.UserEntity;

public class FindCpEntity extends UserEntity {

    private static final long serialVersionUID = -5948667682611640095L;

    private int cpScore;

    public int getCpScore() {
        return cpScore;
    }

    public void setCpScore(int cpScore) {
        this.cpScore = cpScore;
    }
}
