/*
 * Drives the Find tab end to end under Robolectric. findTab starts the app on that tab and waits
 * for the feed, page and shown find a live child page of the tab by its class, and clickText taps
 * the clickable row around a label. Each test then walks one flow, across the feed, notes, topics,
 * members and the member's own community. It checks what the screens show and what table() reports
 * for a table afterwards. The tests rely on the data the feed starts with, such as its note
 * titles, its four grid items and its two banners.
 */
package com.lorriza.zdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorriza.library.view.CutImage.ClipImageActivity;
import com.lorriza.zdm.ui.find.AddFriendActivity;
import com.lorriza.zdm.ui.mine.LoginActivity;
import com.lorriza.zdm.ui.find.AllEvaluateActivity;
import com.lorriza.zdm.ui.find.FindCommendFragment;
import com.lorriza.zdm.ui.find.FindHomeOtherFragment;
import com.lorriza.zdm.ui.find.FindHuaTiGrideAdapter;
import com.lorriza.zdm.ui.find.FindMemberInfoActivity;
import com.lorriza.zdm.ui.find.HotHuaTiActivity;
import com.lorriza.zdm.ui.find.HuaTiDetialAvtivity;
import com.lorriza.zdm.ui.find.HuaTiSelectActivity;
import com.lorriza.zdm.ui.find.MyAboutActivity;
import com.lorriza.zdm.ui.find.MyFansActivity;
import com.lorriza.zdm.ui.find.MyFindActivity;
import com.lorriza.zdm.ui.find.ReleaseNoteActivity;
import com.lorriza.zdm.ui.find.TieZiDetialActivity;
import com.shuyu.textutillib.RichTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/** The Find tab: the feed, notes, topics, members, my community and publishing a note. */
public class FindTest extends ShopTestBase {

