package com.sylario.app.widget.view.LoopViewPager.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sylario.app.base.Utils.MapUtils;
import com.sylario.app.common.framework.imageloader.ImageLoader;
import com.sylario.app.huhumjb.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Pages of the home banner: one image per banner map (its "image" URL); a tap hands the whole map
 * to the listener.
 * Every instantiateItem builds a new view, so the same banner can be shown by two pages at once
 * (LoopViewPager's wrap-around copies).
 */
public class HeaderAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<HashMap<String, Object>> list;
    private HeaderLisenter lisenter;

    public HeaderAdapter(Context context, ArrayList<HashMap<String, Object>> list, HeaderLisenter lisenter) {
        this.context = context;
        this.list = list;
        this.lisenter = lisenter;
    }

    @Override
    public int getCount() {
        // A null list shows no pages, so instantiateItem is never reached with it.
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object returned by instantiateItem is the page view itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final HashMap<String, Object> item = list.get(position);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstance().placeholder(R.drawable.load_default_icon)
                .cornerRadius().loadImage(MapUtils.getValue(item, "image"), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lisenter != null) {
                    // The listener receives the same map object that is stored in the list.
                    lisenter.onClick(item);
                }
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the view this page created is removed; another copy of the same banner stays.
        container.removeView((View) object);
    }

    public interface HeaderLisenter {
        void onClick(HashMap<String, Object> item);
    }
}
