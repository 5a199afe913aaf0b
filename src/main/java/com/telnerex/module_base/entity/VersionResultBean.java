/*
 * Holds one version-check result as a plain, mutable bean. Each private field has a getter and
 * setter pair that stores or returns the value unchanged, with no validation and no derived
 * values. The class implements Serializable, so instances can pass through Java serialization. A
 * field that is never set keeps its Java default: null for strings and 0 for ints, except
 * downLoadType, which starts at 1.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class VersionResultBean implements Serializable {

    /**
     * verMajor, verMinor and version are independent strings. Nothing here parses them or keeps
     * them consistent, so any version comparison is left to the caller.
     */
    private String verMajor;
    private String verMinor;
    private String version;
    /**
     * updateContent and versionUpdateContent are separate fields, and neither setter touches the
     * other, so a caller must set the one its reader expects.
     */
    private String updateContent;
    /**
     * isForceUpgrade and remindMode are ints, not booleans, so they carry whatever numeric codes
     * are set. An unset value reads as 0 and cannot be told apart from an explicit 0.
     */
    private int isForceUpgrade;
    private int remindMode;
    private String appFilename;
    //升级标题
    private String title;
    //升级内容
    private String versionUpdateContent;
    //是否灰度发布升级
    private int grayScaleVersion;
    //发布环境
    private int releaseEnv;
    //下载类型
    private int downLoadType = 1;

    /**
     * Returns 1 until setDownLoadType is called, because of the field initializer. Every other int
     * getter in this class returns 0 in that case.
     */
    public int getDownLoadType() {
        return downLoadType;
    }

    public void setDownLoadType(int downLoadType) {
        this.downLoadType = downLoadType;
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

    public String getAppFilename() {
        return appFilename;
    }

    public void setAppFilename(String appFilename) {
        this.appFilename = appFilename;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVersionUpdateContent() {
        return versionUpdateContent;
    }

    public void setVersionUpdateContent(String versionUpdateContent) {
        this.versionUpdateContent = versionUpdateContent;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getIsForceUpgrade() {
        return isForceUpgrade;
    }

    public void setIsForceUpgrade(int isForceUpgrade) {
        this.isForceUpgrade = isForceUpgrade;
    }

    public int getRemindMode() {
        return remindMode;
    }

    public void setRemindMode(int remindMode) {
        this.remindMode = remindMode;
    }

    public int getReleaseEnv() {
        return releaseEnv;
    }

    public void setReleaseEnv(int releaseEnv) {
        this.releaseEnv = releaseEnv;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public int getGrayScaleVersion() {
        return grayScaleVersion;
    }

    public void setGrayScaleVersion(int grayScaleVersion) {
        this.grayScaleVersion = grayScaleVersion;
    }
}
