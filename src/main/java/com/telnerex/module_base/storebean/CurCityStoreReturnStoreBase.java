/*
 * Empty serializable type; it declares no fields, so there is nothing to read.
 */
package com.telnerex.module_base.storebean;

import java.io.Serializable;

public class CurCityStoreReturnStoreBase implements Serializable {

}
