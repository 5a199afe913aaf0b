/*
 * Lets a record be exported both as a list of key-value pairs and as JSON text.
 */
package com.obnonex.report;

import java.util.List;

public interface SCKvable {
    String KEY_DATA = "data";

    List<SCKV> toKvList();

    String toJsonContent();
}
