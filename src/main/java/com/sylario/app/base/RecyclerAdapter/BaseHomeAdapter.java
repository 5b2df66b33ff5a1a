/*
 * Home-screen adapter that maps each HashMap item to one of seven fixed layouts, chosen by which
 * key the item contains or by its "shownum" value. getItemViewType picks the type, and
 * onCreateViewHolder inflates the matching layout, using layoutResId for any other type. Under a
 * GridLayoutManager, getSpanSize calls getItemViewType again, so a row's width follows the same
 * rule as its layout. Span values are counted out of 12: with a span count of 12, shownum "2", "3"
 * and "4" give two, three and four cells per line. onBindViewHolder skips null items; otherwise
 * the subclass's convert fills the holder.
 */
package com.sylario.app.base.RecyclerAdapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylario.app.base.Utils.MapUtils;
import com.sylario.app.huhumjb.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class  BaseHomeAdapter<T,K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    public List<T> data;
    protected int layoutResId;

    protected Context context;
    protected LayoutInflater layoutInflater;

    public RecyclerView recyclerView;
    /**
     * View type ids from 9999 down to 9993; they differ from the fallback type 6 that
     * getItemViewType returns for other items.
     */
    public Integer ITEM_BANNER = 9999;
    public Integer ITEM_INDEX_TAG = 9998;
    public Integer ITEM_INDEX_TITLE = 9997;
    public Integer ITEM_LAYOUT_ONE = 9996;
    public Integer ITEM_LAYOUT_TWO = 9995;
    public Integer ITEM_LAYOUT_THREE = 9994;
    public Integer ITEM_LAYOUT_FOUR = 9993;
    public List<View> addViews = null;


    public BaseHomeAdapter(int layoutResId, List<T> data) {
        if(layoutResId!=0) {
            this.layoutResId = layoutResId;
        }
        if(data==null){
            this.data = new ArrayList<>();
        }else {
            this.data = new ArrayList<>(data);
        }
    }
    /**
     * Same result as the list constructor, with the array copied element by element.
     */
    public BaseHomeAdapter(int layoutResId, T[] data) {
        if(data==null){
            this.data = new ArrayList<>();
        }else {
            this.data = new ArrayList<>();
            for(int i = 0 ; i<data.length;i++){
                this.data.add(data[i]);
            }
        }
        if(layoutResId!=0) {
            this.layoutResId = layoutResId;
        }
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        layoutInflater = LayoutInflater.from(context);
        View view = null;
        // The constants are Integers, and comparing them with the int viewType unboxes them, so
        // these checks compare values.
        if(viewType==ITEM_BANNER) {
            view = layoutInflater.inflate(R.layout.home_banner, parent, false);
        }else if(viewType==ITEM_INDEX_TAG){
            view = layoutInflater.inflate(R.layout.home_indext_tag, parent, false);
        }else if(viewType==ITEM_INDEX_TITLE){
            view = layoutInflater.inflate(R.layout.home_app_index_title,parent,false);
        }else if(viewType==ITEM_LAYOUT_ONE){
            view = layoutInflater.inflate(R.layout.home_app_index_one,parent,false);
        }else if(viewType==ITEM_LAYOUT_TWO){
            view = layoutInflater.inflate(R.layout.home_app_index_two,parent,false);
        }else if(viewType==ITEM_LAYOUT_THREE){
            view = layoutInflater.inflate(R.layout.home_app_index_three,parent,false);
        }else if(viewType==ITEM_LAYOUT_FOUR){
            view = layoutInflater.inflate(R.layout.item_reply,parent,false);
        }else{
            view = layoutInflater.inflate(layoutResId, parent, false);
        }
        return (K) new BaseViewHolder(context,view);
    }
    protected abstract void convert(BaseViewHolder helper, T item, int position);
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // When the item is null, convert is not called, so a reused holder keeps the views of the
        // row it last showed.
        if(this.data == null){
            return;
        }
        if(this.data.get(position)==null){
            return;
        }
        convert(holder,this.data.get(position), position);
    }
    @Override
    public int getItemViewType(int position) {
        // Every item is cast to HashMap. The key checks run before shownum, so a map holding both
        // "banner_list" and "shownum" becomes a banner.
        HashMap map = ((HashMap) this.data.get(position));
        if(map.containsKey("banner_list")){
            return ITEM_BANNER;
        }else if(map.containsKey("index_tag")){
            return ITEM_INDEX_TAG;
        }else if(map.containsKey("app_index_title")){
            return ITEM_INDEX_TITLE;
        }else{
            String shownum = MapUtils.getValue(map,"shownum");
            // shownum must match the exact string "1" to "4"; a missing or other value falls
            // through to type 6, for example {"shownum": "3"} gives ITEM_LAYOUT_THREE.
            if("1".equals(shownum)){
                return ITEM_LAYOUT_ONE;
            }else if("2".equals(shownum)){
                return ITEM_LAYOUT_TWO;
            }else if("3".equals(shownum)){
                return ITEM_LAYOUT_THREE;
            }else if("4".equals(shownum)){
                return ITEM_LAYOUT_FOUR;
            }
            return 6;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if(manager instanceof GridLayoutManager){
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // For example, shownum "4" gives type 9993 and span 3, so four such rows share
                    // one line of 12; the fallback type 6 gives span 6, two per line.
                    int type = getItemViewType(position);
                    if(type==ITEM_BANNER){
                        return 12;
                    }else if(type==ITEM_INDEX_TAG){
                        return 12;
                    }else if(type==ITEM_INDEX_TITLE){
                        return 12;
                    }else if(type==ITEM_LAYOUT_ONE){
                        return 12;
                    }else if(type==ITEM_LAYOUT_TWO){
                        return 6;
                    }else if(type==ITEM_LAYOUT_THREE){
                        return 4;
                    }else if(type==ITEM_LAYOUT_FOUR){
                        return 3;
                    }else{
                        return 6;
                    }
                }
            });
        }
    }
    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // In a staggered grid only position 0, which is usually the banner, is made to span all
        // columns.
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams
                && holder.getLayoutPosition() == 0) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            p.setFullSpan(true);
        }
    }
    @Override
    public int getItemCount() {
        return this.data.size();
    }

}
