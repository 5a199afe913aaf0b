package com.telnerex.module_base.entity;

import java.io.Serializable;

public class AddServiceAmountItem implements Serializable {

}
