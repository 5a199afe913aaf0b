/*
 * A plain Serializable data holder with one getter/setter pair per field. Values pass through
 * unchanged, with no validation, conversion or derived state, so any range checks on the coded int
 * fields are left to callers.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 还车签到店铺数据
 */
public class ReturnVehicleLocationBean implements Serializable{
    private int infoExit; //是否需要还车签到
    private float returnVehAmount; //据还车网点距离
    /**
     * As a primitive int this defaults to 0 until set, and 0 is not one of the documented codes;
     * the setter accepts any int, and the same holds for shopKind.
     */
    private int parkLocation; //车存放位置 1=地上；2=地下
    private int shopKind; //网点类型 1-有人值守，店内有车；2-有人值守，店内无车；3-无人值守，物理围栏；4-无人值守，虚拟围栏；5-路边还车
    /**
     * Null until set. The setter stores the caller's list and the getter returns that same object,
     * so an edit made through either reference is seen by both sides.
     */
    private ArrayList<String> parkFloor; //车在某层 停车层排序（从0开始）：map的排序，地下从上到下为：-1、-2；地上从下到上为1、2...

    public int getInfoExit() {
        return infoExit;
    }

    public void setInfoExit(int infoExit) {
        this.infoExit = infoExit;
    }

    public float getReturnVehAmount() {
        return returnVehAmount;
    }

    public void setReturnVehAmount(float returnVehAmount) {
        this.returnVehAmount = returnVehAmount;
    }

    public int getParkLocation() {
        return parkLocation;
    }

    public void setParkLocation(int parkLocation) {
        this.parkLocation = parkLocation;
    }

    public int getShopKind() {
        return shopKind;
    }

    public void setShopKind(int shopKind) {
        this.shopKind = shopKind;
    }

    public ArrayList<String> getParkFloor() {
        return parkFloor;
    }

    public void setParkFloor(ArrayList<String> parkFloor) {
        this.parkFloor = parkFloor;
    }
}
