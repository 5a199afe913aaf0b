/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class InspectionWorkTimeInfo implements Serializable {

}
