/*
 * Binds collected category cards and advert banners into one list, choosing the kind by the layout
 * resource id stored in each item's "View" value. Adverts span the screen width, with a height
 * taken from the item's aspect ratio. Category cards are laid out two per row, with margins picked
 * from the item's own "position" value and from the adapter position relative to the end of the
 * list. Clicks hand the item map to GoActivity; category clicks first write the target type and id
 * into that same map.
 */
package com.sylario.app.huhumjb.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.sylario.app.GoActivity;
import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.base.Utils.ScreenUtils;
import com.sylario.app.huhumjb.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MyCollectionCateAdapter extends BaseAdapter<HashMap<String, Object>, BaseViewHolder> {


    public MyCollectionCateAdapter(ArrayList<HashMap<String, Object>> data) {
        super(R.layout.home_app_index_two, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final HashMap<String, Object> item, int position) {

        // The "View" value must parse as an integer. The two checks are independent ifs, so an
        // item matching neither kind is bound to nothing.
        if (Integer.valueOf(item.get("View").toString()) == R.layout.collection_advert) {
            helper.getView(R.id.layout_item).setLayoutParams(getAdvertLayoutParams());
            // Banner width is the screen width less the x60 dimension, and the height follows the
            // ratio. For example, a width of 1000 px and a show_ratio of 2.5 give 400 px, with the
            // int casts below truncating any fraction.
            double allwi = ScreenUtils.getScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.x60);
            double showratio = Double.valueOf(item.get("show_ratio").toString());
            double hei = allwi / showratio;
            RelativeLayout.LayoutParams paramsad = new RelativeLayout.LayoutParams((int) allwi, (int) hei);
            helper.getView(R.id.img_title).setLayoutParams(paramsad);
            helper.asBitmap(R.id.img_title, 0, item.get("image").toString());
            helper.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An "openvar" of "0" makes the banner ignore clicks.
                    if(item.get("openvar").toString().equals("0")) {
                        return;
                    }
                    GoActivity.startActivity(context, item);

                }
            });
        }

        if (Integer.valueOf(item.get("View").toString()) == R.layout.home_app_index_two) {

            // Unlike the advert branch, the card's margins are applied to the whole item view. A
            // new params object is built on each bind, so margins from a previous item never carry
            // over.
            helper.itemView.setLayoutParams(getIndexTwoLayoutParams(item,position));
            helper.asBitmap(R.id.img_title, 0, item.get("image").toString());
            helper.setText(R.id.text_story_num, "集数：" + item.get("story_num").toString());
            helper.setText(R.id.text_story_listen, "收听量：" + item.get("views").toString());
            helper.setText(R.id.text_content, item.get("name").toString());
            helper.setText(R.id.text_introduction, item.get("introduction").toString());

            helper.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Writes into the item map itself, so these keys stay in the data list after
                    // the click.
                    item.put("opentype","theme");
                    item.put("openvar",item.get("cate_id").toString());
                    GoActivity.startActivity(context, item);
                }
            });
        }

    }

    /**
     * Builds fresh params for a banner: full width, wrapped height, a top margin of x20 and x30 on
     * both sides, with no bottom margin.
     */
    public RelativeLayout.LayoutParams getAdvertLayoutParams() {

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = context.getResources().getDimensionPixelSize(R.dimen.x20);
        params.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.x30);
        params.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.x30);
        return params;
    }
    /**
     * Picks card margins for a two-column grid: even "position" values get x30 on the left and x15
     * on the right, and odd ones the reverse, so the gap between two cards is x15 plus x15. Only
     * the first two "position" values get the smaller x20 top margin. The bottom margin is x30
     * only at the end of the list, judged by the adapter position, and 0 otherwise.
     */
    public RelativeLayout.LayoutParams getIndexTwoLayoutParams(HashMap<String, Object> item,int position){
        RelativeLayout.LayoutParams params;
        // Index of the last row in the adapter; for example, 5 items give 4.
        int size=(data.size()-1);
        // The item's "position" value and the adapter position are separate: the first picks the
        // column, the second decides the bottom margin. Items with "position" 0 or 1 never get a
        // bottom margin.
        if(Integer.valueOf(item.get("position").toString())==0){//第一个
            params = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin= context.getResources().getDimensionPixelSize(R.dimen.x20);
            params.leftMargin= context.getResources().getDimensionPixelSize(R.dimen.x30);
            params.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.x15);

        }else if(Integer.valueOf(item.get("position").toString())==1){//第二个
            params = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin= context.getResources().getDimensionPixelSize(R.dimen.x20);
            params.leftMargin= context.getResources().getDimensionPixelSize(R.dimen.x15);
            params.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.x30);

        }else{

            // An even last index means an odd item count, in which case both of the last two
            // adapter positions get the bottom margin. For example, 5 items give size 4, so
            // positions 3 and 4 get it.
            if(size%2==0){

                //最后一个或者倒数第二个，需要下边距
                if(position==size || position==(size-1)){
                    if(Integer.valueOf(item.get("position").toString())%2==0){//偶数





                        params = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        params.leftMargin= context.getResources().getDimensionPixelSize(R.dimen.x30);
                        params.topMargin= context.getResources().getDimensionPixelSize(R.dimen.x30);
                        params.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.x15);
                        params.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.x30);
                    }else{

                        params = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        params.leftMargin= context.getResources().getDimensionPixelSize(R.dimen.x15);
                        params.topMargin= context.getResources().getDimensionPixelSize(R.dimen.x30);
                        params.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.x30);
                        params.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.x30);

                    }

                }else{//中间的
                    // Rows away from the end keep a zero bottom margin, and the x30 top margin
                    // alone spaces them.
                    if(Integer.valueOf(item.get("position").toString())%2==0){//偶数
                        params = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        params.leftMargin= context.getResources().getDimensionPixelSize(R.dimen.x30);
                        params.topMargin= context.getResources().getDimensionPixelSize(R.dimen.x30);
                        params.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.x15);
                        params.bottomMargin = 0;
                    }else{
                        params = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        params.leftMargin= context.getResources().getDimensionPixelSize(R.dimen.x15);
                        params.topMargin= context.getResources().getDimensionPixelSize(R.dimen.x30);
                        params.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.x30);
                        params.bottomMargin = 0;
                    }

                }

            }else{
                //倒数第一，需要下边距
                if(position==size){
                    // With an even item count, only the last adapter position gets the bottom
                    // margin. For example, 6 items give size 5, and only position 5 gets it.
                    if(Integer.valueOf(item.get("position").toString())%2==0){//偶数

                        params = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        params.leftMargin= context.getResources().getDimensionPixelSize(R.dimen.x30);
                        params.topMargin= context.getResources().getDimensionPixelSize(R.dimen.x30);
                        params.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.x15);
                        params.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.x30);
                    }else{

                        params = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        params.leftMargin= context.getResources().getDimensionPixelSize(R.dimen.x15);
                        params.topMargin= context.getResources().getDimensionPixelSize(R.dimen.x30);
                        params.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.x30);
                        params.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.x30);

                    }

                }else {//中间的
                    if(Integer.valueOf(item.get("position").toString())%2==0){//偶数

                        params = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        params.leftMargin= context.getResources().getDimensionPixelSize(R.dimen.x30);
                        params.topMargin= context.getResources().getDimensionPixelSize(R.dimen.x30);
                        params.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.x15);
                        params.bottomMargin = 0;
                    }else{
                        params = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        params.leftMargin= context.getResources().getDimensionPixelSize(R.dimen.x15);
                        params.topMargin= context.getResources().getDimensionPixelSize(R.dimen.x30);
                        params.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.x30);
                        params.bottomMargin = 0;
                    }
                }
            }

        }
        // params is assigned on every path above, so the method always returns freshly built
        // params.
        return  params;
    }
}
