// Stand-in for BMW's Sally vehicle kit (de.bmw.sally.sallyvehiclekit.vehicle.communication.CommunicationException): why a
// command failed, with the vehicle server's status value when there is one.
package de.bmw.sally.sallyvehiclekit.vehicle.communication;

public class CommunicationException extends Exception {
    private final Integer serverStatusValue;
    private final String serverStatus;

    public CommunicationException(String message, Integer serverStatusValue, String serverStatus, Throwable cause) {
        super(message, cause);
        this.serverStatusValue = serverStatusValue;
        this.serverStatus = serverStatus;
    }

    public Integer getServerStatusValue() {
        return serverStatusValue;
    }
}
