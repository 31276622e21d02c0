/*
 * Extends UserEntity with an int pairing score, which is serialized along with the inherited user
 * data and is only stored and returned here.
 */
package com.renvozo.shanliao.app.couple.entity;

import com.prirara.msg.relation.entity.UserEntity;

import java.io.Serializable;

/**
 * 描述：配对用户
 */
public class CpEntity extends UserEntity implements Serializable {

    private static final long serialVersionUID = -5948667682611640095L;

    //配对分数
    private int score;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }


}
