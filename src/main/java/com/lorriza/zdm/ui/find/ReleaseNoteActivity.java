/*
 * Lets the user compose and publish a note with a title, a rich-text body carrying @-mentions and
 * topics, and up to five cropped images. Images pass through three screens: choosePhoto opens the
 * picker, onActivityResult sends the first picked path to the crop screen, and the cropped
 * result's path is appended to imagePath, which backs the horizontal preview list. Mentions and
 * topics are chosen in other activities and handed back to the RichEditText, whose model lists
 * were registered in initEdit. On release, sendNote turns those lists into a Base64 JSON extra and
 * posts it with the title, content, launch id and image files.
 */
package com.lorriza.zdm.ui.find;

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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.shuyu.textutillib.RichEditBuilder;
import com.shuyu.textutillib.RichEditText;
import com.shuyu.textutillib.listener.OnEditTextUtilJumpListener;
import com.shuyu.textutillib.model.TopicModel;
import com.shuyu.textutillib.model.UserModel;
import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;
import com.lorriza.library.cache.MyImageLoader;
import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.library.toolbox.Base64Util;
import com.lorriza.library.view.CircleImageView;
import com.lorriza.library.view.CutImage.ClipImageActivity;
import com.lorriza.zdm.BaseActivity;
import com.lorriza.zdm.R;
import com.lorriza.zdm.http.ResponseData;