    /** Clicks the row showing the text (its nearest clickable parent). */
    static void clickText(View root, String text) {
        // Waits until the label exists, because the page may still be loading, and then looks it
        // up again to get the view itself.
        await(text, () -> withText(root, text) != null);
        View v = withText(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        click(v);
    }

    /** The app from its start, logged in as the member (or not, for null), on the Find tab. */
    static MainFragmentManager findTab(String member) {
        // Logging in before the start builds the tab for that member from its first load. A null
        // member skips the login, so the app starts as a guest.
        if (member != null) loginAs(member);
        MainFragmentManager main = startApp();
        tab(main, R.id.main_tab_find);
        // The tab counts as ready only once the first feed page shows one of its note titles, so
        // every test starts from a loaded feed.
        await("the feed", () -> shown(main, FindCommendFragment.class, 0).contains("一段奶粉怎么选"));
        return main;
    }

    /** The Find tab's page of the class (the n-th of them). */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T page(MainFragmentManager main, Class<T> cls, int n) {
        // The Find tab's fragment is looked up by the tag built from its tab index. Its pages are
        // that fragment's child fragments.
        Fragment find = main.getSupportFragmentManager().findFragmentByTag("main_tab_" + MainFragmentManager.TAB_FIND);
        // Pages without a view are skipped, so a detached page never matches. n counts down on
        // each match: for n = 1, the first match sees 1 and goes on with n now 0, and the second
        // match sees 0 and is returned.
        for (Fragment f : find.getChildFragmentManager().getFragments())
            if (cls.isInstance(f) && f.getView() != null && n-- == 0) return (T) f;
        return null;
    }

    /** The texts of that page, "" until it is there. */
    static String shown(MainFragmentManager main, Class<? extends Fragment> cls, int n) {
        Fragment f = page(main, cls, n);
        // Returns "" instead of null, so callers can use contains while the page is still missing.
        return f == null ? "" : texts(f.getView());
    }

    /**
     * Reads the adapter of the feed page's grid. It needs the feed page to have a view, so call it
     * only after findTab has waited for the feed.
     */
    static RecyclerView.Adapter<?> grid(MainFragmentManager main) {
        return ((RecyclerView) page(main, FindCommendFragment.class, 0).getView().findViewById(R.id.recycleview_gride)).getAdapter();
    }

    /**
     * Runs first as a guest and then as a logged-in member, checking that the feed is rebuilt for
     * the member.
     */
    @Test
    public void findTabShowsFeedLikesCardsAndReloadsOnLogin() {
        MainFragmentManager main = findTab(null);
        View feed = page(main, FindCommendFragment.class, 0).getView();
        assertTrue(texts(feed).contains("新手妈妈必看"));
        assertEquals(2, ((ViewFlipper) feed.findViewById(R.id.viewflipper)).getChildCount());   // the banners
        click(feed.findViewById(R.id.tv_more_huati));
        HotHuaTiActivity hot = next(HotHuaTiActivity.class);
        await("hot topics", () -> texts(hot).contains("零食测评"));

        click(near(feed, "洁面乳一个月使用感受", R.id.tv_people));   // liking needs a login
        // The guest's tap on likes starts LoginActivity instead of liking, as the application's
        // next started activity shows.
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        loginAs("zhangsan");
        // Keeps the current feed view, so the wait below can tell when the feed page has been
        // rebuilt.
        View before = page(main, FindCommendFragment.class, 0).getView();
        // After the login the test sends a broadcast with the action "2" and then expects both the
        // follows page and a new feed view to appear.
        main.sendBroadcast(new Intent("2"));
        await("my follows' notes", () -> shown(main, FindHomeOtherFragment.class, 0).contains("拉拉裤L码和XL码对比"));
        // A new view alone is not enough, because its grid may still be empty, so the wait also
        // needs items.
        await("the feed again", () -> page(main, FindCommendFragment.class, 0).getView() != before && grid(main).getItemCount() > 0);
        assertEquals(4, grid(main).getItemCount());
        View likes = near(page(main, FindCommendFragment.class, 0).getView(), "洁面乳一个月使用感受", R.id.tv_people);
        // The note starts with one like. The member's tap should raise it to 2 and add one
        // note_likes row for member 1 and note 2.
        assertEquals("1", ((TextView) likes).getText().toString());
        click(likes);
        await("liked", () -> ((TextView) likes).getText().toString().equals("2"));
        assertTrue(table("note_likes").contains("{\"member_id\":\"1\",\"note_id\":\"2\"}"));
    }

    @Test
    public void publishNoteWithPictureMemberAndTopic() throws Exception {
        MainFragmentManager main = findTab("zhangsan");
        click(main.findViewById(R.id.iv_edit));
        ReleaseNoteActivity release = next(ReleaseNoteActivity.class);
        ((EditText) release.findViewById(R.id.et_title)).setText("宝宝辅食");
        // Releasing with a title but no content must stop at the content prompt.
        click(release.findViewById(R.id.tv_release));
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        ((EditText) release.findViewById(R.id.et_note_content)).append("南瓜泥很好做 ");
        // Each picker is a separate activity. The test taps a row there and hands the result back
        // to the release screen, first for the member and then for the topic.
        click(release.findViewById(R.id.iv_friend));
        AddFriendActivity friends = next(AddFriendActivity.class);
        clickText(friends.getWindow().getDecorView(), "王五的小屋");
        returnResult(friends, release);
        click(release.findViewById(R.id.iv_huati));
        HuaTiSelectActivity topics = next(HuaTiSelectActivity.class);
        clickText(topics.getWindow().getDecorView(), "新手妈妈必看");
        returnResult(topics, release);

        // Content, a member and a topic are now set, so the only thing still missing is the
        // picture.
        click(release.findViewById(R.id.tv_release));
        assertEquals("请选择要发布的图片", ShadowToast.getTextOfLatestToast());

        // A 64 by 48 PNG written to the app's cache directory is the file the picker result will
        // name.
        File pic = new File(release.getCacheDir(), "pumpkin.png");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(release.findViewById(R.id.ll_update));
        // The picker is another activity. The test takes the intent that was started and answers
        // it with RESULT_OK and the path list under the "result" extra.
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(pic.getPath());
        shadowOf(release).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", paths));
        // After the pick the release screen opens ClipImageActivity. Confirming there and
        // returning its result attaches the picture.
        ClipImageActivity clip = next(ClipImageActivity.class);
        click(clip.findViewById(R.id.btn_clip_sure));
        returnResult(clip, release);
        click(release.findViewById(R.id.tv_release));
        // Publishing ends by finishing the release screen, so the test waits on isFinishing.
        await("published", release::isFinishing);
        // The stored note lists the mentioned member with its id and nickname, under the key
        // memebrs, spelled as the table holds it.
        assertTrue(table("notes").contains("\"memebrs\":[{\"member_id\":\"3\",\"member_nickname\":\"王五的小屋\"}]"));

        FindCommendFragment feed = page(main, FindCommendFragment.class, 0);
        // The feed shows the new note only after a refresh.
        feed.onRefresh();
        clickText(feed.getView(), "宝宝辅食");
        TieZiDetialActivity note = next(TieZiDetialActivity.class);
        RichTextView body = note.findViewById(R.id.tv_detial);
        // The body is the content, then "@" with the member's nickname, then the topic between "#"
        // signs, with no space before the first "#".
        await("the note", () -> body.getText().toString().equals("南瓜泥很好做 @王五的小屋#新手妈妈必看#"));
        Spanned spans = (Spanned) body.getText();
        // Two clickable spans are expected, one for the mention and one for the topic. The test
        // takes index 1 as the topic link, and clicking it must open that topic's detail listing
        // the new note.
        ClickableSpan[] links = spans.getSpans(0, spans.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[1].onClick(body);
        HuaTiDetialAvtivity topic = next(HuaTiDetialAvtivity.class);
        await("the note on its topic", () -> texts(topic).contains("宝宝辅食"));
    }

    @Test
    public void noteLikeCollectCommentAndReply() {
        MainFragmentManager main = findTab("zhangsan");
        clickText(page(main, FindCommendFragment.class, 0).getView(), "口红试色");
        TieZiDetialActivity note = next(TieZiDetialActivity.class);
        TextView zan = note.findViewById(R.id.tv_zan);
        await("the note", () -> zan.getText().toString().equals("赞0"));
        click(zan);
        await("liked", () -> zan.getText().toString().equals("赞1"));
        // Counts occurrences with split: a text holding the note id once splits into two parts,
        // which gives 1. This works only while some text follows the last occurrence, because
        // String.split drops trailing empty strings.
        assertEquals(1, table("note_likes").split("\"note_id\":\"4\"").length - 1);
        // A like toggles: the second tap takes it back and the third adds it again.
        click(zan);
        await("a second tap takes it back", () -> zan.getText().toString().equals("赞0"));
        click(zan);
        await("liked again", () -> zan.getText().toString().equals("赞1"));
        click(note.findViewById(R.id.tv_collection));
        await("collected", () -> ((TextView) note.findViewById(R.id.tv_collection)).getText().toString().equals("收藏1"));

        click(note.findViewById(R.id.tv_say));
        click(note.findViewById(R.id.btn_sure));
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) note.findViewById(R.id.et_say)).setText("颜色真好看");
        click(note.findViewById(R.id.btn_sure));
        await("my comment", () -> texts(note).contains("颜色真好看") && texts(note).contains("共1条评论"));

        // Replies are made from the full comment list. The reply tap next to the member's own
        // comment targets that comment for the text set next.
        click(note.findViewById(R.id.tv_total_evaluate));
        AllEvaluateActivity all = next(AllEvaluateActivity.class);
        click(near(all.getWindow().getDecorView(), "颜色真好看", R.id.tv_reply));
        ((EditText) all.findViewById(R.id.et_say)).setText("谢谢");
        click(all.findViewById(R.id.btn_sure));
        // Replies stay folded under their comment until the view-all-replies label is tapped.
        clickText(all.getWindow().getDecorView(), "查看所有回复");
        await("my reply", () -> texts(all).contains("谢谢"));
        // A reply with no likes shows the bare word with no count after it.
        assertEquals("赞", ((TextView) near(all.getWindow().getDecorView(), "谢谢", R.id.tv_praise)).getText().toString());
    }

