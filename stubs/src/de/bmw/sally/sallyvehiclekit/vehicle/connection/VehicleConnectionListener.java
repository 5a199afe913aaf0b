// Stand-in for BMW's Sally vehicle kit (de.bmw.sally.sallyvehiclekit.vehicle.connection.VehicleConnectionListener).
package de.bmw.sally.sallyvehiclekit.vehicle.connection;

public interface VehicleConnectionListener {
    void onStartSearchingForVehicles();

    void onVehicleFound();

    void onStartConnectingToVehicle();

    void onConnectionCompleted();

    void onConnectionLost();

    void onConnectionError();

    void onManagerStop();

    void onBluetoothNotSupported();

    void onConnectionInterfacePoweredOff();
}
