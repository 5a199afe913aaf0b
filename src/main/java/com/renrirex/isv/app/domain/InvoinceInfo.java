package com.renrirex.isv.app.domain;

import java.io.Serializable;

public class InvoinceInfo implements Serializable {

}
