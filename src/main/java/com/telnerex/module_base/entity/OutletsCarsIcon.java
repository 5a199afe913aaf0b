/*
 * Holds seven image strings for the outlet (vehicle-point) icons and masks. They are returned when
 * a vehicle point is locked. Each value is stored exactly as given; nothing here loads, checks or
 * transforms it. Instances come either from the seven-argument constructor or from the empty
 * constructor plus setters.
 */
package com.telnerex.module_base.entity;

/**
 * 车点锁定返回的获取车点网点的图片
 */
public class OutletsCarsIcon {

    /**
     *{
     * "outletsPicOne":车点图标
     * "outletsPicTwo":车点租借外展开运力图标
     * "outletsPicThree":车点租借电燃车
     * "outletsPicFour":车点租借电年检时间内
     * "outletsPicFive":车牌品牌组图标
     * "outletsPicSix":车点的选择的蒙层图形制作
     * "carsPic":车点局部选中蒙层  表示车点可选的
     *  }
     */


    private String outletsPicOne;
    /**
     * Each outletsPic field is a plain String and stays null until set. The block comment above
     * gives the meaning of each key.
     */
    private String outletsPicTwo;
    private String outletsPicThree;
    private String outletsPicFour;
    private String outletsPicFive;
    private String outletsPicSix;
    /**
     * carsPic sits outside the numbered outletsPic series, but it is passed last in the same
     * constructor.
     */
    private String carsPic;

    public String getOutletsPicOne() {
        return outletsPicOne;
    }

    public void setOutletsPicOne(String outletsPicOne) {
        this.outletsPicOne = outletsPicOne;
    }

    public String getOutletsPicTwo() {
        return outletsPicTwo;
    }

    public void setOutletsPicTwo(String outletsPicTwo) {
        this.outletsPicTwo = outletsPicTwo;
    }

    public String getOutletsPicThree() {
        return outletsPicThree;
    }

    public void setOutletsPicThree(String outletsPicThree) {
        this.outletsPicThree = outletsPicThree;
    }

    public String getOutletsPicFour() {
        return outletsPicFour;
    }

    public void setOutletsPicFour(String outletsPicFour) {
        this.outletsPicFour = outletsPicFour;
    }

    public String getOutletsPicFive() {
        return outletsPicFive;
    }

    public void setOutletsPicFive(String outletsPicFive) {
        this.outletsPicFive = outletsPicFive;
    }

    public String getOutletsPicSix() {
        return outletsPicSix;
    }

    public void setOutletsPicSix(String outletsPicSix) {
        this.outletsPicSix = outletsPicSix;
    }

    public String getCarsPic() {
        return carsPic;
    }

    public void setCarsPic(String carsPic) {
        this.carsPic = carsPic;
    }

    /**
     * The parameters follow field order: the six outletsPic values One through Six, then carsPic.
     * All seven are Strings, so two swapped arguments still compile and silently put the wrong
     * image in a field.
     */
    public OutletsCarsIcon(String outletsPicOne, String outletsPicTwo, String outletsPicThree, String outletsPicFour, String outletsPicFive, String outletsPicSix, String carsPic) {
        this.outletsPicOne = outletsPicOne;
        this.outletsPicTwo = outletsPicTwo;
        this.outletsPicThree = outletsPicThree;
        this.outletsPicFour = outletsPicFour;
        this.outletsPicFive = outletsPicFive;
        this.outletsPicSix = outletsPicSix;
        this.carsPic = carsPic;
    }

    /**
     * The seven-argument constructor removes the implicit default, so this one keeps no-argument
     * construction available.
     */
    public OutletsCarsIcon() {
    }
}
