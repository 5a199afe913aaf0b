/*
 * Bundles a DriveInfoFirst reference with a file number string in one serializable holder, built
 * through the two-argument constructor or through the empty one plus setters.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class DriveInfoNew implements Serializable {

    private DriveInfoFirst driveInfo;

    private String fileNumber;

    public DriveInfoFirst getDriveInfo() {
        return driveInfo;
    }

    public void setDriveInfo(DriveInfoFirst driveInfo) {
        this.driveInfo = driveInfo;
    }

    public String getFileNumber() {
        return fileNumber;
    }

    public void setFileNumber(String fileNumber) {
        this.fileNumber = fileNumber;
    }

    public DriveInfoNew(DriveInfoFirst driveInfo, String fileNumber) {
        this.driveInfo = driveInfo;
        this.fileNumber = fileNumber;
    }

    /**
     * Leaves both fields null until the setters are called.
     */
    public DriveInfoNew() {
    }
}
