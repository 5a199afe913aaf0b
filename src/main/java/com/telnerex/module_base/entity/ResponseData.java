/*
 * Holds one private string, data, and declares no constructor or accessors.
 */
package com.telnerex.module_base.entity;

public class ResponseData {
    private String data;
}
