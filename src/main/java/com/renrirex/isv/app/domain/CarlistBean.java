/*
 * Carries one list entry: a check flag, a loosely typed model value, a name and an image address.
 */
package com.renrirex.isv.app.domain;

import java.io.Serializable;

public class CarlistBean implements Serializable {
    /**
     * The only field with a setter; the other three have getters alone.
     */
    private String ischeck;
    /**
     * Declared as Object, so callers must check the runtime type before casting.
     */
    private Object vehicleModelSql;
    private String proName;
    private String imgUrl;

    public String getIscheck() {
        return ischeck;
    }

    public void setIscheck(String ischeck) {
        this.ischeck = ischeck;
    }

    public Object getVehicleModelSql() {
        return vehicleModelSql;
    }

    public String getProName() {
        return proName;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
