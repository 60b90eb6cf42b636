/*
 * Exercises lib.common's picture picker and crop, permission helper, wheel, warning dialog, popup,
 * voice tools and list fragment, each through a bare AppCompatActivity host. It also covers the
 * app's crash screen and KplInterceptor. Callbacks append a word or a path to heard, and each test
 * compares that list with the order it expects. JUnit makes a new test instance for each test
 * method, so heard starts empty every time.
 */
package com.lorriza.zdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorriza.zdm_new.crash.CrashShowActivity;
import com.lorriza.zdm_new.net.KplInterceptor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lib.common.base.BaseListDataFragment;
import lib.common.base.BaseRecyclerAdapter;
import lib.common.permission.PermissionHelper;
import lib.common.permission.PermissionInterface;
import lib.common.picture.CameraOrAlbumPopup;
import lib.common.picture.PictureConfig;
import lib.common.picture.PictureCropActivity;
import lib.common.picture.PicturePick;
import lib.common.picture.PictureSelectActivity;
import lib.common.utils.VoicePlayerTool;
import lib.common.utils.VoiceRecordTool;
import lib.common.views.WheelView;
import lib.common.views.dialogs.WarnDialog;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** lib.common's parts through their public entries (as the README shows them), the crash screen and the status interceptor. */
public class LibTest extends ShopTestBase {
    /**
     * Filled only by callbacks, in the order in which they fire.
     */
    private final List<String> heard = new ArrayList<>();

    private static AppCompatActivity host() {
        // setup takes the activity through create, start and resume, so dialogs, popups, fragments
        // and permission requests can attach to it.
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** Puts a picture in the device's Pictures/Camera, opens the picker with config and taps the picture. */
    private PictureSelectActivity pickOne(PictureConfig config, File picture) throws Exception {
        // The Pictures or DCIM folder may not exist yet in the test file system, so it is created
        // first.
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // An 80 by 60 PNG is enough for the picker to list the file as a picture.
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The callback goes on the shared PicturePick instance before the picker opens, so the
        // picker's result has a listener.
        PicturePick.INSTANCE.setCallback(new PicturePick.OnPickCallback() {
            @Override public void onSuccess(ArrayList<String> paths) { heard.addAll(paths); }
            @Override public void onError(String msg) { heard.add("error " + msg); }
        });
        AppCompatActivity host = host();
        // The config travels to the picker under the "PICTURE_CONFIG" extra.
        host.startActivity(new Intent(host, PictureSelectActivity.class).putExtra("PICTURE_CONFIG", config));
        PictureSelectActivity select = next(PictureSelectActivity.class);
        RecyclerView grid = select.findViewById(R.id.rvPictureList);
        // One child means the picker listed exactly the file just written. The folder label shows
        // the all-pictures folder.
        await("the picture", () -> grid.getChildCount() == 1);
        assertEquals("全部图片", ((TextView) select.findViewById(R.id.tvFileDirList)).getText().toString());
        // Tapping the cell only selects it; each caller finishes the pick itself.
        click(grid.getChildAt(0));
        return select;
    }

    @Test
    public void pickerReturnsThePickedPicturesPath() throws Exception {
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Camera/a.png");
        PictureSelectActivity select = pickOne(new PictureConfig(), picture);
        // The label shows one picture picked out of a limit of 9 under the default config.
        assertEquals("完成(1/9)", ((TextView) select.findViewById(R.id.tvOver)).getText().toString());
        click(select.findViewById(R.id.tvOver));
        // The callback gets the absolute path, and the picker closes after it reports.
        assertEquals(Arrays.asList(picture.getAbsolutePath()), heard);
        assertTrue(select.isFinishing());
    }

    @Test
    public void pickerCropsThePickedPicture() throws Exception {
        PictureConfig config = new PictureConfig();
        // With crop on, the done tap opens PictureCropActivity first, with a target size of 40 by
        // 30.
        config.setCrop(true);
        config.setCropWidth(40);
        config.setCropHeight(30);
        PictureSelectActivity select = pickOne(config, new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "b.png"));
        click(select.findViewById(R.id.tvOver));
        PictureCropActivity crop = next(PictureCropActivity.class);
        click(crop.findViewById(R.id.tvTopRight));
        // Robolectric does not pass the crop's result back by itself. The test hands the crop's
        // result code and intent to the picker, which then reports the cropped file.
        shadowOf(select).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        assertEquals(1, heard.size());
        Bitmap cropped = BitmapFactory.decodeFile(heard.get(0));
        // The saved file must decode to exactly the configured 40 by 30.
        assertEquals(40, cropped.getWidth());
        assertEquals(30, cropped.getHeight());
    }

