/*
 * Shows voice diary categories in a grid and highlights the one whose id is saved in the session.
 * A tap saves that id and redraws the grid, so the highlight moves.
 */
package com.sylario.app.huhumjb.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylario.app.EtxgsApp;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhumjb.R;

import java.util.HashMap;
import java.util.List;

public class VoiceDiaryClassifyGridViewAdapter extends BaseAdapter {

    private List<HashMap<String, Object>> gridViewDataList;

    public VoiceDiaryClassifyGridViewAdapter(List<HashMap<String, Object>> gridViewDataList) {
        this.gridViewDataList = gridViewDataList;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid.
        if (this.gridViewDataList == null) return 0;
        return this.gridViewDataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the category map.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call, so highlight styling from another cell never
        // carries over and only the matching cell gets it.
        View view = LayoutInflater.from(EtxgsApp.context).inflate(R.layout.voice_diary_classify_item, null);

        TextView text_title = (TextView) view.findViewById(R.id.text_title);
        final HashMap<String, Object> map = this.gridViewDataList.get(position);
        // A null entry returns no view for that cell.
        if (map == null) return null;
        final String id = map.get("id") == null ? "" : map.get("id").toString();
        String name = map.get("name") == null ? "" : map.get("name").toString();

        text_title.setText(name);

        String voiceDiaryRecordMedalId = SessionUtil.getVoiceDiaryRecordMedalId();
        // An empty saved id never matches, so with nothing saved no cell is highlighted.
        if (!voiceDiaryRecordMedalId.isEmpty() && voiceDiaryRecordMedalId.equals(id)) {
            text_title.setTextColor(EtxgsApp.context.getResources().getColor(R.color.white));
            text_title.setBackground(EtxgsApp.context.getResources().getDrawable(R.drawable.voice_diary_classify_item_bg2));
        }

        text_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SessionUtil.setVoiceDiaryRecordMedalId(id);
                notifyDataSetChanged();
            }
        });

        return view;
    }

}
