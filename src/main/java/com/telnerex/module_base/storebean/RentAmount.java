/*
 * Holds one private String rentAmount with no accessor, so outside code cannot read or set it.
 */
package com.telnerex.module_base.storebean;

import java.io.Serializable;

public class RentAmount implements Serializable {

        private String rentAmount;

}
