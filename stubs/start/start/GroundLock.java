/*
 * Stand-in for a parking ground lock (地锁) at an outlet, as the phone's Bluetooth radio meets it (the host's part,
 * like the phone in AppStart: the lock is a device, none of the app's logic is here). It advertises under the name
 * such locks carry ('e', the outlet's six digits, 'v2', then the XOR of those nine characters in hex), accepts a
 * GATT connection, offers the service 0xFFF0 with the characteristic 0xFFF6, takes the framed control message
 * (0x7E … XOR 0x7E, 0x7D escaped) the app writes there and answers the same way: message 0x05 = lock number,
 * control byte (1 = lower), plate (8 bytes GB2312); the answer 0x85 = lock number, result (0 done, 1 failed, 2 a
 * car on the space), park flag (1 = a car stands there). Robolectric's Bluetooth shadows are the radio; call
 * run() from the test's clock loop so the lock answers what the app sends.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

public final class GroundLock {
    static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    static final UUID CHARACTERISTIC = UUID.fromString("0000fff6-0000-1000-8000-00805f9b34fb");

    /** One control message the lock received. */
    public static final class Command {
        public final int lockSeq;
        public final int control;
        public final String plate;

        Command(int lockSeq, int control, String plate) {
            this.lockSeq = lockSeq;
            this.control = control;
            this.plate = plate;
        }

        @Override
        public String toString() {
            return "lock " + lockSeq + " control " + control + " plate " + plate;
        }
    }

    private final int lockSeq;
    private final String address;
    private final String name;
    private boolean carOnSpace;
    private boolean lowered;
    private BluetoothDevice device;
    private final List<Command> commands = new ArrayList<>();
    /** Connections the lock has accepted, with the last written value it answered on each. */
    private final Map<BluetoothGatt, byte[]> connections = new IdentityHashMap<>();

    public GroundLock(int shopSeq, int lockSeq, String address) {
        this.lockSeq = lockSeq;
        this.address = address;
        String head = String.format(Locale.ROOT, "e%06dv2", shopSeq);
        int x = 0;
        for (byte b : head.getBytes(Charset.forName("US-ASCII"))) {
            x ^= b;
        }
        this.name = head + String.format(Locale.ROOT, "%02x", x & 0xff);
    }

    public String name() {
        return name;
    }

    /** A car stands on the space: the lock will not go down. */
    public void setCarOnSpace(boolean carOnSpace) {
        this.carOnSpace = carOnSpace;
    }

    public boolean isLowered() {
        return lowered;
    }

    public List<Command> commands() {
        return new ArrayList<>(commands);
    }

    /** The phone's Bluetooth is switched on and the lock is within range. */
    public void placeNear(Context context) {
        BluetoothAdapter adapter = adapter(context);
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(address);
        ShadowBluetoothDevice sd = shadowOf(device);
        sd.setName(name);
    }

    /** One turn of the radio: the lock's advertisement reaches running scans; it serves its connections. */
    public void run(Context context) {
        if (device == null) {
            return;
        }
        BluetoothAdapter adapter = adapter(context);
        for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            scan.onLeScan(device, -58, advertisement());
        }
        for (BluetoothGatt gatt : new ArrayList<>(shadowOf(device).getBluetoothGatts())) {
            ShadowBluetoothGatt sg = shadowOf(gatt);
            if (sg.isClosed() || sg.getGattCallback() == null) {
                continue;
            }
            if (!connections.containsKey(gatt)) {
                connections.put(gatt, null);
                sg.addDiscoverableService(service());
                sg.notifyConnection(address);
                continue;
            }
            byte[] written = sg.getLatestWrittenBytes();
            if (written == null || written == connections.get(gatt)) {
                continue;
            }
            connections.put(gatt, written);
            byte[] answer = receive(written);
            BluetoothGattService service = gatt.getService(SERVICE);
            if (answer != null && service != null && service.getCharacteristic(CHARACTERISTIC) != null) {
                BluetoothGattCharacteristic c = service.getCharacteristic(CHARACTERISTIC);
                c.setValue(answer);
                sg.getGattCallback().onCharacteristicChanged(gatt, c);
            }
        }
    }

    /** Handles one framed message; returns the framed answer, or null for what the lock does not understand. */
    byte[] receive(byte[] frame) {
        byte[] msg = unframe(frame);
        if (msg == null || msg.length < 11 || msg[0] != 0x05) {
            return null;
        }
        int control = msg[2] & 0xff;
        int end = 3;
        while (end < 11 && msg[end] != 0) {
            end++;
        }
        String plate = new String(msg, 3, end - 3, Charset.forName("GB2312"));
        commands.add(new Command(msg[1] & 0xff, control, plate));
        byte result;
        if (control == 0x01) {
            if (carOnSpace) {
                result = 2;
            } else {
                lowered = true;
                result = 0;
            }
        } else if (control == 0x02) {
            lowered = false;
            result = 0;
        } else {
            result = 1;
        }
        return frame(new byte[]{(byte) 0x85, (byte) lockSeq, result, (byte) (carOnSpace ? 1 : 0)});
    }

    private byte[] advertisement() {
        byte[] n = name.getBytes(Charset.forName("US-ASCII"));
        byte[] out = new byte[n.length + 2];
        out[0] = (byte) (n.length + 1);
        out[1] = 0x09; // complete local name
        System.arraycopy(n, 0, out, 2, n.length);
        return out;
    }

    private static BluetoothGattService service() {
        BluetoothGattService s = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        s.addCharacteristic(new BluetoothGattCharacteristic(CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        return s;
    }

    private static BluetoothAdapter adapter(Context context) {
        return ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /** 0x7E flags, 0x7D 0x02 for 0x7E and 0x7D 0x01 for 0x7D inside, the last byte the XOR of the others. */
    static byte[] unframe(byte[] frame) {
        if (frame.length < 3 || frame[0] != 0x7E || frame[frame.length - 1] != 0x7E) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 1; i < frame.length - 1; i++) {
            if (frame[i] == 0x7D && i + 1 < frame.length - 1) {
                out.write(frame[++i] == 0x02 ? 0x7E : 0x7D);
            } else {
                out.write(frame[i]);
            }
        }
        byte[] b = out.toByteArray();
        byte x = 0;
        for (int i = 0; i < b.length - 1; i++) {
            x ^= b[i];
        }
        if (b.length == 0 || x != b[b.length - 1]) {
            return null;
        }
        byte[] msg = new byte[b.length - 1];
        System.arraycopy(b, 0, msg, 0, msg.length);
        return msg;
    }

    static byte[] frame(byte[] msg) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x7E);
        byte x = 0;
        byte[] all = new byte[msg.length + 1];
        for (int i = 0; i < msg.length; i++) {
            all[i] = msg[i];
            x ^= msg[i];
        }
        all[msg.length] = x;
        for (byte b : all) {
            if (b == 0x7E) {
                out.write(0x7D);
                out.write(0x02);
            } else if (b == 0x7D) {
                out.write(0x7D);
                out.write(0x01);
            } else {
                out.write(b);
            }
        }
        out.write(0x7E);
        return out.toByteArray();
    }
}
