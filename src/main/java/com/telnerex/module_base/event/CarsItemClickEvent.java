/*
 * IEvent for a tap on a vehicle list item. It holds the whole vehicle list, the tapped index into
 * that list and the item's View. The constructor takes the list first and the index second, and it
 * stores the list and View references as passed.
 */
package com.telnerex.module_base.event;

import android.view.View;
import com.telnerex.module_base.entity.Vehicle;
import com.telnerex.mylibrary.event.IEvent;
import java.util.List;

public class CarsItemClickEvent implements IEvent {
    public int position;
    public List<Vehicle> vehicles;
    public View realItemLL;

    public CarsItemClickEvent(List<Vehicle> vehicles, int position, View realItemLL) {
        this.vehicles = vehicles;
        this.position = position;
        this.realItemLL = realItemLL;
    }

    public int getPosition() {
        return position;
    }
}
