// Stands in for the Bluno BLE test instrument, a device that is not rebuilt: its Bluno BLE serial
// bridge, driven through Robolectric's Bluetooth shadows. Powered on, it advertises to the phone's
// LE scanner; it accepts a GATT connection, offers the serial service 0000dfb0 with the serial
// characteristic 0000dfb1, passes what the phone writes there to the instrument's controller
// (Instrument) over its serial line, and notifies the controller's replies back once the phone has
// turned notifications on. Without a controller it is a bare bridge that never answers.
package stubdevice;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanResult;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public final class BlunoDevice {

    private static final UUID SERVICE = UUID.fromString("0000dfb0-0000-1000-8000-00805f9b34fb");
    private static final UUID SERIAL = UUID.fromString("0000dfb1-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** Time a byte chunk takes across the serial line and the radio, ms. */
    private static final long LATENCY_MS = 2;

    private final String name;
    private final String address;
    private final Instrument instrument;
    private final ExecutorService line = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "bluno-serial");
        t.setDaemon(true);
        return t;
    });
    private BluetoothDevice device;
    private BluetoothGatt gatt;
    private BluetoothGattCallback phone;
    private BluetoothGattCharacteristic serial;
    private volatile boolean connected, notifying, poweredOn;

    /** withInstrument false: a bare bridge with nothing behind it. */
    public BlunoDevice(String name, String address, boolean withInstrument) {
        this.name = name;
        this.address = address;
        this.instrument = withInstrument ? new Instrument(this::notifyPhone) : null;
    }

    /** Switches the device on: it advertises to the phone's LE scanner (Bluetooth must be on). */
    public BlunoDevice powerOn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        shadowOf(adapter.getBluetoothLeScanner())
                .addScanResult(new ScanResult(device, null, -55, SystemClock.elapsedRealtimeNanos()));
        poweredOn = true;
        return this;
    }

    /** Switches the device off; nothing more reaches the phone. */
    public void powerOff() {
        poweredOn = false;
        connected = false;
        line.shutdownNow();
    }

    /** The raw 32-bit value the instrument keeps for a setting. */
    public int setting(int index) {
        return instrument.setting(index);
    }

    /** A frame as the instrument sends it (kind = TestingDevice.testCallback ordinal). */
    public static byte[] frame(int kind, int index, int value) {
        return Instrument.frame(kind, index, value);
    }

    /** The serial side emits these bytes; the bridge notifies each chunk as it comes. */
    public void send(byte[]... chunks) {
        for (byte[] chunk : chunks) notifyPhone(chunk.clone());
    }

    /** A phone opens a GATT link: the bridge takes the link's callback and answers as the remote side. */
    private void accept(BluetoothGatt newGatt) {
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        gatt = newGatt;
        phone = shadow.getGattCallback();
        shadow.setGattCallback(new Link());
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        serial = new BluetoothGattCharacteristic(SERIAL,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE
                        | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        serial.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(serial);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(serial);
        // The link comes up a moment later, as a radio event.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (poweredOn && gatt == newGatt) shadow.notifyConnection(address);
        });
    }

    private void notifyPhone(byte[] bytes) {
        BluetoothGatt link = gatt;
        onLine(() -> {
            pause();
            if (!poweredOn || !connected || !notifying || link != gatt) return;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                phone.onCharacteristicChanged(link, serial, bytes);
            } else {
                serial.setValue(bytes);
                phone.onCharacteristicChanged(link, serial);
            }
        });
    }

    /** Runs r on the serial line's thread, in order; nothing runs once the device is off. */
    private void onLine(Runnable r) {
        try {
            line.execute(r);
        } catch (RejectedExecutionException off) {
            // switched off
        }
    }

    private static void pause() {
        try {
            Thread.sleep(LATENCY_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The remote side of one link: it sees the phone's requests and passes each result on to the phone. */
    private final class Link extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            connected = newState == BluetoothProfile.STATE_CONNECTED;
            if (!connected) notifying = false;
            phone.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            phone.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            if (descriptor.getCharacteristic() == serial && CLIENT_CONFIG.equals(descriptor.getUuid())) {
                notifying = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            }
            phone.onDescriptorWrite(g, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            if (characteristic == serial && instrument != null) {
                byte[] bytes = characteristic.getValue().clone();
                onLine(() -> {
                    pause();
                    if (poweredOn) instrument.receive(bytes);
                });
            }
            phone.onCharacteristicWrite(g, characteristic, status);
        }
    }
}
