/*
 * Holds four shared mutable static values: two latitude and two longitude coordinates.
 */
package com.telnerex.dalrebex.vehicle;

/**
 * 配置类
 */

public class VehicleConfig {
    public static double rightBottomlat;
    public static double rightBottomlng;
    public static double leftToplat;
    public static double leftToplng;
}
