package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * There is no constructor, so fields stay 0 or null until set; flag codes are strings and are
 * compared with equals.
 */
public class ChooseFeeEvent implements IEvent {
    public int chooseLocation;//1: 选择第一个输入框， 2：选择第二个输入框
    public String name;
    public String flag;//0：textview ,1:必填 2：输入框
}
