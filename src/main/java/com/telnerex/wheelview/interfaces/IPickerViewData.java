/*
 * Supplies the text a picker view shows for one data item.
 */
package com.telnerex.wheelview.interfaces;

public interface IPickerViewData {

    String getPickerViewText();
}
