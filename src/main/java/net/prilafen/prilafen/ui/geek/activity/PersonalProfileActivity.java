/*
 * Shows and edits the user's profile (nickname, gender, birthday, education, industry and job)
 * plus an avatar image. The UserPresenter and IntegratePresenter are handed this activity as their
 * views, and the interface callbacks below update the screen from a User, a points record or a
 * task message. Field edits go through wheel pickers into TextViews, and setSave turns every field
 * that no longer reads "未设置" into a request map. The avatar flow chains activity results: camera
 * or gallery, then ClipImageActivity for cropping, then decode, display and upload. The
 * profileComplete flag decides whether leaving or saving first submits the "complete_profile" task
 * or closes the screen at once.
 */
package net.prilafen.prilafen.ui.geek.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.OptionPicker;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.bean.IntegrateBean;
import net.prilafen.prilafen.bean.User;
import net.prilafen.prilafen.event.RxBus;
import net.prilafen.prilafen.event.RefreshEvent2;
import net.prilafen.prilafen.presenter2.IntegratePresenter;
import net.prilafen.prilafen.presenter2.UserPresenter;
import net.prilafen.prilafen.ui.audio.ui.BaseAudioActivity;
import net.prilafen.prilafen.ui.geek.widget.avatorView.CircleImageView;
import net.prilafen.prilafen.ui.geek.widget.avatorView.ClipImageActivity;
import net.prilafen.prilafen.ui.geek.widget.ToastUtils;
import net.prilafen.prilafen.utils.PreferenceUtils;
import net.prilafen.prilafen.view.IntegrateView;
import net.prilafen.prilafen.view.LoadingView;
import net.prilafen.prilafen.view.UserDetailView;

/**
 * Implements IntegrateView, LoadingView and UserDetailView so both presenters can be given this
 * one activity as their view.
 */
public class PersonalProfileActivity extends BaseAudioActivity implements IntegrateView, LoadingView, UserDetailView {

    @BindView(R.id.include_title)
    TextView title;

    @BindView(R.id.cirImg)
    CircleImageView mHeadImg;

    @BindView(R.id.edit_name)
    EditText edit_name;

    @BindView(R.id.tv_date)
    TextView tv_date;

    @BindView(R.id.education)
    TextView education;

    @BindView(R.id.industry)
    TextView industry;

    @BindView(R.id.profession)
    TextView profession;

    @BindView(R.id.sex)
    TextView tvSex;

    /**
     * Submits the "complete_profile" task and loads the points record whose flag sets
     * profileComplete.
     */
    private IntegratePresenter completeTaskPresenter;
    /**
     * Loads the profile, sends edited fields and uploads the avatar file.
     */
    private UserPresenter userProfilePresenter;

    /**
     * False until showIntegrate reads the server flag or showExchangeMessage gets a non-empty
     * message; while false, leaving with a full profile and each call to showLoading submit the
     * "complete_profile" task instead of a plain finish.
     */
    private boolean profileComplete;

    private View activityProfileView;//不能删除，锚view

    @BindView(R.id.change_headImg)
    LinearLayout changeHeadImg;

    @BindView(R.id.progressBar)
    LinearLayout mProgressBar;

    @BindView(R.id.integrate_top)
    TextView topView;

    /**
     * Popup content and window are built once in initView and reused each time the avatar row is
     * tapped.
     */
    private View popupAvatorView;
    private PopupWindow avatorPopup;

    /**
     * Buttons inside the popup; their click listeners are set in showAvatorPopup.
     */
    private Button btnCamera, btnPhoto, btnCancel;

    /**
     * Result codes handed to the caller: 1 carries the task message in the "msg" extra, and 2
     * means the screen closed without one. This RESULT_CANCELED is the class's own constant, so
     * setResult calls here pass 2.
     */
    private static final int RESULT_WITH_MSG = 1;
    private static final int RESULT_CANCELED = 2;

