/*
 * Shows the logged-in user's profile and lets the user change nickname, email, WeChat, sex and
 * birthday. onCreate sets up the toolbar and the birthday picker, loads the profile from the
 * server with the session token, and then attaches the click handlers. Nickname, email and WeChat
 * are edited in separate screens started with request code 1000. Each of those screens returns
 * result code 1001, 1002 or 1003 with the new value in an extra, and onActivityResult copies that
 * value into the matching label. Sex and birthday are sent to the server from this screen, and
 * their labels change only when the request succeeds.
 */
package com.seldenix.wl.activity.userInfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.seldenix.wl.R;
import com.seldenix.wl.activity.bean.BaseActivity;
import com.seldenix.wl.activity.loginRegister.LoginActivity;
import com.seldenix.wl.api.WlApplication;
import com.seldenix.wl.dialog.CommonDialog;
import com.seldenix.wl.dialog.CommonToast;
import com.seldenix.wl.dialog.HeadPortraitDialog;
import com.seldenix.wl.dialog.bean.DialogInfo;
import com.seldenix.wl.entity.UserInfo;
import com.seldenix.wl.tools.IOAuthCallBack;
import com.seldenix.wl.tools.xHttpUtils;
import com.seldenix.wl.widget.Level3linkage.view.TimePickerView;
import com.seldenix.wl.widget.RoundImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 个人资料
 */
public class PersonalDataActivity extends BaseActivity {
    @ViewInject(R.id.toolbar)
    private Toolbar mtoolbar;
    @ViewInject(R.id.toolbar_title)
    private TextView mtoolbar_title;

    @ViewInject(R.id.iv_personal_head)
    private RoundImageView PersonalHead;
    @ViewInject(R.id.tv_personal_name)
    private TextView PersonalName;
    @ViewInject(R.id.tv_Identification_code)
    private TextView tv_Identification_code;
    @ViewInject(R.id.tv_personal_email)
    private TextView PersonalEmail;
    @ViewInject(R.id.tv_personal_WeChat)
    private TextView PersonalWeChat;
    @ViewInject(R.id.tv_personal_phoneNumber)
    private TextView PersonalPhoneNumber;
    @ViewInject(R.id.tv_personal_sex)
    private TextView PersonalSex;
    @ViewInject(R.id.tv_personal_birthday)
    private TextView PersonalBirthday;
    @ViewInject(R.id.vMasker)
    View vMasker;

    /**
     * Birthday date picker. It is built in initTime before the layout click can show it, and
     * onKeyDown also reads it.
     */
    TimePickerView pvTime;
    private Activity context;
    /**
     * Filled by isUser. token stays null when no user is logged in, and the sex and birthday
     * requests then send that null token.
     */
    private UserInfo userinfo;
    private String token;
    private int userSex;

