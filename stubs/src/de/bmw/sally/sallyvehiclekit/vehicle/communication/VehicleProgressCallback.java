// Stand-in for BMW's Sally vehicle kit (de.bmw.sally.sallyvehiclekit.vehicle.communication.VehicleProgressCallback).
package de.bmw.sally.sallyvehiclekit.vehicle.communication;

public interface VehicleProgressCallback {
    void accept(double progress);
}
