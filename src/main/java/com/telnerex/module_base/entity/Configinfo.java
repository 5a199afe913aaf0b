/*
 * Carries one switch for personalized recommendations, stored as an int that is never
 * range-checked.
 */
package com.telnerex.module_base.entity;

public class Configinfo {
    private int personalizedRecommend; //是否开启智能推荐 0 未开启 1 开启

    public int getPersonalizedRecommend() {
        return personalizedRecommend;
    }

    public void setPersonalizedRecommend(int personalizedRecommend) {
        this.personalizedRecommend = personalizedRecommend;
    }
}
