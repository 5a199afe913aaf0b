package com.telnerex.module_base.entity;

import java.io.Serializable;

public class StandardConfigurationDTO implements Serializable {

}
