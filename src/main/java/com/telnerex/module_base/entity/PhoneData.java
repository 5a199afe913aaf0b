package com.telnerex.module_base.entity;

import java.io.Serializable;

/**
 * Pairs a phone number with a file path and an image URL string, each read-only and null until
 * deserialization fills it.
 */
public class PhoneData implements Serializable {
    private String phoneNumber;
    private String filePath;
    private String imgUrl;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
