/*
 * Drives a download picker list whose rows are string-keyed maps, each carrying a "downTag" state
 * string. "0" means not selected, "1" means selected, and "2", "3" or "4" mark rows that are
 * already handled and cannot be toggled. initData seeds every row's tag from the rows
 * OrmliteUtils.findDown returns, matched by title. convert draws the checkbox from the tag and
 * routes row and checkbox clicks to setCheckItem. setCheckItem and setCheckAllItem keep the public
 * checkList in step with the "1" rows. startDown then marks the started titles "2".
 */
package com.sylario.app.huhumjb.adapter;

import android.view.View;

import com.sylario.app.base.Ormlite.OrmliteUtils;
import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.mvp.presenter.ActDownPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownAdapter extends BaseAdapter<HashMap<String, Object>, BaseViewHolder> {
    private ActDownPresenter presenter;
    /**
     * Rows currently tagged "1", in selection order. It is null until the first single or
     * select-all click, and callers read it directly.
     */
    public ArrayList<HashMap<String, Object>> checkList;

    /**
     * initData runs before any bind, so every row already has a "downTag" key when convert reads
     * it with toString.
     */
    public DownAdapter(List<HashMap<String, Object>> data, ActDownPresenter presenter){
        super(R.layout.item_down, data);
        this.presenter = presenter;
        initData();
    }

    @Override
    protected void convert(final BaseViewHolder helper, final HashMap<String, Object> item, int position) {

        // Each row map must hold non-null "title" and "size" values, since toString is called on
        // them directly.
        helper.setText(R.id.text_title, item.get("title").toString());
        helper.setText(R.id.text_size,item.get("size").toString());
        helper.setVisible(R.id.text_progress,false);
        // These rows get a fixed icon and no check state, and setCheckItem skips them, so clicks
        // leave them unchanged.
        if(item.get("downTag").toString().equals("2") || item.get("downTag").toString().equals("3") || item.get("downTag").toString().equals("4")){
            //已经下载过
            helper.setBackgroundRes(R.id.checkBox, R.mipmap.ic_checkbox_sel2);
        }else{
            if(item.get("downTag").toString().equals("1")){
                //选中
                helper.setBackgroundRes(R.id.checkBox, R.drawable.checkbox_style1);
                helper.setCheck(R.id.checkBox,"1");
            }else if(item.get("downTag").toString().equals("0")){
                //未选中
                helper.setBackgroundRes(R.id.checkBox, R.drawable.checkbox_style1);
                helper.setCheck(R.id.checkBox,"0");
            }
        }

        // Both the whole row and the checkbox area toggle through the same path.
        helper.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCheckItem(helper, item);
            }
        });
        helper.getView(R.id.layout_checkBox).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCheckItem(helper, item);
            }
        });
    }


    /**
     * Every row is first reset to "0", then takes the tag of each stored record with an equal
     * title, so a later duplicate title wins. For example, a stored title "A" with tag "3" leaves
     * row "A" at "3". checkList is emptied but not rebuilt, because all selections are reset here.
     */
    public void initData(){
        if(checkList != null){
            checkList.clear();
        }

        // A null or an empty result both leave every row at "0".
        ArrayList<HashMap<String, Object>> mlist = OrmliteUtils.findDown("2-3-4");
        if(mlist != null){
            if(mlist.size()>0){
                for(int i=0;i<data.size();i++){
                    data.get(i).put("downTag","0");
                    for(int j=0;j<mlist.size();j++){
                        if(data.get(i).get("title").toString().equals(mlist.get(j).get("title").toString())){
                            data.get(i).put("downTag",mlist.get(j).get("downTag").toString());
                        }
                    }
                }
            }else{
                for(int i=0;i<data.size();i++){
                    data.get(i).put("downTag","0");
                }
            }
        }else{
            for(int i=0;i<data.size();i++){
                data.get(i).put("downTag","0");
            }
        }
    }

    /**
     * 全部选中or全部不选中
     */
    public void setCheckAllItem(boolean isChecked){
        // Select-all rebuilds the list from scratch using only selectable rows. For example, with
        // 5 rows of which 2 are tagged "2", the other 3 become "1" and checkList.size() is 3.
        if(isChecked){
            if(checkList != null){
                checkList.clear();
            }
            checkList = new ArrayList<>();
            for(int i=0; i<data.size();i++){
                if(!data.get(i).get("downTag").toString().equals("2") && !data.get(i).get("downTag").toString().equals("3") && !data.get(i).get("downTag").toString().equals("4")){
                    data.get(i).put("downTag", "1");
                    checkList.add(data.get(i));
                }
            }
            L.i("========="+"添加全部下载："+checkList.size());
        }else{
            if(checkList != null){
                checkList.clear();
                L.i("========="+"删除全部下载");
            }
            for(int j=0; j<data.size();j++){
                if(!data.get(j).get("downTag").toString().equals("2") && !data.get(j).get("downTag").toString().equals("3") && !data.get(j).get("downTag").toString().equals("4")){
                    data.get(j).put("downTag", "0");
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 单一选中
     */
    public void setCheckItem(BaseViewHolder helper, final HashMap<String, Object> item){
        if(checkList == null){
            checkList = new ArrayList<>();
        }
        // Rows are matched by title, not by position. The first selectable row with that title
        // flips between "0" and "1", and the loop then stops, so a later row with the same title
        // is never touched.
        for(int i = 0; i < data.size(); i++){
            if(data.get(i).get("title").toString().equals(item.get("title").toString())){
                if(!data.get(i).get("downTag").toString().equals("2") && !data.get(i).get("downTag").toString().equals("3") && !data.get(i).get("downTag").toString().equals("4")){
                    if(data.get(i).get("downTag").toString().equals("1")){
                        data.get(i).put("downTag", "0");
                        // HashMap equality compares contents, so this removes the first selected
                        // map whose entries, including the tag just reset to "0", equal the
                        // clicked item's.
                        checkList.remove(item);
                    }else{
                        data.get(i).put("downTag", "1");
                        L.i("添加下载==="+item.get("title").toString());
                        checkList.add(item);
                    }
                    break;
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Every row whose title appears in the given list becomes "2", so it then draws as already
     * handled and can no longer be toggled. The field checkList is not changed here; the parameter
     * shadows it.
     */
    public void startDown(ArrayList<HashMap<String, Object>> checkList){
        for(int i = 0; i < data.size(); i++){
            for (int j = 0; j< checkList.size(); j++) {
                if(checkList.get(j).get("title").toString().equals(data.get(i).get("title").toString())){
                    data.get(i).put("downTag","2");
                }
            }
        }
        notifyDataSetChanged();
    }
}
