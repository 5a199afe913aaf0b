// Stand-in for BMW's Sally vehicle kit (de.bmw.sally.sallyvehiclekit.model.Vehicle): the car to connect to, by VIN.
package de.bmw.sally.sallyvehiclekit.model;

public class Vehicle {
    private final String vin;

    public Vehicle(String vin) {
        this.vin = vin;
    }

    public String getVin() {
        return vin;
    }
}
