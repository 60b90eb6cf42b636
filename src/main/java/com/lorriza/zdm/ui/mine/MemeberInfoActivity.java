/*
 * Shows and edits the signed-in member's profile: avatar, account name, nickname, sex, birthday,
 * signature and bound mobile. Each time the screen resumes, two requests are posted with the login
 * key, one for the mobile binding and one for the profile. The profile is kept in findHomeBean and
 * drawn by setMemberInfo. Tapping a row opens a dialog or another activity. Dialog results call
 * editMemberInfo with the changed field plus the current values from findHomeBean, and a parsed
 * edit response reloads the profile. The avatar goes from picker to crop screen to upload, linked
 * through request codes in onActivityResult.
 */
package com.lorriza.zdm.ui.mine;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;
import com.lorriza.library.cache.MyImageLoader;
import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.library.toolbox.GsonUtils;
import com.lorriza.library.view.CircleImageView;
import com.lorriza.library.view.CutImage.ClipImageActivity;
import com.lorriza.zdm.BaseActivity;
import com.lorriza.zdm.R;
import com.lorriza.zdm.bean.FindHomeBean;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.common.ShopHelper;
import com.lorriza.zdm.custom.DataSelectDialog;
import com.lorriza.zdm.custom.NickSettingDialog;
import com.lorriza.zdm.custom.SexSettingDialog;
import com.lorriza.zdm.http.ResponseData;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MemeberInfoActivity extends BaseActivity {
    public CircleImageView circleImageView;
    public TextView tvAccout;
    public TextView tvNickName;
    public TextView tvSex;
    public TextView tvBirthday;
    public TextView tvSign;
    public TextView tvBind;
    /**
     * Last profile returned by the server, null until the first load succeeds. Every dialog edit
     * is skipped while it is null, because the unchanged fields would have no values to resend.
     */
    public FindHomeBean findHomeBean;
    public NickSettingDialog dialog=null;
    public  SexSettingDialog sexSettingDialog=null;
    public MyShopApplication myApplication;
    /**
     * isBindMobile and mobile are set by loadMobile and decide which screen the bind row opens and
     * which number it receives.
     */
    public boolean isBindMobile=false;
    public  String  mobile="";
    /**
     * Non-empty signature from the last profile, or null; it is forwarded to SignSettingActivity
     * as the "sign" extra.
     */
    public String sign=null;
    public int  MEMBER_NAME=1;
    public  int  MEMBER_MOBILE=2;
    public int   MEMBER_NICKNAME=3;
    public int  MEMBER_SEX=4;
    public int  MEMBER_BIRTHDAT=5;
    public int  MEMBER_AUTOGRAPH=6;
    public int  MEMBER_AVATAR=7;
    /**
     * Crop result (102) and image picker result (120) codes; onActivityResult tells the two avatar
     * steps apart by these values.
     */
    private static final int REQUEST_CROP_PHOTO = 102;
    /**
     * Avatar file last sent for upload, set only after a crop result resolves to a non-empty path.
     */
    public File  file=null;
    private int REQUEST_CODE =120;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_info);
        setCommonHeader("个人信息");
        myApplication = ((MyShopApplication) getApplicationContext());
        init();
    }

    @Override
    protected void onResume() {
        // Reloading here, not only in onCreate, refreshes the binding and signature after
        // returning from the bind, unbind or signature screens, whose results are not read in
        // onActivityResult.
        super.onResume();
        loadMobile();
        loadingMemberInfoData();
    }

    public void init() {
        RelativeLayout rlAvatar = (RelativeLayout) findViewById(R.id.rl_modify_avatar);
        rlAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePhoto();
            }
        });
        RelativeLayout rl_bind_phone = (RelativeLayout) findViewById(R.id.rl_bind_phone);
        rl_bind_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A bound account goes to the unbind screen with the current number, otherwise to
                // the bind screen; both are started with request code 90.
                if (isBindMobile) {
                    Intent it = new Intent(MemeberInfoActivity.this, UnbindMobileActivity.class);
                    it.putExtra("mobile",mobile);
                    startActivityForResult(it, 90);
                } else {
                    startActivityForResult(new Intent(MemeberInfoActivity.this, BindMobileActivity.class), 90);
                }
            }
        });
        RelativeLayout rl_nick= (RelativeLayout) findViewById(R.id.rl_nick);
        rl_nick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog=new NickSettingDialog(MemeberInfoActivity.this);
                dialog.show();
                dialog.setListener(new NickSettingDialog.OnSureClickListener() {
                    @Override
                    public void restult(String nick) {
                       dialog.dismiss();
                       // Sex, birthday and signature are resent unchanged so that only the
                       // nickname differs; the edit is dropped if the profile has not loaded yet.
                       if (findHomeBean!=null){

                           editMemberInfo(null, nick, findHomeBean.member_sex, findHomeBean.member_birthday,
                                   findHomeBean.member_autograph);

                       }
                    }
                });
            }
        });
        RelativeLayout rl_sex= (RelativeLayout) findViewById(R.id.rl_sex);
        rl_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    sexSettingDialog=new SexSettingDialog(MemeberInfoActivity.this);
                    sexSettingDialog.show();
                    sexSettingDialog.setListener(new SexSettingDialog.OnSureClickListener() {
                        @Override
                        public void restult(String sex) {
                            sexSettingDialog.dismiss();
                            // Same pattern as the nickname row: only sex changes, and the other
                            // fields come from the loaded profile.
                            if (findHomeBean!=null){
                                editMemberInfo(null, findHomeBean.member_nickname,
                                        sex, findHomeBean.member_birthday, findHomeBean.member_autograph);
                            }
                        }
                    });
            }
        });
        RelativeLayout rl_birth= (RelativeLayout) findViewById(R.id.rl_birth);
        rl_birth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataSelectDialog dataSelectDialog=new DataSelectDialog(MemeberInfoActivity.this);
                dataSelectDialog.setListern(new DataSelectDialog.OnClickResultListern() {
                    @Override
                    public void result(int year, int month, int day) {
                        if (findHomeBean!=null){
                            // The birthday string has no zero padding, e.g. year 1990, month 3,
                            // day 7 gives "1990-3-7".
                            editMemberInfo(null, findHomeBean.member_nickname, findHomeBean.member_sex,
                                    year+"-"+month+"-"+day, findHomeBean.member_autograph);
                        }
                    }
                });
                dataSelectDialog.show();
            }
        });
        RelativeLayout rl_sign= (RelativeLayout) findViewById(R.id.rl_sign);
        rl_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it=new Intent(MemeberInfoActivity.this, SignSettingActivity.class);
                // The extra is added only for a non-empty signature, so with none set the
                // signature screen receives no "sign" key.
                if (sign!=null&&!sign.equals("")){
                    it.putExtra("sign",sign);
                }
                startActivity(it);
            }
        });