    @Test
    public void followAuthorShowsInMyFollowsAndTheirFans() {
        MainFragmentManager main = findTab("zhangsan");
        // The author's page is opened through the avatar in the note's row, not through its title.
        click(near(page(main, FindCommendFragment.class, 0).getView(), "口红试色", R.id.circleImage));
        FindMemberInfoActivity member = next(FindMemberInfoActivity.class);
        // The author must show no fans before the follow.
        await("their notes", () -> texts(member).contains("口红试色") && texts(member).contains("粉丝 0"));
        click(member.findViewById(R.id.iv_right));
        toast("关注成功");
        // The follow is stored as member 1 following member 2.
        assertTrue(table("follows").contains("{\"member_id\":\"1\",\"follow_id\":\"2\"}"));
        click(member.findViewById(R.id.ll_fans));
        MyFansActivity fans = next(MyFansActivity.class);
        // After the follow, the author's fans list includes the member.
        await("their fans", () -> texts(fans).contains("张三"));

        // iv_home on the main screen opens the member's own community.
        click(main.findViewById(R.id.iv_home));
        MyFindActivity mine = next(MyFindActivity.class);
        // With the new follow the count shows 2, and the follows list names both followed members.
        await("two follows", () -> ((TextView) mine.findViewById(R.id.tv_about)).getText().toString().equals("2"));
        click(mine.findViewById(R.id.ll_about));
        MyAboutActivity follows = next(MyAboutActivity.class);
        await("lisi in my follows", () -> texts(follows).contains("lisi") && texts(follows).contains("王五的小屋"));
    }

