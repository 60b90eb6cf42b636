/*
 * Fetches the logged-in member's contacts into the friends list. The inner adapter reads that list
 * directly, so every change to it must be followed by notifyDataSetChanged. loadFriends runs once
 * from onCreate. A long press goes through confirmDelete to deleteFriend, which removes the entry
 * from the list only after the server accepts the deletion. While the list holds nothing, the list
 * view shows tv_empty instead.
 */
package com.lorriza.zdm.ui.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorriza.library.cache.MyImageLoader;
import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.zdm.BaseActivity;
import com.lorriza.zdm.R;
import com.lorriza.zdm.common.ShopHelper;
import com.lorriza.zdm.custom.ClearDialog;
import com.lorriza.zdm.http.ResponseData;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交流助手: the member's chat contacts (avatar and name). A long press removes a contact after a
 * confirmation. Chatting itself is not part of this screen.
 */
public class IMFriendsListActivity extends BaseActivity {

    private ListView lvFriends;
    private FriendAdapter adapter;
    /**
     * Because the field is final, the adapter and both network callbacks work on this same list
     * object for the whole life of the activity.
     */
    private final ArrayList<Friend> friends = new ArrayList<Friend>();
    /**
     * Holds the most recent confirmation dialog, and each long press replaces it with a new one.
     */
    private ClearDialog clearDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_friends_list);
        setCommonHeader("交流助手");
        lvFriends = (ListView) findViewById(R.id.lv_friends);
        lvFriends.setEmptyView(findViewById(R.id.tv_empty));
        adapter = new FriendAdapter();
        lvFriends.setAdapter(adapter);
        lvFriends.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes friends directly, because the adapter's positions are the
                // list indexes.
                confirmDelete(friends.get(position));
                return true;
            }
        });
        loadFriends();
    }

    private void loadFriends() {
        WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=member_chat&op=get_user_list",
                RequestParamsPool.getLoginParams(myApplication.getLoginKey()), new MyAsyncHttpResponseHandler(this) {
                    @Override
                    public void onResponse(int statusCode, Header[] headers, ResponseData response, boolean isSuccess) {
                        String json = response.getJson();
                        if (!isSuccess) {
                            ShopHelper.showApiError(IMFriendsListActivity.this, json);
                            return;
                        }
                        // Old entries are cleared only after a successful response, so a failed
                        // reload leaves the previous contacts on screen. If a JSON error happens
                        // partway through, the entries parsed before it are kept.
                        friends.clear();
                        try {
                            JSONArray list = new JSONObject(json).optJSONArray("list");
                            // A missing "list" key gives null and therefore an empty list. A
                            // missing field in an item becomes an empty string through optString.
                            for (int i = 0; list != null && i < list.length(); i++) {
                                JSONObject item = list.getJSONObject(i);
                                friends.add(new Friend(item.optString("u_id"), item.optString("u_name"), item.optString("avatar")));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The list is refreshed even after a JSON error, so the view matches
                        // whatever the list now holds.
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * The Friend object itself is captured rather than its position, so the dialog acts on that
     * contact even if rows shift before the user answers.
     */
    private void confirmDelete(final Friend friend) {
        clearDialog = new ClearDialog(this);
        clearDialog.setContent("确认删除该好友?");
        clearDialog.setListern(new ClearDialog.OnClickResultListern() {
            @Override
            public void sure() {
                deleteFriend(friend);
            }

            @Override
            public void cancle() {
            }
        });
        clearDialog.show();
    }

    private void deleteFriend(final Friend friend) {
        WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=member_chat&op=del_friend",
                RequestParamsPool.getDeleteFriendParams(friend.uId, myApplication.getLoginKey()), new MyAsyncHttpResponseHandler(this) {
                    @Override
                    public void onResponse(int statusCode, Header[] headers, ResponseData response, boolean isSuccess) {
                        if (isSuccess) {
                            // remove matches this exact Friend instance, because Friend does not
                            // override equals.
                            friends.remove(friend);
                            adapter.notifyDataSetChanged();
                            ShopHelper.showMessage(IMFriendsListActivity.this, "删除成功");
                        } else {
                            ShopHelper.showApiError(IMFriendsListActivity.this, response.getJson());
                        }
                    }
                });
    }

    /**
     * One contact: the server id used for deletion, the display name, and the avatar URL given to
     * the image loader.
     */
    private static class Friend {
        final String uId;
        final String uName;
        final String avatar;

        Friend(String uId, String uName, String avatar) {
            this.uId = uId;
            this.uName = uName;
            this.avatar = avatar;
        }
    }

    private class FriendAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return friends.size();
        }

        @Override
        public Object getItem(int position) {
            return friends.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are simply positions; nothing on this screen looks items up by id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when the list view has none to recycle. The image and the
            // name are overwritten below on every call, so a recycled row never shows a previous
            // contact.
            if (convertView == null) {
                convertView = LayoutInflater.from(IMFriendsListActivity.this).inflate(R.layout.adapter_im_friend_item, parent, false);
            }
            Friend friend = friends.get(position);
            MyImageLoader.displayDefaultImage(friend.avatar, (ImageView) convertView.findViewById(R.id.circleImage));
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(friend.uName);
            return convertView;
        }
    }
}
