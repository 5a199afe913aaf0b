/*
 * Describes one service tab: name, use type, target path, sort order, a delivery flag and an icon
 * URL, all plain fields with accessors.
 */
package com.telnerex.module_base.entity;

public class TabBean {
    private String serviceName;//服务名称
    private int serviceUseType;// 服务使用类型
    private String serviceUseUrl;//服务使用路径
    /**
     * This class stores the order value but does no sorting itself.
     */
    private int serviceOrder;//服务排序
    private int sendVehServiceFlag;//取送车标识

    /**
     * Not a constructor parameter, so iconUrl stays null after either constructor until setIconUrl
     * is called.
     */
    private String iconUrl;

    public TabBean() {
    }

    /**
     * Stores the five commented fields exactly as passed, with no checks, so a null name or path
     * is kept as is.
     */
    public TabBean(String serviceName, int serviceUseType, String serviceUseUrl, int serviceOrder, int sendVehServiceFlag) {
        this.serviceName = serviceName;
        this.serviceUseType = serviceUseType;
        this.serviceUseUrl = serviceUseUrl;
        this.serviceOrder = serviceOrder;
        this.sendVehServiceFlag = sendVehServiceFlag;
    }

    public int getSendVehServiceFlag() {
        return sendVehServiceFlag;
    }

    public void setSendVehServiceFlag(int sendVehServiceFlag) {
        this.sendVehServiceFlag = sendVehServiceFlag;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public int getServiceUseType() {
        return serviceUseType;
    }

    public void setServiceUseType(int serviceUseType) {
        this.serviceUseType = serviceUseType;
    }

    public String getServiceUseUrl() {
        return serviceUseUrl;
    }

    public void setServiceUseUrl(String serviceUseUrl) {
        this.serviceUseUrl = serviceUseUrl;
    }

    public int getServiceOrder() {
        return serviceOrder;
    }

    public void setServiceOrder(int serviceOrder) {
        this.serviceOrder = serviceOrder;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
