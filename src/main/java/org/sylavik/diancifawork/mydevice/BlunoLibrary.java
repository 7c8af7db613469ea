/*
 * Runs the BLE serial link as a state machine over mConnectionState. A scan fills the device list,
 * switchDevice opens a GATT connection, service discovery finds the serial characteristic and
 * writes its notification descriptor, and success of that write sets 已连接. The host activity must
 * call onCreateProcess first and pass on its resume, result, pause and destroy hooks. Shared
 * fields change only on the main thread, because every GATT callback posts its work to mHandler.
 * Outgoing bytes are split and queued so that one write at a time is outstanding.
 */
package org.sylavik.diancifawork.mydevice;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

/**
 * BLE base activity for the Bluno serial bridge of the test instrument: scans, connects, finds the
 * serial characteristic and turns its notifications on, then works as a serial line. serialSend
 * writes bytes to the characteristic; bytes the device notifies reach onSerialReceived on the main
 * thread. Every change of mConnectionState is reported through onConectionStateChange.
 */
@SuppressWarnings("MissingPermission")
public abstract class BlunoLibrary extends AppCompatActivity {

    /**
     * The device must offer this service, characteristic and descriptor; 00002902 is the standard
     * Client Characteristic Configuration descriptor, which switches notifications on.
     */
    private static final UUID SERIAL_SERVICE_UUID = UUID.fromString("0000dfb0-0000-1000-8000-00805f9b34fb");
    private static final UUID SERIAL_CHARACTERISTIC_UUID = UUID.fromString("0000dfb1-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * The request codes tell the enable-Bluetooth result apart from the permission result in the
     * callbacks below.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    private static final int REQUEST_PERMISSIONS = 2;
    /**
     * A scan stops by itself after 10 000 ms through mStopScanRunnable.
     */
    private static final long SCAN_PERIOD = 10000;
    /** Largest payload of one write with the default ATT MTU of 23. */
    private static final int MAX_WRITE = 20;

    /**
     * 扫描就绪 is idle and the only state in which a scan starts. switchDevice moves to 正在连接, a
     * successful descriptor write moves to 已连接, goDisconnect on a live link moves to 正在断开, and
     * linkGone returns to 扫描就绪.
     */
    public enum connectionStateEnum { 扫描就绪, 正在连接, 已连接, 正在断开 }

    /**
     * Public so the host can read it; change it only through setState, so onConectionStateChange
     * sees every change.
     */
    public connectionStateEnum mConnectionState = connectionStateEnum.扫描就绪;
    public String mDeviceName = "";
    public String mDeviceAddress = "";
    /**
     * Main-thread handler: GATT callbacks post here and the scan timeout runs here.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());
    /** Milliseconds the device has to answer the authentication. */
    public int overtime = 3000;

    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothGatt mBluetoothGatt;
    private BluetoothGattCharacteristic mSerialCharacteristic;
    /**
     * True from STATE_CONNECTED until closeGatt; goDisconnect uses it to choose between a real
     * disconnect and an immediate local teardown.
     */
    private boolean mLinkUp;
    private boolean mScanning;
    /**
     * Zero until serialBegin is called, and serialSend drops all bytes while it is zero.
     */
    private int mBaudrate;
    /**
     * Devices found in the current scan, one per address; cleared when a new scan starts.
     */
    private final ArrayList<BluetoothDevice> mScannedDevices = new ArrayList<>();
    /**
     * Parts of at most MAX_WRITE bytes waiting to go out; mWriting is true while one part is in
     * flight.
     */
    private final ArrayDeque<byte[]> mWriteQueue = new ArrayDeque<>();
    private boolean mWriting;
    /**
     * Limits onResumeProcess to one enable request per activity instance.
     */
    private boolean mAskedEnable;

    /**
     * Called by setState after mConnectionState already holds the new value.
     */
    public abstract void onConectionStateChange(connectionStateEnum theConnectionState);

    /**
     * Gets a copy of each notification's bytes on the main thread, only for the current link and
     * only while 已连接.
     */
    public abstract void onSerialReceived(byte[] theBytes);

    /** Called with every device found so far while scanning. */
    protected abstract void setDeviceList(ArrayList<BluetoothDevice> mbluetoothdevicesList);

    /** Called when the link is gone, which also ends a test that was running. */
    protected abstract void testActivityViewGone();

    /**
     * Must run before the other hooks, because it sets mBluetoothAdapter; with a null adapter, a
     * scan attempt shows the same toast and stops.
     */
    public void onCreateProcess() {
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = manager == null ? null : manager.getAdapter();
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, "设备不支持蓝牙", Toast.LENGTH_SHORT).show();
        }
    }

    /** Opens the serial line; the bridge passes bytes on at this baud rate. */
    public void serialBegin(int baud) {
        // Any non-zero value enables serialSend; the value is only stored here.
        mBaudrate = baud;
    }

    public void serialSend(byte[] theBytes) {
        // When the line is not open (baud unset, not 已连接, or no serial characteristic), the bytes
        // are dropped, not queued.
        if (mBaudrate == 0 || mConnectionState != connectionStateEnum.已连接 || mSerialCharacteristic == null) return;
        // Splits the bytes into parts of at most 20: 45 bytes become 20, 20 and 5 at i = 0, 20 and
        // 40. An empty array adds nothing.
        for (int i = 0; i < theBytes.length; i += MAX_WRITE) {
            mWriteQueue.add(Arrays.copyOfRange(theBytes, i, Math.min(theBytes.length, i + MAX_WRITE)));
        }
        // Sends at once only if no write is in flight; otherwise the parts wait for
        // onCharacteristicWrite.
        writeNext();
    }

    /** GATT takes one write at a time: the next part goes out when the previous one is acknowledged. */
    private void writeNext() {
        // Returning while mWriting is set keeps at most one GATT write pending.
        if (mWriting || mWriteQueue.isEmpty() || mBluetoothGatt == null) return;
        byte[] part = mWriteQueue.poll();
        boolean started;
        // From Android 13 the value goes with the call and the result is a status code; older
        // versions write the value stored on the characteristic and return a boolean.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            started = mBluetoothGatt.writeCharacteristic(mSerialCharacteristic, part,
                    BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT) == BluetoothGatt.GATT_SUCCESS;
        } else {
            mSerialCharacteristic.setValue(part);
            started = mBluetoothGatt.writeCharacteristic(mSerialCharacteristic);
        }
        // A write that did not start brings no write callback to send the rest, so the remaining
        // parts are dropped instead of waiting forever.
        mWriting = started;
        if (!started) mWriteQueue.clear();
    }

    /** The search button: disconnects when connected, otherwise scans. */
    public void buttonScanOnClickProcess() {
        // In 正在连接 and 正在断开 the button does nothing.
        if (mConnectionState == connectionStateEnum.已连接) {
            goDisconnect();
        } else if (mConnectionState == connectionStateEnum.扫描就绪) {
            scanLeDevice();
        }
    }

    /**
     * Android 12 and later need the Bluetooth scan and connect permissions; older versions need
     * fine location to receive scan results.
     */
    private String[] permissions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}
                : new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
    }

    private boolean hasPermissions() {
        for (String p : permissions()) {
            if (ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    private void scanLeDevice() {
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, "设备不支持蓝牙", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only a granted permission restarts the scan, through onRequestPermissionsResult; after
        // Bluetooth is enabled, the user has to press the button again.
        if (!hasPermissions()) {
            ActivityCompat.requestPermissions(this, permissions(), REQUEST_PERMISSIONS);
            return;
        }
        if (!mBluetoothAdapter.isEnabled()) {
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
            return;
        }
        BluetoothLeScanner scanner = mBluetoothAdapter.getBluetoothLeScanner();
        // getBluetoothLeScanner returns null while Bluetooth is off, so no scan starts then.
        if (scanner == null) return;
        // Stopping any earlier scan also removes its pending timeout, so the new scan gets a full
        // SCAN_PERIOD.
        stopScan();
        mScannedDevices.clear();
        mScanning = true;
        // No filters are given, so every advertising device is reported and duplicates are removed
        // in onScanResult.
        scanner.startScan(null, new ScanSettings.Builder().build(), mScanCallback);
        mHandler.postDelayed(mStopScanRunnable, SCAN_PERIOD);
        Toast.makeText(this, "正在搜索", Toast.LENGTH_SHORT).show();
    }

    private void stopScan() {
        // The timeout is removed even when no scan runs, so a stale timeout never cuts a later
        // scan short.
        mHandler.removeCallbacks(mStopScanRunnable);
        if (!mScanning) return;
        mScanning = false;
        // While the adapter is off no scanner is asked for, and only mScanning is reset.
        BluetoothLeScanner scanner = mBluetoothAdapter.isEnabled() ? mBluetoothAdapter.getBluetoothLeScanner() : null;
        if (scanner != null) scanner.stopScan(mScanCallback);
    }

    /**
     * A single fixed Runnable, so removeCallbacks can find the timeout that was posted.
     */
    private final Runnable mStopScanRunnable = this::stopScan;

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothDevice device = result.getDevice();
            // The list changes only on the main thread, which runOnUiThread ensures whatever
            // thread the callback comes on.
            runOnUiThread(() -> {
                // A linear check by address, so a device seen again is ignored and each address
                // appears once.
                for (BluetoothDevice d : mScannedDevices) {
                    if (d.getAddress().equals(device.getAddress())) return;
                }
                mScannedDevices.add(device);
                // A copy is passed, so the receiver's list does not change under it as the scan
                // goes on.
                setDeviceList(new ArrayList<>(mScannedDevices));
            });
        }

        @Override
        public void onScanFailed(int errorCode) {
            runOnUiThread(() -> {
                // The failed scan is over, so clearing mScanning keeps a later stopScan from
                // calling the scanner.
                mScanning = false;
                Toast.makeText(BlunoLibrary.this, "搜索失败: " + errorCode, Toast.LENGTH_SHORT).show();
            });
        }
    };

    /** Connects to device, dropping the connection to any other device first. */
    public void switchDevice(BluetoothDevice device) {
        // The old link closes without a state change or testActivityViewGone, so the next state
        // the host sees is 正在连接.
        stopScan();
        closeGatt();
        mDeviceAddress = device.getAddress();
        // A device with no name shows its address instead.
        mDeviceName = device.getName() == null ? device.getAddress() : device.getName();
        setState(connectionStateEnum.正在连接);
        // autoConnect is false, so Android connects directly now instead of waiting for the device
        // to come into range.
        mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
    }

    public void goDisconnect() {
        // Without a GATT object there is nothing to end and the state stays as it is.
        if (mBluetoothGatt == null) return;
        // A link that never came up gives no disconnect callback to wait for, so teardown happens
        // at once.
        if (mLinkUp) {
            setState(connectionStateEnum.正在断开);
            mBluetoothGatt.disconnect();
        } else {
            linkGone();
        }
    }

    private void closeGatt() {
        // Pending writes belong to the old link, so they are dropped with it.
        mWriteQueue.clear();
        mWriting = false;
        mSerialCharacteristic = null;
        mLinkUp = false;
        if (mBluetoothGatt != null) {
            BluetoothGatt gatt = mBluetoothGatt;
            // Cleared before disconnect and close, so callbacks from this gatt that arrive later
            // fail the gatt == mBluetoothGatt check.
            mBluetoothGatt = null;
            gatt.disconnect();
            gatt.close();
        }
    }

    /**
     * Full reset to 扫描就绪, reached from the disconnect callback and from goDisconnect when the link
     * never came up.
     */
    private void linkGone() {
        closeGatt();
        mDeviceAddress = "";
        mDeviceName = "";
        setState(connectionStateEnum.扫描就绪);
        testActivityViewGone();
    }

    private void setState(connectionStateEnum state) {
        mConnectionState = state;
        onConectionStateChange(state);
    }

    /** GATT calls come on a binder thread; each is handed to the main thread and dropped there if its link was replaced. */
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            mHandler.post(() -> {
                if (gatt != mBluetoothGatt) return;
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    mLinkUp = true;
                    // Discovery starts only once the link is up; if it cannot start, the link is
                    // taken down.
                    if (!gatt.discoverServices()) goDisconnect();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    // Every disconnect ends in linkGone, whether asked for or not.
                    linkGone();
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            mHandler.post(() -> {
                if (gatt != mBluetoothGatt) return;
                // Any lookup may return null. A missing service, characteristic or descriptor, or
                // a refused notification, means this is not the expected device, and the link is
                // dropped.
                BluetoothGattService service = gatt.getService(SERIAL_SERVICE_UUID);
                BluetoothGattCharacteristic serial = service == null ? null : service.getCharacteristic(SERIAL_CHARACTERISTIC_UUID);
                BluetoothGattDescriptor config = serial == null ? null : serial.getDescriptor(CLIENT_CONFIG_UUID);
                if (config == null || !gatt.setCharacteristicNotification(serial, true)) {
                    Toast.makeText(BlunoLibrary.this, "不是测试仪器", Toast.LENGTH_SHORT).show();
                    goDisconnect();
                    return;
                }
                // Set before the descriptor write, but serialSend still waits for 已连接, which only
                // success of that write brings.
                mSerialCharacteristic = serial;
                // setCharacteristicNotification only enables delivery on the phone; writing this
                // descriptor tells the device to start notifying.
                byte[] enable = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    gatt.writeDescriptor(config, enable);
                } else {
                    config.setValue(enable);
                    gatt.writeDescriptor(config);
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            mHandler.post(() -> {
                // Only the descriptor write made while 正在连接 counts; a late or unrelated descriptor
                // write is ignored.
                if (gatt != mBluetoothGatt || mConnectionState != connectionStateEnum.正在连接) return;
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    setState(connectionStateEnum.已连接);
                } else {
                    goDisconnect();
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            mHandler.post(() -> {
                if (gatt != mBluetoothGatt) return;
                // Each acknowledged write frees the slot and sends the next part, whatever its
                // status.
                mWriting = false;
                writeNext();
            });
        }

        @Override
        public void onCharacteristicChanged(@NonNull BluetoothGatt gatt, @NonNull BluetoothGattCharacteristic characteristic,
                                            @NonNull byte[] value) {
            // Android 13 and later call this form with the value; the clone keeps the posted bytes
            // unchanged.
            received(gatt, characteristic, value.clone());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Older versions call this form. The shared value is copied at once, because a later
            // notification may overwrite it before the posted code runs.
            received(gatt, characteristic, characteristic.getValue().clone());
        }

        private void received(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            // Only notifications from the serial characteristic pass; this check runs on the
            // callback thread before posting.
            if (!SERIAL_CHARACTERISTIC_UUID.equals(characteristic.getUuid())) return;
            mHandler.post(() -> {
                // The link and state are checked again on the main thread, because either may have
                // changed since the callback.
                if (gatt == mBluetoothGatt && mConnectionState == connectionStateEnum.已连接) onSerialReceived(value);
            });
        }
    };

    public void onResumeProcess() {
        // Asks once per screen to turn Bluetooth on when it shows with Bluetooth off (once permitted to ask).
        if (!mAskedEnable && mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled() && hasPermissions()) {
            // Set before asking, so the screen resuming after the request dialog does not ask
            // again.
            mAskedEnable = true;
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
        }
    }

    public void onActivityResultProcess(int requestCode, int resultCode, Intent data) {
        // Only a refusal is reported; an accepted request does not start a scan.
        if (requestCode == REQUEST_ENABLE_BT && resultCode != RESULT_OK) {
            Toast.makeText(this, "蓝牙未开启", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes are left to the host.
        if (requestCode != REQUEST_PERMISSIONS) return;
        // All permissions are checked again instead of reading grantResults, so a partial grant
        // counts as a refusal.
        if (hasPermissions()) {
            scanLeDevice();
        } else {
            Toast.makeText(this, "没有蓝牙权限", Toast.LENGTH_SHORT).show();
        }
    }

    public void onPauseProcess() {
        // A scan ends when the screen leaves the foreground; the link stays up.
        stopScan();
    }

    public void onStopProcess() {
        // The link stays up while the screen is hidden, so a running test keeps reporting.
    }

    public void onDestroyProcess() {
        stopScan();
        // Removes every pending post, including queued GATT callbacks and the scan timeout, so
        // none runs after closeGatt and destruction.
        mHandler.removeCallbacksAndMessages(null);
        closeGatt();
    }
}
