/*
 * Wraps one OkHttp client in helpers for GET, JSON post, form post, multipart upload and file
 * download. Each call runs asynchronously, and the result is posted back to the main thread
 * through a shared Handler. The token is appended to GET, JSON and upload URLs. Success bodies are
 * decrypted with DesUtils and parsed into OperateResult. Every failure, whether network, HTTP
 * status or parsing, is also reported as an OperateResult with success false, so callers see a
 * single result type. Thread-variant callbacks get a first look on the network thread and can stop
 * the main-thread delivery.
 */
package com.hl.easeui.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class OkHttpHelper {
    /**
     * Timeout in seconds for connect, read and write. It is not final, so a change only affects
     * clients built after it.
     */
    private static int TIMEOUT = 20;
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static final String CHARSET = "utf-8";

    /**
     * Built once per instance in the constructor and shared by every request helper below.
     */
    private OkHttpClient mOkHttpClient;
    /**
     * Lazily created by getInstance. The constructor is public, so other instances can still be
     * made directly.
     */
    private static OkHttpHelper mOkHttpHelper;
    /**
     * Handler on the main looper; onResult and onProgress are always posted through it rather than
     * called on OkHttp's worker threads.
     */
    private Handler mHandler;

    public OkHttpHelper() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // The application interceptor passes every request, including uploads and downloads,
        // through toServer before it proceeds.
        mOkHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(chain -> chain.proceed(toServer(chain.request())))
                .build();
        // Always null at this point in a new instance, so each instance gets its own main-looper
        // Handler.
        if (mHandler == null)
            mHandler = new Handler(Looper.getMainLooper());
    }

    /** With the system property hlchat.server (host:port) set, the fixed hosts are sent there. */
    private static Request toServer(Request request) {
        // Read on every request, so setting or clearing the property takes effect without
        // rebuilding the client.
        String server = System.getProperty("hlchat.server");
        if (TextUtils.isEmpty(server)) return request;
        // Only URLs that start with one of the two fixed hosts on port 8090 are rewritten. The
        // scheme, host and port are replaced by the property value, and the path and query are
        // kept. Other URLs pass through unchanged.
        String url = request.url().toString().replaceFirst("^http://203\\.0\\.113\\.(1|10):8090/", "http://" + server + "/");
        return request.newBuilder().url(url).build();
    }

    /**
     * Synchronized so that concurrent first calls cannot create two shared instances.
     */
    public static synchronized OkHttpHelper getInstance() {
        if (mOkHttpHelper == null)
            mOkHttpHelper = new OkHttpHelper();
        return mOkHttpHelper;
    }

    public Call get(String url) {
        return get(url, String.class, null);
    }

    public <T> Call get(String url, Class<T> clazz) {
        return get(url, clazz, null);
    }

    public Call get(String url, HttpCallBack<String> httpCallBack) {
        return get(url, String.class, httpCallBack);
    }

    /**
     * All GET overloads end here. The call is enqueued immediately, and the returned Call is only
     * useful for cancelling.
     */
    public <T> Call get(String url, Class<T> clazz, HttpCallBack<T> httpCallBack) {
        String token = NetConstant.TOKEN;
        if (!TextUtils.isEmpty(token)) {
            // Chooses the separator from whether a query string already exists. For example, "…/a"
            // becomes "…/a?token=abc" and "…/a?x=1" becomes "…/a?x=1&token=abc". A '?' at index 0
            // does not count, because the check is > 0.
            url += (url.indexOf("?") > 0 ? "&" : "?");
            url += "token=" + token;
        }
        // getRequest builds a plain GET here; the json and params arguments are ignored for this
        // type.
        final Call call = mOkHttpClient.newCall(getRequest(url, null, null, NetType.GET));
        call.enqueue(newCallback(httpCallBack, clazz));
        return call;
    }

    public Call postJson(String url, Object data) {
        return postJson(url, data, String.class, null);
    }

    public <T> Call postJson(String url, Object data, Class<T> clazz) {
        return postJson(url, data, clazz, null);
    }

    public Call postJson(String url, Object data, HttpCallBack<String> httpCallBack) {
        return postJson(url, data, String.class, httpCallBack);
    }

    /**
     * A String argument binds to the String overload instead, because it is more specific. Only
     * non-String objects take this serialize-and-encrypt path.
     */
    public <T> Call postJson(String url, Object data, Class<T> clazz, HttpCallBack<T> httpCallBack) {
        // The object is serialized with fastjson, and the text is then DES-encrypted with
        // TOKEN_KEY. The String overload sends whatever it receives without encrypting it.
        String json = DesUtils.encrypt(JSON.toJSONString(data), NetConstant.TOKEN_KEY);
        return postJson(url, json, clazz, httpCallBack);
    }

    public Call postJson(String url, String json) {
        return postJson(url, json, String.class, null);
    }

    public <T> Call postJson(String url, String json, Class<T> clazz) {
        return postJson(url, json, clazz, null);
    }

    public Call postJson(String url, String json, HttpCallBack<String> httpCallBack) {
        return postJson(url, json, String.class, httpCallBack);
    }

    /**
     * Sends json as an application/json body. The token goes in the URL query, not in the body.
     */
    public <T> Call postJson(String url, String json, Class<T> clazz, HttpCallBack<T> httpCallBack) {
        String token = NetConstant.TOKEN;
        if (!TextUtils.isEmpty(token)) {
            url += (url.indexOf("?") > 0 ? "&" : "?");
            url += "token=" + token;
        }
        Call call = mOkHttpClient.newCall(getRequest(url, json, null, NetType.JSON));
        call.enqueue(newCallback(httpCallBack, clazz));
        return call;
    }

    public Call postForm(String url, Map<String, String> params) {
        return postForm(url, params, String.class, null);
    }

    public <T> Call postForm(String url, Map<String, String> params, Class<T> clazz) {
        return postForm(url, params, clazz, null);
    }

    public Call postForm(String url, Map<String, String> params, HttpCallBack<String> httpCallBack) {
        return postForm(url, params, String.class, httpCallBack);
    }

    /**
     * Unlike the other helpers, no token is appended to form posts; the params become the
     * url-encoded form body.
     */
    public <T> Call postForm(String url, Map<String, String> params, Class<T> clazz, HttpCallBack<T> httpCallBack) {
        Call call = mOkHttpClient.newCall(getRequest(url, null, params, NetType.Form));
        call.enqueue(newCallback(httpCallBack, clazz));
        return call;
    }

    public <T> Call uploadFile(String url, String filePath) {
        return uploadFile(url, filePath, String.class, null);
    }

    public <T> Call uploadFile(String url, String filePath, Class<T> clazz) {
        return uploadFile(url, filePath, clazz, null);
    }

    public Call uploadFile(String url, String filePath, FileCallBack<String> fileCallBack) {
        return uploadFile(url, filePath, String.class, fileCallBack);
    }

    public <T> Call uploadFile(String url, String filePath, Class<T> clazz, FileCallBack<T> fileCallBack) {
        List<File> files = new ArrayList<>();
        files.add(new File(filePath));
        return uploadFile(url, files, clazz, fileCallBack, false);
    }

    public Call uploadFile(String url, File file) {
        return uploadFile(url, file, String.class, null);
    }

    public <T> Call uploadFile(String url, File file, Class<T> clazz) {
        return uploadFile(url, file, clazz, null);
    }

    public Call uploadFile(String url, File file, FileCallBack<String> fileCallBack) {
        return uploadFile(url, file, String.class, fileCallBack);
    }

    public <T> Call uploadFile(String url, File file, Class<T> clazz, FileCallBack<T> fileCallBack) {
        List<File> files = new ArrayList<>();
        files.add(file);
        return uploadFile(url, files, clazz, fileCallBack, false);
    }

    public Call uploadFile(String url, byte[] bytes, String suffix, FileCallBack<String> fileCallBack) {
        return uploadFile(url, bytes, suffix, String.class, fileCallBack);
    }

    /**
     * Writes the bytes to a temporary file so they can go through the file-based multipart path.
     * delete is set to true, so that file is removed when the upload finishes.
     */
    public <T> Call uploadFile(String url, byte[] bytes, String suffix, Class<T> clazz, FileCallBack<T> fileCallBack) {
        File file = null;
        try {
            // The suffix becomes the temp file's extension, and through it the file name sent in
            // the multipart part.
            file = File.createTempFile("temp", suffix);
            try (OutputStream os = new FileOutputStream(file)) {
                os.write(bytes);
            }
        } catch (IOException e) {
            // Removes any partially created temp file. file is still null if createTempFile itself
            // failed.
            FileUtils.deleteFile(file);
            if (fileCallBack != null) {
                OperateResult<T> result = new OperateResult<>();
                result.setSuccess(false);
                result.setMessage(e.getMessage());
                fileCallBack.onResult(result);
            }
            // On a write failure the callback runs synchronously on the caller's thread, not
            // through mHandler, and no Call is returned.
            return null;
        }
        List<File> files = new ArrayList<>();
        files.add(file);
        // Even a single file goes through the list overload, which owns request building and
        // cleanup.
        return uploadFile(url, files, clazz, fileCallBack, true);
    }

    public Call uploadFile(String url, List<File> files, FileCallBack<String> fileCallBack, final boolean delete) {
        return uploadFile(url, files, String.class, fileCallBack, delete);
    }

    /**
     * All upload overloads end here. When delete is true, the listed files are removed after the
     * request ends, whether it succeeds or fails.
     */
    public <T> Call uploadFile(String url, final List<File> files, Class<T> clazz, final FileCallBack<T> fileCallBack, final boolean delete) {
        String token = NetConstant.TOKEN;
        if (!TextUtils.isEmpty(token)) {
            url += (url.indexOf("?") > 0 ? "&" : "?");
            url += "token=" + token;
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Missing paths and directories are skipped silently. Every remaining file is added under
        // the same form field name "file", with its own file name.
        for (File file : files) {
            if (!file.exists() || !file.isFile()) {
                continue;
            }
            MediaType MEDIA_TYPE_OTHER = MediaType.parse("application/octet-stream");
            builder.addFormDataPart("file", file.getName(), RequestBody.create(MEDIA_TYPE_OTHER, file));
        }
        RequestBody requestBody = builder.build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);

        // Wraps the body so that write progress is reported. Each report is posted to the main
        // thread, and nothing happens if there is no callback.
        requestBody = ProgressHelper.addProgressRequestListener(requestBody, new ProgressResponseBody.ProgressListener() {
            @Override
            public void onProgress(final long currentBytes, final long contentLength, final boolean done) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (fileCallBack == null) {
                            return;
                        }
                        int progress;
                        if (done) {
                            progress = 100;
                        } else {
                            // Integer percent of bytes written. For example, 512 of 2048 gives
                            // 0.25 × 100 = 25. When done is set, the result is forced to 100.
                            progress = (int) (currentBytes * 1.0f / contentLength * 100);
                        }
                        fileCallBack.onProgress(progress);
                    }
                });
            }
        });
        requestBuilder.post(requestBody);

        Request request = requestBuilder.build();

        Call call = mOkHttpClient.newCall(request);
        // A dedicated Callback is used instead of newCallback, because uploads also need file
        // cleanup and the FileCallBack type.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Cleanup happens before the null-callback check, so files are deleted even when
                // nobody listens.
                if (delete) {
                    deleteFiles();
                }
                if (fileCallBack == null) {
                    return;
                }
                // Empty exception messages are replaced: a timeout gets a "request timed out"
                // text, and everything else gets an "unknown error" text.
                String msg = e.getLocalizedMessage();
                if (TextUtils.isEmpty(msg)) {
                    if (e.getClass().equals(SocketTimeoutException.class)) {
                        msg = "网络请求超时";
                    } else {
                        msg = "发生未知错误";
                    }
                }
                final OperateResult<T> res = new OperateResult<>();
                res.setSuccess(false);
                res.setMessage(msg);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        fileCallBack.onResult(res);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                OperateResult<T> res;
                try {
                    // Files are deleted before the body is read, because the request body has
                    // already been fully sent by now.
                    if (delete) {
                        deleteFiles();
                    }
                    String jsonResult = response.body().string();
                    if (response.isSuccessful()) {
                        // Success bodies are expected to be DES-encrypted JSON of OperateResult.
                        // parseObject(clazz) is then given the target type for its payload.
                        res = JSON.parseObject(DesUtils.decrypt(jsonResult, NetConstant.TOKEN_KEY), OperateResult.class);
                        res.parseObject(clazz);
                    } else {
                        res = new OperateResult<>();
                        res.setSuccess(false);
                        // For non-2xx statuses, the raw, undecrypted body text becomes the failure
                        // message.
                        res.setMessage(jsonResult);
                    }
                } catch (Exception e) {
                    res = new OperateResult<>();
                    res.setSuccess(false);
                    res.setMessage(e.getMessage());
                }
                if (fileCallBack == null) {
                    return;
                }
                // A listener counts as FileThreadCallBack only if it also implements that
                // interface. It then sees the result first on the network thread, and returning
                // false skips the main-thread onResult.
                if (!(fileCallBack instanceof FileThreadCallBack) || ((FileThreadCallBack) fileCallBack).onThread(res)) {
                    final OperateResult<T> res2 = res;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            fileCallBack.onResult(res2);
                        }
                    });
                }
            }

            private void deleteFiles() {
                for (File f : files) {
                    FileUtils.deleteFile(f);
                }
            }
        });
        return call;
    }

    /**
     * No token is appended and the body is not decrypted. The response bytes are written straight
     * to filePath.
     */
    public Call downloadFile(String url, final String filePath, final FileCallBack<String> fileCallBack) {
        Request request = new Request.Builder().url(url).build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Removes any partial file left at filePath before the failure is reported.
                FileUtils.deleteFile(filePath);
                String msg = e.getLocalizedMessage();
                if (TextUtils.isEmpty(msg)) {
                    if (e.getClass().equals(SocketTimeoutException.class)) {
                        msg = "网络请求超时";
                    } else {
                        msg = "发生未知错误";
                    }
                }
                final OperateResult<String> result = new OperateResult<>();
                result.setSuccess(false);
                result.setMessage(msg);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        fileCallBack.onResult(result);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = -1;
                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream();
                    // A non-2xx status is turned into an IOException. The catch below then deletes
                    // the file and reports status code and message as the error.
                    if (!response.isSuccessful()) {
                        throw new IOException(response.code() + " " + response.message());
                    }
                    long total = response.body().contentLength();
                    File file = new File(filePath);
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    int progress;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // contentLength is -1 when the server does not send a length, so progress
                        // is only reported for known sizes.
                        if (total > 0) {
                            // Same percentage formula as uploads. For example, 1024 of 4096 bytes
                            // gives 25.
                            progress = (int) (sum * 1.0f / total * 100);
                            invokeCallback(progress, fileCallBack);
                        }
                    }
                    fos.flush();
                    // A fresh OperateResult signals completion. Its success flag is whatever
                    // OperateResult defaults to.
                    invokeCallback(new OperateResult<String>(), fileCallBack);
                } catch (Exception e) {
                    // Any exception, including write errors, deletes the partly written file so no
                    // truncated download remains.
                    FileUtils.deleteFile(filePath);
                    OperateResult<String> result = new OperateResult<>();
                    result.setSuccess(false);
                    result.setMessage(e.getMessage());
                    invokeCallback(result, fileCallBack);
                } finally {
                    // Both streams are closed independently, so a failure in one close does not
                    // stop the other.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        });
        return call;
    }

    /**
     * Posts the final download result to the main thread.
     */
    private void invokeCallback(final OperateResult<String> res, final FileCallBack<String> fileCallBack) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                fileCallBack.onResult(res);
            }
        });
    }

    private void invokeCallback(final int progress, final FileCallBack<String> fileCallBack) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                fileCallBack.onProgress(progress);
            }
        });
    }

    /**
     * Shared completion handler for GET, JSON and form calls. It turns every outcome into an
     * OperateResult<T>, as described for uploads.
     */
    private <T> Callback newCallback(final HttpCallBack<T> callBack, final Class<T> clazz) {
        return new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callBack == null)
                    return;
                String msg = e.getLocalizedMessage();
                if (TextUtils.isEmpty(msg)) {
                    if (e.getClass().equals(SocketTimeoutException.class)) {
                        msg = "网络请求超时";
                    } else {
                        msg = "发生未知错误";
                    }
                }
                final OperateResult<T> res = new OperateResult<>();
                res.setSuccess(false);
                res.setMessage(msg);
                // HttpThreadCallBack listeners see failures on the network thread first and can
                // return false to suppress the main-thread onResult.
                if (!(callBack instanceof HttpThreadCallBack) || ((HttpThreadCallBack) callBack).onThread(res)) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onResult(res);
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // With no listener the response is closed at once, so its connection is released
                // without the body ever being read.
                if (callBack == null) {
                    response.close();
                    return;
                }
                OperateResult<T> res;
                try {
                    String jsonResult = response.body().string();
                    if (response.isSuccessful()) {
                        // Decryption or parse errors are thrown into the catch below and reported
                        // as failed results carrying the exception message.
                        res = JSON.parseObject(DesUtils.decrypt(jsonResult, NetConstant.TOKEN_KEY), OperateResult.class);
                        res.parseObject(clazz);
                    } else {
                        res = new OperateResult<>();
                        res.setSuccess(false);
                        res.setMessage(jsonResult);
                    }
                } catch (Exception e) {
                    res = new OperateResult<>();
                    res.setSuccess(false);
                    res.setMessage(e.getMessage());
                }
                // Same gate as failures. onThread returning true means the result is also
                // delivered to onResult on the main thread.
                if (!(callBack instanceof HttpThreadCallBack) || ((HttpThreadCallBack) callBack).onThread(res)) {
                    final OperateResult<T> res2 = res;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onResult(res2);
                        }
                    });
                }
            }
        };
    }

    /**
     * Maps NetType to a request. JSON posts json with JSON_TYPE, Form posts params, treating null
     * params as an empty form, and GET has no body.
     */
    private Request getRequest(String url, String json, Map<String, String> params, NetType type) {
        Request.Builder builder = new Request.Builder().url(url);
        if (type == NetType.JSON) {
            RequestBody body = RequestBody.create(JSON_TYPE, json);
            return builder.post(body).build();
        } else if (type == NetType.GET) {
            // Uses a fresh builder with the same URL, which is equivalent to the outer builder
            // since only the URL is set.
            return new Request.Builder().url(url).build();
        } else if (type == NetType.Form) {
            FormBody.Builder formBuilder = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    formBuilder.add(entry.getKey(), entry.getValue());
                }
            }
            return builder.post(formBuilder.build()).build();
        }
        return null;
    }

    /**
     * Selects the body shape in getRequest.
     */
    enum NetType {
        GET, JSON, Form
    }

    /**
     * Receives every result on the main thread, after onThread has allowed it where that applies.
     */
    public interface HttpCallBack<T> {
        void onResult(OperateResult<T> result);
    }

    /**
     * onThread runs on OkHttp's worker thread before delivery. Returning false stops onResult from
     * being posted.
     */
    public interface HttpThreadCallBack<T> extends HttpCallBack<T> {
        boolean onThread(OperateResult result);
    }

    /**
     * onProgress receives integer percentages, 0–100, posted on the main thread.
     */
    public interface FileCallBack<T> extends HttpCallBack<T> {
        void onProgress(int progress);
    }

    /**
     * Extends HttpThreadCallBack rather than FileCallBack, so the upload path only sees it as
     * FileThreadCallBack when it implements both.
     */
    public interface FileThreadCallBack<T> extends HttpThreadCallBack<T> {
        void onProgress(int progress);
    }

    /**
     * Marker type for String results, with no extra methods.
     */
    public interface ResultCallback extends HttpCallBack<String> {
    }

    /**
     * Adapter that forwards onResult to the abstract callback method, so subclasses implement only
     * callback.
     */
    public static abstract class ITRequest<T> implements HttpCallBack<T> {
        public abstract void callback(OperateResult<T> res);

        @Override
        public void onResult(OperateResult<T> result) {
            callback(result);
        }
    }
}
