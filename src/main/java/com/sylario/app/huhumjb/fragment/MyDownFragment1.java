/*
 * Downloads page that loads stored downloads, groups them into one list per cate_id and VIP_TYPE
 * pair, and shows the groups in a recycler view. A placeholder is shown when there are no groups.
 * After the view is created, EventBus messages keep the adapter's data in sync: a finished
 * download joins its group or starts a new one, and delete messages remove one item, one whole
 * group or everything. The adapter's data list is the live state; every handler edits it directly
 * and calls notifyDataSetChanged. Registration and view binding happen in onCreateView and are
 * undone in onDestroy.
 */
package com.sylario.app.huhumjb.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Ormlite.OrmliteUtils;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.adapter.MyDownCateAdapter;
import com.sylario.app.widget.view.HeaderViewPager.HeaderViewPagerFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyDownFragment1 extends HeaderViewPagerFragment {
    private Unbinder unbinder;

    public RecyclerView recyclerView;

    private MyDownCateAdapter myDownCateAdapter;
    /**
     * Holds the groups built by initDown, where each element is an ArrayList of download maps
     * sharing cate_id and VIP_TYPE. It stays null until initDown runs.
     */
    private ArrayList<Object> cateLs = null;
    public RelativeLayout layout_default;


    public static MyDownFragment1 newInstance() {
        return new MyDownFragment1();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // EventBus throws if the same subscriber registers twice, so a recreated view skips
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View view = inflater.inflate(R.layout.item_mydown1, container, false);
        unbinder = ButterKnife.bind(this, view);

        // initDown must run before the emptiness check below, which reads cateLs and needs it to
        // be non-null.
        initDown();

        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);

        if(cateLs.size() < 1) {
            layout_default.setVisibility(View.VISIBLE);
        } else {
            layout_default.setVisibility(View.GONE);
        }
        myDownCateAdapter = new MyDownCateAdapter(cateLs);
        recyclerView.setAdapter(myDownCateAdapter);
        return view;
    }

    /**
     * POSTING runs this handler on whichever thread posted the event, and the view updates here
     * need that to be the main thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessage(TestEvent testEvent) {
        // Messages that arrive before the adapter exists are ignored. A finished download always
        // hides the placeholder, because the adapter then has at least one group.
        if (testEvent.getmMsg().equals("UI_DOWN_END") && myDownCateAdapter != null) {
            HashMap<String, Object> task = (HashMap<String, Object>) testEvent.getmObj1();
            addDown(task);

            layout_default.setVisibility(View.GONE);
        }

        if (testEvent.getmMsg().equals("UI_DOWN_DELETE") && myDownCateAdapter != null) {
            HashMap<String, Object> task = (HashMap<String, Object>) testEvent.getmObj1();
            // This local cateLs shadows the field and refers to the adapter's live data, so edits
            // here change what the list shows.
            ArrayList cateLs = (ArrayList) myDownCateAdapter.data;
            if (cateLs != null) {
                if (cateLs.size() > 0) {
                    // A group matches when its first item's cate_id and VIP_TYPE equal the string
                    // forms of the task's values, and only the first match found from the end is
                    // edited. The task is removed from that group by map equality, and a group
                    // left empty is removed as well.
                    for (int i = cateLs.size() - 1; i >= 0; i--) {
                        ArrayList<HashMap<String, Object>> cate = (ArrayList<HashMap<String, Object>>) cateLs.get(i);
                        if (task != null && cate.get(0).get("cate_id").equals(task.get("cate_id").toString()) && cate.get(0).get(Contexts.VIP_TYPE).equals(task.get(Contexts.VIP_TYPE).toString())) {
                            ((ArrayList) myDownCateAdapter.data.get(i)).remove(task);
                            if (((ArrayList) myDownCateAdapter.data.get(i)).size() < 1) {
                                myDownCateAdapter.data.remove(i);
                            }
                            myDownCateAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }

                // Shows the placeholder once the last group is gone; nothing in this branch hides
                // it.
                if(myDownCateAdapter.data.size() < 1) {
                    layout_default.setVisibility(View.VISIBLE);
                }
            }
        }

        if (testEvent.getmMsg().equals("UI_DOWN_DELETE_CATE") && myDownCateAdapter != null) {
            HashMap<String, Object> task = (HashMap<String, Object>) testEvent.getmObj1();
            ArrayList cateLs = (ArrayList) myDownCateAdapter.data;
            if (cateLs != null && cateLs.size() > 0) {
                // Removes the whole first matching group, using the same first-item match as
                // UI_DOWN_DELETE.
                for (int i = 0; i < cateLs.size(); i++) {
                    ArrayList<HashMap<String, Object>> cate = (ArrayList<HashMap<String, Object>>) cateLs.get(i);
                    if (task != null && cate.get(0).get("cate_id").equals(task.get("cate_id").toString()) && cate.get(0).get(Contexts.VIP_TYPE).equals(task.get(Contexts.VIP_TYPE).toString())) {
                        myDownCateAdapter.data.remove(i);
                        myDownCateAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }

            if(myDownCateAdapter.data.size() < 1) {
                layout_default.setVisibility(View.VISIBLE);
            }
        }

        if (testEvent.getmMsg().equals("UI_DOWN_DELETE_ALL") && myDownCateAdapter != null) {
            // Clears every group, so the check below always shows the placeholder.
            myDownCateAdapter.data.clear();

            myDownCateAdapter.notifyDataSetChanged();

            L.i("======================删除啊！！！！！！！");

            if(myDownCateAdapter.data.size() < 1) {
                layout_default.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Groups the type "4" downloads into one list per cate_id and VIP_TYPE. The order of the groups follows
     * HashMap iteration, not download order.
     */
    public void initDown() {
        ArrayList<HashMap<String, Object>> listDown = OrmliteUtils.findDown("4");
        HashMap<String, Object> bookMap = null;
        if (listDown != null && listDown.size() > 0) {
            for (int i = 0; i < listDown.size(); i++) {
                if (bookMap == null) {
                    bookMap = new HashMap<>();
                }
                // Example: a download with cate_id 12 and VIP_TYPE 1 goes into the group keyed
                // "12|1", together with every other download that has that pair.
                String groupKey = listDown.get(i).get("cate_id").toString() + "|" + listDown.get(i).get(Contexts.VIP_TYPE);
                if (bookMap.containsKey(groupKey)) {
                    ArrayList<HashMap<String, Object>> bookLs = (ArrayList<HashMap<String, Object>>) bookMap.get(groupKey);
                    bookLs.add(listDown.get(i));
                    bookMap.put(groupKey, bookLs);
                } else {
                    ArrayList<HashMap<String, Object>> bookLs = new ArrayList<HashMap<String, Object>>();
                    bookLs.add(listDown.get(i));
                    bookMap.put(groupKey, bookLs);
                }
            }
        } else {
            // With no stored downloads, cateLs becomes an empty list, so the adapter starts empty
            // and the placeholder shows.
            cateLs = new ArrayList<Object>();
        }

        if (bookMap != null) {
            Set set = bookMap.entrySet();
            Iterator it = set.iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                String key = (String) entry.getKey();
                ArrayList<HashMap<String, Object>> bookLs = (ArrayList<HashMap<String, Object>>) entry.getValue();
                // The first group creates cateLs while it is still null, and later groups are
                // appended to it.
                if (cateLs == null) {
                    cateLs = new ArrayList<Object>();
                    cateLs.add(bookLs);
                } else {
                    cateLs.add(bookLs);
                }
            }
        }
    }



    public void addDown(HashMap<String, Object> task) {
        boolean addedToGroup = false;
        // With no groups yet, the task always starts a new group.
        int groupCount = myDownCateAdapter.data.size();

        if(groupCount == 0) {
            addedToGroup = false;
            L.i("之前没有下载过");
        } else {
            // Any non-matching non-empty group forces a new group unless a match is found
            addedToGroup = true;
            for (int i = 0; i < myDownCateAdapter.data.size(); i++) {
                ArrayList<HashMap<String, Object>> cateLs = (ArrayList<HashMap<String, Object>>) myDownCateAdapter.data.get(i);
                if (cateLs.size() < 1) {
                    cateLs.add(task);
                } else {
                    // Example: with groups A and B where the task matches B, A sets addedToGroup
                    // to false, then B takes the task and ends the scan with true. With no match
                    // the flag ends false, and a new group is created below.
                    if (cateLs.get(0).get("cate_id").equals(task.get("cate_id").toString()) && cateLs.get(0).get(Contexts.VIP_TYPE).equals(task.get(Contexts.VIP_TYPE).toString())) {
                        cateLs.add(task);
                        addedToGroup = true;
                        break;
                    }
                    addedToGroup = false;
                }
            }
        }
        if(!addedToGroup) {
            ArrayList<HashMap<String, Object>> bookLs = new ArrayList<HashMap<String, Object>>();
            bookLs.add(task);
            myDownCateAdapter.data.add(bookLs);
        }

        // Redraws the whole list, since the task may have joined an existing group or formed a new
        // last one.
        myDownCateAdapter.notifyDataSetChanged();
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the EventBus registration from onCreateView and clears the bound views. The
        // unbinder throws if it is unbound a second time.
        EventBus.getDefault().unregister(this);

        unbinder.unbind();
    }
}
