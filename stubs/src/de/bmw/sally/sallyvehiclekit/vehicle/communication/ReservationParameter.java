// Stand-in for BMW's Sally vehicle kit (de.bmw.sally.sallyvehiclekit.vehicle.communication.ReservationParameter): the
// booking's access key and its signature.
package de.bmw.sally.sallyvehiclekit.vehicle.communication;

public class ReservationParameter {
    private final String accessKey;
    private final String signature;

    public ReservationParameter(String accessKey, String signature) {
        this.accessKey = accessKey;
        this.signature = signature;
    }
}
