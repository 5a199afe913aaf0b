/*
 * A Serializable marker type with no fields or methods, so instances carry no data.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class CouponViewInfo implements Serializable {
}
