/*
 * Collects a feedback message, a reason picked from a fixed list and up to three images, then
 * posts them to the shop's feedback endpoint. Tapping the reason row opens a popup list backed by
 * reasonList; the chosen label is kept in select and shown in tvShow. Tapping the upload row opens
 * an image picker, and each returned image is compressed in onActivityResult, appended to
 * imagePath and drawn by MyAdapter in a horizontal strip. btnFeedClick requires a message and a
 * reason before sendFeekBask turns imagePath into files and sends the request, closing the screen
 * when the server answers "1".
 */
package com.lorriza.zdm.ui.mine;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;
import com.lorriza.library.cache.MyImageLoader;
import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.library.toolbox.CompressImageUtil;
import com.lorriza.library.toolbox.ImagePressUtil;
import com.lorriza.library.view.CutImage.ClipImageActivity;
import com.lorriza.zdm.BaseActivity;
import com.lorriza.zdm.R;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.common.ShopHelper;
import com.lorriza.zdm.http.ResponseData;

import java.io.File;
import java.io.FileInputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

// 反馈意见
public class FeekBaskActivity extends BaseActivity {
    private RelativeLayout rlSelect = null;
    private ListView mReasonList = null;
    private RecyclerView recycle = null;
    private TextView tvShow = null;
    private LinearLayout llUpdate = null;
    private LayoutInflater inflater = null;
    private PopupWindow popupWindow = null;
    /**
     * Empty string means no reason has been chosen yet; btnFeedClick refuses to send while it
     * stays empty, and once set it holds one of the reasonList labels.
     */
    private String select = "";
    private EditText etFeed = null;

    private MyShopApplication myApplication;
    public int i = 0;

