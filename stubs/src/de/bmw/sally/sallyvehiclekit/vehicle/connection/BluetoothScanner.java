// Stand-in for BMW's Sally vehicle kit: the Bluetooth scan for the car (there is no car to find here).
package de.bmw.sally.sallyvehiclekit.vehicle.connection;

public class BluetoothScanner {
    public void stop() {
    }

    public void cancel() {
    }
}