import java.io.File;
import java.io.FileInputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReleaseNoteActivity extends BaseActivity {

    public RichEditText etContent;
    public EditText etTitle;
    public ImageView ivFriend;
    public ImageView ivHuaTi;
    public RecyclerView recyclerView;
    public LayoutInflater inflater;
    /**
     * Paths of cropped images in the order they were added; the preview adapter reads this list
     * directly, sendNote turns each entry into a File, and its size gates both releasing (at least
     * one) and choosing (fewer than five).
     */
    public ArrayList<String> imagePath = new ArrayList<>();
    /**
     * Picker request code; it differs from 102 and the 1111–4444 codes so that onActivityResult
     * can tell each result apart.
     */
    private int REQUEST_CODE = 120;
    public LinearLayout llUpdate;
    public TextView tvRelease;
    /**
     * Set from the crop result's URI after each crop, so it holds only the most recent image.
     */
    public File file = null;
    private static final int REQUEST_CROP_PHOTO = 102;

    public MyAdapter adapter = null;
    /**
     * Filled from the "id" launch extra; it stays "" when no extras are passed, and a bundle
     * without "id" makes it null.
     */
    public String pdId = "";
    public String title = "";
    public String content = "";
    /**
     * Base64 of the topics and members JSON, rebuilt on every send.
     */
    public String noteExtar = "";

    /**
     * Rebuilt from imagePath on every send, one File per path in the same order.
     */
    public File[] files = null;
    /**
     * Both lists are handed to RichEditBuilder in initEdit and read back in sendNote to build the
     * topics and members JSON.
     */
    public List<TopicModel> topicModelsEd = new ArrayList<>();
    public List<UserModel> nameListEd = new ArrayList<>();

    /**
     * INPUT codes are used when the user types @ or # in the editor and CLICK codes when the
     * toolbar icons are tapped; onActivityResult sends each to a different resolve method on the
     * editor.
     */
    public static final int REQUEST_USER_CODE_INPUT = 1111;
    public static final int REQUEST_USER_CODE_CLICK = 2222;

    public static final int REQUEST_TOPIC_CODE_INPUT = 3333;
    public static final int REQUEST_TOPIC_CODE_CLICK = 4444;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_note);
        setCommonHeader("发布笔记");
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                pdId = bundle.getString("id");
            }
        }
        inflater = LayoutInflater.from(this);
        // init looks up views and builds the adapter, which uses inflater, so it must run after
        // setContentView and after inflater is set.
        init();
    }

    /**
     * Static launcher; any bundle given is copied onto the intent as extras, and onCreate reads
     * "id" from it.
     */
    public static void startReleaseNote(Context context, Bundle bundle){
        Intent intent = new Intent(context, ReleaseNoteActivity.class);
        if(bundle != null){
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    public void init() {
        etTitle = (EditText) findViewById(R.id.et_title);
        etContent = (RichEditText) findViewById(R.id.et_note_content);
        ivFriend = (ImageView) findViewById(R.id.iv_friend);
        ivHuaTi = (ImageView) findViewById(R.id.iv_huati);
        recyclerView = (RecyclerView) findViewById(com.yindamen.ydm.R.id.recycleview);
        llUpdate = (LinearLayout) findViewById(R.id.ll_update);
        tvRelease = (TextView) findViewById(R.id.tv_release);
        tvRelease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order (title, then content, then at least one image), and only the
                // first failure shows a toast; sendNote runs only when all three pass.
                title = etTitle.getText().toString();
                content = etContent.getText().toString();
                if (TextUtils.isEmpty(title)) {
                    Toast.makeText(ReleaseNoteActivity.this, "请输入标题", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(content)) {
                    Toast.makeText(ReleaseNoteActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
                } else if (imagePath.size() <= 0) {
                    Toast.makeText(ReleaseNoteActivity.this, "请选择要发布的图片", Toast.LENGTH_SHORT).show();
                } else {
                    //发布笔记
                    sendNote();
                }
            }
        });
        ivFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReleaseNoteActivity.this, AddFriendActivity.class);
                startActivityForResult(intent, REQUEST_USER_CODE_CLICK);
            }
        });
        ivHuaTi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReleaseNoteActivity.this, HuaTiSelectActivity.class);
                startActivityForResult(intent, REQUEST_TOPIC_CODE_CLICK);
            }
        });
        llUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择照片
                choosePhoto();
            }
        });
        // The adapter reads imagePath itself, so adding or removing paths plus a notify call is
        // enough to refresh the previews.
        adapter = new MyAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // Runs last because it needs etContent to have been found.
        initEdit();
    }

    public void initEdit() {
        // Binds the editor to the two model lists and colours mentions and topics; the listener
        // opens the user or topic picker when @ or # is typed, and the result comes back through
        // onActivityResult with an INPUT code.
        new RichEditBuilder()
                .setEditText(etContent)
                .setTopicModels(topicModelsEd)
                .setUserModels(nameListEd)
                .setColorAtUser("#f76105")
                .setColorTopic("#f76105")
                .setEditTextAtUtilJumpListener(new OnEditTextUtilJumpListener() {
                    //获取用户输入的@信息
                    @Override
                    public void notifyAt() {
                        Intent intent = new Intent(ReleaseNoteActivity.this, AddFriendActivity.class);
                        startActivityForResult(intent, REQUEST_USER_CODE_INPUT);
                    }

                    //获取用户输入的话题信息
                    @Override
                    public void notifyTopic() {
                        Intent intent = new Intent(ReleaseNoteActivity.this, HuaTiSelectActivity.class);
                        startActivityForResult(intent, REQUEST_TOPIC_CODE_INPUT);
                    }

                }).builder();
    }

    private void choosePhoto() {
        // The limit counts images already added; since the picker allows one image per trip, the
        // list reaches five only after five separate picks.
        if (imagePath.size() >= 5) {
            Toast.makeText(this, "最多只能选择5张图片", Toast.LENGTH_SHORT).show();
            return;
        }

        ImgSelConfig config = new ImgSelConfig.Builder(loader)
                // 是否多选
                .multiSelect(true)
                // 确定按钮背景色
                .btnBgColor(Color.TRANSPARENT)
                // 标题栏背景色
                .titleBgColor(ContextCompat.getColor(this, R.color.white))
                //返回图标ResId
                .backResId(R.drawable.fanhui)
                // 标题颜色
                .titleColor(ContextCompat.getColor(this, R.color.color_black))
                // 确定按钮文字颜色
                .btnTextColor(ContextCompat.getColor(this, R.color.color_black))
                // 标题
                .title("图片")
                // 是否显示拍照
                .needCamera(true)
                // 最大选择图片数量
                .maxNum(1)
                .build();

        // 跳转到图片选择器
        ImgSelActivity.startActivity(this, config, REQUEST_CODE);

    }

    private ImageLoader loader = new ImageLoader() {
        @Override
        public void displayImage(Context context, String path, ImageView imageView) {
            MyImageLoader.displayDefaultImage("file://" + path, imageView);
        }
    };

    /**
     * Decodes the whole file into a Bitmap; any exception, such as a missing file, is logged and
     * null is returned, which leaves the preview image empty.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The mention and topic branches run only on RESULT_OK and cast the "data" extra to the
        // model type that matches the request code.
        if (resultCode == Activity.RESULT_OK) {
            //点击@回调
            if (requestCode == REQUEST_USER_CODE_INPUT) {//当点击输入了@
                UserModel userModel = (UserModel) data.getSerializableExtra("data");
                etContent.resolveAtResultByEnterAt(userModel);
            } else if (requestCode == REQUEST_USER_CODE_CLICK) {//选择了用户
                UserModel userModel = (UserModel) data.getSerializableExtra("data");
                etContent.resolveAtResult(userModel);
            }

            //点击话题回调
            if (requestCode == REQUEST_TOPIC_CODE_INPUT) {//当点击输入了#
                TopicModel topicModel = (TopicModel) data.getSerializableExtra("data");
                etContent.resolveTopicResultByEnter(topicModel);
            } else if (requestCode == REQUEST_TOPIC_CODE_CLICK) {//选择了话题
                TopicModel topicModel = (TopicModel) data.getSerializableExtra("data");
                etContent.resolveTopicResult(topicModel);
            }
        }
        // A successful pick sends only the first path to cropping; an empty or missing list does
        // nothing.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                List<String> list = data.getStringArrayListExtra("result");
                if (list != null && list.size() > 0) {
                    // Uri.fromFile gives a file-scheme URI, which ClipImageActivity receives as
                    // the intent data.
                    Uri uri = Uri.fromFile(new File(list.get(0)));

                    // 跳转裁剪图片
                    gotoClipActivity(uri);
                }
            }
        }
        // Crop result: the returned URI is turned into a path, and only a non-empty path is added
        // to the preview list.
        if (requestCode == REQUEST_CROP_PHOTO) {
            if (resultCode == RESULT_OK) {
                // 从剪切图片返回的数据
                Uri uri = data.getData();
                if (uri == null) {
                    return;
                }
                String realFilePathFromUri = getRealFilePathFromUri(getApplicationContext(), uri);
                // A Uri that cannot be resolved to a path adds nothing.
                if (TextUtils.isEmpty(realFilePathFromUri)) {
                    return;
                }
                // Appending and then notifying redraws every preview, including the new one at the
                // end.
                imagePath.add(realFilePathFromUri);
                adapter.notifyDataSetChanged();
                BitmapFactory.decodeFile(realFilePathFromUri);

                if (realFilePathFromUri != null && !realFilePathFromUri.equals("")) {
                    try {
                        file = new File(new URI(uri.toString()));
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                }

            }
        }

    }

    /**
     * A null URI returns without launching; otherwise the crop screen is started with the "type"
     * extra 2, and its result arrives as REQUEST_CROP_PHOTO.
     */
    public void gotoClipActivity(Uri uri) {
        if (uri == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, ClipImageActivity.class);
        intent.putExtra("type", 2);
        intent.setData(uri);
        startActivityForResult(intent, REQUEST_CROP_PHOTO);
    }

    public static String getRealFilePathFromUri(final Context context, final Uri uri) {
        if (null == uri)
            return null;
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
                // The cursor is closed once it is obtained, whether or not a row was read.
                cursor.close();
            }
        }
        return data;
    }


    public class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Each row shows one image plus a circular badge; it is inflated without a parent.
            View view = inflater.inflate(R.layout.fragment_apply_evidence, null);
            MyViewHolder myViewHolder = new MyViewHolder(view);
            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder myViewHolder, final int i) {
            // Decodes the full image from disk on the main thread on every bind.
            Bitmap bitmap = getLoacalBitmap(imagePath.get(i)); //从本地取图片(在sdcard中获取)
            myViewHolder.iv_evidence1.setImageBitmap(bitmap);
            // Tapping the badge removes the path at the position captured at bind time and
            // refreshes the whole list.
            myViewHolder.circleImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imagePath.remove(i);
                    adapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return imagePath.size();
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_evidence1;
        public CircleImageView circleImageView;

        public MyViewHolder(View view) {
            super(view);
            iv_evidence1 = (ImageView) view.findViewById(R.id.evidence1);
            circleImageView = (CircleImageView) view.findViewById(R.id.circleImage);
        }
    }

    //发布笔记
    public void sendNote() {
        // Builds a File array parallel to imagePath; when the list is empty, files keeps its
        // previous value.
        if (imagePath != null && imagePath.size() > 0) {
            files = new File[imagePath.size()];
            for (int i = 0; i < imagePath.size(); i++) {
                files[i] = new File(imagePath.get(i));
            }
        }
        try {
            JSONObject jsonObject = new JSONObject();
            // Topics become a "conversations" array of objects holding id and cvsname.
            if (topicModelsEd != null && topicModelsEd.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < topicModelsEd.size(); i++) {
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("id", topicModelsEd.get(i).getTopicId());
                    jsonObject1.put("cvsname", topicModelsEd.get(i).getTopicName());
                    jsonArray.put(jsonObject1);
                }
                jsonObject.put("conversations", jsonArray);
            }
            // Members become an array stored under "memebrs" as spelled; the first "@" is stripped
            // and only names containing "\b" are kept, with every "\b" removed, e.g. "@Amy\b"
            // gives "Amy", while a name without "\b" is left out.
            if (nameListEd != null && nameListEd.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < nameListEd.size(); i++) {
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("member_id", nameListEd.get(i).getUser_id());
                    String s = nameListEd.get(i).getUser_name().replaceFirst("@", "");
                    if (s.contains("\b")) {
                        jsonObject1.put("member_nickname", s.replace("\b", ""));
                        jsonArray.put(jsonObject1);
                    }
                }
                jsonObject.put("memebrs", jsonArray);
            }
            // A JSONObject's string is never empty (at least "{}"), so noteExtar is always set,
            // even when nothing was tagged.
            if (!TextUtils.isEmpty(jsonObject.toString())) {
                noteExtar = Base64Util.encode(jsonObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The progress dialog shown here is dismissed at the start of onResponse.
        showDialog();
        // Posts the login key, title, content, Base64 extra, launch id and image files in one
        // request built by RequestParamsPool.
        WebRequestHelper.post("https://shop.example/mobile/index.php?act=discovery&op=addNote", RequestParamsPool.getRealseNotes(myApplication.getLoginKey(), title, content, noteExtar, pdId, files), new MyAsyncHttpResponseHandler(this) {
            @Override
            public void onResponse(int statusCode, Header[] headers, ResponseData responseData, boolean islive) {
                dismissDialog();
                // On a live response, success "1" closes the screen and the server's msg is shown
                // as a toast either way; a failed request shows load_error instead.
                if (islive) {
                    try {
                        String json = responseData.getJson();
                        JSONObject jsonObject = new JSONObject(json);
                        if (jsonObject.optString("success").equals("1")){
                            finish();
                        }
                        Toast.makeText(ReleaseNoteActivity.this, jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(ReleaseNoteActivity.this, R.string.load_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
