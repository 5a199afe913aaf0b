/*
 * Event that holds a province name string and a city name string. After the no-argument
 * constructor both are null until their setters run. The getters and setters keep the m-prefixed
 * field names in their method names.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class SelectTimeEvent implements IEvent {
    public String mCurrentProviceName;
    public String mCurrentCityName;

    public SelectTimeEvent() {
    }

    public String getmCurrentProviceName() {
        return mCurrentProviceName;
    }

    public void setmCurrentProviceName(String mCurrentProviceName) {
        this.mCurrentProviceName = mCurrentProviceName;
    }

    public String getmCurrentCityName() {
        return mCurrentCityName;
    }

    public void setmCurrentCityName(String mCurrentCityName) {
        this.mCurrentCityName = mCurrentCityName;
    }
}
