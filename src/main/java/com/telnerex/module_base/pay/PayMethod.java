/*
 * Describes one payment option offered to the user. It holds an int type from the constants below,
 * a display name, two tip strings, a phone-pay vendor code and a selected flag. type and
 * phonePayType together decide what getName returns. PayMethodAdapter reads type, tips, tips2,
 * phonePayType and selected to choose a layout, icon and checkbox state, and writes selected back
 * when a row is tapped.
 */
package com.telnerex.module_base.pay;

/**
 * 支付方式实体
 */
public class PayMethod {

    /**
     * Values stored in type.
     */
    public static final int ALI_PAY_TYPE = 1;//支付宝
    public static final int WX_PAY_TYPE = 2;//微信
    public static final int UP_PAY_TYPE = 3;//银联二维码
    public static final int UP_PHONE_PAY_TYPE = 4;//银联手机Pay
    public static final int PRE_LICENSING = 5;//预授权
    public static final int YI_PAY_TYPE = 6;//翼支付

    /**
     * Phone-pay vendor codes checked against phonePayType when type is UP_PHONE_PAY_TYPE. They are
     * strings, so they are compared with equals rather than ==.
     */
    public static final String SAMSUNG_PAY_TYPE = "02";
    public static final String MI_PAY_TYPE = "25";
    public static final String MEIZU_PAY_TYPE = "27";
    public static final String HUAWEI_PAY_TYPE = "04";
    public static final String LE_PAY_TYPE = "30"; //乐视
    public static final String ZTE_PAY_TYPE = "21"; // 中兴
    public static final String VIVO_PAY_TYPE = "33"; //vivo
    public static final String SMARTISAN_PAY_TYPE = "32"; //锤子

    private int type;//1-支付宝 2-微信 3-银联二维码 4-银联手机Pay
    private String name;
    private String tips;//优惠活动提示信息1 Or 预授权支付金额
    private String tips2;// 优惠活动提示信息2 Or 预授权描述
    private String phonePayType;// 手机pay 02:三星pay 04:华为pay 25:小米pay 27:魅族pay
    /**
     * Zero means not selected and any other value means selected. PayMethodAdapter writes only 0
     * or 1 here and sets the matching checkbox from it.
     */
    private int selected;// 选中标识
    private int displayType;

    public int getDisplayType() {
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * This getter changes state. For UP_PHONE_PAY_TYPE with a recognised vendor code it overwrites
     * the name field, so a name given through setName is replaced on the next call. For example,
     * type 4 with phonePayType "04" always yields the fixed vendor label. Other types and
     * unrecognised codes return the stored name as is, which may be null.
     */
    public String getName() {
        if (type == UP_PHONE_PAY_TYPE) {
            // 如果是银联手机Pay，支付方式名称调整
            if (SAMSUNG_PAY_TYPE.equals(phonePayType)) {
                name = "三星Pay";
            } else if (HUAWEI_PAY_TYPE.equals(phonePayType)) {
                name = "华为Pay";
            } else if (MEIZU_PAY_TYPE.equals(phonePayType)) {
                name = "魅族Pay";
            } else if (LE_PAY_TYPE.equals(phonePayType)) {
                name = "LEPay";
            } else if (ZTE_PAY_TYPE.equals(phonePayType)) {
                name = "ZTEPay";
            } else if (MI_PAY_TYPE.equals(phonePayType)) {
                name = "小米Pay";
            } else if (VIVO_PAY_TYPE.equals(phonePayType)) {
                name = "VIVOPay";
            } else if (SMARTISAN_PAY_TYPE.equals(phonePayType)) {
                name = "锤子Pay";
            }
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTips() {
        return tips;
    }

    public String getTips2() {
        return tips2;
    }

    public void setTips2(String tips2) {
        this.tips2 = tips2;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getPhonePayType() {
        return phonePayType;
    }

    public void setPhonePayType(String phonePayType) {
        this.phonePayType = phonePayType;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
