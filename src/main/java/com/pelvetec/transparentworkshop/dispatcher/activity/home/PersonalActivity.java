/*
 * Shows the signed-in user's profile screen: the name, a round avatar, the current version and a
 * marker when the server reports a newer build. Tapping the avatar opens a bottom sheet that
 * offers the camera or the gallery. The chosen image comes back through onActivityResult, where it
 * is compressed to a file, shown at once and uploaded with the user code. Tapping the version row
 * compares the server version with the installed one and may open the update dialog. init
 * registers a local broadcast receiver that opens the downloaded APK for installation, and
 * onDestroy unregisters it.
 */
package com.pelvetec.transparentworkshop.dispatcher.activity.home;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvetec.transparentworkshop.App;
import com.pelvetec.transparentworkshop.R;
import com.pelvetec.transparentworkshop.RankingListActivity;
import com.pelvetec.transparentworkshop.dispatcher.activity.BaseActivity;
import com.pelvetec.transparentworkshop.dispatcher.constant.Constants;
import com.pelvetec.transparentworkshop.dispatcher.constant.Url;
import com.pelvetec.transparentworkshop.dispatcher.service.UpdateService;
import com.pelvetec.transparentworkshop.dispatcher.util.CircleTransform;
import com.pelvetec.transparentworkshop.dispatcher.util.ImageUploader;
import com.pelvetec.transparentworkshop.dispatcher.util.Tools;
import com.pelvetec.transparentworkshop.dispatcher.view.DispatcherToast;
import com.pelvetec.transparentworkshop.dispatcher.view.NavigationBar;
import com.pelvetec.transparentworkshop.technician.dialog.UpdataVersionDialog;
import com.pelvetec.transparentworkshop.technician.utils.Util;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

/**
 * 个人信息页面
 */
public class PersonalActivity extends BaseActivity {

    @BindView(R.id.nb)
    NavigationBar nb;
    // 头像更改
    @BindView(R.id.change)
    ImageView change;

