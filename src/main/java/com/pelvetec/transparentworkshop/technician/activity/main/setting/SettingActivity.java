/*
 * Runs the personal-centre screen: it shows the user name, the avatar loaded from the server, the
 * installed version and an update marker, and its rows open the avatar picker, the password
 * screen, the version check and the ranking list. For the avatar, showChooseAvatar opens a bottom
 * dialog whose buttons come back to onClick, where the camera (request 1) writes to photoFile and
 * the gallery (request 2) returns a Uri. onActivityResult compresses either image into imageFile,
 * shows it as an oval preview and calls uploadHeadImage, and ImageUploader reports the outcome to
 * onResultOk or onResultErr. photoFile, imageFile and pictureDialog are shared between these
 * steps.
 */
package com.pelvetec.transparentworkshop.technician.activity.main.setting;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bm.corelibs.util.ErrorToast;
import com.pelvetec.transparentworkshop.App;
import com.pelvetec.transparentworkshop.R;
import com.pelvetec.transparentworkshop.RankingListActivity;
import com.pelvetec.transparentworkshop.dispatcher.util.CircleTransform;
import com.pelvetec.transparentworkshop.technician.activity.main.TenicBaseActivity;
import com.pelvetec.transparentworkshop.dispatcher.constant.Url;
import com.pelvetec.transparentworkshop.technician.constant.Constant;
import com.pelvetec.transparentworkshop.technician.constant.Urls;
import com.pelvetec.transparentworkshop.technician.dialog.UpdataVersionDialog;
import com.pelvetec.transparentworkshop.technician.utils.ImageUploader;
import com.pelvetec.transparentworkshop.technician.utils.Util;
import com.pelvetec.transparentworkshop.technician.views.CommonNavigationBar;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

public class SettingActivity extends TenicBaseActivity implements View.OnClickListener, ImageUploader.OnResultListener {