    /**
     * Request codes for picking an image, capturing with the camera, and cropping.
     * onActivityResult routes on these codes.
     */
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int RESULT_REQUEST_CODE = 2;
    /**
     * File name under the external storage root. saveMyBitmap writes the cropped avatar there, and
     * the camera branch reads its crop source from the same path.
     */
    private static final String SAVE_AVATORNAME = "head.png";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_data);
        ViewUtils.inject(this);

        context=this;

        // Order matters: initHttp runs isUser, which caches the token that the sex and birthday
        // handlers added afterwards read when they fire.
        initData();
        initTime();
        initHttp();
        initChangeHead();
        initChange();

    }

    /**
     * Returns true and caches the token when the application holds a UserInfo. Otherwise it starts
     * LoginActivity, registers this activity through addActivity and returns false.
     */
    private boolean isUser() {
        boolean loggedIn=false;
        userinfo= WlApplication.instance.getUserInfo();
        if(userinfo!=null) {
            loggedIn=true;
            token= userinfo.getNewToken();

        }else{
                context.startActivity(new Intent(context, LoginActivity.class));
                WlApplication.instance.addActivity(this);

            }
        return loggedIn;
    }


    private void initData() {
        mtoolbar.setNavigationIcon(R.drawable.ic_back_black);
        mtoolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });
        mtoolbar_title.setText("个人资料");
    }

    private void initHttp() {
        // With no logged-in user the profile request is skipped, so the labels keep their layout
        // defaults.
        if(isUser()){
            RequestParams params=new RequestParams();
            params.addQueryStringParameter("token",token);
            xHttpUtils.getInstance().doNewGet(context, "http://shop.example/home/port/personData", params, new IOAuthCallBack() {
                @Override
                public void getIOAuthCallBack(String result) {
                    // The response body is read as a flat JSON object keyed by the server's field
                    // names.
                    JSONObject jsonObject=JSONObject.parseObject(result);
                    PersonalBirthday.setText(jsonObject.getString("birthday"));
                    PersonalEmail.setText(jsonObject.getString("userEmail"));
                    // TextUtils.isEmpty treats a missing key (null) and an empty string alike, so
                    // both show the prompt text instead of a code.
                    if(!TextUtils.isEmpty(jsonObject.getString("recommendCode"))){
                        tv_Identification_code.setText(jsonObject.getString("recommendCode"));
                    }else{
                        tv_Identification_code.setText("请前往尚客中心启用账户");
                    }
                    PersonalName.setText(jsonObject.getString("userName"));
                    if(!TextUtils.isEmpty(jsonObject.getString("userSex"))){
                        // Only "1" after trimming maps to 男, and any other non-empty value maps to
                        // 女. For example, "0" gives 女 and " 1" gives 男.
                        if(jsonObject.get("userSex").toString().trim().equals("1")){
                            PersonalSex.setText("男");
                        }else{
                            PersonalSex.setText("女");
                        }
                    }else{
                        PersonalSex.setText("");
                    }
                    PersonalPhoneNumber.setText(jsonObject.getString("userPhone"));
                    PersonalWeChat.setText(jsonObject.getString("weixin"));
                }

                // Failure and no-data callbacks do nothing here, so a failed load leaves the
                // labels unchanged.
                @Override
                public void getIOAuthFailed(String result) {

                }

                @Override
                public void getIOAuthNOdata(int status) {

                }
            });
        }

    }

    private void initChange() {
        // Each editor receives the current label text under the extra key it reads back. It shares
        // request code 1000 and reports which field changed through its result code.
        PersonalEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent=new Intent(PersonalDataActivity.this,PersonalEmailActivity.class);
                intent.putExtra("Email", PersonalEmail.getText().toString());
                WlApplication.instance.addActivity(context);
                startActivityForResult(intent, 1000);
            }
        });
        PersonalName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent=new Intent(PersonalDataActivity.this,PersonalNameActivity.class);
                intent.putExtra("name", PersonalName.getText().toString());
                WlApplication.instance.addActivity(context);
                startActivityForResult(intent, 1000);
            }
        });
        PersonalWeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent=new Intent(PersonalDataActivity.this,PersonalWeChatActivity.class);
                intent.putExtra("WeChat", PersonalWeChat.getText().toString());
                WlApplication.instance.addActivity(context);
                startActivityForResult(intent, 1000);
            }
        });
        PersonalPhoneNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The phone number cannot be edited; tapping it only shows a notice.
                CommonToast.getInstance(context).NotChangeToast("手机号是为了商城登录账号\n不可更改哦");
            }
        });
        PersonalSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The sheet's buttons are indexed 0 for 男 and 1 for 女, and 2 dismisses it. The
                // server receives userSex "1" or "0", which matches the mapping used when the
                // profile loads.
                HeadPortraitDialog.showSheet(PersonalDataActivity.this, new HeadPortraitDialog.OnActionSheetSelected() {

                    @Override
                    public void onClick(int whichButton) {
                        switch (whichButton) {
                            case 0:
                                RequestParams params = new RequestParams();
                                params.addQueryStringParameter("token", token);
                                params.addQueryStringParameter("userSex", "1");
                                xHttpUtils.getInstance().doNewGetDis(context, "http://shop.example/home/port/sex", params, new IOAuthCallBack() {
                                    @Override
                                    public void getIOAuthCallBack(String result) {
                                        // The label is updated only in the success callback, so a
                                        // failed request leaves the old value showing.
                                        PersonalSex.setText("男");
                                        CommonToast.getInstance(context).CustomShortToast("修改成功");
                                    }

                                    @Override
                                    public void getIOAuthFailed(String result) {

                                    }

                                    @Override
                                    public void getIOAuthNOdata(int status) {
                                        // Only status -1 shows a failure toast; other no-data
                                        // statuses pass silently.
                                        if (status == -1) {
                                            CommonToast.getInstance(context).CustomShortToastPic("修改失败", R.drawable.ic_failed);
                                        }
                                    }
                                });
                                break;
                            case 1:
                                RequestParams params1 = new RequestParams();
                                params1.addQueryStringParameter("token", token);
                                params1.addQueryStringParameter("userSex", "0");
                                xHttpUtils.getInstance().doNewGetDis(context, "http://shop.example/home/port/sex", params1, new IOAuthCallBack() {
                                    @Override
                                    public void getIOAuthCallBack(String result) {
                                        PersonalSex.setText("女");
                                        CommonToast.getInstance(context).CustomShortToast("修改成功");
                                    }

                                    @Override
                                    public void getIOAuthFailed(String result) {

                                    }

                                    @Override
                                    public void getIOAuthNOdata(int status) {
                                        if (status == -1) {
                                            CommonToast.getInstance(context).CustomShortToastPic("修改失败", R.drawable.ic_failed);
                                        }
                                    }
                                });
                                break;
                            case 2:
                HeadPortraitDialog.disMissDialog();
                                break;
                        }
                    }

                }, null, "男", "女");
            }
        });


    }

    private void initChangeHead() {
        // Tapping the avatar only opens an informational dialog. Any button closes it, whatever
        // position it reports.
        PersonalHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                DialogInfo dinfo = new DialogInfo("该功能未开放", "请点击退出", "取消", "确认");
                final CommonDialog mdialog = new CommonDialog(context, dinfo, 1);
                mdialog.setOnItemClickLitener(new CommonDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int postion) {
                        mdialog.dismiss();
                    }
                });
                mdialog.show();
            }
        });
    }

    /**
     * Two independent switches run on every result. The first handles the image codes 0 to 2 when
     * the result is not RESULT_CANCELED. The second handles the editors' code 1000. For example,
     * an editor returning 1001 reaches the first switch's default branch, matches no image case
     * there, and is then handled by the second switch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_CANCELED:
                break;
            default:
                switch (requestCode) {
                    case IMAGE_REQUEST_CODE:
                        // The picker returns the chosen image's content URI in data, and that URI
                        // is passed on to be cropped.
                        startPhotoZoom(data.getData());

                        break;
                    case CAMERA_REQUEST_CODE:
                        startPhotoZoom(Uri.fromFile(new File(Environment
                                .getExternalStorageDirectory(), SAVE_AVATORNAME)));
                        break;
                    case RESULT_REQUEST_CODE:
                        // The crop result is read only when data is present, because
                        // getImageToView reads its extras.
                        if (data != null) {
                            getImageToView(data);
                        }
                        break;

                }
                break;
        }

        switch (requestCode) {
            // If an editor is left with back, the result is RESULT_CANCELED (0). That matches none
            // of 1001 to 1003, so the label keeps its text and the null data is never read.
            case 1000:
                switch (resultCode) {
                    case 1001:
                        String name = data.getStringExtra("name");
                        PersonalName.setText(name);
                        break;
                    case 1002:
                        String Email = data.getStringExtra("Email");
                        PersonalEmail.setText(Email);
                        break;
                    case 1003:
                        String WeChat = data.getStringExtra("WeChat");
                        PersonalWeChat.setText(WeChat);
                        break;
                }
                break;
        }
    }


    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop=true是设置在开启的Intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例，这里设置的是正方形（长宽比为1:1）
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // return-data asks the crop activity to put the bitmap itself in the result extras under
        // "data", which getImageToView reads.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }



    /**
     * Saves the cropped bitmap to head.png before showing it, so the file on disk matches the
     * image on screen.
     */
    private void getImageToView(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            this.saveMyBitmap(photo);
            PersonalHead.setImageBitmap(photo);
        }
    }

    /**
     * The file is created if absent, and FileOutputStream overwrites any existing content. An
     * IOException is printed and swallowed, so the caller still shows the bitmap.
     */
    public void saveMyBitmap(Bitmap bitmap) {
        File f = new File(Environment.getExternalStorageDirectory(),
                SAVE_AVATORNAME);
        try {
            f.createNewFile();

            FileOutputStream fOut = null;
            fOut = new FileOutputStream(f);
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();


        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void initTime() {
        // The picker shows year, month and day only and starts at the current date. It does not
        // wrap around at the ends and can be dismissed without choosing.
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(final Date date) {
                RequestParams params = new RequestParams();
                params.addQueryStringParameter("token", token);
                params.addQueryStringParameter("birthday", getTime(date));
                xHttpUtils.getInstance().doNewGetDis(context, "http://shop.example/home/port/birthday", params, new IOAuthCallBack() {
                    @Override
                    public void getIOAuthCallBack(String result) {
                        // The label is set only after the server accepts the change, and it uses
                        // the same yyyy-MM-dd text that was sent.
                        PersonalBirthday.setText(getTime(date));

                    }

                    @Override
                    public void getIOAuthFailed(String result) {

                    }

                    @Override
                    public void getIOAuthNOdata(int status) {
                        if (status == -1) {
                            CommonToast.getInstance(context).CustomShortToastPic("修改失败", R.drawable.ic_failed);
                        }
                    }
                });


            }

        });
    }

    /**
     * The xUtils ViewUtils.inject call in onCreate binds this method to the birthday row's clicks.
     */
    @OnClick(R.id.layout_personal_birthday)
    public void changeBirthday(View v) {
        pvTime.show();
    }


    public static String getTime(Date date) {
        // A new formatter is built on each call. The pattern gives a four-digit year with
        // zero-padded month and day, so month 3 becomes "03".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the picker is open, back closes it and consumes the key. Otherwise the key falls
        // through to the default handling, which leaves the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && pvTime.isShowing()) {
            pvTime.dismiss();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }



}
