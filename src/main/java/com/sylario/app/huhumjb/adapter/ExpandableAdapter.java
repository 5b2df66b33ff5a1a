/*
 * Shows titled groups that expand into story rows, built from two parallel structures: groupList
 * holds one title per group and childList holds, at the same index, that group's rows as
 * string-keyed maps. Group and child views are both inflated fresh on every call, and child rows
 * read title, image, view_num, duration and is_favorite from their map. Tapping a row tags its map
 * with open fields and passes it to GoActivity. Tapping the star either shows a login dialog or
 * calls CollectionModel.addCollection, whose callback writes is_favorite back into the same map,
 * so the stored lists are shared, mutable state.
 */
package com.sylario.app.huhumjb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylario.app.EtxgsApp;
import com.sylario.app.GoActivity;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.common.framework.imageloader.ImageLoader;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.dialog.LoginDialog;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.CollectionModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExpandableAdapter extends BaseExpandableListAdapter {


    /**
     * Group titles; its size is the group count, and each index must line up with the same index
     * in childList.
     */
    private List<String> groupList;
    /**
     * Row maps indexed as [group][child]; the constructor stores the caller's lists directly, so
     * edits made by star taps and initPlay show up in them.
     */
    private ArrayList<ArrayList<HashMap<String, Object>>> childList;
    private Context context;

    public ExpandableAdapter(Context context, List<String> groupList, ArrayList<ArrayList<HashMap<String, Object>>> childList) {
        this.context = context;
        this.groupList = groupList;
        this.childList = childList;
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Throws IndexOutOfBoundsException if childList has fewer entries than groupList, since
        // the same group index reaches both.
        return childList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the group index itself, boxed, rather than the group title.
        return groupPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in each group, so they are unique only within one group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // convertView is not reused, and the layout is inflated with no parent.
        final View view = View.inflate(context, R.layout.home_daily_list_group_item, null);
        TextView title = view.findViewById(R.id.home_daily_list_group_item_title);
        title.setText(groupList.get(groupPosition));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final View view = View.inflate(context, R.layout.home_daily_list_child_item, null);
        LinearLayout content = view.findViewById(R.id.home_daily_list_child_item_layout);
        final TextView title = view.findViewById(R.id.home_daily_list_child_item_title);
        ImageView icon = view.findViewById(R.id.home_daily_list_child_item_icon);
        TextView num = view.findViewById(R.id.home_daily_list_child_item_num);
        TextView duration = view.findViewById(R.id.home_daily_list_child_item_duration);
        final ImageView star = view.findViewById(R.id.home_daily_list_child_item_star);
        final HashMap<String, Object> item = childList.get(groupPosition).get(childPosition);
        // title and image are read with no null check, so a map missing either key throws
        // NullPointerException here; view_num and duration fall back to empty text instead.
        title.setText(item.get("title").toString());
        String url = item.get("image").toString();
        ImageLoader.getInstance().placeholder(R.drawable.load_default_icon).cornerRadius().loadImage(url, icon);
        num.setText(item.get("view_num") == null ? "" : item.get("view_num").toString());
        duration.setText(item.get("duration") == null ? "" : item.get("duration").toString());
        // Only a value whose string form is "1" counts as a favourite: an Integer 1 gives "1" and
        // turns the star on, while a missing key, "0" or any other value shows the off star.
        boolean is_favorite = item.get("is_favorite") == null ? false : item.get("is_favorite").toString().equals("1");
        if (is_favorite) {
            star.setImageResource(R.mipmap.list_item_star_on);
        } else {
            star.setImageResource(R.mipmap.list_item_star_off);
        }
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPlay(item);
            }
        });
        star.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When getSign() returns an empty string, only the login dialog is shown and no
                // collection request is sent.
                if (EtxgsApp.getSign().equals("")) {
                    new LoginDialog(context).showTsDialog("favorite_trigger_login");
                } else {
                    CollectionModel collectionModel = new CollectionModel(context);
                    // Needs both "cate_id" and "id" in the item; the result flips the star icon
                    // and stores is_favorite in the item map, so a rebuilt row shows the same state.
                    collectionModel.addCollection(item.get("cate_id").toString(), item.get("id").toString(), new AppPostListener() {
                        @Override
                        public void onCompletion(TestEvent event) {
                            // The star turns on only when the callback's first object equals that
                            // exact success message; any other message turns it off and stores
                            // "0".
                            if (((String) event.getmObj1()).equals("收藏成功~")) {
                                star.setImageResource(R.mipmap.list_item_star_on);
                                item.put("is_favorite", "1");
                            } else {
                                star.setImageResource(R.mipmap.list_item_star_off);
                                item.put("is_favorite", "0");
                            }
                        }

                        @Override
                        public void onException(String e) {

                        }
                    });
                }

            }
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * Adds opentag, opentype "story" and openvar (the row's id) to the row map itself, stores that
     * map for PlayMusicActivity with the story-list key set to null, then navigates through
     * GoActivity with it; a map with no "id" throws here.
     */
    private void initPlay(HashMap<String, Object> item) {
        item.put("opentag", "daily_list_tag_click");
        item.put("opentype", "story");
        item.put("openvar", item.get("id").toString());
        Data.putData("PlayMusicActivity-story", item);
        Data.putData("PlayMusicActivity-storyList", null);
        GoActivity.startActivity(context, item);
    }

}
