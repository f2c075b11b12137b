/*
 * Prepares images and uploads them, together with text fields, as one multipart/form-data POST,
 * reporting the outcome to an OnResultListener on the activity's UI thread. bitmapTofile writes a
 * bitmap as a timestamped JPEG into a cache subfolder held in the static IMAGE_PATH,
 * compressBitmap scales a bitmap so its longer side reaches a target size, and clearCache deletes
 * that folder's files on a background thread. The public post methods store the URL, then either
 * report RESULT_NO_DATA at once when there are no files, or start a thread that sets the shared
 * params, files and URL fields under the instance lock and runs the private post, which builds the
 * body, sends it and reads the reply. The key given at construction or by setKey is passed back in
 * every callback.
 */
package com.pelvetec.transparentworkshop.technician.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.pelvetec.transparentworkshop.technician.bean.BaseData;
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
import java.util.UUID;

/**
 * 单文件上传+多文件上传
 * 1参数数据
 * 2文件集合
 */
public class ImageUploader {
    /**
     * RESULT_OK and RESULT_NO_DATA go to onResultOk, while RESULT_ERR and CONNECTION_ERR go to
     * onResultErr.
     */
    public static final int RESULT_ERR = 0;
    public static final int CONNECTION_ERR = 1;
    public static final int RESULT_OK = 200;
    public static final int RESULT_NO_DATA = 201;


    /**
     * Default target, in pixels, for the longer side in compressBitmap(Bitmap).
     */
    public static final int IMAGE_MAX_SIZE = 200;

    private int key;

    private Activity activity;
    private OnResultListener listener;
    /**
     * Static, so all instances share it, and the most recently constructed instance decides which
     * activity's cache directory it points to.
     */
    public static String IMAGE_PATH;
    public static final String IMAGE_BASE_NAME = "tmp";
    public static final String IMAGE_BASE_TYPE = ".jpeg";


    /**
     * Overwritten by each bitmapTofile call, so it holds only the last written file's name.
     */
    public String filename;

    /**
     * 构造函数 设置key,activity
     */

    public ImageUploader(int key, Activity activity) {
        this.key = key;
        this.activity = activity;
        // Default upload address used by the post overloads that take no URL.
        this.actionUrl = "http://203.0.113.10:8080/vws";
        // The trailing slash lets file names be appended directly in bitmapTofile.
        this.IMAGE_PATH = activity.getCacheDir() + "/imageupload/";
    }

    public ImageUploader(Activity activity) {
        this(0, activity);
    }

    /**
     * 把json解析为实体
     */
    public static BaseData parseResult(String data) {
        Gson gs = new Gson();
        return gs.fromJson(data, BaseData.class);
    }


