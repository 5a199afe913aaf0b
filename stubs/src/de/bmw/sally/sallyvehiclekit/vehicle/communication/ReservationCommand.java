// Stand-in for BMW's Sally vehicle kit (de.bmw.sally.sallyvehiclekit.vehicle.communication.ReservationCommand).
package de.bmw.sally.sallyvehiclekit.vehicle.communication;

public enum ReservationCommand {
    UnlockAndEnable,
    DisableAndLock,
    EndBooking,
    EndBookingWithoutCharging
}
