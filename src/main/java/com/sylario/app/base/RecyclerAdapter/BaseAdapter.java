/*
 * Wraps a list of items in a RecyclerView adapter whose view type for each row is the layout
 * resource id to inflate. getItemViewType asks layoutFor, which reads a "View" entry from HashMap
 * items and falls back to layoutResId. onCreateViewHolder then finds the first row of that type to
 * decide how to inflate, and onBindViewHolder passes the holder and item to the subclass's
 * convert. When attached under a GridLayoutManager, each row's span comes from its "SpanSize"
 * entry. notifyData replaces the whole list and reports a full removal followed by a full
 * insertion.
 */
package com.sylario.app.base.RecyclerAdapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.MapUtils;
import com.sylario.app.common.KotlinExtension;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter where every layout is its own view type, so each row's layout and span can be chosen
 * from its own item data.
 */
public abstract class BaseAdapter<T,K extends BaseViewHolder> extends RecyclerView.Adapter<K>{
    /**
     * The adapter's own list: every constructor copies the caller's items into a new ArrayList, so
     * later changes to the caller's list are not seen.
     */
    public List<T> data;
    protected int layoutResId;
    public List<T> tempData = new ArrayList<>();
    protected RecyclerView.LayoutManager manager;
    protected Context context;
    public HashMap<Integer, Integer> views = new HashMap<>();
    public RecyclerView recyclerView;
    /**
     * Overwritten on every onCreateViewHolder call with the parent passed to it.
     */
    protected ViewGroup parent;


    /**
     * A null list gives an empty list that notifyData can still fill.
     */
    public BaseAdapter(int layoutResId, List<T> data) {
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
     * Copies the array element by element, keeping its order.
     */
    public BaseAdapter(int layoutResId, T[] data) {
        if(layoutResId!=0) {
            this.layoutResId = layoutResId;
        }
        if(data==null){
            this.data = new ArrayList<>();
        }else {
            this.data = new ArrayList<>();
            for(int i = 0 ; i<data.length;i++){
                this.data.add(data[i]);
            }
        }
    }

    /**
     * layoutResId stays 0 here, so any row without a "View" entry gets view type 0.
     */
    public BaseAdapter(List<T> data) {
        if(data==null){
            this.data = new ArrayList<>();
        }else {
            this.data = new ArrayList<>(data);
        }
    }

    /**
     * viewType is the layout id of the item this holder is created for.
     */
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater;
        View view;
        this.parent = parent;
        context = parent.getContext();
        // The item at the first row with this type decides the path: for map items an inflate
        // failure is caught and logged and the view stays null, while for other items the
        // exception reaches the caller.
        if( this.data.get(positionForType(viewType)) instanceof HashMap) {
            layoutInflater = LayoutInflater.from(context);
            try {
                view = layoutInflater.inflate(viewType, parent, false);
            } catch (Exception E) {
                L.e(E.getMessage());
                view = null;
            }
        }else{
            layoutInflater = LayoutInflater.from(context);
            view = layoutInflater.inflate(viewType, parent, false);
        }
        return (K) new BaseViewHolder(context,view);
    }

    /**
     * Linear scan that calls getItemViewType for each row and returns the first match, or 0 when
     * no row matches; for example, row types [A, B, A] with viewType B give 1.
     */
    private int positionForType(int viewType) {
        for (int i = 0; i < this.data.size(); i++) {
            if (getItemViewType(i) == viewType) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The "View" value must be a decimal integer string, since it goes through Integer.parseInt;
     * for example {"View": "123"} gives 123, while a missing or blank value gives layoutResId.
     */
    private int layoutFor(T item) {
        if (item instanceof HashMap) {
            String viewId = MapUtils.getValue((HashMap) item, "View");
            if (KotlinExtension.notNullOrBlank(viewId)) {
                return Integer.parseInt(viewId);
            }
        }
        return this.layoutResId;
    }
    protected abstract void convert(BaseViewHolder helper, T item, int position);
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        convert(holder,this.data.get(position), position);
    }

    /**
     * Returning the item's layout id lets holders be reused only by rows with the same layout.
     */
    @Override
    public int getItemViewType(int position) {
        return layoutFor(this.data.get(position));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        this.manager = recyclerView.getLayoutManager();
        if(manager instanceof GridLayoutManager){
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {

                    // Every item is cast to HashMap here, so under a grid each item must be a map;
                    // a missing "SpanSize" defaults to the span count, e.g. span count 4 with no
                    // entry gives "4", so the row fills the whole line.
                    return Integer.parseInt(MapUtils.getValue((HashMap) (BaseAdapter.this.data.get(position)),"SpanSize",String.valueOf(gridManager.getSpanCount())));
                }
            });
        }
    }
    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Only position 0 is made full span in a staggered grid, so it stretches across all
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

    public void notifyData(List<T> list){
        if(list!=null){
            // The size is read before clear, because after clear it would be 0; for example, 3 old
            // items and 5 new ones give remove(0, 3) and then insert(0, 5). A null list changes
            // nothing.
            int size = this.data.size();
            this.data.clear();
            notifyItemRangeRemoved(0,size);
            this.data.addAll(list);
            notifyItemRangeInserted(0,list.size());
        }

    }
}