    @Test
    public void permissionHelperAsksForWhatIsMissingAndHearsTheAnswer() {
        AppCompatActivity activity = host();
        PermissionHelper helper = new PermissionHelper(activity, new PermissionInterface() {
            @Override public String[] permissions() { return new String[]{Manifest.permission.RECORD_AUDIO}; }
            @Override public int permissionsRequestCode() { return 7; }
            @Override public void requestPermissionsSuccess() { heard.add("granted"); }
            @Override public void requestPermissionsFail() { heard.add("refused"); }
        });
        // The host lacks the permission, so the helper asks for it with request code 7.
        helper.requestPermissions();
        assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestCode);
        // -1 is PackageManager.PERMISSION_DENIED. The helper accepts the result as its own by code
        // 7 and reports the refusal.
        assertTrue(helper.requestPermissionsResult(7, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{-1}));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Once the permission is granted, a new request reaches the success callback, so heard
        // ends with refused and then granted.
        helper.requestPermissions();
        assertEquals(Arrays.asList("refused", "granted"), heard);
    }

    @Test
    public void wheelViewCentresTheFirstSelectedItem() {
        AppCompatActivity activity = host();
        WheelView wheel = new WheelView(activity);
        // Three items are shown, with first selected index 2.
        wheel.setItemSum(3);
        wheel.setFirstSelectedIndex(2);
        wheel.setData(new ArrayList<>(Arrays.asList("一月", "二月", "三月")));
        // Before layout the present item is still the first one. Only after the wheel is laid out
        // in a 300 pixel high window is the present index expected to be 1.
        assertEquals("一月", wheel.getPresentItem());
        activity.setContentView(wheel, new ViewGroup.LayoutParams(-1, 300));
        await("the wheel laid out", () -> wheel.getPresentIndex() == 1);
        assertEquals("二月", wheel.getPresentItem());
    }

    @Test
    public void warnDialogAndCameraOrAlbumPopupCallBack() {
        AppCompatActivity activity = host();
        WarnDialog warn = new WarnDialog(activity, "确定删除吗？", new WarnDialog.OnButtonClick() {
            @Override public void onOKClick() { heard.add("ok"); }
            @Override public void onCancelClick() { heard.add("cancel"); }
        }, false);
        warn.show();
        // The message passed in is shown in tvTitle.
        assertEquals("确定删除吗？", ((TextView) warn.findViewById(R.id.tvTitle)).getText().toString());
        click(warn.findViewById(R.id.btnOK));
        // OK closes the dialog as well as calling back.
        assertFalse(warn.isShowing());

        CameraOrAlbumPopup popup = new CameraOrAlbumPopup(activity);
        popup.setOnClickListener(new CameraOrAlbumPopup.OnClickListener() {
            @Override public void onCameraClick() { heard.add("camera"); }
            @Override public void onAlbumClick() { heard.add("album"); }
        });
        // Gravity 0 and offset 0,0 only put the popup on screen, so its album item can be clicked.
        popup.showAtLocation(activity.getWindow().getDecorView(), 0, 0, 0);
        click(popup.getContentView().findViewById(R.id.tvAlbum));
        // Choosing album closes the popup. heard holds only ok and album, so neither cancel nor
        // camera fired.
        assertFalse(popup.isShowing());
        assertEquals(Arrays.asList("ok", "album"), heard);
    }

    @Test
    public void voiceToolsRecordAndPlayOnTheHostsDevices() {
        Context context = host();
        // The recorder is a shared instance. The test records with the host as context and stops
        // at once.
        VoiceRecordTool.Companion.getInstance().setOnRecordCallBack(new VoiceRecordTool.OnRecordCallBack() {
            @Override public void onStart() { heard.add("recording"); }
            @Override public void onErr(String hint) { heard.add("error " + hint); }
            // The file name varies, so a name ending in mp3 becomes "recorded". Any other name is
            // kept, so it shows up in a failing comparison.
            @Override public void onEnd(String file) { heard.add(file.endsWith(".mp3") ? "recorded" : file); }
        });
        VoiceRecordTool.Companion.getInstance().startRecord(context);
        VoiceRecordTool.Companion.getInstance().stopRecord();

        String url = "https://www.shop.example/data/upload/voice/hello.mp3";
        // Registers the URL with ShadowMediaPlayer, which needs a registered source to play, with
        // a 1600 ms duration and no preparation delay, so onStart reports 1600.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1600, 0));
        VoicePlayerTool player = new VoicePlayerTool();
        player.setOnPlayCallBack(new VoicePlayerTool.OnPlayCallBack() {
            @Override public void onStart(int voiceDuration4NS) { heard.add("playing " + voiceDuration4NS); }
            @Override public void updateProgress(int progress) { }
            @Override public void onPause(int progress) { }
            @Override public void onEnd() { heard.add("played"); }
            @Override public void onErr(String hint) { heard.add("error " + hint); }
        });
        player.playNetVoice(url, context);
        // Playback runs on the looper, so the test waits for the end callback before comparing the
        // whole list.
        await("the end of the voice", () -> heard.contains("played"));
        assertEquals(Arrays.asList("recording", "recorded", "playing 1600", "played"), heard);
    }

    /** A list screen made from BaseListDataFragment. */
    public static class NamesFragment extends BaseListDataFragment<String> {
        public NamesFragment() { super(null); }

        /**
         * Each row is a bare TextView showing its string, which is enough to read the rows back.
         */
        @Override protected BaseRecyclerAdapter<String> listAdapter() {
            return new BaseRecyclerAdapter<String>(requireContext()) {
                @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                    return new ViewHolder<String>(new TextView(parent.getContext())) {
                        @Override public void initView(View view) { }
                        @Override public void bindData(String data) { ((TextView) itemView).setText(data); }
                    };
                }
            };
        }

        @Override protected LinearLayoutManager listLayoutManager() { return new LinearLayoutManager(requireContext()); }
    }

    @Test
    public void baseListDataFragmentShowsAndAddsRows() {
        AppCompatActivity activity = host();
        NamesFragment names = new NamesFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, names).commitNow();
        // updateListData sets the two names and addListData appends the third, giving three rows
        // with the appended name last.
        names.updateListData(new ArrayList<>(Arrays.asList("张三", "李四")));
        names.addListData(new ArrayList<>(Arrays.asList("王五")));
        // The fragment's layout holds its list under rvList.
        RecyclerView list = names.requireView().findViewById(R.id.rvList);
        await("three rows", () -> list.getChildCount() == 3);
        assertEquals("王五", ((TextView) list.getChildAt(2)).getText().toString());
    }

    @Test
    public void crashHandlerOpensTheCrashScreen() throws Exception {
        MainFragmentManager main = startApp();
        tab(main, R.id.main_tab_cart);   // the cart installs the handler
        // Lets the main looper run for 50 ms, so the cart tab finishes its setup before the crash.
        idleFor(50);
        // The exception is thrown on a separate thread with no handler of its own, so it goes to
        // the default uncaught-exception handler.
        Thread failing = new Thread(() -> { throw new IllegalStateException("boom"); });
        failing.start();
        failing.join();
        // The handler's visible effect is the start of CrashShowActivity.
        next(CrashShowActivity.class);
    }

    @Test
    public void kplInterceptorToastsAnErrorStatusAndAWorkersCallStillReturns() throws Exception {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new KplInterceptor()).build();
        // The server address comes from the stub.shopserver.address system property, and the test
        // expects /nothing to answer with 404.
        Request missing = new Request.Builder().url("http://" + System.getProperty("stub.shopserver.address") + "/nothing").build();
        // A one-element array lets the lambda pass the status code back to the test thread.
        int[] code = new int[1];
        // The call blocks in execute, so it runs on a worker thread. The test checks that the call
        // still returns there while the error status also produces a toast.
        Thread worker = new Thread(() -> {
            try (Response answer = client.newCall(missing).execute()) {
                code[0] = answer.code();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        // A daemon thread cannot keep the JVM alive if the call never returns, and join waits at
        // most 10 s for it.
        worker.setDaemon(true);
        worker.start();
        worker.join(10_000);
        assertEquals(404, code[0]);
        // The toast is counted only after the main looper has run.
        idleFor(50);
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
