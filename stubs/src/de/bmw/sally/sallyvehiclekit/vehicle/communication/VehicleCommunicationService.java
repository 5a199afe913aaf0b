// Stand-in for BMW's Sally vehicle kit (de.bmw.sally.sallyvehiclekit.vehicle.communication.VehicleCommunicationService):
// no vehicle is ever connected, so every command fails through its decline callback (no server status).
package de.bmw.sally.sallyvehiclekit.vehicle.communication;

import android.os.Handler;
import android.os.Looper;

public class VehicleCommunicationService {
    private final Handler main = new Handler(Looper.getMainLooper());

    public void start() {
    }

    public void stop() {
    }

    /**
     * Only decline is ever answered, on the main thread and with no server status; accept and
     * progress go unused, and a null decline gets no answer.
     */
    public void command(ReservationCommand command, ReservationParameter parameter, VehicleCallback<Void> accept,
                        VehicleCallback<CommunicationException> decline, VehicleProgressCallback progress) {
        fail("no vehicle connected: " + command, decline);
    }

    public void flashAndHonk(int flashCount, int honkCount, VehicleCallback<Void> accept,
                             VehicleCallback<CommunicationException> decline, VehicleProgressCallback progress) {
        fail("no vehicle connected: flash and honk", decline);
    }

    private void fail(String message, VehicleCallback<CommunicationException> decline) {
        if (decline == null) return;
        final CommunicationException e = new CommunicationException(message, null, null, null);
        main.post(() -> decline.accept(e));
    }
}
