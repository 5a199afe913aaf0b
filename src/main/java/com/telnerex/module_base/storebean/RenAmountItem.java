/*
 * Declares a Serializable type with no fields or methods, so instances carry no data.
 */
package com.telnerex.module_base.storebean;

import java.io.Serializable;

public class RenAmountItem implements Serializable {

}
