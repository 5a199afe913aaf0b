package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.Vehicle;
import com.telnerex.mylibrary.event.IEvent;
import java.util.List;

public class CarsItemClickEvent implements IEvent {
    public int position;
    public List<Vehicle> vehicles;
    public String realItemLL;

    public CarsItemClickEvent(List<Vehicle> vehicles, int position, String realItemLL) {
        this.vehicles = vehicles;
        this.position = position;
        this.realItemLL = realItemLL;
    }

    public int getPosition() {
        return position;
    }
}
