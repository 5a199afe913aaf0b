/*
 * An empty result type with no fields; it carries no data of its own.
 */
package com.telnerex.module_base.entity;

public class CheckDockingCityRes {
}
