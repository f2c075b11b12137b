/*
 * Scales bitmaps, saves them as JPEG files in a tmpupload folder of the app cache, and uploads
 * files with optional text fields as one multipart/form-data POST. Each public post call checks
 * for files on the caller's thread. It then starts a worker thread that stores url, params and
 * files in fields and runs the private post() under the instance lock, so uploads through one
 * uploader go out one at a time. Results reach the OnResultListener on the activity's UI thread,
 * tagged with key. IMAGE_PATH is static and every constructor sets it, so the last uploader built
 * decides where all of them write and clear.
 */
package com.pelvetec.transparentworkshop.dispatcher.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

import com.pelvetec.transparentworkshop.dispatcher.bean.DataBase;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;

public class ImageUploader {

    /**
     * Status codes given to the listener: RESULT_OK for a 200 reply, RESULT_ERR for any other
     * reply code, RESULT_NO_DATA when no files were given, and CONNECTION_ERR on an IOException.
     */
    public final static int RESULT_OK = 200;
    public final static int RESULT_ERR = 0;
    public final static int RESULT_NO_DATA = 201;
    public final static int CONNECTION_ERR = 1;

    /**
     * Length in pixels that compressBitmap(Bitmap) scales the longer side to.
     */
    public final static int IMAGE_MAX_SIZE = 720;
    public final static String IMAGE_BASE_TYPE = ".jpeg";
    public final static String IMAGE_BASE_NAME = "tmp";
    public static String IMAGE_PATH;

    /**
     * Turns a reply string into a DataBase with Gson. Because it is static, it can be used without
     * an uploader.
     */
    public static DataBase parseResult(final String json) {

        Gson gson = new Gson();
        return gson.fromJson(json, DataBase.class);

    }

    /**
     * Sent back as the first argument of every listener call, so one listener can tell uploads
     * apart; setKey changes it between uploads.
     */
    private int key;
    private String actionUrl;
    private Map<String, String> params;
    private Map<String, File> files;

    private Activity activity;
    /**
     * Body of the latest reply, built by joining lines, so the line breaks are dropped.
     */
    private String data;

    public interface OnResultListener {

        abstract void onResultOk(int id, int statu, String data);

        abstract void onResultErr(int id, int statu, String data);

    }

    private OnResultListener listener;

    /**
     * Delegates with key 0, then sets the address used by the post overloads that take no url.
     */
    public ImageUploader(Activity activity, String actionUrl) {
        this(0, activity);
        this.actionUrl = actionUrl;
    }

    public ImageUploader(int key, Activity activity) {
        this.key = key;

        this.activity = activity;
        IMAGE_PATH = activity.getCacheDir() + "/tmpupload/";
    }