//                 初始化控件
        circleImageView= (CircleImageView) findViewById(R.id.circleImage);
        tvAccout= (TextView) findViewById(R.id.tv_account);
        tvNickName= (TextView) findViewById(R.id.tv_nickname);
        tvBirthday= (TextView) findViewById(R.id.tv_birthday);
        tvSex= (TextView) findViewById(R.id.tv_sex);
        tvSign= (TextView) findViewById(R.id.tv_sign);
        tvBind= (TextView) findViewById(R.id.tv_bind);


    }

    /**
     * Binds a loaded profile to the views, so bean must be non-null; it also refreshes the sign
     * field used by the signature row.
     */
    public void setMemberInfo(FindHomeBean bean) {
        MyImageLoader.displayDefaultImage(bean.member_avatar, circleImageView);
        tvNickName.setText(ShopHelper.isNullString(bean.member_nickname));
        tvAccout.setText(ShopHelper.isNullString(bean.user_name));
        tvBirthday.setText(ShopHelper.isNullString(bean.member_birthday));
        tvSign.setText(ShopHelper.isNullString(bean.member_autograph));
        // A signature counts as set only when it is non-empty and not the literal text "null".
        if (bean.member_autograph != null && !TextUtils.isEmpty(bean.member_autograph)&&!bean.member_autograph.equals("null")){
            sign = bean.member_autograph;
        }else {
            sign=null;
        }
       // member_sex "1" shows 男 and "2" shows 女; any other value shows 未设置.
       if (ShopHelper.isNullString(bean.member_sex).equals("1")){
           tvSex.setText("男");
       }else if (ShopHelper.isNullString(bean.member_sex).equals("2")){
           tvSex.setText("女");
       }else {
           tvSex.setText("未设置");
       }
    }

