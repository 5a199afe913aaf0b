// Stand-in for BMW's Sally vehicle kit (de.bmw.sally.sallyvehiclekit.VehicleManager): hands out the kit's parts; with no
// BMW vehicle in reach the connection never succeeds and commands fail (see those parts).
package de.bmw.sally.sallyvehiclekit;

import android.content.Context;

import de.bmw.sally.sallyvehiclekit.vehicle.communication.VehicleCommunicationService;
import de.bmw.sally.sallyvehiclekit.vehicle.connection.BluetoothScanner;
import de.bmw.sally.sallyvehiclekit.vehicle.connection.VehicleConnectionManager;

public class VehicleManager {
    private final VehicleConnectionManager connectionManager = new VehicleConnectionManager();
    private final VehicleCommunicationService communicationService = new VehicleCommunicationService();
    private final VehicleConfiguration configuration = new VehicleConfiguration();
    private final BluetoothScanner bluetoothScanner = new BluetoothScanner();

    public VehicleManager(Context context) {
    }

    public VehicleConnectionManager getConnectionManager() {
        return connectionManager;
    }

    public VehicleCommunicationService getCommunicationManager() {
        return communicationService;
    }

    public VehicleConfiguration getConfiguration() {
        return configuration;
    }

    public BluetoothScanner getBluetoothScanner() {
        return bluetoothScanner;
    }
}