    @Test
    public void topicNotesFollowAndOrder() {
        // A different member logs in here, so the topic follow below is stored for member 2.
        MainFragmentManager main = findTab("lisi");
        clickText(page(main, FindCommendFragment.class, 0).getView(), "新手妈妈必看");
        HuaTiDetialAvtivity topic = next(HuaTiDetialAvtivity.class);
        // The topic detail shows its notes and how many people took part.
        await("its notes", () -> texts(topic).contains("拉拉裤L码和XL码对比") && texts(topic).contains("2人参与"));
        click(topic.findViewById(R.id.iv_about));
        toast("关注成功");
        // The topic's id is stored under cvs_id.
        assertTrue(table("topic_follows").contains("{\"member_id\":\"2\",\"cvs_id\":\"1\"}"));

        FindHuaTiGrideAdapter notes = (FindHuaTiGrideAdapter) ((RecyclerView) topic.findViewById(com.yindamen.ydm.R.id.recycleview)).getAdapter();
        // The list starts with the newest note first. The test reads the adapter's own arrayList.
        assertEquals("拉拉裤L码和XL码对比", notes.arrayList.get(0).note_title);   // newest first
        click(topic.findViewById(R.id.rl_order));
        // The order choice is a popup window, and hot_order in its content view switches the list
        // to ordering by likes.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.hot_order));
        // The wait also needs both notes present, so it cannot pass on a list that is only partly
        // reloaded.
        await("most liked first", () -> notes.arrayList.size() == 2 && notes.arrayList.get(0).note_title.equals("一段奶粉怎么选"));
        // The order label changes to the name of the chosen order.
        assertEquals("热度排序", ((TextView) topic.findViewById(R.id.tv_time_oreder)).getText().toString());
    }

    @Test
    public void myCommunityShowsMyNotesAndCollections() {
        MainFragmentManager main = findTab("zhangsan");
        click(main.findViewById(R.id.iv_home));
        MyFindActivity mine = next(MyFindActivity.class);
        await("my notes", () -> texts(mine).contains("洁面乳一个月使用感受"));
        // ll_collection switches the same screen from the member's notes to the member's
        // collections, so the member's own note must disappear.
        click(mine.findViewById(R.id.ll_collection));
        await("my collections", () -> texts(mine).contains("拉拉裤L码和XL码对比") && !texts(mine).contains("洁面乳一个月使用感受"));
        click(mine.findViewById(R.id.ll_about));
        MyAboutActivity follows = next(MyAboutActivity.class);
        // On the follows screen, tv_collection and tv_note switch between tabs. After tv_note the
        // collected note must be gone and the followed topic shown.
        click(follows.findViewById(R.id.tv_collection));
        await("collected notes", () -> texts(follows).contains("拉拉裤L码和XL码对比"));
        click(follows.findViewById(R.id.tv_note));
        await("followed topics", () -> texts(follows).contains("新手妈妈必看") && !texts(follows).contains("拉拉裤L码和XL码对比"));
    }
}
