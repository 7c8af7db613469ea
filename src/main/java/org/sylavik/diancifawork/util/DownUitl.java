/*
 * Downloads a URL with OkHttp and writes the body into a file under the external storage
 * directory's data/<package name> folder, reporting through OnDownLoadListener. The request is
 * queued asynchronously, so downFile returns at once and the listener callbacks from the request
 * run later on an OkHttp worker thread, not the caller's thread. A 200 response is streamed in 2
 * KB chunks, calling onDownLoading after each chunk and onDownLoadSucc once the file is flushed.
 * Transport errors, non-200 codes and stream exceptions all end in onDownLoadFail.
 */
package org.sylavik.diancifawork.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.sylavik.diancifawork.App;

public class DownUitl {

    /**
     * @param url          文件下载路径
     * @param downFileName 文件名
     * @param downloadListener     下载监听器
     */
    public static void downFile(String url, final String downFileName,final OnDownLoadListener downloadListener) {
        // OkHttp's Request.Builder.url throws IllegalArgumentException for a malformed URL, and
        // that synchronous failure is reported through the same listener as the asynchronous ones.
        try {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(url).build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    downloadListener.onDownLoadFail(e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    // Only exactly 200 counts as success; any other code, such as 206 or 304, goes
                    // to onDownLoadFail with the status message.
                    if (response.code() == 200) {
                        InputStream in = null;
                        FileOutputStream out = null;
                        int len = 0;
                        byte[] buf = new byte[2 * 1024];
                        String fileRootPath =Environment.getExternalStorageDirectory().getAbsolutePath()+"/data/"+ App.getContext().getPackageName();
                        File parentFile = new File(fileRootPath);
                        // The folder is created before the file is opened, because
                        // FileOutputStream cannot create missing parent directories.
                        if (!parentFile.exists()){
                            parentFile.mkdirs();
                        }
                        File filePath = new File(fileRootPath,downFileName);
                        try {
                            in = response.body().byteStream();
                            // OkHttp returns -1 here when the length is unknown; progress then stays 0.
                            long totalBytes = response.body().contentLength();  //总字节数
                            out = new FileOutputStream(filePath);
                            long soFarBytes = 0; //已经下载的字节数

                            while ((len = in.read(buf)) != -1) {
                                out.write(buf, 0, len);
                                soFarBytes += len;
                                // Example: totalBytes 8000 and soFarBytes 2048 give 2048 / 8000 *
                                // 100 = 25.6, which is truncated to 25.
                                int progress = totalBytes > 0 ? (int) (soFarBytes * 1.0f / totalBytes * 100.0f) : 0;  //下载进度
                                downloadListener.onDownLoading(progress);
                            }
                            out.flush();
                            //下载完成
                            downloadListener.onDownLoadSucc(filePath);

                        } catch (Exception e) {
                            downloadListener.onDownLoadFail(e.getMessage());
                        } finally {
                            if (in != null) {
                                in.close();
                            }
                            if (out != null) {
                                out.close();
                            }
                        }
                    }else {
                        // The body is closed here because the streaming branch above, which would
                        // otherwise close it, is skipped; message() is still readable after
                        // closing.
                        response.close();
                        downloadListener.onDownLoadFail(response.message());
                    }

                }
            });

        } catch (IllegalArgumentException e) {
            downloadListener.onDownLoadFail("非法数据！ ");
            e.printStackTrace();
        }

    }

    /**下载监听器
     */
    public interface OnDownLoadListener {

        void onDownLoadSucc(File file);  //下载成功
        void onDownLoading(int progress);  //下载中
        void onDownLoadFail(String errMsg);  //下载失败
    }

}
