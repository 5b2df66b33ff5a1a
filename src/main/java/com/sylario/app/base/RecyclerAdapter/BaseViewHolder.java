package com.sylario.app.base.RecyclerAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Row holder of BaseAdapter and BaseHomeAdapter: finds the row's views by id (each looked up
 * once) and fills them.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final Context context;

    public BaseViewHolder(Context context, View itemView) {
        super(itemView);
        // Glide loads use this context.
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // A missing id is stored as null, which reads as absent, so it is searched again on every
        // call.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked: asking for the wrong view type fails with ClassCastException at the caller's
        // assignment.
        return (T) view;
    }

    /**
     * Setters return this so calls can be chained.
     */
    public BaseViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    /**
     * false takes the view out of the layout (GONE), true shows it again.
     */
    public BaseViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int imageResId) {
        ImageView view = getView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    public BaseViewHolder setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public BaseViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    /**
     * "1" checks the view, any other value unchecks it.
     */
    public BaseViewHolder setCheck(int viewId, String check) {
        // The view must implement Checkable, e.g. a CheckBox, or the cast throws.
        Checkable view = getView(viewId);
        view.setChecked("1".equals(check));
        return this;
    }

    /**
     * Loads url into the ImageView. placeholder (0 = none) shows while loading and on failure;
     * radius in px rounds the corners, a negative radius crops to a circle, 0 leaves it square.
     */
    public BaseViewHolder setImageUrl(int viewId, String url, int placeholder, int radius) {
        ImageView view = getView(viewId);
        RequestOptions options = new RequestOptions();
        if (placeholder != 0) {
            options = options.placeholder(placeholder).error(placeholder);
        }
        if (radius < 0) {
            options = options.transform(new CircleCrop());
        } else if (radius > 0) {
            options = options.transform(new RoundedCorners(radius));
        }
        // Glide.with(context) ties the load to the lifecycle of that context.
        Glide.with(context).load(url).apply(options).into(view);
        return this;
    }

    /**
     * Loads url as a still bitmap (a GIF shows its first frame); placeholder 0 = none.
     */
    public BaseViewHolder asBitmap(int viewId, int placeholder, String url) {
        ImageView view = getView(viewId);
        RequestOptions options = new RequestOptions();
        if (placeholder != 0) {
            options = options.placeholder(placeholder).error(placeholder);
        }
        Glide.with(context).asBitmap().load(url).apply(options).into(view);
        return this;
    }
}
