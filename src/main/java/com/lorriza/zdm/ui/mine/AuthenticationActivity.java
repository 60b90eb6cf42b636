/*
 * Collects a real name, an ID number and photos of the two sides of an ID card, then posts the
 * name and number to the server with the login key. Tapping either card image opens an image
 * picker under its own request code. onActivityResult compresses the chosen image, shows it, and
 * keeps it as a File in file (front) or file1 (back). The save button is enabled once the number
 * field holds 18 or more characters. Pressing it checks that both text fields are non-empty and
 * calls editAuthenticationInfo, which shows a dialog around the request. A crop screen started by
 * gotoClipActivity reports back under two further request codes, and its Uri is resolved with
 * getRealFilePathFromUri.
 */
package com.lorriza.zdm.ui.mine;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;
import com.lorriza.library.cache.MyImageLoader;
import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.library.toolbox.CompressImageUtil;
import com.lorriza.library.view.CutImage.ClipImageActivity;
import com.lorriza.zdm.BaseActivity;
import com.lorriza.zdm.R;
import com.lorriza.zdm.http.ResponseData;

import java.io.File;
import java.io.FileInputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 实名认证
 */

public class AuthenticationActivity extends BaseActivity{
    public EditText etTureName;//真实姓名
    public EditText etNumber;//身份证号
    public ImageView ivShenfen1;//身份证正面
    public ImageView ivShenfen2;//身份证背面
    public Button btnAuthSave;//保存
    /**
     * 120 and 121 route picker results for the front and back, and 102 and 103 route crop results;
     * onActivityResult tells the sides apart only by these codes, so all four must stay distinct.
     */
    private int REQUEST_CODE = 120;
    private int REQUEST_CODE1 = 121;
    private static final int REQUEST_CROP_PHOTO = 102;
    private static final int REQUEST_CROP_PHOTO1 = 103;
    /**
     * file holds the front image and file1 the back; both stay null until a pick or crop result
     * arrives and are passed unchanged to editAuthenticationInfo.
     */
    public File file = null;
    public File file1 = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);
        setCommonHeader("实名认证");
        // init must follow setContentView, because findViewById needs the inflated layout.
        init();
    }

    /**
     * 初始化数据和控件
     */
    public void init(){
        etTureName = (EditText) findViewById(R.id.et_truename);
        etNumber = (EditText) findViewById(R.id.et_number);
        ivShenfen1 = (ImageView) findViewById(R.id.iv_shenfenzheng1);
        ivShenfen1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "0" means front; choosePhoto and gotoClipActivity compare type with "0", and any
                // other string means back.
                choosePhoto("0");
            }
        });
        ivShenfen2 = (ImageView) findViewById(R.id.iv_shenfenzheng2);
        btnAuthSave = (Button) findViewById(R.id.btn_auth_save);
        ivShenfen2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  choosePhoto("1");
            }
        });
        etNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("tag","-------------char:"+s.length()+"-----1:"+start+
                        "----2:"+before+"------3:"+count);
                // Length counts any characters, not just digits; with 17 characters the button
                // stays disabled and grey, with 18 or more it turns on. Until the first edit, the
                // button keeps whatever state the layout gives it.
                if (s.length() >= 18){
                    btnAuthSave.setEnabled(true);
                    btnAuthSave.setTextColor(getResources().getColor(R.color.white));
                }else {
                    btnAuthSave.setEnabled(false);
                    btnAuthSave.setTextColor(getResources().getColor(R.color.ThemeColorTextLightGrey));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        btnAuthSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upInfo();
            }
        });
    }

    /**
     * 校验并提交实名认证信息
     */
    public void upInfo(){
        // Only an exactly empty string is rejected, so a name of spaces passes; the two photos are
        // not checked before submitting.
        if (etTureName.getText().toString().equals("")){
            Toast.makeText(AuthenticationActivity.this,"请填写您的真实姓名",Toast.LENGTH_SHORT).show();
            return;
        }
        if (etNumber.getText().toString().equals("")){
            Toast.makeText(AuthenticationActivity.this,"请填写您的身份证号码",Toast.LENGTH_SHORT).show();
            return;
        }
        // file and file1 may still be null here if no image was chosen.
        editAuthenticationInfo(file,file1);
    }
    /**
     * 选择图片
     */
    private void choosePhoto(final String type) {
        // maxNum(1) caps the selection at one image, and onActivityResult reads only the first
        // returned path; the same config serves both sides, which differ only by request code.
        ImgSelConfig config = new ImgSelConfig.Builder(loader)
                // 是否多选
                .multiSelect(true)
                // 确定按钮背景色
                .btnBgColor(Color.TRANSPARENT)
                // 标题栏背景色
                .titleBgColor(ContextCompat.getColor(this, R.color.white))
                // 返回图标ResId
                .backResId(R.drawable.fanhui)
                // 标题文字颜色
                .titleColor(ContextCompat.getColor(this, R.color.color_black))
                // 确定按钮文字颜色
                .btnTextColor(ContextCompat.getColor(this, R.color.color_black))
                // 标题
                .title("图片")
                // 第一个是否显示相机
                .needCamera(true)
                // 最大选择图片数量
                .maxNum(1)
                .build();
        if (type.equals("0")) {
            ImgSelActivity.startActivity(this, config, REQUEST_CODE);
        }else{
            ImgSelActivity.startActivity(this, config, REQUEST_CODE1);
        }
    }

    private ImageLoader loader = new ImageLoader() {
        @Override
        public void displayImage(Context context, String path, ImageView imageView) {
            MyImageLoader.displayDefaultImage("file://" + path, imageView);
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //多选
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            // The picker returns its paths under the "result" extra; an empty or missing list
            // leaves file unchanged.
            ArrayList<String> pathList = data.getStringArrayListExtra("result");
            if (pathList != null && pathList.size() > 0) {
                try {
                    // 压缩图片
                    String afterPath = CompressImageUtil.getThumbUploadPath(pathList.get(0), 500, this);
                    Bitmap bitmap = BitmapFactory.decodeFile(afterPath);
                    file = new File(afterPath);
                    ivShenfen1.setImageBitmap(bitmap);
                } catch (Exception he) {
                    he.printStackTrace();
                }

            }
        }
        // Same flow for the back image, except the bitmap is shown before file1 is assigned.
        if (requestCode == REQUEST_CODE1 && resultCode == RESULT_OK && data != null) {
            ArrayList<String> pathList = data.getStringArrayListExtra("result");
            if (pathList != null && pathList.size() > 0) {
                try {
                    // 压缩图片
                    String afterPath = CompressImageUtil.getThumbUploadPath(pathList.get(0), 500, this);
                    Bitmap bitmap = BitmapFactory.decodeFile(afterPath);
                    ivShenfen2.setImageBitmap(bitmap);
                    file1 = new File(afterPath);
                } catch (Exception he) {
                    he.printStackTrace();
                }

            }
        }

        // The cropper returns the image Uri in the intent's data; a null Uri ends the method
        // early.
        if (requestCode == REQUEST_CROP_PHOTO && resultCode == Activity.RESULT_OK) {
            // 切图后在Data域返回图片Uri
            Uri uri = data.getData();
            if (uri == null) {
                return;
            }

            // path serves only to decode the preview and as a non-empty gate. The File itself is
            // built from the Uri through java.net.URI, and File(URI) accepts only an absolute,
            // hierarchical file: URI.
            String path = getRealFilePathFromUri(getApplicationContext(), uri);
            Bitmap bitmap = null;
            bitmap = BitmapFactory.decodeFile(path);
            if (path != null && !path.equals("")){
                try {
                    file = new File(new URI(uri.toString()));
                    ivShenfen1.setImageBitmap(bitmap);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
        if (requestCode == REQUEST_CROP_PHOTO1 && resultCode == Activity.RESULT_OK) {
            // 切图后在Data域返回图片Uri
            Uri uri = data.getData();
            if (uri == null) {
                return;
            }

            String path = getRealFilePathFromUri(getApplicationContext(), uri);
            Bitmap bitmap = null;
            bitmap = BitmapFactory.decodeFile(path);
            // The back preview is set before the path check, so a failed decode can set a null
            // bitmap and clear the image.
            ivShenfen2.setImageBitmap(bitmap);
            if (path != null && !path.equals("")){
                try {
                    file1 = new File(new URI(uri.toString()));
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Opens ClipImageActivity with the Uri as its data and the integer extra type set to 2. The
     * string type picks the crop request code by the same "0" convention, and a null Uri starts
     * nothing.
     */
    public void gotoClipActivity(Uri uri,String type) {
        if (uri == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, ClipImageActivity.class);
        intent.putExtra("type", 2);
        intent.setData(uri);
        if (type.equals("0")) {
            startActivityForResult(intent, REQUEST_CROP_PHOTO);
        }else{
            startActivityForResult(intent, REQUEST_CROP_PHOTO1);
        }
    }
    public static String getRealFilePathFromUri(final Context context, final Uri uri) {
        if (null == uri) {
            return null;
        }
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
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
                // The cursor is closed whenever the query returned one, whether or not a row was
                // read.
                cursor.close();
            }
        }
        return data;
    }

    /**
     * Decodes the file at the given path straight from a stream; a missing or unreadable file
     * makes the catch return null.
     */
    public static Bitmap getLoacalBitmap(String url) {
        try {
            FileInputStream fis = new FileInputStream(url);
            return BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 提交实名认证信息到服务器
     */
    public void editAuthenticationInfo(File zhengFile,File backFile) {
        // The dialog is shown before the post, and both callbacks below dismiss it, so it never
        // outlives the request.
        showDialog();

        // Parameters are the login key plus the current text of the name and number fields, read
        // at the moment of submitting.
        WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=member_buy&op=identity", RequestParamsPool.getAuthentication(myApplication.getLoginKey(), etTureName.getText().toString(), etNumber.getText().toString()), new MyAsyncHttpResponseHandler(AuthenticationActivity.this) {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The base handler's failure handling runs first, then the dialog is dismissed.
                super.onFailure(statusCode, headers, responseBody, error);
                dismissDialog();
            }

            @Override
            public void onResponse(int statusCode, Header[] headers, ResponseData responseData, boolean isSuccess) {
               dismissDialog();
               // Success needs both HTTP 200 and a code of 1 in the parsed response. It then
               // closes the screen; any other result shows the failure toast and leaves the screen
               // open for another try.
               if (statusCode == 200 && responseData.getCode() == 1) {
                   Toast.makeText(AuthenticationActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                   finish();
               } else {
                   Toast.makeText(AuthenticationActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
               }
            }
        });
    }
}
