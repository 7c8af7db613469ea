// Stands in for the Bluno BLE test instrument, a device that is not rebuilt: its controller, which
// sits behind the Bluno serial bridge. It reads the 12-byte frames TestActivity sends (06 A5 08 00,
// command bytes 4-10, XOR of bytes 2-10 in byte 11), keeps its settings, runs the five tests on a
// simulated solenoid valve in real time and answers each command with one frame of the same shape:
// byte 4 the reply kind, byte 5 the index, bytes 7-10 the value, low byte first.
package stubdevice;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Instrument {

    /** The serial line back to the bridge. */
    interface Uart {
        void send(byte[] bytes);
    }

    /** The key TestActivity's authentication carries in bytes 7-8. */
    private static final int KEY = 0x3012;
    private static final int READ_SETTING = 0, WRITE_SETTING = 1, AUTHENTICATION = 2, MODE = 3, READ_DATA = 4, STOP = 5;
    private static final int RESPONSE = 0, CYCLE = 1, ELECTRIC = 2, SIGNAL = 3, ENERGY = 4;
    /** Run lengths of the timed tests in ms, by mode; a cycle-life run ends by its count. */
    private static final long[] RUN_MS = {300, 0, 400, 400, 300};

    // The simulated valve: supply pressure (MPa), opening and closing time (ms), coil resistance at
    // the ambient temperature (Ω), DC supply (V), AC supply (V), AC impedance (Ω), power factor (%).
    private static final float PRESSURE = 0.62f, T1 = 35.0f, T2 = 48.0f, COIL = 22.4f;
    private static final float DC_VOLT = 24.0f, AC_VOLT = 220.0f, AC_Z = 2200f;
    private static final int POWER_FACTOR = 87;

    private final Uart uart;
    private final Map<Integer, Integer> settings = new ConcurrentHashMap<>();
    private final byte[] rx = new byte[12];
    private int rxLength;
    private int mode = RESPONSE;
    private boolean started, loop, stopped;
    private long startedAt, endedAt;

    Instrument(Uart uart) {
        this.uart = uart;
        settings.put(43, 1);                         // AC/DC: DC
        settings.put(44, 0);                         // signal control
        floatSetting(25, 50.0f);                     // T1 limit
        floatSetting(26, 50.0f);                     // T2 limit
        floatSetting(27, 10.0f);                     // max frequency
        settings.put(45, 0);                         // optimal duty
        floatSetting(19, 5.0f);                      // cycle frequency, Hz
        floatSetting(20, 50.0f);                     // cycle duty, %
        settings.put(21, 1000);                      // cycle total count
        settings.put(48, 0);                         // cycle count done before
        settings.put(22, 3600000);                   // cycle time, ms
        floatSetting(23, 10.0f);                     // prejudge percentage
        floatSetting(10, 20.0f);                     // initial resistance, Ω
        floatSetting(9, 25.0f);                      // ambient temperature, ℃
        floatSetting(46, 10.0f);                     // cylinder diameter
        // Module limits 28-41, DC on even and AC on odd indexes: peak current up/down (mA), hold
        // current up/down (mA), peak time up/down (ms), close time (ms).
        float[] limits = {1200, 200, 900, 120, 400, 60, 250, 30, 40, 30, 10, 8, 60, 95};
        for (int i = 0; i < limits.length; i++) floatSetting(28 + i, limits[i]);
    }

    private void floatSetting(int index, float value) {
        settings.put(index, Float.floatToIntBits(value));
    }

    /** The raw 32-bit value of a setting. */
    int setting(int index) {
        Integer v = settings.get(index);
        return v == null ? 0 : v;
    }

    /** Bytes arriving on the serial line, in chunks of any size. */
    void receive(byte[] bytes) {
        for (byte b : bytes) {
            rx[rxLength++] = b;
            // Resynchronise on the header, then take one frame once 12 bytes are in.
            while (rxLength > 0 && rx[0] != 0x06 || rxLength > 1 && rx[1] != (byte) 0xA5) drop(1);
            if (rxLength == 12) {
                byte[] frame = new byte[12];
                System.arraycopy(rx, 0, frame, 0, 12);
                drop(12);
                if (frame[2] == 0x08 && checksum(frame) == frame[11]) handle(frame);
            }
        }
    }

    private void drop(int n) {
        System.arraycopy(rx, n, rx, 0, rxLength - n);
        rxLength -= n;
    }

    static byte checksum(byte[] frame) {
        byte x = 0;
        for (int i = 2; i < 11; i++) x ^= frame[i];
        return x;
    }

    static byte[] frame(int kind, int index, int value) {
        byte[] f = {0x06, (byte) 0xA5, 0x08, 0x00, (byte) kind, (byte) index, 0x00,
                (byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24), 0};
        f[11] = checksum(f);
        return f;
    }

    private void handle(byte[] f) {
        int index = f[5] & 0xFF;
        int value = (f[7] & 0xFF) | (f[8] & 0xFF) << 8 | (f[9] & 0xFF) << 16 | (f[10] & 0xFF) << 24;
        switch (f[4]) {
            case READ_SETTING:
                reply(READ_SETTING, index, setting(index));
                break;
            case WRITE_SETTING:
                settings.put(index, value);
                reply(WRITE_SETTING, index, value);
                break;
            case AUTHENTICATION:
                reply(AUTHENTICATION, 0, (value & 0xFFFF) == KEY ? 1 : 0);
                break;
            case MODE:
                if (index == 1) {                  // set mode; value byte 0 is the mode
                    mode = f[7];
                    started = false;
                    reply(MODE, 1, mode == CYCLE ? 1 : 0);   // only cycle-life can loop
                } else if (index == 2) {           // start, byte 7 = 1 for a looping run
                    loop = mode == CYCLE && f[7] == 1;
                    started = true;
                    stopped = false;
                    startedAt = System.nanoTime();
                    reply(MODE, 2, f[7]);
                }
                break;
            case READ_DATA:
                reply(READ_DATA, index, data(index));
                break;
            case STOP:
                if (started && !stopped) {
                    stopped = true;
                    endedAt = System.nanoTime();
                }
                reply(STOP, 0, 0);
                break;
            default:
                break;
        }
    }

    private void reply(int kind, int index, int value) {
        uart.send(frame(kind, index, value));
    }

    private float settingFloat(int index) {
        return Float.intBitsToFloat(setting(index));
    }

    /** Seconds the current run has lasted (until its end once ended). */
    private double elapsed() {
        if (!started) return 0;
        long now = System.nanoTime();
        if (!stopped && !loop) {
            long end = mode == CYCLE
                    ? startedAt + (long) (setting(21) / Math.max(0.1f, settingFloat(19)) * 1e9)
                    : startedAt + RUN_MS[mode] * 1_000_000L;
            if (now >= end) {
                stopped = true;
                endedAt = end;
            }
        }
        return ((stopped ? endedAt : now) - startedAt) / 1e9;
    }

    private boolean dc() {
        return setting(43) != 0;
    }

    /** Coil resistance: it warms up over an electric run, by up to 12 %. */
    private float coilResistance() {
        double share = mode == ELECTRIC ? Math.min(1, elapsed() * 1000 / RUN_MS[ELECTRIC]) : 0;
        return (float) (COIL * (1 + 0.12 * share));
    }

    private int data(int index) {
        double t = elapsed();
        float dcAmp = DC_VOLT / coilResistance();
        float acAmp = AC_VOLT / AC_Z;
        float value;
        switch (index) {
            case 0x10:                                      // run status: 4 running, 5 ended
                value = !started ? 0 : stopped ? 5 : 4;
                break;
            case 0x11:                                      // error status: 2 without air supply
            case 0x1E:                                      // cycle error status
                value = PRESSURE < 0.05f ? 2 : 0;
                break;
            case 0x00:
            case 0x13:
            case 0x1D:                                      // pressure
                value = PRESSURE;
                break;
            case 0x01:
                value = T1;
                break;
            case 0x02:
                value = T2;
                break;
            case 0x03:                                      // fastest switching frequency, Hz
                value = 1000f / (T1 + T2);
                break;
            case 0x12:                                      // optimal duty, %
                value = 100f * T1 / (T1 + T2);
                break;
            case 0x14:
                value = settingFloat(19);
                break;
            case 0x15:
                value = settingFloat(20);
                break;
            case 0x16:                                      // cycles done
                value = (float) Math.floor(t * settingFloat(19));
                if (!loop) value = Math.min(value, setting(21));
                break;
            case 0x17:                                      // AC: power factor as an integer; DC: cold resistance
                if (!dc()) return POWER_FACTOR;
                value = COIL;
                break;
            case 0x18:                                      // AC: frequency; DC: coil temperature from its resistance
                value = !dc() ? 50f
                        : (coilResistance() / settingFloat(10)) * (234.5f + settingFloat(9)) - 234.5f;
                break;
            case 0x19:                                      // AC: apparent power; DC: power
                value = !dc() ? AC_VOLT * acAmp : DC_VOLT * dcAmp;
                break;
            case 0x1A:                                      // AC: power; DC: hot resistance
                value = !dc() ? AC_VOLT * acAmp * POWER_FACTOR / 100f : coilResistance();
                break;
            case 0x1B:
                value = dc() ? DC_VOLT : AC_VOLT;
                break;
            case 0x1C:                                      // current, A
                value = dc() ? dcAmp : acAmp;
                break;
            case 0x04:
            case 0x06:
                value = DC_VOLT;
                break;
            case 0x0A:
            case 0x0C:
                value = AC_VOLT;
                break;
            case 0x05:                                      // peak current, mA
                value = dcAmp * 1000;
                break;
            case 0x07:                                      // hold current, mA
                value = dcAmp * 300;
                break;
            case 0x0B:
                value = acAmp * 1000;
                break;
            case 0x0D:
                value = acAmp * 300;
                break;
            case 0x08:
            case 0x0E:                                      // peak time, ms
                value = T1 * 0.8f;
                break;
            case 0x09:
            case 0x0F:                                      // contact time, ms
                value = T1;
                break;
            default:
                value = 0;
                break;
        }
        return Float.floatToIntBits(value);
    }
}
