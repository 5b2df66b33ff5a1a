/*
 * Manages a user's collection through four posts: add, delete, a membership check and a paged
 * list. Each reply is parsed with fastjson into a map, and its "status" text decides between
 * passing msg to T.showShort and calling the AppPostListener with a TestEvent whose name or
 * payload carries the result. In the first three methods a network error only goes to L.i and the
 * listener is not called, while loadCollectionList reports it through onException.
 * loadCollectionList also turns the reply into MultipleItem rows, with an optional advert row
 * first.
 */
package com.sylario.app.huhumjb.mvp.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.sylario.app.OkHttpPost;
import com.sylario.app.base.Bean.MultipleItem;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

public class CollectionModel {

    private Context context;

    public CollectionModel(Context context){
        this.context = context;
    }

    /**
     * Sends the category and story ids together; msg goes to T.showShort on either status, and
     * only a non-"false" status also calls onCompletion with msg as text.
     */
    public void addCollection(String cateId, String storyId, final AppPostListener listener) {

        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("cate_id", cateId);
        mapParams.put("story_id", storyId);
        OkHttpPost.ClientPost(mapParams, "huhuapi/stories/collection.html",
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        L.i("====addCollection:" + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        L.i("====addCollection:" + response);
                        HashMap<String,Object> map = JSON.parseObject(response,new TypeReference<HashMap>(){});
                        if (map.get("status").toString().equals("false")) {
                            T.showShort(context,map.get("msg").toString());
                        }else {
                            T.showShort(context,map.get("msg").toString());
                            listener.onCompletion(new TestEvent("addCollection",map.get("msg").toString()));
                        }
                    }
                });
    }

    public void deleteCollection( List<String> judgeList,final AppPostListener listener) {

        Map<String, String> mapParams = new HashMap<>();
        try{
            // judgeList.toString() is parsed back as a JSON array to build the ids text: ["12",
            // "34"] prints as [12, 34] and becomes "[12,34]", so the ids arrive as JSON numbers.
            JSONArray aResult = new JSONArray(judgeList.toString());
            mapParams.put("ids", aResult.toString());
        }catch (JSONException e){
            // On JSONException the ids entry is never added, yet the request below is still posted
            // without it.
            e.printStackTrace();
        }
        OkHttpPost.ClientPost(mapParams, "huhuapi/center/delCollection.html",
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        L.i("====deleteCollection:" + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        L.i("====deleteCollection:" + response);
                        HashMap<String,Object> map = JSON.parseObject(response,new TypeReference<HashMap>(){});
                        // A "false" status shows a fixed message instead of the server's msg and
                        // calls no listener method.
                        if (map.get("status").toString().equals("false")) {
                            T.showShort(context,"删除失败");
                        }else {

                            // Success carries no payload; the event name alone signals that the
                            // delete went through.
                            listener.onCompletion(new TestEvent("deleteCollection"));
                        }
                    }
                });
    }
    /**
     * The answer is carried in the event name: "false" when status is "false", "true" for any
     * other status, so the listener must read the name, not a payload. A network error calls no
     * listener method.
     */
    public void isCollection( String cate_id,  String story_id,final AppPostListener listener) {

        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("cate_id", cate_id);
        mapParams.put("story_id", story_id);
        OkHttpPost.ClientPost(mapParams, "huhuapi/stories/isFavorite.html",
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        L.i("====isCollection:" + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        L.i("====isCollection:" + response);
                        HashMap<String,Object> map = JSON.parseObject(response,new TypeReference<HashMap>(){});
                        if (map.get("status").toString().equals("false")) {
                            listener.onCompletion(new TestEvent("false"));
                        }else {
                            listener.onCompletion(new TestEvent("true"));
                        }
                    }
                });

    }
    /**
     * pg is the page argument and is_class picks the row type: "1" builds CATE rows and "2" builds
     * STORY rows; any other value yields at most the advert row.
     */
    public void loadCollectionList( final String p,final  String is_class,final AppPostListener listener) {

        Map<String,String> mapParams = new HashMap<>();
        mapParams.put("pg",p);
        mapParams.put("is_class",is_class);

        OkHttpPost.ClientPost(mapParams, "huhuapi/center/homeCollection.html",
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        L.i("====loadCollectionList:" + e.toString());
                        listener.onException(e.toString());

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Only replies for is_class "2" are passed to L.i.
                        if (is_class.equals("2")) {
                            L.i("====loadCollectionList:" + response);
                        }

                        HashMap<String,Object> map = JSON.parseObject(response,new TypeReference<HashMap>(){});


                        if (map.get("status").toString().equals("false")) {
                            // A "false" status returns without calling the listener, unlike an
                            // empty page, which reaches onException below.
                            return;
                        }else {
                            HashMap<String,Object> adapterData = JSON.parseObject(map.get("msg").toString(),new TypeReference<HashMap>(){});
                            List<MultipleItem> dataList =new ArrayList<MultipleItem>();

                            //数据list
                            if (adapterData.get("advert") == null) {
                                // Putting "" for a missing advert lets the toString below run and
                                // makes the advert check treat it as absent.
                                adapterData.put("advert","");
                            }
                            String ad =  adapterData.get("advert").toString();
                            // advert counts only when it is neither "" nor "[]"; it is parsed as
                            // an object and added before any result rows, so it sits at index 0.
                            if(!ad.equals("[]") && !ad.equals("")){

                                HashMap<String , Object> adHahMap = JSON.parseObject(ad,new TypeReference<HashMap>(){});
                                dataList.add(new MultipleItem(MultipleItem.ADVERT, 2, adHahMap));
                            }

                            // result must be present; "[]" or "" skips the loop. With is_class "2"
                            // and three entries, dataList gets three STORY rows after any advert.
                            if(!adapterData.get("result").toString().equals("[]") && !adapterData.get("result").toString().equals("")){
                                ArrayList<HashMap<String, Object>> list =JSON.parseObject(adapterData.get("result").toString(), new TypeReference<ArrayList<HashMap<String , Object>>>(){});

                                for (int i = 0; i < list.size(); i++) {
                                    if (is_class.equals("1")) {
                                        dataList.add(new MultipleItem(MultipleItem.CATE, 1, list.get(i)));
                                    }
                                    if (is_class.equals("2")) {
                                        dataList.add(new MultipleItem(MultipleItem.STORY, 2, list.get(i)));
                                    }
                                }
                            }

                            // An empty dataList goes to onException with an empty message, which
                            // is how a page with no advert and no rows reaches the caller.
                            if(dataList.size()>0){
                                listener.onCompletion(new TestEvent("loadCollectionList",dataList));
                            }else {
                                listener.onException("");
                            }
                        }

                    }
                });
    }
}