    private ImagePressUtil imagePressUtil = null;
    /**
     * Built from imagePath just before sending and left null when no image has been picked, in
     * which case null goes into the request params.
     */
    public File[] files = null;
    /**
     * Request code for the crop screen started by gotoClipActivity; its result is handled in
     * onActivityResult.
     */
    private static final int REQUEST_CROP_PHOTO = 102;
    public File file = null;
    /**
     * Request code for the image picker; onActivityResult matches it to read the picked paths.
     */
    private int REQUEST_CODE = 120;
    private MyReasonAdapter myReasonAdapter = null;
    private MyAdapter adapter = null;
    /**
     * Paths of the picked images in pick order; it drives MyAdapter's item count, becomes the
     * uploaded files, and choosePhoto stops offering the picker once it holds three entries.
     */
    private ArrayList<String> imagePath = new ArrayList<String>();
    /**
     * Reason labels; a popup row position maps straight to an index here because MyReasonAdapter
     * draws rows in list order.
     */
    private List<String> reasonList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_feekbask);
        myApplication = (MyShopApplication) getApplication();
        // This one inflater is shared by the popup and both adapters, so it must exist before init
        // or any adapter runs.
        inflater = LayoutInflater.from(this);
        init();
        setCommonHeader("意见反馈");
    }

    public void init() {
        etFeed = (EditText) findViewById(R.id.etFeed);
        rlSelect = (RelativeLayout) findViewById(R.id.relative_reason);
        rlSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopuWindows();
            }
        });
        tvShow = (TextView) findViewById(R.id.tv_show);

        recycle = (RecyclerView) findViewById(R.id.recycle);
        llUpdate = (LinearLayout) findViewById(R.id.ll_update);
        llUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                choosePhoto();
            }
        });

        // Horizontal orientation lines the picked thumbnails up in a single row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycle.setLayoutManager(linearLayoutManager);
        adapter = new MyAdapter();
        recycle.setAdapter(adapter);
        imagePressUtil = new ImagePressUtil(this);
        // Runs once from init; a second call would append the seven labels again and show
        // duplicates in the popup.
        setReasonList();
    }

    /**
     * Fills reasonList with the seven fixed labels in display order; the chosen string itself is
     * what gets sent as the feedback type.
     */
    public void setReasonList() {
        reasonList.add("商品相关");
        reasonList.add("物流状况");
        reasonList.add("售后服务");
        reasonList.add("订单问题");
        reasonList.add("功能异常");
        reasonList.add("产品建议");
        reasonList.add("其他");

    }


    /**
     * Checks in order: an empty message shows its toast first, and only a filled message goes on
     * to the reason check. Whitespace-only text counts as filled, since only equality with the
     * empty string is tested.
     */
    public void btnFeedClick(View v) {
        String feedContent = etFeed.getText().toString();
        if (feedContent == null || feedContent.equals("")) {
            Toast.makeText(FeekBaskActivity.this, "反馈内容不能为空", Toast.LENGTH_SHORT).show();
        } else {
            // select starts as "" and is only ever set from reasonList, so this amounts to the "no
            // reason chosen" check.
            if (select != null && select.equals("")) {
                Toast.makeText(FeekBaskActivity.this, "反馈类型不能为空", Toast.LENGTH_SHORT).show();
            } else {
                sendFeekBask(feedContent);
            }
        }

    }

    /**
     * Builds a fresh popup, list and MyReasonAdapter on every tap of the reason row, then drops it
     * below rlSelect shifted 3 px to the right.
     */
    public void showPopuWindows() {
        View view = inflater.inflate(R.layout.activity_after_popuwind, null);
        mReasonList = (ListView) view.findViewById(R.id.show_reason_list);
        mReasonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i is the row position, e.g. tapping the third row gives index 2 and selects
                // "售后服务".
                select = reasonList.get(i);
                tvShow.setText(select);
                // The listener reads the field at click time, which holds the popup created later
                // in this same call.
                popupWindow.dismiss();
            }
        });
        myReasonAdapter = new MyReasonAdapter();
        mReasonList.setAdapter(myReasonAdapter);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        // Focusable plus outside-touchable with a background set lets a tap outside or the back
        // key close the popup without changing select.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_launcher));
        popupWindow.showAsDropDown(rlSelect, 3, 0);


    }

    /**
     * The picker returns at most one image per trip (maxNum 1), so the three-image limit is
     * reached after three separate picks.
     */
    private void choosePhoto() {
        if (imagePath.size() >= 3) {
            Toast.makeText(this, "最多只能选择3张图片", Toast.LENGTH_SHORT).show();
        } else {
            ImgSelConfig config = new ImgSelConfig.Builder(loader)
                    // 是否多选
                    .multiSelect(true)
                    .btnBgColor(Color.TRANSPARENT)
                    .titleBgColor(ContextCompat.getColor(this, R.color.white))
                    // 返回图标ResId
                    .backResId(R.drawable.fanhui)
                    .titleColor(ContextCompat.getColor(this, R.color.color_black))
                    .btnTextColor(ContextCompat.getColor(this, R.color.color_black))
                    // 第一个是否显示相机
                    .needCamera(true)
                    // 最大选择图片数量
                    .maxNum(1)
                    .title("图片")
                    .build();
            // The picked path comes back in onActivityResult under REQUEST_CODE.
            ImgSelActivity.startActivity(FeekBaskActivity.this, config, REQUEST_CODE);
        }

    }

    private ImageLoader loader = new ImageLoader() {
        @Override
        public void displayImage(Context context, String path, ImageView imageView) {
            MyImageLoader.displayDefaultImage("file://" + path, imageView);
        }
    };

    //已选图片
    public static Bitmap getLoacalBitmap(String url) {
        // Decodes the whole file into a full-size Bitmap; any error, such as a missing file, is
        // printed and yields null, which the adapter passes straight to setImageBitmap.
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
        // Handles two kinds of result: paths from the picker, which are compressed before listing,
        // and a Uri from the crop screen, which is resolved to a file path and listed.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && data != null) {

            // The picker delivers its selection as a string list under the "result" extra; only
            // the first entry is used.
            List<String> pathList = data.getStringArrayListExtra("result");
            try {
                if (pathList != null && pathList.size() > 0) {
                    String path = pathList.get(0);
                    //压缩图片
                    String upData = CompressImageUtil.getThumbUploadPath(path, 500, FeekBaskActivity.this);
                    imagePath.add(upData);
                    adapter.notifyDataSetChanged();

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (requestCode == REQUEST_CROP_PHOTO) {
            if (resultCode == RESULT_OK) {
                // The crop screen returns its image as the Intent data Uri; a null Uri ends
                // handling without listing anything.
                Uri originalUri = data.getData();
                if (originalUri == null) {
                    return;
                } else {
                    String realFilePath = getRealFilePathFromUri(getApplicationContext(), originalUri);

                    imagePath.add(realFilePath);
                    adapter.notifyDataSetChanged();
                    BitmapFactory.decodeFile(realFilePath);
                    if (realFilePath != null && !realFilePath.equals("")) {
                        try {
                            file = new File(new URI(originalUri.toString()));
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                }
            }

        }
    }

    /**
     * Opens ClipImageActivity on the given image with type 2; the result returns under
     * REQUEST_CROP_PHOTO. A null Uri starts nothing.
     */
    public void gotoClipActivity(Uri uri) {
        if (uri == null) {
            return;
        } else {
            Intent intent = new Intent();
            intent.setClass(FeekBaskActivity.this, ClipImageActivity.class);
            intent.putExtra("type", 2);
            intent.setData(uri);
            startActivityForResult(intent, REQUEST_CROP_PHOTO);
        }
    }


    public static String getRealFilePathFromUri(Context context, Uri contentUri) {
        if (null == contentUri) {
            return null;
        }
        String res = null;
        String scheme = contentUri.getScheme();
        if (scheme == null)
            res = contentUri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            res = contentUri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {

            Cursor cursor = context.getContentResolver().query(contentUri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);

                    if (index > -1) {
                        res = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a row or the column was found.
                cursor.close();
            }
        }
        return res;
    }

    /**
     * Caches the single ImageView of a thumbnail item so binding needs no lookup.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_evidence1;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_evidence1 = (ImageView) itemView.findViewById(R.id.evidence1);

        }
    }

    /**
     * Shows one thumbnail per imagePath entry in pick order; code that changes imagePath must call
     * notifyDataSetChanged, as onActivityResult does.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            View v = inflater.inflate(R.layout.fragment_apply_evidence, null);
            MyViewHolder holder = new MyViewHolder(v);
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {

            // Every bind decodes the file again from its stored path.
            holder.iv_evidence1.setImageBitmap(getLoacalBitmap(imagePath.get(position)));

        }

        @Override
        public int getItemCount() {
            return imagePath.size();
        }
    }

    /*反馈*/
    private void sendFeekBask(String feekMess) {
        // Converts paths to File objects in the same order, e.g. two paths give files[0] and
        // files[1].
        if (imagePath != null && imagePath.size() > 0) {
            files = new File[imagePath.size()];
            for (int i = 0; i < imagePath.size(); i++) {
                files[i] = new File(imagePath.get(i));
            }
        }
        // The progress dialog shown here is dismissed in both onResponse and onFailure.
        showDialog();
        // Sends the login key, message text, the chosen reason label and the image files.
        WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=member_feedback&op=feedback_add", RequestParamsPool.getFeedParams(myApplication.getLoginKey(), feekMess, select, files), new MyAsyncHttpResponseHandler(FeekBaskActivity.this) {
            @Override
            public void onResponse(int httpCode, Header[] headers, final ResponseData res, boolean isSuccess) {
                FeekBaskActivity.this.dismissDialog();
                String json = res.getJson();
                if (isSuccess) {

                    // Only a body of exactly "1" counts as sent; any other successful body leaves
                    // the screen open with the dialog already dismissed.
                    if (json.equals("1")) {
                        Toast.makeText(FeekBaskActivity.this, "反馈成功", Toast.LENGTH_SHORT).show();
                        FeekBaskActivity.this.finish();
                    }
                } else {
                    // Server-reported errors are passed with the raw body to
                    // ShopHelper.showApiError.
                    ShopHelper.showApiError(FeekBaskActivity.this, json);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The base handler runs first, then the dialog is dismissed so the screen is
                // usable again.
                super.onFailure(statusCode, headers, responseBody, error);
                FeekBaskActivity.this.dismissDialog();
            }
        });

    }

    /**
     * Backs the reason popup: one row per reasonList entry, with each row's id equal to its
     * position.
     */
    public class MyReasonAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return reasonList.size();
        }

        @Override
        public Object getItem(int i) {
            return reasonList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            // Inflates and tags a ViewHolder only for a new row; recycled rows reuse the tagged
            // holder, so findViewById runs once per row view.
            if (null == convertView) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.fragment_spinner_item, viewGroup, false);
                viewHolder.textView = (TextView) convertView.findViewById(R.id.show_reason);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();

            }
            viewHolder.textView.setText(reasonList.get(i));

            return convertView;
        }

        public class ViewHolder {
            public TextView textView;
        }
    }

}
