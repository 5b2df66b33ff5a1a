/*
 * Client calls for the voice diary feature. Each public method posts a form to one server path
 * through OkHttpPost and passes the outcome from its StringCallback to an AppPostListener. Every
 * reply is read as a JSON object whose "status" picks the branch. The text "false" means failure,
 * with "msg" as the error text. Any other value means success, with "msg" holding a nested object
 * that is parsed a second time. Results reach the caller as TestEvent objects through
 * onCompletion, and failures through onException. SessionUtil carries state between calls:
 * uploadAudio stores the audio URL that postAudioReply later sends, so the upload must finish
 * first.
 */
package com.sylario.app.huhumjb.mvp.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.sylario.app.EtxgsApp;
import com.sylario.app.OkHttpPost;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 语音日记
 */

public class VoiceDiaryModel {

    /**
     * Used only for the failure toasts of goRecord, getDiaryRank and getMedalData; the later
     * methods toast through EtxgsApp.context instead.
     */
    private Context context;

    public VoiceDiaryModel(Context context) {
        this.context = context;
    }

    /**
     * Fetches the recording setup and splits the reply's "msg" object into canRecord,
     * noselectImage, a list of backgroundAudioData entries and a userData map, delivered together
     * in one TestEvent; the reply's "type" is also saved as the share type.
     */
    public void goRecord(final AppPostListener listener) {
        Map<String, String> map = new HashMap<>();
        // Passes null instead of a form map, so this request sends no fields of its own.
        OkHttpPost.ClientPost(null, "huhushare/diary/goRecord.html", new StringCallback() {
            // A transport failure passes the exception text to the listener and shows no toast.
            @Override
            public void onError(Call call, Exception e, int i) {
                L.i("====goRecord:" + e.toString());
                listener.onException(e.toString());
            }

            @Override
            public void onResponse(String response, int i) {
                L.i("====goRecord:" + response.toString());
                Map<String, Object> map = JSON.parseObject(response, new TypeReference<Map<String, Object>>() {
                });

                // Only the exact text "false" counts as failure; a JSON boolean false also prints
                // as "false", so both forms of the flag work. Any other value, including true,
                // takes the success branch.
                if (map.get("status").toString().equals("false")) {
                    T.showShort(context, map.get("msg").toString());
                    listener.onException(map.get("msg").toString());
                } else {
                    // Fastjson reads "msg" as a nested JSON object, so toString() turns it back
                    // into JSON text, which is parsed again into a plain HashMap; for example
                    // {"status":true,"msg":{"canRecord":"1"}} gives hashMap with canRecord = "1".
                    HashMap<String, Object> hashMap = JSON.parseObject(map.get("msg").toString(), new TypeReference<HashMap>() {
                });
                    // A missing key becomes an empty string, so the checks below can test
                    // isEmpty() instead of null.
                    String canRecord = hashMap.get("canRecord") == null ? "" : hashMap.get("canRecord").toString();
                    String noselectImage = hashMap.get("noselectImage") == null ? "" : hashMap.get("noselectImage").toString();
                    String backgroundAudioDatas = hashMap.get("backgroundAudioData") == null ? "" : hashMap.get("backgroundAudioData").toString();
                    String userDatas = hashMap.get("userData") == null ? "" : hashMap.get("userData").toString();
                    String type = hashMap.get("type") != null ? hashMap.get("type").toString() : "";
                    // Saved on every successful reply, as an empty string when the key is absent.
                    SessionUtil.setVoiceDiaryShareType(type);

                    ArrayList<HashMap<String, Object>> backgroundAudioData = new ArrayList<>();
                    // Parsing is skipped when the key was absent or held an empty array, which
                    // leaves an empty list rather than null; a value such as [{"id":1}] is parsed
                    // into a list of one map.
                    if (!backgroundAudioDatas.isEmpty() && !backgroundAudioDatas.equals("[]")) {
                        backgroundAudioData = JSON.parseObject(backgroundAudioDatas, new TypeReference<ArrayList<HashMap<String, Object>>>() {
                        });
                    }
                    HashMap<String, Object> userData = new HashMap<String, Object>();
                    // userData is an object, so there is no "[]" check; an absent key keeps the
                    // empty map.
                    if (!userDatas.isEmpty()) {
                        userData = JSON.parseObject(userDatas, new TypeReference<HashMap>() {
                        });
                    }
                    listener.onCompletion(new TestEvent(canRecord, noselectImage, backgroundAudioData, userData));

                }
            }
        });
    }

