// Stand-in for the WeChat pay SDK (billing is not rebuilt): every payment answers "not paid".
package wxpay.stub;

import android.os.Handler;
import android.os.Looper;

public final class WxPayStandIn {
    /** Result code of a payment that did not happen (the SDK's "user cancelled"). */
    public static final int NOT_PAID = -2;

    public interface Callback {
        /** code: NOT_PAID; message: text for the user. Called on the main thread. */
        void onResult(int code, String message);
    }

    private WxPayStandIn() {
    }

    /** Asks to pay fen (1/100 yuan) for the order; the answer is always NOT_PAID, posted to the main thread. */
    public static void pay(int fen, String order, Callback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(NOT_PAID, "支付未完成"));
    }
}
