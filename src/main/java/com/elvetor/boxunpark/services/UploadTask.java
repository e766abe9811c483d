/*
 * Uploads one image file as a multipart form POST from an AsyncTask and parses the JSON reply into
 * an InspectBaseResponse<String>. onPreExecute must run first, because it builds the OkHttpClient
 * whose UploadInterceptor swaps each request body for an UploadBody tied to this task.
 * doInBackground then optionally compresses the image, builds the request, executes it
 * synchronously and deletes the local file. The Call is kept in a field so that cancelTask or
 * cancelByNet, called from another thread, can abort the upload together with the task.
 */
package com.elvetor.boxunpark.services;

import android.os.AsyncTask;

import com.elvetor.boxunpark.dialog.PhotoOptionMenus;
import com.elvetor.boxunpark.http.response.InspectBaseResponse;
import com.elvetor.boxunpark.http.updown.UploadBody;
import com.elvetor.boxunpark.utils.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadTask extends AsyncTask<String, Integer, InspectBaseResponse<String>> {

    public static final int MAX = 500;//图片压缩大小
    /**
     * Last value handed to publishProgress; onProgress compares each new total against it.
     */
    private int preProgress = 0;//当前进度
    /**
     * 是否包含已服务器端已下载的任何文件
     */
    private boolean isAnyDownload = false;
    private boolean isCompress = true;//是否压缩图片

    private static final Gson GSON = new Gson();
    /**
     * Created in onPreExecute, so it stays null until the task is executed, and doInBackground
     * depends on it.
     */
    private OkHttpClient HTTP;
    private UploadInterceptor interceptor;
    private String key;
    private String path;
    private Call call;

    public UploadTask(boolean isCompress, String path) {
        this.path = path;
        this.isCompress = isCompress;
    }

    /**
     * Leaves isCompress at its default of true, so this constructor always compresses the image
     * before upload.
     */
    public UploadTask(String key, String path) {
        this.key = key;
        this.path = path;
    }

    /**
     * 设置UploadTask拦截器
     */
    private static class UploadInterceptor implements Interceptor {
        private UploadBody body;

        public UploadInterceptor(UploadTask task) {
            body = new UploadBody();
            body.setUploadTask(task);
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // The original body is stored inside UploadBody, which replaces it on the rebuilt
            // request while the method and URL stay the same.
            body.setRequestBody(request.body());
            Request build = request.newBuilder().method(request.method(), body).build();
            return chain.proceed(build);
        }

    }

    private Request buildPostRequest(File file, Map<String, String> maps) {
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The file becomes the part named file and each map entry a plain text field; a null file
        // or map is simply skipped.
        if (file != null) {
            RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
            multipartBodyBuilder.addFormDataPart("file", file.getName(), fileBody);
        }
        if (maps != null) {
            for (Map.Entry<String, String> parameter : maps.entrySet()) {
                multipartBodyBuilder.addFormDataPart(parameter.getKey(), parameter.getValue());
            }
        }

        Request request = new Request.Builder()
                .url("https://api.example/order/padOrder/getSavePath")
                .post(multipartBodyBuilder.build())
                .build();
        return request;
    }

    /**
     * 根据网络状况取消任务
     */
    public void cancelByNet() {
        // Cancels only while setAnyDownload has not marked any file as downloaded; otherwise the
        // task keeps running.
        if (!isAnyDownload) {
            cancelTask();
        }
    }

    /**
     * 取消上传任务
     */
    public final void cancelTask() {
        // Cancelling the Call makes the blocking execute throw IOException, which doInBackground
        // turns into the failure result; cancel(true) then makes AsyncTask deliver onCancelled
        // instead of onPostExecute.
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
        cancel(true);
    }

    /**
     * 上传进度管理
     */
    public void onProgress(int total) {
        // Publishes only when total is exactly one above the last published value: with
        // preProgress 4, total 5 is published, while a jump to 7 is ignored and preProgress stays
        // 4.
        if (total - preProgress == 1) {
            preProgress = total;
            publishProgress(total);
        }
    }

    @Override
    public InspectBaseResponse<String> doInBackground(String... params) {
        InspectBaseResponse<String> result = new InspectBaseResponse<>();
        // Every early return and failure path hands back this -1281 code; only a parsed server
        // reply replaces it.
        result.setErrcode(-1281);
        if (path == null) {
            return result;
        }
        if (isCompress) {
            // path now points at the compressed file, so the existence check and the final
            // deletion apply to that file.
            path = PhotoOptionMenus.pictureCompress(path, MAX);
        }
        File file = new File(path);
        if (!file.exists()) {
            return result;
        }
        if (!file.isFile()){
            return result;
        }
        Request request = buildPostRequest(file, null);
        call = HTTP.newCall(request);
        try {
            Response response = call.execute();
            if (response.isSuccessful()) {
                String json = response.body().string();
                Util.log("上传结果:" + json);
                Type type = new TypeToken<InspectBaseResponse<String>>() {
                }.getType();
                // The parsed JSON replaces the whole result object, including its errcode.
                result = GSON.fromJson(json, type);
                if (result.getErrcode() == 200) {
                    result.setErrcode(200);
                }
            } else {
                response.close();
                result.setErrcode(-1281);
                result.setErrmsg("请求错误");
            }
        } catch (IOException e) {
            result.setErrcode(-1281);
            e.printStackTrace();
        } finally {
            // Runs after success and failure alike; when isCompress is false this deletes the
            // caller's original file.
            if (file.exists()) {
                file.delete();
            }
        }
        return result;
    }

    @Override
    protected void onCancelled(InspectBaseResponse<String> inspectBaseResponse) {
        super.onCancelled(inspectBaseResponse);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(InspectBaseResponse<String> result) {
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The interceptor needs this task, so the client is built here, and a new client is made
        // for each execution.
        interceptor = new UploadInterceptor(this);
        HTTP = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .connectTimeout(300, TimeUnit.SECONDS)
                .readTimeout(300, TimeUnit.SECONDS)
                .build();
    }

    public void setAnyDownload(boolean anyDownload) {
        isAnyDownload = anyDownload;
    }


}