    @BindView(R.id.navi)
    CommonNavigationBar navi;
    @BindView(R.id.iv_headimage)
    ImageView ivHeadimage;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.rl_setheadimage)
    RelativeLayout rlSetheadimage;
    @BindView(R.id.rl_resetps)
    RelativeLayout rlResetps;
    @BindView(R.id.rl_checkversion)
    RelativeLayout rlCheckversion;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_update)
    TextView tvUpdate;
    @BindView(R.id.rl_ranking_list)
    RelativeLayout rlRankingList;

    /**
     * Replaced on each call to showChooseAvatar; the dialog's button cases in onClick dismiss it.
     */
    private Dialog pictureDialog;
    /**
     * Set by openCamera and read when request 1 returns.
     */
    private File photoFile;
    /**
     * Holds the compressed image last written by onActivityResult; uploadHeadImage sends this
     * file.
     */
    private File imageFile;
    private ImageUploader imageUploader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        // init() must run first, because addListeners() registers on imageUploader, which init()
        // creates.
        init();
        addListeners();
    }


    @Override
    public void addListeners() {
        rlSetheadimage.setOnClickListener(this);
        rlResetps.setOnClickListener(this);
        rlCheckversion.setOnClickListener(this);
        imageUploader.setOnResultListener(this);
        rlRankingList.setOnClickListener(this);
    }

    @Override
    public void init() {
        navi.setTitle("个人中心");
        // When the server's version code is empty, tvUpdate keeps its layout visibility. Otherwise
        // both codes are compared as numbers: a server code of "12" against an installed 11 shows
        // the marker, and equal codes hide it.
        if (App.version.versionCode.length()>0){
            if (Double.valueOf(App.version.versionCode) > Util.getVersionCode(this)) {
                tvUpdate.setVisibility(View.VISIBLE);
            } else {
                tvUpdate.setVisibility(View.GONE);
            }
        }
        tvUserName.setText(prefsUtil.getString("userName"));
        tvVersion.setText("当前版本号为" + Util.getVersion(this));
        imageUploader = new ImageUploader(mActivity);
        navi.setBackImage(R.mipmap.login_left);
        // The avatar address is the image base built from the stored base URL plus the stored
        // ImageName; the gray placeholder shows while loading and when the load fails.
        String imageUrl = Urls.getImageUrl(prefsUtil.getBaseUrl()) + prefsUtil.getString("ImageName");
        Picasso.with(this).load(imageUrl).placeholder(R.mipmap.person_gray).error(R.mipmap.person_gray).transform(new CircleTransform()).into(ivHeadimage);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results skip all handling here but still reach super below.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    /**
                     * 点击拍照后的回调
                     */
                    Bitmap bm = BitmapFactory.decodeFile(photoFile.getPath());
                    try {
                        // On an IOException the failure message is shown and the break skips both
                        // the preview and the upload.
                        imageFile = imageUploader.bitmapTofile(imageUploader
                                .compressBitmap(bm));
                    } catch (IOException e) {
                        e.printStackTrace();
                        ErrorToast.show("头像设置失败");
                        break;
                    }
                    // The preview loads the compressed file scaled and centre-cropped to 480 by
                    // 480, and the upload is started right after without waiting for the preview.
                    RequestCreator create = Picasso.with(this).load(imageFile)
                            .resize(480, 480).centerCrop();
                    RoundedTransformationBuilder transformation = new RoundedTransformationBuilder();
                    transformation.oval(true);
                    create.transform(transformation.build()).into(ivHeadimage);
                    uploadHeadImage();
                    break;
                case 2:
                    /**
                     * 点击相册后的回调
                     */
                    Uri selectedImage = data.getData();
                    Bitmap bitmap = null;
                    try {
                        // getBitmapFromUri catches every exception and returns null for the
                        // selected image.
                        bitmap = imageUploader.compressBitmap(getBitmapFromUri(selectedImage));
                        imageFile = imageUploader.bitmapTofile(bitmap);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                        ErrorToast.show("头像设置失败");
                        break;
                    }
                    RequestCreator create1 = Picasso.with(this).load(imageFile)
                            .resize(480, 480).centerCrop();
                    RoundedTransformationBuilder transformation1 = new RoundedTransformationBuilder();
                    transformation1.oval(true);
                    create1.transform(transformation1.build()).into(ivHeadimage);
                    uploadHeadImage();
                    break;
            }

        }


        // super is called for every result, including request code 3 from the password screen,
        // which has no case above.
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Posts imageFile as the user's avatar to the server address from the preferences; the result
     * comes back in onResultOk or onResultErr.
     */
    private void uploadHeadImage() {
        loadingDialog.show();
        // Both maps hold one entry each: userCode from the preferences as a form value, and
        // imageFile under the name fileName. The server address comes from the dispatcher Url
        // class, not from Urls.
        imageUploader.post(Url.getUrl(prefsUtil.getBaseUrl()) + Url.CHANGE_HEAD_PORTRAIT,
                Collections.singletonMap("userCode", prefsUtil.getString("userCode")), Collections.singletonMap("fileName", imageFile));
    }

    private Bitmap getBitmapFromUri(Uri uri) {
        try {
            // The whole image is read through the content resolver; any exception is logged and
            // yields null.
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_setheadimage:
                showChooseAvatar();
                break;
            case R.id.rl_resetps:
                // Request code 3 has no case in onActivityResult, so its result only goes to
                // super.
                startActivityForResult(new Intent(mActivity, ReSetPsActivity.class), 3);
                break;
            case R.id.rl_checkversion:
                int versionCode = Util.getVersionCode(this);
                Log.i("version", App.version.versionCode+"");
                if (App.version.versionCode.length()>0){
                    // The same numeric comparison as in init(). When the server's code is empty,
                    // nothing happens and no message is shown.
                    if (Double.valueOf(App.version.versionCode) > versionCode) {
                        UpdataVersionDialog updataVersionDialog = new UpdataVersionDialog(this);
                        // Only a stored force-upgrade value equal to this literal makes the update
                        // optional; any other value, null included, makes it forced.
                        if ("10140002".equals(prefsUtil.getForceUpgrade())) {
                            updataVersionDialog.setIsForceUpdate(false);
                        } else {
                            updataVersionDialog.setIsForceUpdate(true);
                        }
                        updataVersionDialog.show();
                    } else {
                        ErrorToast.show("已是最新版本");
                    }
                }
                break;
            case R.id.btn_takephoto1:
                openCamera();
                // These button ids exist only inside the dialog built by showChooseAvatar(), so
                // pictureDialog is set whenever they are clicked.
                pictureDialog.dismiss();
                break;
            case R.id.btn_takephoto2:
                // Opens a picker for any image type, and its result returns under request code 2.
                Intent intent2 = new Intent("android.intent.action.GET_CONTENT");
                intent2.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent2, 2);
                pictureDialog.dismiss();
                break;
            case R.id.btn_takephoto_cancel:
                pictureDialog.dismiss();
                break;
            case R.id.rl_ranking_list:
                startActivity(new Intent(this, RankingListActivity.class));
                break;
        }
    }

    /**
     * 拍照获取图片
     */
    private void openCamera() {
        // Without mounted external storage no camera is started and photoFile keeps its previous
        // value.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // Names come from local time, with the 24-hour field.
            String filename = DateFormat.format("yyyyMMdd_HHmmss",
                    Calendar.getInstance(Locale.CHINA)) + ".jpg";
            File path = new File(Environment.getExternalStorageDirectory()
                    + "/DCIM/Camera");// 默认路径
            // Creates the DCIM/Camera folder under external storage when it is missing, so the
            // camera has a place to write.
            if (!path.exists()) {
                path.mkdirs();
            }
            photoFile = new File(path, filename);
            // EXTRA_OUTPUT tells the camera to write the full-size photo to photoFile, which is
            // what case 1 decodes.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            startActivityForResult(intent, 1);
        } else {
            Toast.makeText(getApplicationContext(), "请确认已经插入SD卡",
                    Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Each call inflates a new view and a new Dialog, replacing pictureDialog. All three buttons
     * send clicks to this activity's onClick, where the dialog is dismissed.
     */
    private void showChooseAvatar() {

        View pictureView = getLayoutInflater().inflate(
                R.layout.dialog_takephotos, null);
        Button takephotos1 = (Button) pictureView
                .findViewById(R.id.btn_takephoto1);
        Button takephotos2 = (Button) pictureView
                .findViewById(R.id.btn_takephoto2);
        Button takephotos_cancel = (Button) pictureView
                .findViewById(R.id.btn_takephoto_cancel);
        takephotos1.setOnClickListener(this);
        takephotos2.setOnClickListener(this);
        takephotos_cancel.setOnClickListener(this);
        pictureDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        pictureDialog.setContentView(pictureView, new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        Window window = pictureDialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 设置显示位置
        pictureDialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        pictureDialog.setCanceledOnTouchOutside(true);
        pictureDialog.show();
    }

    @Override
    public void onResultOk(int requestCode, int resultCode, String result) {
        loadingDialog.dismiss();
        // parseResult reads the raw reply, and only a status equal to STATUS_OK counts as success.
        // The oval preview stays in place whichever message is shown.
        if (ImageUploader.parseResult(result).status == Constant.STATUS_OK){
            ErrorToast.show("头像设置成功");
        }else{
            ErrorToast.show("头像设置失败");
        }

    }

    @Override
    public void onResultErr(int requestCode, int resultCode, String result) {
        // Called when the upload itself fails rather than being refused; it closes the dialog that
        // uploadHeadImage opened.
        loadingDialog.dismiss();
        ErrorToast.show("网络异常，请检查网络设置");
    }
}