    /**
     * These codes route onActivityResult and onRequestPermissionsResult; startCrop passes the
     * literal 102, the same value as REQUEST_CROP.
     */
    private static final int REQUEST_CAMERA = 100;//拍照
    private static final int REQUEST_PICK_IMAGE = 101;//系统图库
    private static final int REQUEST_CROP = 102;//截剪图片
    private static final int REQUEST_READ_STORAGE = 103;//请求读取系统图片权限
    private static final int REQUEST_CAMERA_PERMISSION = 104;//申请相机权限

    /**
     * Target file for the camera's full-size photo, kept across activity recreation through
     * onSaveInstanceState so the camera result can still find it.
     */
    private File tempFile;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_profile;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        PageTracker.track();

        title.setText("个人资料");
        // The decor view is the anchor passed to showAtLocation when the avatar popup opens.
        activityProfileView = getWindow().getDecorView();
        popupAvatorView = LayoutInflater.from(this).inflate(R.layout.popup_avator_window, null);
        btnCamera = (Button) popupAvatorView.findViewById(R.id.btn_camera);
        btnPhoto = (Button) popupAvatorView.findViewById(R.id.btn_photo);
        btnCancel = (Button) popupAvatorView.findViewById(R.id.btn_cancel);
        // Width -1 and height -2 are the MATCH_PARENT and WRAP_CONTENT layout values, so the popup
        // spans the screen width and fits its buttons' height.
        avatorPopup = new PopupWindow(popupAvatorView, -1, -2);

