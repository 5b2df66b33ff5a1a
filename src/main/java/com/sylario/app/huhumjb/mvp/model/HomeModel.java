/*
 * Loads the home screen data through Requester and turns it into flat row maps for a list. Banner
 * and group beans are converted to maps by a JSON round trip and written to the app cache under
 * banner_list and app_index. Each group is then expanded into a title row followed by its detail
 * rows, and the rows are cached as home_list. The completion event carries no data, so consumers
 * read the results from EtxgsApp.cache.
 */
package com.sylario.app.huhumjb.mvp.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.sylario.app.EtxgsApp;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.L;
import com.sylario.app.common.framework.http.ResponseListener;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.beans.HomeDataBean;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.request.Requester;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeModel {

    private Context context;

    public HomeModel(Context context){
        this.context = context;
    }

    /**
     * 加载首页数据
     */
    public void loadHomeIndex(AppPostListener listener){

        Requester.getInstance().getHomeData(new ResponseListener<HomeDataBean>(){
            @Override
            public void onSuccess(HomeDataBean dataBean) {
                L.i("====loadHomeIndex success");
                //广告
                ArrayList<HashMap<String,Object>> bannerList = null;
                // An absent or empty banner list leaves bannerList null. That null is still
                // written to the cache below, as is a null app_index.
                List<HomeDataBean.BannerItemBean> bannerItemBeans = dataBean.getBanner_list();
                if (bannerItemBeans != null && !bannerItemBeans.isEmpty()) {
                    String json = JSON.toJSONString(bannerItemBeans);
                    bannerList = JSON.parseObject(json,new TypeReference<ArrayList<HashMap<String,Object>>>(){});
                }

                //分组列表
                ArrayList<HashMap<String,Object>> appIndexList = null;
                List<HomeDataBean.AppIndexBean> appIndexBeans = dataBean.getApp_index();
                if (appIndexBeans != null && !appIndexBeans.isEmpty()) {
                    String json = JSON.toJSONString(appIndexBeans);
                    appIndexList = JSON.parseObject(json, new TypeReference<ArrayList<HashMap<String, Object>>>(){});
                }

                //缓存
                EtxgsApp.cache.put("banner_list", bannerList);
                EtxgsApp.cache.put("app_index", appIndexList);

                //首页数据列表
                ArrayList<HashMap<String,Object>> resultMaps = new ArrayList<HashMap<String,Object>>();

                if (appIndexList != null) {
                    for(int i=0; i<appIndexList.size(); i++){
                        HashMap<String, Object> map = appIndexList.get(i);

                        //分组标题
                        HashMap<String,Object> resultMap = new HashMap<String,Object>();
                        // View holds the layout resource a row should use and SpanSize its width;
                        // a title row spans "2".
                        resultMap.put("View", R.layout.home_app_index_title);
                        resultMap.put("SpanSize", "2");
                        resultMap.put("id", map.get("id"));
                        resultMap.put("name", map.get("name"));
                        resultMap.put("image", map.get("image"));
                        resultMap.put("introduction", map.get("introduction"));
                        resultMap.put("opentype", map.get("opentype"));
                        resultMap.put("openvar", map.get("openvar"));
                        resultMap.put("isvideo", map.get("isvideo"));

                        resultMaps.add(resultMap);

                        //分组内容
                        String detail = map.get("app_index_detail").toString();
                        ArrayList<HashMap<String,Object>> detailMaps = JSON.parseObject(detail,new TypeReference<ArrayList<HashMap<String,Object>>>(){});
                        for(int j=0; j<detailMaps.size(); j++){

                            Object shownum = map.get("shownum");
                            //解析布局类型
                            if (shownum != null && Integer.parseInt(shownum.toString()) <= 1) {
                                detailMaps.get(j).put("View", R.layout.home_app_index_one);
                                detailMaps.get(j).put("SpanSize", "2");
                            } else {
                                detailMaps.get(j).put("View", R.layout.home_app_index_two);
                                detailMaps.get(j).put("SpanSize", "1");
                            }
                            // Each item gets its index within its own group, not within the whole
                            // list, plus the group's shownum and show_ratio.
                            detailMaps.get(j).put("position", j);
                            detailMaps.get(j).put("shownum", shownum);
                            detailMaps.get(j).put("show_ratio", map.get("show_ratio"));

                            resultMaps.add(detailMaps.get(j));
                        }
                    }
                    // home_list is written only when groups exist; otherwise the previously cached
                    // list stays in place.
                    EtxgsApp.cache.put("home_list",resultMaps);
                }
                listener.onCompletion(new TestEvent("Completion"));
            }

            @Override
            public void onFailure(String message) {
                L.i("====loadHomeIndex:"+message);

                // On failure the message goes to onException, and none of the three cache keys is
                // written.
                listener.onException(message);
            }
        });
    }

}
