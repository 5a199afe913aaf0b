// Stand-in for BMW's Sally vehicle kit (de.bmw.sally.sallyvehiclekit.vehicle.communication.VehicleCallback).
package de.bmw.sally.sallyvehiclekit.vehicle.communication;

public interface VehicleCallback<T> {
    void accept(T value);
}
