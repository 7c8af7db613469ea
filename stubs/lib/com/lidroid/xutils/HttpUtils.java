// Stand-in for xUtils 2 (com.lidroid.xutils): HttpUtils, form requests and file downloads done with OkHttp,
// each callback posted to the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtils {
    /** Text of the failure when a resumed download finds nothing left to fetch (HTTP 416). */
    private static final String COMPLETE = "maybe the file has downloaded completely";
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    /** Sends the request as a POST with the body parameters as a form; the result is the body text. */
    public <T> void send(HttpRequest.HttpMethod method, String url, RequestParams params, final RequestCallBack<T> callBack) {
        // The method argument is ignored, so every request goes out as a POST with a form body.
        // The library's send uses the given HttpMethod and returns an HttpHandler for cancelling,
        // while this stub returns nothing.
        Request.Builder b = new Request.Builder().url(url);
        for (String[] h : params.headers) {
            b.addHeader(h[0], h[1]);
        }
        FormBody.Builder form = new FormBody.Builder();
        for (String[] p : params.bodyParams) {
            form.add(p[0], p[1]);
        }
        b.post(form.build());
        main.post(callBack::onStart);
        CLIENT.newCall(b.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callBack, 0, e.getMessage(), e);
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(Call call, Response response) throws IOException {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        fail(callBack, r.code(), r.message(), null);
                        return;
                    }
                    ResponseInfo<T> info = new ResponseInfo<>((T) r.body().string());
                    main.post(() -> callBack.onSuccess(info));
                } catch (IOException e) {
                    fail(callBack, 0, e.getMessage(), e);
                }
            }
        });
    }

    /**
     * Downloads url into target. autoResume continues a partial file with a Range request (HTTP 416 means
     * nothing is left: it fails with "maybe the file has downloaded completely"); autoRename renames the
     * file to the name the server gives in Content-Disposition. Progress goes to onLoading.
     */
    public void download(String url, String target, boolean autoResume, boolean autoRename, final RequestCallBack<File> callBack) {
        // Nothing is returned here, so a running download cannot be stopped from outside. The
        // library's download returns an HttpHandler<File> that can cancel it.
        final File file = new File(target);
        final long have = autoResume && file.exists() ? file.length() : 0;
        Request.Builder b = new Request.Builder().url(url);
        if (have > 0) {
            b.header("Range", "bytes=" + have + "-");
        }
        main.post(callBack::onStart);
        CLIENT.newCall(b.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callBack, 0, e.getMessage(), e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (r.code() == 416) {
                        fail(callBack, 416, COMPLETE, null);
                        return;
                    }
                    if (!r.isSuccessful()) {
                        fail(callBack, r.code(), r.message(), null);
                        return;
                    }
                    boolean append = r.code() == 206;
                    long done = append ? have : 0;
                    long length = r.body().contentLength();
                    long total = length < 0 ? -1 : length + done;
                    file.getAbsoluteFile().getParentFile().mkdirs();
                    long lastTick = 0;
                    try (InputStream in = r.body().byteStream(); OutputStream os = new FileOutputStream(file, append)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            os.write(buf, 0, n);
                            done += n;
                            long now = System.currentTimeMillis();
                            if (now - lastTick >= 200) {
                                lastTick = now;
                                long current = done;
                                main.post(() -> callBack.onLoading(total, current, false));
                            }
                        }
                    }
                    File result = file;
                    String name = autoRename ? fileName(r.header("Content-Disposition")) : null;
                    if (name != null && file.renameTo(new File(file.getAbsoluteFile().getParentFile(), name))) {
                        result = new File(file.getAbsoluteFile().getParentFile(), name);
                    }
                    long current = done;
                    ResponseInfo<File> info = new ResponseInfo<>(result);
                    main.post(() -> {
                        callBack.onLoading(total, current, false);
                        callBack.onSuccess(info);
                    });
                } catch (IOException e) {
                    fail(callBack, 0, e.getMessage(), e);
                }
            }
        });
    }

    private static String fileName(String disposition) {
        if (disposition == null) {
            return null;
        }
        Matcher m = Pattern.compile("filename=\"?([^\";]+)\"?").matcher(disposition);
        return m.find() ? new File(m.group(1)).getName() : null;
    }

    private void fail(RequestCallBack<?> callBack, int code, String msg, Throwable cause) {
        HttpException error = new HttpException(code, msg, cause);
        main.post(() -> callBack.onFailure(error, msg));
    }
}
