/*
 * Lazily builds a single Retrofit with a Gson converter on the first getRetrofit call.
 * synchronized keeps two threads from building two instances.
 */
package org.sylavik.diancifawork.common;

import android.os.Handler;
import android.os.Looper;

import org.sylavik.diancifawork.util.ConstantsUtil;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit for the app's backend at ConstantsUtil.BASE_URL. Callbacks run on the main thread.
 */
public class RetrofitHelper {
    private static Retrofit retrofit;

    public static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            // The callback executor posts each response callback to this main-looper handler, so
            // callers may update views directly.
            Handler handler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(ConstantsUtil.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(handler::post)
                    .build();
        }
        return retrofit;
    }
}
