/*
 * One lazily created singleton shares an OkHttpClient with 180-second connect, read and write
 * timeouts. authorized builds every request with the Authorization and refresh-token headers read
 * from CoreDataUtils at call time, and leaves a header out when its value is empty. download and
 * upLoadFile run asynchronously and report to their listeners on OkHttp's callback thread, while
 * returnBitMap blocks its caller. A downloaded file is saved in isExistDir(dir) under
 * getNameFromUrl(url), so two URLs with the same last segment write to the same file.
 */
package com.jalsavio.liboa.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the OA document into an app folder, uploads the edited file and fetches pictures.
 * Requests carry the user's Authorization and refresh-token of CoreDataUtils.
 */
public class DownloadUtil {
    private static DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient;

    private DownloadUtil() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(180, TimeUnit.SECONDS)
                .readTimeout(180, TimeUnit.SECONDS)
                .writeTimeout(180, TimeUnit.SECONDS)
                .build();
    }

    /**
     * synchronized, so concurrent first calls still build only one client.
     */
    public static synchronized DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    private static Request.Builder authorized(String url) {
        Request.Builder builder = new Request.Builder().url(url);
        CoreDataUtils data = CoreDataUtils.getInstance();
        // The tokens are read for each request, so a later parseData takes effect on the next
        // call.
        if (data.authorization != null && !data.authorization.isEmpty()) {
            builder.addHeader("Authorization", data.authorization);
        }
        if (data.refresh_token != null && !data.refresh_token.isEmpty()) {
            builder.addHeader("refresh-token", data.refresh_token);
        }
        return builder;
    }

    /**
     * Downloads url into the folder dir (see isExistDir) under the name the URL gives; progress
     * in percent.
     */
    public void download(Context context, String url, String dir, OnDownloadListener listener) {
        Request request;
        try {
            // A malformed URL makes the builder throw, and the failure is then reported at once on
            // the caller's thread.
            request = authorized(url).get().build();
        } catch (IllegalArgumentException e) {
            listener.onDownloadFailed();
            return;
        }
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                // A non-2xx response or a missing body counts as a failure, and the response is
                // closed to free its connection.
                if (!response.isSuccessful() || body == null) {
                    response.close();
                    listener.onDownloadFailed();
                    return;
                }
                File file = new File(isExistDir(dir, context), getNameFromUrl(url));
                byte[] buf = new byte[8192];
                // contentLength is -1 when the server gives no length, and then no progress is
                // reported.
                long total = body.contentLength();
                long sum = 0;
                try (InputStream is = body.byteStream(); OutputStream fos = new FileOutputStream(file)) {
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        if (total > 0) {
                            // Multiplying before dividing, in long, keeps small fractions from
                            // becoming 0. For example, 3 MB of 4 MB gives 3 * 100 / 4 = 75.
                            listener.onDownloading((int) (sum * 100 / total));
                        }
                    }
                    fos.flush();
                } catch (IOException e) {
                    // A partly written file is removed before the failure is reported.
                    file.delete();
                    listener.onDownloadFailed();
                    return;
                }
                // Success is reported after try-with-resources has closed both streams.
                listener.onDownloadSuccess(file);
            }
        });
    }

    /**
     * Uploads the file at path as the multipart part "file"; the server's answer is handed on as
     * text.
     */
    public void upLoadFile(String url, String path, OnUploadListener listener) {
        File file = new File(path);
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        Request request;
        try {
            request = authorized(url).post(body).build();
        } catch (IllegalArgumentException e) {
            listener.onUploadFailed();
            return;
        }
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onUploadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    listener.onUploadFailed();
                    return;
                }
                String result;
                try {
                    // string() reads the whole answer into memory and closes the body.
                    result = response.body().string();
                } catch (IOException e) {
                    listener.onUploadFailed();
                    return;
                }
                listener.onUploadSuccess(result);
            }
        });
    }

    /**
     * The folder dir inside the app's external files folder (internal files folder when there is
     * none), made when missing.
     */
    public static String isExistDir(String dir, Context context) {
        // getExternalFilesDir returns null when shared storage is not available, and then the
        // internal files folder is used.
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File folder = new File(base, dir);
        if (!folder.exists()) {
            // mkdirs also creates any missing parent folders of dir.
            folder.mkdirs();
        }
        return folder.getAbsolutePath();
    }

    /** The last path segment of url, without its query. */
    public static String getNameFromUrl(String url) {
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** Fetches a picture; blocks, so it is called off the main thread. Null when it fails. */
    public static Bitmap returnBitMap(String url) {
        // try-with-resources closes the response on every path.
        try (Response response = get().okHttpClient.newCall(authorized(url).get().build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            // decodeStream returns null when the bytes are not a decodable image.
            return BitmapFactory.decodeStream(response.body().byteStream());
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        void onDownloading(int progress);

        void onDownloadFailed();
    }

    public interface OnUploadListener {
        void onUploadSuccess(String result);

        void onUploadFailed();
    }
}