    /**
     * Fetches the ranking and delivers only the diaryData list, paired with an empty string, in a
     * TestEvent; an absent or empty diaryData gives an empty list.
     */
    public void getDiaryRank(final AppPostListener listener) {
        Map<String, String> map = new HashMap<>();
        OkHttpPost.ClientPost(null, "huhushare/diary/getDiaryRank.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                L.i("====getDiaryRank:" + e.toString());
                listener.onException(e.toString());
            }

            @Override
            public void onResponse(String response, int i) {
                L.i("====getDiaryRank:" + response.toString());
                Map<String, Object> map = JSON.parseObject(response, new TypeReference<Map<String, Object>>() {
                });

                // Same failure rule as goRecord: the server message is both toasted and passed to
                // onException.
                if (map.get("status").toString().equals("false")) {
                    T.showShort(context, map.get("msg").toString());
                    listener.onException(map.get("msg").toString());
                } else {
                    HashMap<String, Object> hashMap = JSON.parseObject(map.get("msg").toString(), new TypeReference<HashMap>() {
                });
                    String diaryDatas = hashMap.get("diaryData") == null ? "" : hashMap.get("diaryData").toString();

                    ArrayList<HashMap<String, Object>> diaryData = new ArrayList<>();
                    if (!diaryDatas.isEmpty() && !diaryDatas.equals("[]")) {
                        diaryData = JSON.parseObject(diaryDatas, new TypeReference<ArrayList<HashMap<String, Object>>>() {
                        });
                    }
                    listener.onCompletion(new TestEvent("", diaryData));

                }
            }
        });
    }

    /**
     * Same flow as getDiaryRank, but it reads the medalData list from the reply.
     */
    public void getMedalData(final AppPostListener listener) {
        Map<String, String> map = new HashMap<>();
        OkHttpPost.ClientPost(null, "huhushare/diary/getMedalData.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                L.i("====getMedalData:" + e.toString());
                listener.onException(e.toString());
            }

            @Override
            public void onResponse(String response, int i) {
                L.i("====getMedalData:" + response.toString());
                Map<String, Object> map = JSON.parseObject(response, new TypeReference<Map<String, Object>>() {
                });

                if (map.get("status").toString().equals("false")) {
                    T.showShort(context, map.get("msg").toString());
                    listener.onException(map.get("msg").toString());
                } else {
                    HashMap<String, Object> hashMap = JSON.parseObject(map.get("msg").toString(), new TypeReference<HashMap>() {
                });
                    String medalDatas = hashMap.get("medalData") == null ? "" : hashMap.get("medalData").toString();
                    ArrayList<HashMap<String, Object>> medalData = new ArrayList<>();
                    if (!medalDatas.isEmpty() && !medalDatas.equals("[]")) {
                        medalData = JSON.parseObject(medalDatas, new TypeReference<ArrayList<HashMap<String, Object>>>() {
                        });
                    }
                    listener.onCompletion(new TestEvent("", medalData));

                }
            }
        });
    }

    /**
     * Loads the piazza data: the "msg" object is split into a userData map, three lists
     * (mydiaryData, diaryHotData, diaryData) and the texts diaryRule and nodataRemind, all
     * delivered in one TestEvent. The share type is saved as in goRecord.
     */
    public void getPiazzaData(final AppPostListener listener) {
        OkHttpPost.ClientPost(null, "huhushare/diary/getPiazzaData.html", new StringCallback() {
            // From here on, a transport failure passes only e.getMessage() to onException, which
            // can be null, and also shows a long toast through the application context.
            @Override
            public void onError(Call call, Exception e, int i) {
                L.i("====getPiazzaData:" + e.toString());
                listener.onException(e.getMessage());
                T.showLong(EtxgsApp.context, "请检查网络");
            }

            @Override
            public void onResponse(String response, int i) {
                L.i("====getPiazzaData:" + response.toString());
                HashMap<String, Object> hashMap = JSON.parseObject(response, new TypeReference<HashMap>() {
                });

                // On failure the toast shows "msg", but onException receives the whole raw
                // response text rather than just the message.
                if (hashMap.get("status").toString().equals("false")) {
                    T.showLong(EtxgsApp.context, hashMap.get("msg").toString());
                    listener.onException(response);
                } else {

                    String msgMap = hashMap.get("msg").toString();
                    HashMap<String, Object> map1 = JSON.parseObject(msgMap, new TypeReference<HashMap>() {
                    });
                    String userDatas = map1.get("userData") == null ? "" : map1.get("userData").toString();
                    String mydiaryDatas = map1.get("mydiaryData") == null ? "" : map1.get("mydiaryData").toString();
                    String diaryHotDatas = map1.get("diaryHotData") == null ? "" : map1.get("diaryHotData").toString();
                    String diaryDatas = map1.get("diaryData") == null ? "" : map1.get("diaryData").toString();
                    // The defaults are created up front so that each value stays non-null when its
                    // key is missing, and each list stays empty when its key holds an empty array.
                    HashMap<String, Object> userData = new HashMap<>();
                    ArrayList<HashMap<String, Object>> mydiaryData = new ArrayList<>();
                    ArrayList<HashMap<String, Object>> diaryHotData = new ArrayList<>();
                    ArrayList<HashMap<String, Object>> diaryData = new ArrayList<>();
                    if (!userDatas.isEmpty()) {
                        userData = JSON.parseObject(userDatas, new TypeReference<HashMap>() {
                        });
                    }
                    if (!mydiaryDatas.isEmpty() && !mydiaryDatas.equals("[]")) {
                        mydiaryData = JSON.parseObject(mydiaryDatas, new TypeReference<ArrayList<HashMap<String, Object>>>() {
                        });
                    }
                    if (!diaryHotDatas.isEmpty() && !diaryHotDatas.equals("[]")) {
                        diaryHotData = JSON.parseObject(diaryHotDatas, new TypeReference<ArrayList<HashMap<String, Object>>>() {
                        });
                    }
                    if (!diaryDatas.isEmpty() && !diaryDatas.equals("[]")) {
                        diaryData = JSON.parseObject(diaryDatas, new TypeReference<ArrayList<HashMap<String, Object>>>() {
                        });
                    }

                    String diaryRule = map1.get("diaryRule") == null ? "" : map1.get("diaryRule").toString();
                    String nodataRemind = map1.get("nodataRemind") == null ? "" : map1.get("nodataRemind").toString();
                    //分享类型
                    String type = map1.get("type") != null ? map1.get("type").toString() : "";
                    SessionUtil.setVoiceDiaryShareType(type);
                    listener.onCompletion(new TestEvent(diaryRule, nodataRemind, userData, mydiaryData, diaryHotData, diaryData));
                }
            }
        });
    }

    /**
     * Sends diary_id to the addPraise path; on success the nested "msg" object is parsed into a
     * map and delivered with the tag "Completion".
     */
    public void addPraise(String diary_id, final AppPostListener listener) {
        Map<String, String> diary = new HashMap<>();
        diary.put("diary_id", diary_id);
        OkHttpPost.ClientPost(diary, "huhushare/diary/addPraise.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                L.i("====addPraise:" + e.toString());
                listener.onException(e.getMessage());
                T.showLong(EtxgsApp.context, "请检查网络");
            }

            @Override
            public void onResponse(String response, int i) {
                L.i("====addPraise:" + response.toString());
                HashMap<String, Object> hashMap = JSON.parseObject(response, new TypeReference<HashMap>() {
                });

                if (hashMap.get("status").toString().equals("false")) {
                    T.showLong(EtxgsApp.context, hashMap.get("msg").toString());
                    listener.onException(response);
                } else {

                    String msgMap = hashMap.get("msg").toString();
                    HashMap<String, Object> map1 = JSON.parseObject(msgMap, new TypeReference<HashMap>() {
                    });
                    listener.onCompletion(new TestEvent("Completion", map1));
                }
            }
        });
    }

    /**
     * Sends diary_id to the toPiazza path; unlike addPraise, the success event carries "msg" as
     * text from toString() and does not parse it.
     */
    public void toPiazza(String diary_id, final AppPostListener listener) {
        Map<String, String> diary = new HashMap<>();
        diary.put("diary_id", diary_id);
        OkHttpPost.ClientPost(diary, "huhushare/diary/toPiazza.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                L.i("====toPiazza:" + e.toString());
                listener.onException(e.getMessage());
                T.showLong(EtxgsApp.context, "请检查网络");
            }

            @Override
            public void onResponse(String response, int i) {
                L.i("====toPiazza:" + response.toString());
                HashMap<String, Object> hashMap = JSON.parseObject(response, new TypeReference<HashMap>() {
                });

                if (hashMap.get("status").toString().equals("false")) {
                    T.showLong(EtxgsApp.context, hashMap.get("msg").toString());
                    listener.onException(response);
                } else {

                    listener.onCompletion(new TestEvent("Completion", hashMap.get("msg").toString()));
                }
            }
        });
    }

    /**
     * Same request and reply handling as toPiazza, sent to the delDiary path.
     */
    public void delDiary(String diary_id, final AppPostListener listener) {
        Map<String, String> diary = new HashMap<>();
        diary.put("diary_id", diary_id);
        OkHttpPost.ClientPost(diary, "huhushare/diary/delDiary.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                L.i("====delDiary:" + e.toString());
                listener.onException(e.getMessage());
                T.showLong(EtxgsApp.context, "请检查网络");
            }

            @Override
            public void onResponse(String response, int i) {
                L.i("====delDiary:" + response.toString());
                HashMap<String, Object> hashMap = JSON.parseObject(response, new TypeReference<HashMap>() {
                });

                if (hashMap.get("status").toString().equals("false")) {
                    T.showLong(EtxgsApp.context, hashMap.get("msg").toString());
                    listener.onException(response);
                } else {

                    listener.onCompletion(new TestEvent("Completion", hashMap.get("msg").toString()));
                }
            }
        });
    }

    /**
     * Sends the report content text along with diary_id; the reply is handled as in toPiazza.
     */
    public void addReport(String diary_id, String content, final AppPostListener listener) {
        Map<String, String> diary = new HashMap<>();
        diary.put("diary_id", diary_id);
        diary.put("content", content);
        OkHttpPost.ClientPost(diary, "huhushare/diary/addReport.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                L.i("====addReport:" + e.toString());
                listener.onException(e.getMessage());
                T.showLong(EtxgsApp.context, "请检查网络");
            }

            @Override
            public void onResponse(String response, int i) {
                L.i("====addReport:" + response.toString());
                HashMap<String, Object> hashMap = JSON.parseObject(response, new TypeReference<HashMap>() {
                });

                if (hashMap.get("status").toString().equals("false")) {
                    T.showLong(EtxgsApp.context, hashMap.get("msg").toString());
                    listener.onException(response);
                } else {

                    listener.onCompletion(new TestEvent("Completion", hashMap.get("msg").toString()));
                }
            }
        });
    }

    /**
     * Sends the file and its duration through ClientPostMediaFile. On success the "file_url"
     * inside msg is stored with SessionUtil.setVoiceDiaryUrl and also delivered as the event's
     * second value; an absent file_url stores and delivers an empty string.
     */
    public void uploadAudio(File file, String duration, final AppPostListener listener) {
        OkHttpPost.ClientPostMediaFile("huhuapi/files/upload_audio.html", file, duration, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                L.i("====uploadAudio:" + e.toString());
                listener.onException(e.toString());
            }

            @Override
            public void onResponse(String response, int i) {
                L.i("====uploadAudio:" + response.toString());
                Map<String, Object> map = JSON.parseObject(response, new TypeReference<Map<String, Object>>() {
                });

                // No toast on this path; the caller gets only the server's msg text.
                if (map.get("status").toString().equals("false")) {
                    listener.onException(map.get("msg").toString());
                } else {
                    HashMap<String, Object> hashMap = JSON.parseObject(map.get("msg").toString(), new TypeReference<HashMap>() {
                    });
                    String audioUrl = hashMap.get("file_url") == null ? "" : hashMap.get("file_url").toString();
                    // postAudioReply reads this value back as its mp3 field, so it must be stored
                    // before that call.
                    SessionUtil.setVoiceDiaryUrl(audioUrl);
                    listener.onCompletion(new TestEvent("Completion", audioUrl));
                }
            }
        });

    }

    /**
     * Builds the post entirely from SessionUtil: the medal id, the URL stored by uploadAudio, the
     * duration and the background id. All four must be set before this call, or whatever
     * SessionUtil returns for them is sent.
     */
    public void postAudioReply(final AppPostListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("medal_id", SessionUtil.getVoiceDiaryRecordMedalId());
        map.put("mp3", SessionUtil.getVoiceDiaryUrl());
        map.put("second", SessionUtil.getVoiceDiaryRecordDuration());
        map.put("background_id", SessionUtil.getVoiceDiaryRecordBackgroundId());
        OkHttpPost.ClientPost(map, "huhushare/diary/postDiary.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                L.i("====postAudioReply:" + e.toString());
                listener.onException(e.toString());
            }

            @Override
            public void onResponse(String response, int i) {
                L.i("====postAudioReply:" + response.toString());
                Map<String, Object> map = JSON.parseObject(response, new TypeReference<Map<String, Object>>() {
                });

                if (map.get("status").toString().equals("false")) {
                    listener.onException(map.get("msg").toString());
                } else {

                    HashMap<String, Object> hashMap = JSON.parseObject(map.get("msg").toString(), new TypeReference<HashMap>() {
                    });
                    // The new diary id is saved under "success_diary_id", or an empty string if
                    // the reply has none; the whole msg map is still delivered with the tag
                    // "Completion".
                    SessionUtil.setValueString("success_diary_id", hashMap.get("diary_id") == null ? "" : hashMap.get("diary_id").toString());
                    listener.onCompletion(new TestEvent("Completion", hashMap));
                }
            }
        });
    }


}
