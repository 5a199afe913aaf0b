/*
 * Stand-in for a rental car fitted with the Dalrebex Bluetooth box, as the phone's Bluetooth radio meets it (the
 * host's part, like GroundLock: the car is a device, none of the app's logic is here). It advertises under the name
 * the rental's key gives it, accepts a GATT connection, offers the service 0xFFF0 with a write characteristic 0xFFF5
 * and a notify characteristic 0xFFF6, collects what the app writes to 0xFFF5 packet by packet until a whole framed
 * message has come (0x7E … check byte 0x7E, 0x7D escaped; the check byte is not checked) and acknowledges it on 0xFFF6
 * in that framing (its check byte the XOR of the message): a door command
 * (message 0x0101: header of 56 bytes, then the wanted door state, 1 open 0 shut) is answered 0x0801 with the car's
 * clock (year to minute, one byte each), the door state it now has, the result 0 (done) and the failure code 0. Call
 * run() from the test's clock loop so the car answers what the app sends.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.robolectric.shadows.ShadowBluetoothGatt;

public final class BoxCar {
    static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    static final UUID WRITE = UUID.fromString("0000fff5-0000-1000-8000-00805f9b34fb");
    static final UUID NOTIFY = UUID.fromString("0000fff6-0000-1000-8000-00805f9b34fb");
    static final UUID CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int HEADER = 56;

    /** One door command the car received. */
    public static final class Command {
        public final int msgId;
        public final int door;
        public final String cardId;

        Command(int msgId, int door, String cardId) {
            this.msgId = msgId;
            this.door = door;
            this.cardId = cardId;
        }

        @Override
        public String toString() {
            return "message " + Integer.toHexString(msgId) + " door " + door + " card " + cardId;
        }
    }

    private final String name;
    private final String address;
    private BluetoothDevice device;
    private int door;
    private final List<Command> commands = new ArrayList<>();
    /** Connections the car has accepted, each with what has come in on 0xFFF5 so far. */
    private final Map<BluetoothGatt, ByteArrayOutputStream> connections = new IdentityHashMap<>();

    public BoxCar(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public List<Command> commands() {
        return new ArrayList<>(commands);
    }

    /** 1 when the doors are unlocked. */
    public int door() {
        return door;
    }

    /** The phone's Bluetooth is switched on and the car is within range. */
    public void placeNear(Context context) {
        BluetoothAdapter adapter = adapter(context);
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
    }

    /** One turn of the radio: the car's advertisement reaches running scans; it takes new connections. */
    public void run(Context context) {
        if (device == null) {
            return;
        }
        BluetoothLeScanner scanner = adapter(context).getBluetoothLeScanner();
        if (scanner != null) {
            for (ScanCallback scan : new ArrayList<>(shadowOf(scanner).getScanCallbacks())) {
                scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(device, null, -61, System.nanoTime()));
            }
        }
        for (BluetoothGatt gatt : new ArrayList<>(shadowOf(device).getBluetoothGatts())) {
            ShadowBluetoothGatt sg = shadowOf(gatt);
            if (sg.isClosed() || sg.getGattCallback() == null || connections.containsKey(gatt)) {
                continue;
            }
            connections.put(gatt, new ByteArrayOutputStream());
            BluetoothGattService service = service();
            sg.addDiscoverableService(service);
            sg.allowCharacteristicNotification(service.getCharacteristic(NOTIFY));
            // what the phone writes reaches the car as it is written, packet by packet
            sg.setGattCallback(new Radio(gatt, sg.getGattCallback()));
            sg.notifyConnection(address);
        }
    }

    /** Passes the car's side to the app's callback, and hands each packet written to 0xFFF5 to the car. */
    private final class Radio extends BluetoothGattCallback {
        private final BluetoothGatt gatt;
        private final BluetoothGattCallback app;

        Radio(BluetoothGatt gatt, BluetoothGattCallback app) {
            this.gatt = gatt;
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            app.onDescriptorWrite(g, descriptor, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            app.onCharacteristicChanged(g, characteristic);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            byte[] packet = characteristic.getValue();
            app.onCharacteristicWrite(g, characteristic, status);
            if (WRITE.equals(characteristic.getUuid()) && packet != null) {
                received(gatt, packet, app);
            }
        }
    }

    private void received(BluetoothGatt gatt, byte[] packet, BluetoothGattCallback app) {
        ByteArrayOutputStream in = connections.get(gatt);
        in.write(packet, 0, packet.length);
        byte[] got = in.toByteArray();
        if (got.length < 2 || got[0] != 0x7E || got[got.length - 1] != 0x7E) {
            return;
        }
        in.reset();
        byte[] answer = receive(got);
        BluetoothGattService service = gatt.getService(SERVICE);
        if (answer == null || service == null) {
            return;
        }
        BluetoothGattCharacteristic notify = service.getCharacteristic(NOTIFY);
        for (int i = 0; i < answer.length; i += 20) {
            byte[] part = new byte[Math.min(20, answer.length - i)];
            System.arraycopy(answer, i, part, 0, part.length);
            notify.setValue(part);
            app.onCharacteristicChanged(gatt, notify);
        }
    }

    /** Handles one framed message; returns the framed answer, or null for what the car does not understand. */
    byte[] receive(byte[] frame) {
        byte[] msg = unescape(frame);
        if (msg == null || msg.length < HEADER + 2) {
            return null;
        }
        int msgId = ((msg[0] & 0xff) << 8) | (msg[1] & 0xff);
        if (msgId != 0x0101) {
            return null;
        }
        int wanted = msg[HEADER] & 0xff;
        int end = HEADER + 2;
        while (end < msg.length && end < HEADER + 12 && msg[end] != 0) {
            end++;
        }
        commands.add(new Command(msgId, wanted, new String(msg, HEADER + 2, end - HEADER - 2)));
        door = wanted == 1 ? 1 : 0;
        LocalDateTime t = LocalDateTime.now();
        return GroundLock.frame(new byte[]{0x08, 0x01, 0x00, 0x08,
                (byte) (t.getYear() % 100), (byte) t.getMonthValue(), (byte) t.getDayOfMonth(), (byte) t.getHour(),
                (byte) t.getMinute(), (byte) door, 0x00, 0x00});
    }

    /** The message inside the flags, 0x7D 0x02 read as 0x7E and 0x7D 0x01 as 0x7D, without its check byte (not checked). */
    static byte[] unescape(byte[] frame) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 1; i < frame.length - 1; i++) {
            if (frame[i] == 0x7D && i + 1 < frame.length - 1) {
                out.write(frame[++i] == 0x02 ? 0x7E : 0x7D);
            } else {
                out.write(frame[i]);
            }
        }
        byte[] b = out.toByteArray();
        if (b.length == 0) {
            return null;
        }
        byte[] msg = new byte[b.length - 1];
        System.arraycopy(b, 0, msg, 0, msg.length);
        return msg;
    }

    private static BluetoothGattService service() {
        BluetoothGattService s = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        s.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        s.addCharacteristic(notify);
        return s;
    }

    private static BluetoothAdapter adapter(Context context) {
        return ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }
}