//                 获取绑定手机号
    private void loadMobile() {
        // A true "state" means a number is bound, and it is shown from the "mobile" field; false
        // shows 未绑定. A response that fails to parse goes to ShopHelper.showApiError. Malformed
        // JSON is only logged and keeps the previous binding state.
        String url = "https://www.shop.example/mobile/index.php?act=member_account&op=get_mobile_info";
        WebRequestHelper.post(url, RequestParamsPool.getLoginParams(myApplication.getLoginKey()),
                new MyAsyncHttpResponseHandler(MemeberInfoActivity.this) {
                    @Override
                    public void onResponse(int statusCode, Header[] headers, ResponseData data, boolean parseOK) {
                        String json = data.getJson();
                        if (parseOK) {
                            try {
                                JSONObject object = new JSONObject(json);
                                boolean state = object.optBoolean("state");
                                if (state) {
                                    isBindMobile = true;
                                    mobile = object.optString("mobile");
                                    tvBind.setText(MemeberInfoActivity.this.mobile);
                                } else {
                                    isBindMobile = false;
                                    tvBind.setText("未绑定");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            ShopHelper.showApiError(MemeberInfoActivity.this, json);
                        }
                    }
                });
    }
//                 选择头像
    private void choosePhoto(){
        // Multi-select mode with maxNum(1) caps the picker at one image, and the camera is
        // offered; the chosen path returns to onActivityResult under REQUEST_CODE.
        ImgSelConfig config = new ImgSelConfig.Builder(loader)
                .multiSelect(true)
                .btnBgColor(Color.TRANSPARENT)
                .titleBgColor(ContextCompat.getColor(this,R.color.white))
                .backResId(R.drawable.fanhui)
                .titleColor(ContextCompat.getColor(this,R.color.color_black))
                .btnTextColor(ContextCompat.getColor(this,R.color.color_black))
                .title("图片")
                .needCamera(true)
                .maxNum(1)
                .build();
        ImgSelActivity.startActivity(this, config, REQUEST_CODE);
    }

    private ImageLoader loader = new ImageLoader() {
        @Override
        public void displayImage(Context context, String path, ImageView imageView) {
            MyImageLoader.displayDefaultImage("file://" + path , imageView);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Picker result: only the first path in the "result" list is used; it is turned into a
        // file Uri and sent to the crop screen.
        if (requestCode ==REQUEST_CODE && resultCode ==RESULT_OK && data != null) {
            List<String> pathList = data.getStringArrayListExtra("result");
            if (pathList != null && pathList.size() > 0) {
                Uri ouri = Uri.fromFile(new File(pathList.get(0)));
                gotoClipActivity(ouri);
            }
        }
        // This is not an else branch of the picker check, but the two request codes differ, so at
        // most one branch runs per result.
        if (requestCode == REQUEST_CROP_PHOTO) {
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                if (uri == null) {
                    return;
                }
                // The cropped Uri is resolved to a path only to check that it gives a non-empty
                // path before uploading.
                String path = getRealFilePathFromUri(getApplicationContext(), uri);
                BitmapFactory.decodeFile(path);
                if (path != null && !path.equals("")) {
                    try {
                        //图片路径
                        file=new File(new URI(uri.toString()));
                        // Avatar-only edit: the four text fields are passed as null.
                        editMemberInfo(file,null,null,null,null);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
                  /*从相册选择图片后跳转到剪切图片界面*/
    public void gotoClipActivity(Uri uri) {
        // A null Uri returns without opening the crop screen.
        if (uri == null) {
            return;
        }
        Intent intent = new Intent();
            intent.setClass(this, ClipImageActivity.class);
            intent.putExtra("type","1");
        intent.setData(uri);
        // The cropped image comes back to onActivityResult under REQUEST_CROP_PHOTO.
        startActivityForResult(intent, REQUEST_CROP_PHOTO);
    }


    /**
     * Maps a Uri to a filesystem path. A null Uri gives null, and a missing scheme or the file
     * scheme returns the Uri path. Content Uris are queried for the MediaStore DATA column of the
     * first row. Any other scheme, a null or empty cursor, or a missing column gives null.
     */
    public static String getRealFilePathFromUri(final Context context, final Uri uri) {
        if (null == uri) return null;
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a row was read.
                cursor.close();
            }
        }
        return data;
    }
               /*获取个人信息*/
    public void loadingMemberInfoData(){
        // Success is judged by data.getCode() being 200, not by parseOK. The "member_info" value
        // is read as a string and converted by Gson into FindHomeBean.
        String url="https://www.shop.example/mobile/index.php?act=member_index";
        WebRequestHelper.post(url, RequestParamsPool.getLoginParams(myApplication.getLoginKey()), new MyAsyncHttpResponseHandler(MemeberInfoActivity.this) {
            @Override
            public void onResponse(int statusCode, Header[] headers, ResponseData data, boolean parseOK) {

                if (data.getCode() == 200) {
                    String json = data.getJson();
                    try {
                        JSONObject jsonObject=new JSONObject(json);
                        String member_info = jsonObject.optString("member_info");


                         // The field is replaced before drawing, so later edits resend these
                         // values. Any exception here, including one from setMemberInfo, is
                         // printed and the views keep their old content.
                         findHomeBean = GsonUtils.fromJson(member_info, FindHomeBean.class);
                        setMemberInfo(findHomeBean);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /*编辑用户资料*/
    public void editMemberInfo(final File  file,final String nickName,String sex,String birthday,String sign) {
        // The progress dialog stays up until onResponse, which dismisses it first whether or not
        // the response parsed.
        showDialog();
        String url = "https://www.shop.example/mobile/index.php?act=member_info&op=eidtMemberinfo";
        // Null arguments are handed to RequestParamsPool.getEditMember as they are; which fields
        // go into the request is decided there.
        WebRequestHelper.post(url, RequestParamsPool.getEditMember(myApplication.getLoginKey(),file,nickName,sex,birthday,sign), new MyAsyncHttpResponseHandler(MemeberInfoActivity.this) {
            @Override
            public void onResponse(int statusCode, Header[] headers, ResponseData data, boolean parseOK) {
                dismissDialog();

                if (parseOK) {
                    String json = data.getJson();
                    // Reloading after a parsed response refreshes the views and findHomeBean, so
                    // the next edit resends the saved values.
                    loadingMemberInfoData();
                }
            }
        });
    }
}
