/*
 * Loads story categories, story lists, single stories and feed lists from the server and hands
 * each result to an AppPostListener as a TestEvent tagged with a name. Most methods post a string
 * map through OkHttpPost.ClientPost and parse the JSON reply with fastjson. Such a reply holds a
 * status and a msg, and the msg often contains further nested JSON that is parsed again into maps
 * and lists. loadCate and loadStoryList use Requester's typed calls instead and convert the typed
 * beans into maps, so callers receive the same shape either way. Before delivery, story rows get
 * "listenTag" and "downTag" set to "0". loadCate and loadVideoStoryList also place their results
 * in the shared Data store under activity-named keys, for screens that read from it.
 */
package com.sylario.app.huhumjb.mvp.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.sylario.app.EtxgsApp;
import com.sylario.app.OkHttpPost;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.T;
import com.sylario.app.common.framework.http.ResponseListener;
import com.sylario.app.huhumjb.beans.CateDetailBean;
import com.sylario.app.huhumjb.beans.StoryPagingBean;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.request.Requester;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class StoryModel {

    private Context context;
    public static String shouming;

    public StoryModel(Context context) {
        this.context = context;
    }

    /**
     * The category id must parse as a long. When it does not, the method returns before any
     * request is made and before any listener callback runs.
     */
    public void loadCate(String cateId, String isVideo, final AppPostListener listener){
        long id;
        try {
            id = Long.parseLong(cateId);
        } catch (NumberFormatException e) {
            return;
        }
        Requester.getInstance().getStoryCateDetail(id, isVideo, new ResponseListener<CateDetailBean>() {
            @Override
            public void onSuccess(CateDetailBean response) {
                // The typed CateDetailBean is serialized to JSON and parsed back as a HashMap, so
                // listeners and Data readers get a plain key/value map.
                String bean = JSON.toJSONString(response);
                L.i("====loadCate："+bean);
                Map<String, Object> cate = JSON.parseObject(bean, new TypeReference<HashMap>() {});
                // The category map is stored under a story-screen key and a play-screen key before
                // the listener is told, so both screens can read it once the completion event
                // arrives.
                Data.putData("StoryActivity-cate",cate);
                Data.putData("PlayMusicActivity-cate",cate);
                listener.onCompletion(new TestEvent("loadCate", cate));
            }

            @Override
            public void onFailure(String message) {
                L.i("====loadCate："+message);
                listener.onException(message);
            }
        });
    }



    /**
     * Posts the category id. A reply with status false only logs its msg, and network errors are
     * only logged, so the listener is called only on success.
     */
    public void saveShareData(String cateId, final AppPostListener listener){
        Map<String, String> map = new HashMap<>();
        map.put("cate_id", cateId);
        OkHttpPost.ClientPost(map, "huhuapi/stories/saveShareData.html", new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int i) {
                L.i("====saveShareData："+e.toString());
            }

            @Override
            public void onResponse(String s, int i) {
                L.i("====saveShareData："+s);
                Map<String, Object> returnData = JSON.parseObject(s, new TypeReference<HashMap>() {});
                if (returnData.get("status").toString().equals("false")) {
                    L.i("====msg:"+returnData.get("msg").toString());
                    return;
                }
                // On success the completion event is tagged "loadCate" and carries an empty string
                // as its payload.
                listener.onCompletion(new TestEvent("loadCate", ""));
            }
        });
    }

    public void checkShareUnlock(String cateId, String storyId, final AppPostListener listener){
        Map<String, String> map = new HashMap<>();
        map.put("cate_id", cateId);
        map.put("story_id", storyId);
        // This check runs after the map is built but before the request. With a null or empty
        // cateId the method returns without posting anything and without calling the listener.
        if (cateId==null || cateId.isEmpty()) {
            return;
        }
        OkHttpPost.ClientPost(map, "huhuapi/stories/checkShareUnlock.html", new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int i) {
                L.i("====saveShareData："+e.toString());
            }

            @Override
            public void onResponse(String s, int i) {
                L.i("====saveShareData："+s);
                try {
                    // Parsing happens inside try, so a malformed reply or a missing key is printed
                    // and dropped, and the listener is not called.
                    Map<String, Object> returnData = JSON.parseObject(s, new TypeReference<HashMap>() {});
                    if (returnData.get("status").toString().equals("false")) {
                        return;
                    }
                    // The msg field holds nested JSON. Its islock value becomes the event tag, or
                    // "" when it is absent, and the whole msg map is the payload, so callers
                    // branch on the tag.
                    Map<String, Object> msgData = JSON.parseObject(returnData.get("msg").toString(), new TypeReference<HashMap>() {});
                    String isLock = msgData.get("islock")==null ? "" : msgData.get("islock").toString();
                    listener.onCompletion(new TestEvent(isLock, msgData));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * is_put_on is always sent as "1". pg is added only when curpg is non-null, so without it the
     * request carries no page field.
     */
    public void loadVideoStoryList(String cateId, String isVideo, String curpg, final AppPostListener listener){
        Map<String, String> map = new HashMap<>();
        map.put("cate_id", cateId);
        map.put("is_video", isVideo);
        map.put("is_put_on", "1");
        if (curpg != null) {
            map.put("pg", curpg);
        }
        OkHttpPost.ClientPost(map, "huhuapi/stories/cateStoryList.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                listener.onException(e.toString());
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    L.i("====loadStoryList:"+s);
                    Map<String, Object> returnData = JSON.parseObject(s, new TypeReference<HashMap>() {});
                    if (returnData.get("status").toString().equals("false")) {
                        listener.onException("false");
                        return;
                    }
                    String msg = returnData.get("msg")==null?"":returnData.get("msg").toString();
                    // An empty msg or "[]" shows the long ERROR_001 toast but does not stop
                    // processing; any parse failure that follows is caught by the outer handler
                    // and only logged.
                    if (msg.isEmpty() || msg.equals("[]")) {
                        T.showLong(EtxgsApp.context, Contexts.ERROR_001);
                    }
                    Map<String, Object> msgData = JSON.parseObject(msg, new TypeReference<HashMap>() {});
                    List<HashMap<String, Object>> storyList = JSON.parseObject(msgData.get("story").toString(), new TypeReference<ArrayList<HashMap<String, Object>>>() {});
                    Map<String, Object> cateData = JSON.parseObject(msgData.get("StoryCate").toString(), new TypeReference<HashMap>() {});

                    // try_num and allow_download fall back to "0" when the category lacks them. A
                    // non-numeric try_num throws here, and the outer catch logs the error.
                    String try_num = cateData.get("try_num")==null?"0":cateData.get("try_num").toString();
                    String allow_download = cateData.get("allow_download")==null?"0":cateData.get("allow_download").toString();
                    int tryint = Integer.parseInt(try_num);
                    // An empty story list is reported to the caller as a completion with no
                    // stories.
                    if (storyList.size()<1) {
                        listener.onCompletion(new TestEvent("loadStoryList",storyList));
                        return;
                    }

                    // Marks the first try_num stories as trial rows. For example, with try_num 3,
                    // indexes 0, 1 and 2 get istry "1" and index 3 onward get "0"; with try_num 0
                    // no row is a trial. Every row also receives the category's allow_download
                    // value.
                    for (int j=0; j<storyList.size(); j++) {
                        storyList.get(j).put("listenTag", "0");
                        storyList.get(j).put("downTag", "0");
                        if (tryint>j) {
                            storyList.get(j).put("istry", "1");
                        } else {
                            storyList.get(j).put("istry", "0");
                        }

                        storyList.get(j).put("allow_download", allow_download);
                    }
                    // Only a non-empty, tagged list is stored for the story screen; it is stored
                    // before the listener runs.
                    Data.putData("StoryActivity-storyList",storyList);

                    listener.onCompletion(new TestEvent("loadStoryList",storyList));

                } catch (Exception e) {
                    L.e(e.getMessage());
                }
            }
        });
    }

    public void loadStoryList(String cateId, String isVideo, String curpg, final AppPostListener listener){
        Map<String, String> map = new HashMap<>();
        map.put("cate_id", cateId);
        map.put("is_video", isVideo);
        if (curpg != null) {
            map.put("pg", curpg);
        }

        // pg is 0 when curpg is null. A non-numeric curpg or cateId throws NumberFormatException
        // here, to the caller, before any request is sent.
        int pg = 0;
        if(curpg != null){
            pg = Integer.parseInt(curpg);
        }

        Requester.getInstance().getStoryList(Long.parseLong(cateId), isVideo, pg, new ResponseListener<StoryPagingBean>() {
            @Override
            public void onFailure(String message) {
                    listener.onException(message);
            }

            @Override
            public void onSuccess(StoryPagingBean response) {
                L.i("====loadStoryList:"+ JSON.toJSONString(response));

                List<HashMap<String, Object>> json = null;
                try {
                    // The bean's story list is round-tripped through JSON into a list of maps. If
                    // that fails, the error is logged and the listener still receives a completion
                    // whose payload is null.
                    json = JSON.parseObject(JSON.toJSONString(response.getStory()), new TypeReference<ArrayList<HashMap<String, Object>>>() {});
                } catch (Exception e) {
                    L.e(e.getMessage());
                }

                listener.onCompletion(new TestEvent("loadStoryList", json));
            }
        });
    }

    public void loadDailyStoryList(String cateId, String curpg, final AppPostListener listener){
        Map<String, String> map = new HashMap<>();
        map.put("cate_id", cateId);
        if (curpg != null) {
            map.put("pg", curpg);
        }
        // A status of false or an empty story list returns silently; only network errors reach
        // onException.
        OkHttpPost.ClientPost(map, "huhuapi/stories/getDailyStoryList.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                listener.onException(e.toString());
            }

            @Override
            public void onResponse(String s, int i) {
                L.i("====loadStoryList:"+s);
                Map<String, Object> returnData = JSON.parseObject(s, new TypeReference<HashMap>() {});
                if (returnData.get("status").toString().equals("false")) {
                    return;
                }
                Map<String, Object> msgData = JSON.parseObject(returnData.get("msg").toString(), new TypeReference<HashMap>() {});
                List<HashMap<String, Object>> storyList = JSON.parseObject(msgData.get("story").toString(), new TypeReference<ArrayList<HashMap<String, Object>>>() {});
                if (storyList.size()<1) return;

                for (int j=0; j<storyList.size(); j++) {
                    storyList.get(j).put("listenTag", "0");
                    storyList.get(j).put("downTag", "0");
                }

                // The event carries the tagged list together with the msg's top_image value as a
                // third argument.
                listener.onCompletion(new TestEvent("loadStoryList",storyList,msgData.get("top_image").toString()));
            }
        });
    }

    /**
     * Fetches a single story's detail by its id.
     */
    public void loadStory(String story_id, final AppPostListener listener){
        Map<String, String> map = new HashMap<>();
        map.put("story_id", story_id);

        OkHttpPost.ClientPost(map, "huhuapi/stories/storyDetail.html", new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int i) {
                L.i("====loadStory："+e.toString());
            }

            @Override
            public void onResponse(String s, int i) {
                L.i("====loadStory："+s);

                Map<String, Object> returnData = JSON.parseObject(s, new TypeReference<HashMap>() {});
                if (returnData.get("status").toString().equals("false")) {
                    // On a status of false, the server's msg is shown as a toast through the
                    // context this model was built with, and the listener is not called.
                    T.show(context, returnData.get("msg").toString(), 1);
                    return;
                }

                // The msg is itself a JSON object describing the story, and it is given the same
                // listenTag and downTag defaults that list rows get.
                Map<String, Object> story = JSON.parseObject(returnData.get("msg").toString(), new TypeReference<HashMap>() {});
                story.put("listenTag", "0");
                story.put("downTag", "0");
                listener.onCompletion(new TestEvent("loadStory", story));
            }
        });
    }

    public void loadMoreStory(int page, final AppPostListener listener){
        Map<String, String> map = new HashMap<>();
        // The page number is sent as its decimal string in pg.
        map.put("pg", String.valueOf(page));

        OkHttpPost.ClientPost(map, "huhuapi/firstnew/moreStories.html", new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int i) {
                L.i("====loadMoreStory："+e.toString());
            }

            @Override
            public void onResponse(String s, int i) {
                L.i("====loadMoreStory："+s);
                Map<String, Object> returnData = JSON.parseObject(s, new TypeReference<HashMap>() {});
                if (returnData.get("status").toString().equals("false")) {
                    return;
                }
                Map<String, Object> page = JSON.parseObject(returnData.get("msg").toString(), new TypeReference<HashMap>() {});
                // The msg is an object whose result field holds the list of stories for that page;
                // the list is passed on without tags.
                List<HashMap<String, Object>> items = JSON.parseObject(page.get("result").toString(), new TypeReference<ArrayList<HashMap<String, Object>>>() {});
                listener.onCompletion(new TestEvent("loadMoreStory", items));
            }
        });
    }

    public void loadEverDayNewList(final AppPostListener listener){
        // Posts a null map. Both a network error and a status of false call onException with an
        // empty string, so the caller cannot tell the two apart.
        OkHttpPost.ClientPost(null, "huhuapi/firstnew/todayUpdate.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                L.i("====loadEverDayNewList:"+e.toString());
                listener.onException("");
            }

            @Override
            public void onResponse(String s, int i) {
                L.i("====loadEverDayNewList"+s.toString());
                Map<String, Object> returnData = JSON.parseObject(s, new TypeReference<HashMap>() {});
                if (returnData.get("status").toString().equals("false")) {
                    listener.onException("");
                    return;
                }

                // Here msg holds a JSON array directly, not an object, so it is parsed straight
                // into a list of maps.
                List<HashMap<String, Object>> json = JSON.parseObject(returnData.get("msg").toString(), new TypeReference<ArrayList<HashMap<String, Object>>>() {});
                listener.onCompletion(new TestEvent("loadEverDayNewList", json));
            }
        });
    }


}
