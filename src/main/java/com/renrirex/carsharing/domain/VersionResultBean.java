/*
 * Carries one app release record as plain strings: sequence number, app name, operating system
 * type, major and minor version, release time, file name and a remark. The no-argument constructor
 * leaves every field null until the setters fill it.
 */
package com.renrirex.carsharing.domain;

public class VersionResultBean {
    private String appVersionSeq;//	正式版本记录序列号
    private String appName;//	应用名称
    private String osType;//	操作系统类型
    /**
     * Kept as text, so comparing versions as strings puts "10" before "2"; numeric comparison
     * needs the values parsed first.
     */
    private String verMajor;//	主版本号
    private String verMinor;//	次版本号
    private String releaseTime;//	发布时间
    private String appFilename;//	应用程序文件名
    private String remark;//	备注

    public String getAppVersionSeq() {
        return appVersionSeq;
    }

    public void setAppVersionSeq(String appVersionSeq) {
        this.appVersionSeq = appVersionSeq;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getOsType() {
        return osType;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public String getVerMajor() {
        return verMajor;
    }

    public void setVerMajor(String verMajor) {
        this.verMajor = verMajor;
    }

    public String getVerMinor() {
        return verMinor;
    }

    public void setVerMinor(String verMinor) {
        this.verMinor = verMinor;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public String getAppFilename() {
        return appFilename;
    }

    public void setAppFilename(String appFilename) {
        this.appFilename = appFilename;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Takes the eight values in field declaration order; all are Strings, so two swapped arguments
     * still compile and go unnoticed.
     */
    public VersionResultBean(String appVersionSeq, String appName, String osType, String verMajor, String verMinor, String releaseTime, String appFilename, String remark) {
        this.appVersionSeq = appVersionSeq;
        this.appName = appName;
        this.osType = osType;
        this.verMajor = verMajor;
        this.verMinor = verMinor;
        this.releaseTime = releaseTime;
        this.appFilename = appFilename;
        this.remark = remark;
    }

    public VersionResultBean() {
    }
}
