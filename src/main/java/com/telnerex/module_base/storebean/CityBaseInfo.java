package com.telnerex.module_base.storebean;

import java.io.Serializable;

public class CityBaseInfo implements Serializable {

}