    /**
     * 获取bitmap变成jpeg文件格式
     */
    @SuppressLint("SdCardPath")
    public File bitmapTofile(Bitmap bitmap) throws IOException {
        // The name uses the millisecond clock, so two calls within the same millisecond share one
        // file and the second write replaces the first.
        filename = IMAGE_BASE_NAME + System.currentTimeMillis() + IMAGE_BASE_TYPE;
        File file = new File(IMAGE_PATH + filename);
        // Creates the cache folder first if needed, because createNewFile fails when the parent
        // directory is missing.
        if (!file.exists()) {
            File directory = new File(IMAGE_PATH);
            if (!directory.exists()) {
                directory.mkdirs();
            }
            file.createNewFile();
        }
        Bitmap.CompressFormat Jpg = Bitmap.CompressFormat.JPEG;
        FileOutputStream foStream = null;
        try {
            foStream = new FileOutputStream(IMAGE_PATH + filename);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Quality 100 is the highest JPEG setting; if compress reports failure, null is returned
        // although the file remains on disk.
        boolean compressed = bitmap.compress(Jpg, 100, foStream);
        foStream.close();
        if (compressed) {
            return file;
        } else
            return null;
    }

    /**
     * 清除缓存目录中的文件
     */
    public void clearCache() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                File dir = new File(IMAGE_PATH);
                String[] children = dir.list();
                if (children == null) {
                    return;
                }
                for (int i = 0; i < children.length; i++) {
                    File dir_file;
                    if (children[i].endsWith(File.separator)) {
                        dir_file = new File(IMAGE_PATH + children[i]);
                    } else {
                        dir_file = new File(IMAGE_PATH + File.separator
                                + children[i]);
                    }
                    // File.delete removes files and empty subfolders only; a non-empty subfolder
                    // stays.
                    dir_file.delete();
                }
            }

        }).start();
    }

    /**
     * 图片的压缩的方法
     */
    public Bitmap compressBitmap(Bitmap bitmap, int new_size) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // 计算压缩的比率，按长边缩放到指定大小
        float scaleWidth;
        float scaleHeight;

        // The longer side sets one factor used for both axes, keeping the aspect ratio: 800x600
        // with new_size 200 gives 200/800 = 0.25, so 200x150. Smaller images are enlarged, so
        // 100x50 becomes 200x100.
        if (width <= height) {
            scaleWidth = (float) new_size / (float) height;
            scaleHeight = scaleWidth;
        } else {
            scaleWidth = (float) new_size / (float) width;
            scaleHeight = scaleWidth;
        }

        // 获取想要缩放的matrix
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        // 获取新的bitmap
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        // createBitmap can hand back the source itself when no scaling happens, so the input is
        // recycled only when a new bitmap was made; otherwise the caller's bitmap is unusable
        // afterwards.
        if (newBitmap != bitmap) {
            bitmap.recycle();
        }
        return newBitmap;
    }

    public Bitmap compressBitmap(Bitmap bitmap) {
        return compressBitmap(bitmap, IMAGE_MAX_SIZE);
    }

    /**
     * 设置关键字
     *
     * @param key
     */
    public void setKey(int key) {
        this.key = key;
    }

    /**
     * 设置请求结果监听
     */
    public void setOnResultListener(OnResultListener listener) {
        this.listener = listener;
    }


    private String actionUrl;//用来存储请求地址
    private Map<String, String> params;//存储要进行文件上传的参数
    private Map<String, File> files;//存要上传的文件


    /**
     * 使用默认地址上传文件
     */

    public void post(Map<String, File> files) {
        // Passing null params sends a body made of file parts only.
        post(this.actionUrl, null, files);
    }

    /**
     * 使用默认地址上传参数和文件
     */
    public void post(Map<String, String> params, Map<String, File> files) {
        post(this.actionUrl, params, files);
    }

    /**
     * map集合进行一些必要的设置
     */
    public void post(final String actionUrl, final Map<String, String> params, final Map<String, File> files) {
        // Stores the URL so that later default-address posts also go here.
        this.actionUrl = actionUrl;
        // 如果没有数据
        if (files == null || files.size() <= 0) {
            if (listener != null) {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        listener.onResultOk(key, RESULT_NO_DATA, "未找到需要上传的图片");
                    }

                });
            }
        } else {
            new Thread(new Runnable() {
                public void run() {
                    // 在锁内设置参数，保证每次上传发送自己的数据
                    synchronized (ImageUploader.this) {
                        ImageUploader.this.actionUrl = actionUrl;
                        ImageUploader.this.params = params;
                        ImageUploader.this.files = files;
                        post();
                    }
                }
            }).start();
        }
    }

    /**
     * Holds the last response body, joined line by line in the private post.
     */
    private String data;//存储返回数据


    /**
     * 上传结果：0 上传错误，1 IO异常，200 上传成功
     */
    private void post() {
        // A random UUID serves as the part delimiter, so it is unlikely to appear inside the
        // uploaded data.
        String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成

        String PREFIX = "--", LINE_END = "\r\n";
        String CONTENT_TYPE = "multipart/form-data"; // 内容类型
        String CHARSET = "UTF-8";

        HttpURLConnection conn = null;
        try {
            URL url = new URL(actionUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(5000);
            conn.setDoInput(true);// 允许输入流
            conn.setDoOutput(true);// 允许输出流
            conn.setUseCaches(false);// 不允许使用缓存
            conn.setRequestMethod("POST");// 请求方式
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("Charsert", CHARSET);
            // The boundary in this header must match the one written between parts, or the server
            // cannot split the body.
            conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);

            StringBuilder sb = new StringBuilder();
            // 首先组拼文本类型的参数
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {

                    sb.append(PREFIX);
                    sb.append(BOUNDARY);
                    sb.append(LINE_END);
                    // Each text part is a delimiter line, headers, a blank line, then the value.
                    sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END);
                    sb.append("Content-Type: text/plain; charset=" + CHARSET + LINE_END);
                    sb.append("Content-Transfer-Encoding: 8bit" + LINE_END);
                    sb.append(LINE_END);
                    sb.append(entry.getValue());
                    sb.append(LINE_END);
                }

            }
            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            // Text parts are encoded with the platform default charset through getBytes().
            dos.write(sb.toString().getBytes());

            // 发送文件数据
            if (files != null && files.size() > 0) {
                for (Map.Entry<String, File> file : files.entrySet()) {
                    StringBuilder sb1 = new StringBuilder();
                    sb1.append(PREFIX);
                    sb1.append(BOUNDARY);
                    sb1.append(LINE_END);

                    File value = file.getValue();
                    String tkey = file.getKey();
                    // Each file part is named by its map key and carries the file's own name as
                    // its filename.
                    sb1.append("Content-Disposition: form-data; name=\"" + tkey + "\"; filename=\"" + value.getName() + "\"" + LINE_END);
                    sb1.append("Content-Type: application/octet-stream; charset=" + CHARSET + LINE_END);
                    sb1.append(LINE_END);
                    try (InputStream is = new FileInputStream(file.getValue())) {
                        dos.write(sb1.toString().getBytes());
                        byte[] bytes = new byte[1024];
                        int len = 0;
                        while ((len = is.read(bytes)) != -1) {
                            dos.write(bytes, 0, len);
                        }
                        dos.write(LINE_END.getBytes());
                    } catch (IOException e1) {
                        e1.printStackTrace();
                        // Rethrowing aborts the whole upload, so the outer catch reports
                        // CONNECTION_ERR.
                        throw e1;
                    }

                }
            }
            // The closing delimiter is the boundary with "--" on both sides, which ends the
            // multipart body.
            byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();// 数据结束标志
            dos.write(end_data);
            dos.flush();
            // 得到响应码
            int res = conn.getResponseCode();
            // 错误状态的返回内容从错误流读取
            InputStream is = res < 400 || conn.getErrorStream() == null ? conn.getInputStream() : conn.getErrorStream();
            InputStreamReader br_is = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(br_is);
            data = "";
            String rt;
            // readLine drops line breaks, so a multi-line reply arrives joined without newlines.
            while ((rt = br.readLine()) != null) {
                data += rt;
            }
            br.close();
            final String reply = data;

            // Only status 200 counts as success; any other code, such as 201 or 500, goes to
            // onResultErr with RESULT_ERR and the body that was read.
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
            dos.close();
        } catch (IOException e1) {
            // Any IOException, whether from connecting, writing, reading or a file part, is
            // reported as CONNECTION_ERR with a fixed message.
            if (listener != null) {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        listener.onResultErr(key, CONNECTION_ERR, "IO异常");
                    }

                });
            }
            e1.printStackTrace();
        } finally {
            // Runs on both success and failure so that the connection is always released.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 接口回调
     */
    public interface OnResultListener {
        void onResultOk(int key, int resultCode, String JSON);

        void onResultErr(int key, int errCode, String errMsg);
    }
}
