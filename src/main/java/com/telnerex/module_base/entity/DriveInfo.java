package com.telnerex.module_base.entity;

import java.io.Serializable;

public class DriveInfo implements Serializable {
    private String name;
    private String id;
    private String type;
    private String date_of_first_issue;
    private String valid_for_or_to;
    private String valid_from;
    private String gender;
    private String nationality;
    private String address;
    private String birthday;

    public DriveInfo() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDate_of_first_issue() {
        return date_of_first_issue;
    }

    public void setDate_of_first_issue(String date_of_first_issue) {
        this.date_of_first_issue = date_of_first_issue;
    }

    public String getValid_for_or_to() {
        return valid_for_or_to;
    }

    public void setValid_for_or_to(String valid_for_or_to) {
        this.valid_for_or_to = valid_for_or_to;
    }

    public String getValid_from() {
        return valid_from;
    }

    public void setValid_from(String valid_from) {
        this.valid_from = valid_from;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
