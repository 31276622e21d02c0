/*
 * Adds two int values, a cp status and a cp score, to UserEntity through plain getters and
 * setters; the fixed serialVersionUID keeps serialized instances readable across rebuilds while
 * the fields stay the same.
 */
package com.renvozo.shanliao.app.home.friends.cp;

import com.prirara.msg.relation.entity.UserEntity;

import java.io.Serializable;

/**
 * User entity that also carries a cp status and a pairing score.
 */
public class FindCpEntity extends UserEntity implements Serializable {
    private static final long serialVersionUID = -5948667682611640095L;

    private int cpStatus;

    private int cpScore;

    public int getCpStatus() {
        return cpStatus;
    }

    public void setCpStatus(int cpStatus) {
        this.cpStatus = cpStatus;
    }

    public int getCpScore() {
        return cpScore;
    }

    public void setCpScore(int cpScore) {
        this.cpScore = cpScore;
    }
}