    @BindView(R.id.change_icon)
    RelativeLayout changeIcon;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.update_psw)
    RelativeLayout updatePsw;

    @BindView(R.id.version_text)
    TextView versionText;
    @BindView(R.id.version_img)
    ImageView versionImg;
    @BindView(R.id.version_check)
    RelativeLayout versionCheck;
    @BindView(R.id.preview_iv)
    ImageView previewIv;
    @BindView(R.id.message_Notice)
    TextView messageNotice;
    @BindView(R.id.ranking_list)
    RelativeLayout rankingList;

    /**
     * Buttons inside the avatar sheet; iconChange looks them up again each time it builds the
     * sheet.
     */
    private View takePhoto, upload, cancel;
    private Dialog dialog;
    private Intent intent;
    private static final int OPEN_GALLERY = 0;
    private static final int OPEN_CAMERA = 1;
    private Intent mIntent;
    /**
     * Output file handed to the camera; openCamera sets it before the camera starts, and
     * onActivityResult reads it back for OPEN_CAMERA.
     */
    private File filePhoto;
    /**
     * Compressed image written by ImageUploader; both result branches fill it, and the preview and
     * upload steps after them use it.
     */
    private File imageFile;
    /**
     * Built in init with the head-portrait endpoint, so onActivityResult depends on init having
     * run first.
     */
    private ImageUploader imageUploader;

    // 版本更新广播的接收器
    private UpdateReceiver receiver;
    /**
     * Created only when the version row finds a newer server version; the ocl listener dismisses
     * it.
     */
    private UpdataVersionDialog updateVersionDialog;

    // 启动下载服务更新版本
    private View.OnClickListener ocl = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The download address is the image base URL joined with the version path after
            // Tools.judgeImageUrl, passed as the intent data to UpdateService; the dialog is
            // dismissed after the service is started.
            Intent intent = new Intent(PersonalActivity.this, UpdateService.class);
            intent.setData(Uri.parse(Url.getImageUrl(prefsUtil.getBaseUrl()) + Tools.judgeImageUrl(prefsUtil.getVersionUrl())));
            startService(intent);
            updateVersionDialog.dismiss();
        }
    };

    @Override
    public void addListener() {
        // The ranking row has no @OnClick binding, so its listener is set here; init calls this
        // first.
        rankingList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentRanking = new Intent(PersonalActivity.this, RankingListActivity.class);
                startActivity(intentRanking);
            }
        });
    }

    @Override
    public void init() {
        addListener();
        // 顶部栏
        nb.hideMessage();
        nb.setTitle(getString(R.string.personal_title));
        nb.setBackImg(R.mipmap.back, null);

        // A missing stored name shows as empty text rather than "null".
        userName.setText(prefsUtil.getUserName() == null ? "" : prefsUtil.getUserName());
        // The avatar URL is the image base URL plus the stored image path; if loading fails, the
        // gray person icon is shown, and CircleTransform crops the result to a circle.
        Picasso.with(this)
                .load(Url.getImageUrl(prefsUtil.getBaseUrl()) + Tools.judgeImageUrl(prefsUtil.getImageUrl()))
                .error(R.mipmap.person_gray)
                .transform(new CircleTransform())
                .into(previewIv);

        imageUploader = new ImageUploader(this, Url.getUrl(prefsUtil.getBaseUrl()) + Url.CHANGE_HEAD_PORTRAIT);

        versionText.setText("当前版本 " + Tools.getVersionName(this));

        // 注册广播
        IntentFilter intentFilter = new IntentFilter("com.pelvetec.broadcast");
        // The receiver listens only through LocalBroadcastManager for the "com.pelvetec.broadcast"
        // action, so onDestroy must unregister it from the same manager.
        receiver = new UpdateReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
        // Sets the new-version marker once at start-up from App.version.
        messageNotice();
    }

    /**
     * 有新版本时显示提示
     */
    private void messageNotice() {
        // An empty server version means no update is offered.
        if (App.version.versionCode.length() > 0 && Double.valueOf(App.version.versionCode) > Tools.getVersionCode(this)) {
            // Example: a server code of "12" becomes 12.0; with an installed code of 11 the marker
            // shows, and with 12 or more it stays hidden. The length test comes first because
            // Double.valueOf throws NumberFormatException on an empty string.
            messageNotice.setVisibility(View.VISIBLE);
        } else {
            messageNotice.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_personal;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or camera returns another result code, so nothing is shown or
        // uploaded.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // OPEN_GALLERY and OPEN_CAMERA are the request codes passed to
                // startActivityForResult in iconChange_ocl and openCamera.
                case OPEN_GALLERY:
                    try {
                        // 从相册里面拿数据
                        Uri uri = data.getData();
                        // Gallery result: the picked item's Uri is decoded into a bitmap,
                        // compressed and written to imageFile; on IOException a failure toast is
                        // shown and the method returns before the preview and upload.
                        Bitmap bitmap = getBitmapFromUri(uri);
                        bitmap = imageUploader.compressBitmap(bitmap);
                        imageFile = imageUploader.bitmapTofile(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                        DispatcherToast.toast(this, "头像设置失败");
                        return;
                    }
                    break;
                case OPEN_CAMERA:
                    try {
                        // Camera result: the camera wrote the photo to the file chosen in
                        // openCamera, so the bitmap is decoded from that path and not from the
                        // returned intent.
                        if (filePhoto != null) {
                            //通过路径得到bitmap
                            Bitmap bitmap = BitmapFactory.decodeFile(filePhoto.getPath());
                            //压缩
                            bitmap = imageUploader.compressBitmap(bitmap);
                            //将bitmap转化为文件
                            imageFile = imageUploader.bitmapTofile(bitmap);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        DispatcherToast.toast(this, "头像设置失败");
                        return;
                    }
                    break;
            }
            // The new picture shows at once, while it is uploaded.
            Picasso.with(this).load(imageFile).transform(new CircleTransform()).into(previewIv);
            // Sends the user code as the one form field and the image file under the key "file" to
            // the head-portrait endpoint set in init.
            imageUploader.post(Collections.singletonMap("userCode", prefsUtil.getUserCode()), Collections.singletonMap("file", imageFile));
        }
    }

    // 从Uri获得Bitmap对象
    private Bitmap getBitmapFromUri(Uri uri) {
        try {
            // On IOException the stack trace is printed and null is returned instead of throwing.
            return MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The avatar image and the avatar row both open the same photo sheet; the binding class
     * forwards all four clicks here, and the action is chosen by view id.
     */
    @OnClick({R.id.change, R.id.change_icon, R.id.update_psw, R.id.version_check})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.change:
            case R.id.change_icon:
                iconChange();
                break;
            case R.id.update_psw:
                intent = new Intent(this, UpdatePswActivity.class);
                startActivity(intent);
                break;
            case R.id.version_check:
                int versionCode = Util.getVersionCode(this);
                // An empty server version ends the click without any feedback.
                if (App.version.versionCode.length() <= 0) {
                    return;
                } else if (Double.valueOf(App.version.versionCode) > versionCode) {
                    // A newer server version opens the update dialog. If the stored forceUpgrade
                    // value equals "10140002", the dialog is not forced; any other value, null
                    // included, makes it forced.
                    updateVersionDialog = new UpdataVersionDialog(this);
                    String forceUpdate = prefsUtil.getForceUpgrade();
                    if ("10140002".equals(forceUpdate)) {
                        updateVersionDialog.setIsForceUpdate(false);
                    } else {
                        updateVersionDialog.setIsForceUpdate(true);
                    }
                    updateVersionDialog.show();
                } else {
                    // The app is up to date: the marker is hidden even if it was shown at
                    // start-up.
                    messageNotice.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    /**
     * Builds a fresh sheet dialog on each call, wires its three buttons to iconChange_ocl, then
     * sizes and places its window before showing it.
     */
    private void iconChange() {
        View view = View.inflate(this, R.layout.change_icon, null);
        takePhoto = ButterKnife.findById(view, R.id.take_photo);
        upload = ButterKnife.findById(view, R.id.upload);
        cancel = ButterKnife.findById(view, R.id.cancel);
        takePhoto.setOnClickListener(iconChange_ocl);
        upload.setOnClickListener(iconChange_ocl);
        cancel.setOnClickListener(iconChange_ocl);

        dialog = new Dialog(this, R.style.Icon_Dialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.x = 0;// 设置x坐标
        // The window offset is x 0 and y equal to the display height, with full screen width and
        // content height; onWindowAttributesChanged applies these before show().
        layoutParams.y = getWindowManager().getDefaultDisplay().getHeight();// 设置y坐标
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;// 设置窗口宽度
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;// 设置窗口高度
        dialog.onWindowAttributesChanged(layoutParams);
        dialog.show();
    }

    /**
     * Each choice dismisses the sheet; the camera and gallery choices also launch an activity
     * whose result arrives in onActivityResult.
     */
    private View.OnClickListener iconChange_ocl = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.take_photo:
                    //开启相机
                    openCamera();
                    dialog.dismiss();
                    break;
                case R.id.upload:
                    //开启相册
                    intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // The gallery pick returns the chosen image's Uri in the result intent, which
                    // is read under OPEN_GALLERY.
                    startActivityForResult(intent, OPEN_GALLERY);

                    dialog.dismiss();
                    break;
                case R.id.cancel:
                    dialog.dismiss();
                    break;
            }
        }
    };

    private void openCamera() {
        // The camera path needs mounted external storage; otherwise a toast is shown and filePhoto
        // keeps its earlier value.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // 创建意图
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // 指定图片要存放的路径
            File file = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
            // The name is the current time to the second, in the pattern yyyyMMdd_HHmmss, plus
            // ".jpg"; the DCIM/Camera folder is created if it is missing.
            String filePhotoName = DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINESE)) + ".jpg";
            if (!file.exists()){
                file.mkdirs();
            }
            filePhoto = new File(file, filePhotoName);
            Uri fileUri = Uri.fromFile(filePhoto);
            // EXTRA_OUTPUT asks the camera to write the full image to this file, which is why
            // onActivityResult decodes filePhoto instead of reading the result data.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

            startActivityForResult(intent, OPEN_CAMERA);
        } else {
            DispatcherToast.toast(this, getString(R.string.icon_sd_sure));
        }

    }

    // 拦截返回键抬起事件
    private DialogInterface.OnKeyListener okl = new DialogInterface.OnKeyListener() {
        // Consumes only the release of the back key by returning true; the key press and every
        // other key return false and are handled normally.
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    return true;
                }
            }
            return false;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // receiver is null only if init never ran; unregistering matches the registration made in
        // init.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
    }

    // 广播接收器
    private class UpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs when the local broadcast arrives; without writable external storage it only
            // shows a toast.
            if (!Tools.isExternalStorageWritable()) {
                DispatcherToast.toast(PersonalActivity.this, getString(R.string.sd_in));
            } else {
                mIntent = new Intent(Intent.ACTION_VIEW);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Opens the file TransparentWorkshop.apk under Constants.APK_PATH with the
                // package-archive MIME type so the system installer handles it;
                // FLAG_ACTIVITY_NEW_TASK starts it in its own task.
                File file = new File(Constants.APK_PATH, "TransparentWorkshop.apk");
                Uri data = Uri.fromFile(file);

                String type = "application/vnd.android.package-archive";
                mIntent.setDataAndType(data, type);

                startActivity(mIntent);
            }
        }
    }
}
