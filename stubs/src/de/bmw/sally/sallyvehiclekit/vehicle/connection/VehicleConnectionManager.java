// Stand-in for BMW's Sally vehicle kit (de.bmw.sally.sallyvehiclekit.vehicle.connection.VehicleConnectionManager): there is
// no BMW vehicle in reach, so a started search reports that it is searching and never finds or connects to the car.
package de.bmw.sally.sallyvehiclekit.vehicle.connection;

import android.os.Handler;
import android.os.Looper;

import de.bmw.sally.sallyvehiclekit.model.Vehicle;

public class VehicleConnectionManager {
    private final Handler main = new Handler(Looper.getMainLooper());
    private VehicleConnectionListener listener;

    public void start(Vehicle vehicle, VehicleConnectionListener listener) {
        this.listener = listener;
        if (listener != null) main.post(listener::onStartSearchingForVehicles);
    }

    public void stop() {
        VehicleConnectionListener l = listener;
        listener = null;
        if (l != null) main.post(l::onManagerStop);
    }
}
