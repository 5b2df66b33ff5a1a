/*
 * Shows the stored download rows for key "4" and keeps the list in step with download events.
 * onCreateView registers the fragment on the default EventBus, binds the views, loads the rows
 * through OrmliteUtils.findDown and hands them to a MyDownStoryAdapter. onMessage then edits that
 * adapter's data list in place, refreshes it and switches the empty-state layout. The adapter
 * field, set in onCreateView, is the state the handler works on, and onDestroy unbinds and then
 * unregisters.
 */
package com.sylario.app.huhumjb.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Ormlite.OrmliteUtils;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.adapter.MyDownStoryAdapter;
import com.sylario.app.widget.view.HeaderViewPager.HeaderViewPagerFragment;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyDownFragment2 extends HeaderViewPagerFragment {

    public static MyDownFragment2 newInstance() {
        return new MyDownFragment2();
    }

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.layout_default)
    public RelativeLayout layout_default;
    private Unbinder unbinder;
    private MyDownStoryAdapter myDownStoryAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view can be created again for the same fragment while the registration lasts until
        // onDestroy, and EventBus throws when one subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View rootView = inflater.inflate(R.layout.item_mydown2, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        ArrayList<HashMap<String, Object>> data2 = OrmliteUtils.findDown("4");
        // A null result becomes an empty list, so the adapter and the size check always get a
        // list.
        if (data2 == null) {
            data2 = new ArrayList<HashMap<String, Object>>();
        }
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);

        if (data2.size() < 1) {
            layout_default.setVisibility(View.VISIBLE);
        } else {
            layout_default.setVisibility(View.GONE);
        }
        myDownStoryAdapter = new MyDownStoryAdapter(data2);
        recyclerView.setAdapter(myDownStoryAdapter);

        return rootView;
    }


    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    /**
     * POSTING runs the handler on the thread that posted the event, so events that touch views
     * must be posted from the main thread; each message is tested by its own if.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessage(TestEvent event) {
        if (event.getmMsg().equals("UI_DOWN_END")) {
            HashMap<String, Object> map = (HashMap<String, Object>) event.getmObj1();
            if (myDownStoryAdapter != null) {
                myDownStoryAdapter.data.add(map);
                myDownStoryAdapter.notifyDataSetChanged();
                layout_default.setVisibility(View.GONE);
            }
        }

        if (event.getmMsg().equals("UI_DOWN_DELETE")) {
            if (myDownStoryAdapter != null) {
                HashMap<String, Object> map = (HashMap<String, Object>) event.getmObj1();
                // remove(Object) drops the first element equal to the map, and HashMap equality
                // compares entries, so another map with the same contents also matches.
                myDownStoryAdapter.data.remove(map);
                myDownStoryAdapter.notifyDataSetChanged();
                if (myDownStoryAdapter.data.size() < 1) {
                    layout_default.setVisibility(View.VISIBLE);
                }
            }
        }


        if (event.getmMsg().equals("UI_DOWN_DELETE_CATE")) {
            HashMap<String, Object> map = (HashMap<String, Object>) event.getmObj1();
            if (myDownStoryAdapter.data != null && myDownStoryAdapter.data.size() > 0) {
                // data2 is the adapter's own list, only cast, so removing through either name
                // changes the same list; the cast expects an ArrayList.
                ArrayList<HashMap<String, Object>> data2 = (ArrayList<HashMap<String, Object>>) myDownStoryAdapter.data;
                // Walking from the end keeps lower indices valid after a removal: with three rows,
                // removing index 1 leaves index 0 where it was.
                for (int i = data2.size() - 1; i >= 0; i--) {
                    if (map != null) {
                        // A row matches when its stored cate_id and VIP_TYPE values equal the
                        // strings of the event's values, so the stored values must be equal
                        // strings; an event cate_id of Integer 12 matches a stored "12".
                        if (data2.get(i).get("cate_id").equals(map.get("cate_id").toString())
                                && data2.get(i).get(Contexts.VIP_TYPE).equals(map.get(Contexts.VIP_TYPE).toString())) {
                            myDownStoryAdapter.data.remove(i);
                        }
                    }
                }
                myDownStoryAdapter.notifyDataSetChanged();
            }
        }

        if (event.getmMsg().equals("UI_DOWN_DELETE_ALL")) {
            if (myDownStoryAdapter != null) {
                myDownStoryAdapter.data.clear();
                myDownStoryAdapter.notifyDataSetChanged();
                if (myDownStoryAdapter.data.size() < 1) {
                    layout_default.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        EventBus.getDefault().unregister(MyDownFragment2.this);
    }
}