    @SuppressLint("SdCardPath")
    public File bitmapTofile(Bitmap bitmap) throws IOException {
        System.out.println(bitmap.isRecycled() + " dadasdadasdasd");
        // The name carries the current time in milliseconds, so two calls in the same millisecond
        // write to the same file.
        String name = IMAGE_BASE_NAME + System.currentTimeMillis() + IMAGE_BASE_TYPE;
        File file = new File(IMAGE_PATH + name);

        if (!file.exists()) {
            File directory = new File(IMAGE_PATH);
            if (!directory.exists()) {
                directory.mkdirs();
            }
            file.createNewFile();
        }

        FileOutputStream out = null;
        Bitmap.CompressFormat f = Bitmap.CompressFormat.JPEG;

        try {
            out = new FileOutputStream(IMAGE_PATH + name);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        boolean compressed = bitmap.compress(f, 100, out);
        out.close();
        if (compressed) {
            bitmap.recycle();
            return file;
        } else {
            return null;
        }
    }

    /**
     * Deletes the entries listed in IMAGE_PATH on a background thread and returns at once.
     * File.delete removes only files and empty folders, so a folder with contents stays.
     */
    public void clearCache() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File fileTemp = new File(IMAGE_PATH);
                String[] tempFileList = fileTemp.list();
                File tempFile = null;

                // 缓存目录尚未创建时没有可删除的文件
                if (tempFileList == null) {
                    return;
                }

                for (int i = 0; i < tempFileList.length; i++) {
                    if (tempFileList[i].endsWith(File.separator)) {
                        tempFile = new File(IMAGE_PATH + tempFileList[i]);
                    } else {
                        tempFile = new File(IMAGE_PATH + File.separator + tempFileList[i]);
                    }

                    tempFile.delete();
                }
            }
        }).start();
    }

    /**
     * Uses IMAGE_MAX_SIZE as the target length of the longer side.
     */
    public Bitmap compressBitmap(Bitmap bitmap) {
        return compressBitmap(bitmap, IMAGE_MAX_SIZE);
    }

    /**
     * Scales both sides by one factor so the longer side equals maxsize, keeping the aspect ratio.
     * For example, 1440x1080 with maxsize 720 gives factor 0.5 and a 720x540 result. Images
     * smaller than maxsize are scaled up the same way.
     */
    public Bitmap compressBitmap(Bitmap bitmap, int maxsize) {

        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();

        float scaleWidth;
        float scaleHeight;

        // A square image takes this branch, where either side gives the same factor.
        if (srcWidth <= srcHeight) {
            scaleWidth = scaleHeight = maxsize / (float) srcHeight;
        } else {
            scaleWidth = scaleHeight = maxsize / (float) srcWidth;
        }

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        Bitmap afterBitmap = Bitmap.createBitmap(bitmap, 0, 0, srcWidth, srcHeight, matrix, true);
        // createBitmap can hand back the input object itself when nothing changes, so the input is
        // recycled only when a new bitmap was made.
        if (afterBitmap != bitmap) {
            bitmap.recycle();
        }

        return afterBitmap;
    }

    /**
     * Sends files with no text fields to the current actionUrl.
     */
    public void post(Map<String, File> files) {
        post(actionUrl, null, files);
    }

    public void setKey(int key) {
        this.key = key;
    }

    public void setOnResultListener(OnResultListener listener) {
        this.listener = listener;
    }

    public void post(Map<String, String> params, Map<String, File> files) {
        post(actionUrl, params, files);
    }

    /**
     * Keeps actionUrl as the address of later uploads. The worker stores the arguments in the
     * fields that post() reads under the uploader's lock, so each upload sends its own. A null or
     * empty file map reports RESULT_NO_DATA through onResultOk and never connects.
     */
    public void post(final String actionUrl, final Map<String, String> params, final Map<String, File> files) {
        this.actionUrl = actionUrl;

        if (files == null || files.size() <= 0) {
            if (listener != null) {
                // The no-data result also goes through runOnUiThread, so every listener call
                // happens on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResultOk(key, RESULT_NO_DATA, "未找到需要上传的图片");
                    }
                });
            }

            return;
        }
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Holding the lock through post() stops another worker from replacing actionUrl,
                // params or files while a request is being written.
                synchronized (ImageUploader.this) {
                    ImageUploader.this.actionUrl = actionUrl;
                    ImageUploader.this.params = params;
                    ImageUploader.this.files = files;
                    post();
                }
            }

        }).start();
    }

    /**
     * Builds the multipart body by hand. Each text param becomes a part, then each file becomes an
     * octet-stream part copied in 1 KB chunks, then the closing boundary is written. A 200 reply
     * goes to onResultOk with RESULT_OK and any other code goes to onResultErr with RESULT_ERR,
     * both carrying the reply body. An IOException at any step goes to onResultErr with
     * CONNECTION_ERR.
     */
    private void post() {
        // A fresh random UUID per request serves as the boundary that separates the parts.
        String BOUNDARY = UUID.randomUUID().toString(); // 边界标识
        String PREFIX = "--", LINE_END = "\r\n";
        String CONTENT_TYPE = "multipart/form-data"; // 内容类型
        String CHARSET = "UTF-8";
        HttpURLConnection conn = null;
        try {
            Log.e("AlterIcon_URL",actionUrl);
            URL url = new URL(actionUrl);
            conn = (HttpURLConnection) url.openConnection();
            // Only a read timeout of 5 seconds is set; no connect timeout is set here.
            conn.setReadTimeout(5 * 1000);
            conn.setDoInput(true);// 允许输入
            conn.setDoOutput(true);// 允许输出
            conn.setUseCaches(false); // 不允许使用缓存
            conn.setRequestMethod("POST");
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("Charsert", CHARSET);
            // The boundary named in this header must match the one written before each part below.
            conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);
            // 首先组拼文本类型的参数
            StringBuilder sb = new StringBuilder();
            if (params != null) {
                for (Entry<String, String> entry : params.entrySet()) {
                    sb.append(PREFIX);
                    sb.append(BOUNDARY);
                    sb.append(LINE_END);
                    sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END);
                    sb.append("Content-Type: text/plain; charset=" + CHARSET + LINE_END);
                    sb.append("Content-Transfer-Encoding: 8bit" + LINE_END);
                    sb.append(LINE_END);
                    sb.append(entry.getValue());
                    sb.append(LINE_END);
                }
            }
            DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());
            // getBytes with no argument encodes the text parts in the platform default charset.
            outStream.write(sb.toString().getBytes());
            // 发送文件数据
            if (files != null && files.size() > 0) {
                for (Entry<String, File> fileEntry : files.entrySet()) {
                    File file = fileEntry.getValue();
                    String fileKey = fileEntry.getKey();
                    StringBuilder sb1 = new StringBuilder();
                    sb1.append(PREFIX);
                    sb1.append(BOUNDARY);
                    sb1.append(LINE_END);
                    sb1.append(
                            "Content-Disposition: form-data; name=\"" + fileKey + "\"; filename=\"" + file.getName() + "\""
                                    + LINE_END);
                    sb1.append("Content-Type: application/octet-stream; charset=" + CHARSET + LINE_END);
                    sb1.append(LINE_END);
                    // An IOException while writing one file is printed and ends the upload as a
                    // connection error, so no cut-off part is sent.
                    try (InputStream is = new FileInputStream(fileEntry.getValue())) {

                        outStream.write(sb1.toString().getBytes());

                        byte[] buffer = new byte[1024];
                        int len = 0;

                        while ((len = is.read(buffer)) != -1) {
                            outStream.write(buffer, 0, len);
                        }
                        outStream.write(LINE_END.getBytes());
                    } catch (IOException e) {

                        e.printStackTrace();
                        throw e;
                    }
                }
            }
            // 请求结束标志
            byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
            outStream.write(end_data);
            outStream.flush();
            // 得到响应码
            int res = conn.getResponseCode();

            // getInputStream throws for status 400 and above, so the body of such a reply is read
            // from the error stream; without one it goes to the CONNECTION_ERR branch.
            InputStream in = res < 400 || conn.getErrorStream() == null ? conn.getInputStream() : conn.getErrorStream();
            InputStreamReader isr = new InputStreamReader(in);
            BufferedReader bufr = new BufferedReader(isr);

            data = "";
            String line = null;
            while ((line = bufr.readLine()) != null) {
                data += line;
            }
            bufr.close();
            // A final local copy lets the UI-thread callbacks get this reply even if a later
            // upload replaces data first.
            final String reply = data;

            if (res == 200) {
                if (listener != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResultOk(key, RESULT_OK, reply);
                        }
                    });
                }
            } else {
                if (listener != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResultErr(key, RESULT_ERR, reply);
                        }
                    });
                }
            }

            outStream.close();
        } catch (IOException e) {
            if (listener != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResultErr(key, CONNECTION_ERR, "IO异常");
                    }
                });
            }
            e.printStackTrace();
        } finally {
            // Runs on both the success and the error path, so the connection is released either
            // way.
            if (conn != null) {
                conn.disconnect();
            }
        }

    }

}
