package com.telnerex.module_base.entity;

import java.io.Serializable;

/**
 * Holds driving-licence data as eleven read-only strings; the field names keep underscores, so a
 * mapper that matches by field name needs source keys spelled the same way.
 */
public class SaicDriveInfo implements Serializable {
    private String license_number;
    private String name;
    private String gender;
    private String nationality;
    private String address;
    private String birthday;
    private String drivetype;
    /**
     * issue_date, valid_from and valid_for are plain strings; this class does no date parsing or
     * arithmetic between them.
     */
    private String issue_date;
    private String valid_from;
    private String valid_for;
    private String file_number;

    public String getLicense_number() {
        return license_number;
    }

    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
    }

    public String getNationality() {
        return nationality;
    }

    public String getAddress() {
        return address;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getDrivetype() {
        return drivetype;
    }

    public String getIssue_date() {
        return issue_date;
    }

    public String getValid_from() {
        return valid_from;
    }

    public String getValid_for() {
        return valid_for;
    }

    public String getFile_number() {
        return file_number;
    }
}