        userProfilePresenter = new UserPresenter(this, this, this);
        // The stored access token identifies the user whose profile is loaded.
        userProfilePresenter.loadUserInfo(PreferenceUtils.getString(this, "access_token"));
        // Must run before any camera launch, since openCamera hands tempFile to the camera app.
        initTempFile(savedInstanceState);
        completeTaskPresenter = new IntegratePresenter(this, this);
        // showIntegrate, the IntegrateView callback, reads profileComplete from a points record.
        completeTaskPresenter.loadIntegrate();
    }
    @OnClick(R.id.left_back)
    void setBack() {
        // The top-left back button takes the same path as the hardware back key.
        exitOrCompleteProfile();
    }

    //点击退出或者保存退出
    private void exitOrCompleteProfile() {
        // "未设置" is the placeholder for an unset field. The trimmed nickname length is checked,
        // as in setSave.
        if (!profileComplete && edit_name.getText().toString().trim().length() >= 2
                && !tvSex.getText().toString().equals("未设置") && !tv_date.getText().toString().equals("未设置")
                && !education.getText().toString().equals("未设置") && !industry.getText().toString().equals("未设置")
                && !profession.getText().toString().equals("未设置")) {//资料已填全但尚未完成任务时，先提交完成资料任务
            // When the task is not yet recorded and every field is filled, the task is submitted
            // and the activity stays open; showExchangeMessage is where it then finishes. Example:
            // nickname "ab", all five pickers set, profileComplete false, so completeTask runs and
            // there is no finish here.
            completeTaskPresenter.completeTask("complete_profile",0,0);
        } else {
            // Otherwise (task already done, or some field still "未设置", or a nickname under two
            // characters) the screen closes with result code 2.
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key runs the exit check and is reported as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitOrCompleteProfile();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.sex_rl)
    void choiceSex(){
        // The picked label is shown as is, and setSave later maps it to "male" or "female".
        OptionPicker picker = new OptionPicker(this, new String[]{"男", "女"});
        picker.setLineSpaceMultiplier(3.0f);
        picker.setOffset(2);
        // Initial wheel position; index 1 is "女".
        picker.setSelectedIndex(1);
        picker.setTextSize(16);
        picker.setSubmitTextColor(getResources().getColor(R.color.text_color_black));
        picker.setCancelTextColor(getResources().getColor(R.color.text_color_black));
        picker.setTextColor(getResources().getColor(R.color.text_color_black));
        picker.setLineColor(getResources().getColor(R.color.text_color_black));
        picker.setTopLineColor(getResources().getColor(R.color.text_color_black));
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int i, String s) {
                // Alpha 1 marks the field as set; the text itself is what setSave compares against
                // "未设置".
                tvSex.setText(s);
                tvSex.setAlpha(1);
            }
        });
        picker.show();
    }

    @OnClick(R.id.date_rl)
    void choiceDate(){
        DatePicker picker = new DatePicker(this, 0);
        picker.setLineSpaceMultiplier(3.0f);
        // Years offered run from 1950 to 2018 inclusive.
        picker.setRange(1950, 2018);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // The three picker strings are joined with hyphens, and this exact text is sent as
                // "birthday" by setSave.
                tv_date.setText(year+"-"+month+"-"+day);
                tv_date.setAlpha(1);
            }
        });
        picker.setSubmitTextColor(getResources().getColor(R.color.text_color_black));
        picker.setCancelTextColor(getResources().getColor(R.color.text_color_black));
        picker.setTextColor(getResources().getColor(R.color.text_color_black));
        picker.setLineColor(getResources().getColor(R.color.text_color_black));
        picker.setLabelTextColor(getResources().getColor(R.color.text_color_black));
        picker.setTopLineColor(getResources().getColor(R.color.text_color_black));
        picker.show();
    }

    @OnClick(R.id.education_rl)
    void choiceEducation() {
        OptionPicker picker = new OptionPicker(this, new String[]{"高中及以下", "专科", "本科", "硕士", "博士及以上"});
        picker.setLineSpaceMultiplier(3.0f);
        picker.setOffset(2);
        // Index 2 starts the wheel on "本科"; the chosen label is sent unchanged as "education".
        picker.setSelectedIndex(2);
        picker.setTextSize(16);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int i, String s) {
                education.setText(s);
                education.setAlpha(1);
            }
        });
        picker.setSubmitTextColor(getResources().getColor(R.color.text_color_black));
        picker.setCancelTextColor(getResources().getColor(R.color.text_color_black));
        picker.setTextColor(getResources().getColor(R.color.text_color_black));
        picker.setLineColor(getResources().getColor(R.color.text_color_black));
        picker.setTopLineColor(getResources().getColor(R.color.text_color_black));
        picker.show();
    }

    @OnClick(R.id.industry_rl)
    void choiceIndustry() {
        OptionPicker picker = new OptionPicker(this, new String[]{"未毕业", "互联网", "IT", "制造业",
                "金融", "教育", "医药医疗",
                "建筑房地产", "传媒", "政府机关", "其他"});
        picker.setLineSpaceMultiplier(3.0f);
        picker.setOffset(2);
        // Index 6 starts the wheel on "医药医疗"; the chosen label is sent unchanged as "industry".
        picker.setSelectedIndex(6);
        picker.setTextSize(16);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int i, String s) {
                industry.setText(s);
                industry.setAlpha(1);
            }
        });
        picker.setSubmitTextColor(getResources().getColor(R.color.text_color_black));
        picker.setCancelTextColor(getResources().getColor(R.color.text_color_black));
        picker.setTextColor(getResources().getColor(R.color.text_color_black));
        picker.setLineColor(getResources().getColor(R.color.text_color_black));
        picker.setTopLineColor(getResources().getColor(R.color.text_color_black));
        picker.show();
    }

    @OnClick(R.id.profession_rl)
    void choiceProfession(){
        OptionPicker picker = new OptionPicker(this, new String[]{"学生", "创业者", "产品经理", "设计师",
                "程序员", "工程师", "销售", "企业老板",
                "中高层管理者", "普通白领", "公务员", "事业单位员工", "其他"});
        picker.setLineSpaceMultiplier(3.0f);
        picker.setOffset(2);
        // Index 7 starts the wheel on "企业老板"; the chosen label is sent under the key "job", not
        // "profession".
        picker.setSelectedIndex(7);
        picker.setTextSize(16);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int i, String s) {
                profession.setText(s);
                profession.setAlpha(1);
            }
        });
        picker.setSubmitTextColor(getResources().getColor(R.color.text_color_black));
        picker.setCancelTextColor(getResources().getColor(R.color.text_color_black));
        picker.setTextColor(getResources().getColor(R.color.text_color_black));
        picker.setLineColor(getResources().getColor(R.color.text_color_black));
        picker.setTopLineColor(getResources().getColor(R.color.text_color_black));
        picker.show();
    }

    @OnClick(R.id.submit)
    void setSave(){
        // The token goes in first, so it rides along with whichever optional fields are added
        // below.
        Map<String, String> map = new HashMap<>();
        map.put("access_token", PreferenceUtils.getString(this, "access_token"));
        // Both the empty check and the length check use the trimmed nickname.
        if(edit_name.getText().toString().trim().isEmpty()) {
            // Validation failures show a toast and send nothing.
            ToastUtils.showWithIcon("昵称不能为空", R.mipmap.ic_error);
        }else if(edit_name.getText().toString().trim().length()<2)
            ToastUtils.showWithIcon("请输入2个字符以上的昵称", R.mipmap.ic_error);
        else{
            // Nickname is the only required field; once past both checks it is always sent
            // trimmed, e.g. "  ab " goes out as "ab".
            map.put("nickname", edit_name.getText().toString().trim());
            // Gender maps the picker labels "男" and "女" to "male" and "female"; any other text
            // leaves the key out.
            if (!tvSex.getText().toString().equals("未设置")) {
                if (tvSex.getText().toString().equals("男"))
                    map.put("gender", "male");
                else if (tvSex.getText().toString().equals("女"))
                    map.put("gender", "female");
            }
            // Each remaining field is added only if it no longer shows the "未设置" placeholder, so
            // unset fields are omitted rather than sent empty.
            if (!tv_date.getText().toString().equals("未设置")) {
                map.put("birthday", tv_date.getText().toString());
            }
            if (!education.getText().toString().equals("未设置")) {
                map.put("education", education.getText().toString());
            }
            if (!industry.getText().toString().equals("未设置")) {
                map.put("industry", industry.getText().toString());
            }
            if (!profession.getText().toString().equals("未设置")) {
                map.put("job", profession.getText().toString());
            }
            // showLoading holds the steps that cache the nickname locally and then either submit
            // the task or finish.
            userProfilePresenter.updateUserInfo(map);
        }
    }
    @OnClick(R.id.change_headImg)
    void setChangeHeadImg() {
        showAvatorPopup();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void showAvatorPopup() {
        // A background drawable is set so that setOutsideTouchable lets a tap outside dismiss the
        // popup.
        avatorPopup.setBackgroundDrawable(getResources().getDrawable(
                android.R.color.transparent));
        avatorPopup.setOutsideTouchable(true);

        // 设置好参数之后再show
        avatorPopup.showAtLocation(activityProfileView, Gravity.BOTTOM, 0, 0);

        // 设置背景半透明
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        // The listener undoes the dimming when the popup closes by any route, a button or an
        // outside tap.
        avatorPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        // Listeners are set again each time the popup shows; each new set replaces the last.
        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check tests CAMERA; the request asks for WRITE_EXTERNAL_STORAGE and CAMERA
                // together, and the answer comes back in onRequestPermissionsResult under
                // REQUEST_CAMERA_PERMISSION.
                if (ContextCompat.checkSelfPermission(PersonalProfileActivity.this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(PersonalProfileActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                            REQUEST_CAMERA_PERMISSION);
                } else {
                    openCamera();
                }

                // The popup closes in both branches, whether the camera opened or a permission
                // dialog is pending.
                avatorPopup.dismiss();
            }
        });
        btnPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without read access the gallery opens only after onRequestPermissionsResult
                // grants REQUEST_READ_STORAGE.
                if (ContextCompat.checkSelfPermission(PersonalProfileActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(PersonalProfileActivity.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_READ_STORAGE);
                } else {
                    openGallery();
                }

                avatorPopup.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                avatorPopup.dismiss();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is looked at; an empty array, as after a cancelled dialog,
        // or a denial does nothing, and the user has to tap again.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == REQUEST_CAMERA_PERMISSION) {
                openCamera();
            } else if (requestCode == REQUEST_READ_STORAGE) {
                openGallery();
            }
        }
    }

    private void openGallery() {
        // The chooser wraps ACTION_PICK on external images; the picked content URI arrives in
        // onActivityResult under REQUEST_PICK_IMAGE.
        Intent intent = Intent.createChooser(
                new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                "请选择图片");
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }


    /**
     * 直接调用相机拍照
     */
    private void openCamera() {
        Intent openCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //7.0及以上通过FileProvider提供Uri，并授予读取权限
            openCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority string must match a provider declared for this app, or getUriForFile
            // fails.
            Uri uriForFile = FileProvider.getUriForFile(this,
                    "net.prilafen.prilafen.fileprovider", tempFile);
            openCamera.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
        } else {
            openCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        }
        // The photo is written to tempFile, so the REQUEST_CAMERA result reads it from there, not
        // from the returned Intent.
        startActivityForResult(openCamera, REQUEST_CAMERA);
    }

    /**
     * 初始化临时File
     */
    private void initTempFile(Bundle savedInstanceState) {

        // After recreation the saved file is reused, so a photo taken before the activity was
        // destroyed is still found.
        if (savedInstanceState != null && savedInstanceState.containsKey("tempFile")) {
            tempFile = (File) savedInstanceState.getSerializable("tempFile");
        } else {
            // A fresh name per launch, <current millis>.jpg, under an image folder on external
            // storage.
            File externalStorageDirectory = Environment.getExternalStorageDirectory();//SD
            tempFile = new File(ensureDirectory(externalStorageDirectory.getPath() + "/image/"),
                    System.currentTimeMillis() + ".jpg");
        }

    }

    /**
     * 判断定的路径是否存在，如不存在则创建
     */
    @NonNull
    private String ensureDirectory(String dir) {

        // Null or empty input yields ""; otherwise the directory tree is created if missing and
        // the same string is returned, e.g. "<storage>/image/" comes back unchanged.
        if (TextUtils.isEmpty(dir)) {
            dir = "";
        } else {
            File file = new File(dir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return dir;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
        //Activity可能因内存不足被回收，这里保存好临时拍照文件的路径
        outState.putSerializable("tempFile", tempFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results chain: camera or gallery feed startCrop, whose result lands in REQUEST_CROP; any
        // result other than RESULT_OK stops the chain.
        switch (requestCode) {
            case REQUEST_CAMERA:
                if (resultCode == RESULT_OK) {
                    // The photo is read back from tempFile as a file URI for the crop screen.
                    startCrop(Uri.fromFile(tempFile));
                }
                break;
            case REQUEST_PICK_IMAGE:
                if (resultCode == RESULT_OK) {
                    // startCrop ignores a null URI, so a pick with no data goes no further.
                    startCrop(data.getData());
                }
                break;
            case REQUEST_CROP:
                if (resultCode == RESULT_OK) {
                    // The crop screen returns the cropped image's URI; its file path is both
                    // decoded for display and uploaded.
                    Uri uri = data.getData();
                    if (uri != null) {
                        String path = getPathFromUri(getApplicationContext(), uri);
                        Bitmap bm = BitmapFactory.decodeFile(path);
                        mHeadImg.setImageBitmap(bm);
                        userProfilePresenter.uploadAvatar(new File(path));
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * 打开裁剪页面裁剪图片
     */
    public void startCrop(Uri uri) {

        // A null URI skips cropping.
        if (uri != null) {
            Intent intent = new Intent();
            intent.setClass(this, ClipImageActivity.class);
            intent.setData(uri);
            // 102 equals REQUEST_CROP, so the cropped result is handled by that branch of
            // onActivityResult.
            startActivityForResult(intent, 102);
        }
    }

    /**
     * 根据Uri获取图片对应得路径
     *
     * @param context 上下文对象
     * @param uri     当前图片对应的uri
     * @return 如果uri对应的图片存在, 那么返回该图片的路径, 否则,返回null.
     */
    @Nullable
    public String getPathFromUri(final Context context, final Uri uri) {
        // Null stays the result for a null URI, an unknown scheme, an empty cursor or a missing
        // DATA column.
        String filePath = null;

        if (uri != null) {
            String scheme = uri.getScheme();
            if (scheme == null)
                filePath = uri.getPath();
            else if (ContentResolver.SCHEME_FILE.equals(scheme))
                filePath = uri.getPath();
            else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {

                // Content URIs are resolved through the MediaStore DATA column, which holds the
                // file path.
                Cursor cursor = context.getContentResolver().query(uri, new String[]{android.provider.MediaStore.Images.ImageColumns.DATA}, null, null, null);

                if (cursor != null) {

                    if (cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex(android.provider.MediaStore.Images.ImageColumns.DATA);
                        if (index > -1)
                            filePath = cursor.getString(index);
                    }

                    // The cursor is closed whether or not a row was found.
                    cursor.close();
                }

            }
        }

        return filePath;

    }

    @Override
    public void showLoading() {
        // Going by its body, this does the after-save work: the trimmed nickname is cached under
        // "nick_name" and a RefreshEvent2(true) is posted on RxBus.
        PreferenceUtils.put(this,"nick_name",edit_name.getText().toString().trim());
        RxBus.getInstance().post(new RefreshEvent2(true));
        // If the task is not yet recorded it is submitted and finishing waits for
        // showExchangeMessage; otherwise the screen closes with no result code set here.
        if(!profileComplete){
            completeTaskPresenter.completeTask("complete_profile",0,0);
        }else {
            finish();
        }
    }

    @Override
    public void hideLoading() {
        // Posts the same refresh event as showLoading, without caching the nickname or finishing.
        RxBus.getInstance().post(new RefreshEvent2(true));
    }

    @Override
    public void showUser(User user) {
        // The progress bar is hidden even when no user arrives, leaving the fields at their
        // placeholders.
        mProgressBar.setVisibility(View.GONE);
        if(user!=null) {
            // Glide loads the avatar into a SimpleTarget that sets the drawable on the
            // CircleImageView; the same no-login image serves as placeholder and error image.
            Glide.with(this)
                    .load(user.getAvatar_url())
                    .placeholder(R.mipmap.ic_no_login)
                    .error(R.mipmap.ic_no_login)
                    .into(new com.bumptech.glide.request.target.SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            mHeadImg.setImageDrawable(glideDrawable);
                        }
                    });
            if(user.getNickname()!=null) {
                edit_name.setText(user.getNickname());
                // The cursor is put after the last character so typing appends.
                edit_name.setSelection(user.getNickname().length());
            }
            // The value "not_sure" is treated as unset and the placeholder stays.
            if(user.getGender()!=null&&!user.getGender().equals("not_sure")) {
                tvSex.setText(user.getGender());
                tvSex.setAlpha(1);
            }
            if(user.getBirthday()!=null) {
                tv_date.setText(user.getBirthday());
                tv_date.setAlpha(1);
            }
            // Education, industry and job come from the nested extra profile, each shown only if
            // present.
            if(user.getExtra_profile()!=null){
                if(user.getExtra_profile().getEducation()!=null){
                    education.setText(user.getExtra_profile().getEducation());
                    education.setAlpha(1);
                }
                if(user.getExtra_profile().getIndustry()!=null){
                    industry.setText(user.getExtra_profile().getIndustry());
                    industry.setAlpha(1);
                }
                if(user.getExtra_profile().getJob()!=null){
                    profession.setText(user.getExtra_profile().getJob());
                    profession.setAlpha(1);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showIntegrate(IntegrateBean integrateBean) {
        // A null point record leaves profileComplete as it was.
        if(integrateBean.getPoint()!=null) {
            profileComplete = integrateBean.getPoint().isComplete_profile();
        }
    }

    @Override
    public void showIntegrateCount(int count) {
    }
    @Override
    public void showExchangeMessage(String point,String message) {
        // A non-empty message sets the flag, and the caller gets code 1 with the text under "msg";
        // a null or empty message gives code 2. Either way the screen closes.
        if(message!=null&&message.length()>0){
            profileComplete = true;
            Intent intent = new Intent();
            intent.putExtra("msg",message);
            setResult(RESULT_WITH_MSG,intent);
        }else{
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
