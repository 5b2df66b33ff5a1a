/*
 * Runs a one-at-a-time download queue stored in the Down table, where downTag "2" marks rows
 * waiting or in progress, "3" paused and "4" finished. addDown and addDownList insert or re-queue
 * rows and post UI_DOWN_START events, and startDownThread or start posts message 1 to downHandler.
 * The handler loads the first "2" row into the shared static down and calls down(). The xUtils
 * callback then saves the result, posts progress and end events, and re-posts message 1 until no
 * "2" rows remain. threadTag and cancelable are shared with stop and cancel, which pause or delete
 * queued rows and abort the running request.
 */
package com.sylario.app.base.Utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.sylario.app.EtxgsApp;
import com.sylario.app.base.BaseFlie;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Ormlite.BaseHelper;
import com.sylario.app.base.Ormlite.Down;
import com.sylario.app.base.Ormlite.OrmliteUtils;
import com.sylario.app.huhumjb.dialog.SelectWhiteDialog;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.common.Callback.Cancelable;
import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DownUtils {

    public DownUtils() {
        EventBus.getDefault().register(this);
        throw new UnsupportedOperationException("cannot be instantiated");
    }
    /**
     * Only onStarted sets this to "1". Draining the queue, onError, stop, cancel and an empty
     * handler query reset it to "0". startDownThread and the dialog listener post a message only
     * while it is "0".
     */
    public static String threadTag = "0";//0为没有开启线程，1为开启下载线程
    /**
     * The row being fetched. down() and every callback read it, so it must be set before down()
     * runs.
     */
    public static Down down;
    /**
     * Handle of the latest request, kept so stop and cancel can abort it. It is not cleared when a
     * request ends.
     */
    public static Cancelable cancelable;

    //添加下载
    public static void addDown(HashMap<String, Object> map) {
        if (map != null) {
            // The converted map is used only when no stored row matches.
            Down d = OrmliteUtils.MapToDown(map);
            Down f = OrmliteUtils.findDown(map);//判断是否存在该下载
            if (f != null) {//存在
                // For an existing row, a paused one is re-queued with an event, and a finished or
                // already queued one is left alone with no event. Any other tag is re-queued.
                if (f.getDownTag().equals("3")) {//暂停 下载
                    f.setDownTag("2");
                    OrmliteUtils.addDown(f);
                    EventBus.getDefault().post(new TestEvent("UI_DOWN_START", OrmliteUtils.DownToMap(f)));
                } else if (f.getDownTag().equals("4")) {//下载完成，
                } else if (f.getDownTag().equals("2")) {//正在下载，不更新

                } else {
                    f.setDownTag("2");//其他情况 下载
                    OrmliteUtils.addDown(f);
                    EventBus.getDefault().post(new TestEvent("UI_DOWN_START", OrmliteUtils.DownToMap(f)));
                }
            } else {
                String s = d.getFilename();
                //验证是否存在解密
                if (s != null && s.length() > 8 && !s.startsWith("http") && !s.toString().substring(0, 8).toString().equals("/storage")) {
                    s = AesCBC.getInstance().decrypt(URLDecoder.decode(s), "UTF-8");
                    d.setFilename(s);
                }
                //再次验证
                if (d.getFilename().equals("error")) {
                    OrmliteUtils.deleteDown(d);
                } else {
                    d.setDownTag("2");//未下载
                    OrmliteUtils.addDown(d);
                    EventBus.getDefault().post(new TestEvent("UI_DOWN_START", OrmliteUtils.DownToMap(d)));
                }
            }
        }
    }

    //下载列表的解析
    public static void addDownList(ArrayList<HashMap<String, Object>> ma) {
        // A null or empty list does nothing. Entries are handled in order, each under addDown's
        // rules.
        if (ma != null && ma.size() > 0) {
            for (int i = 0; i < ma.size(); i++) {
                addDown(ma.get(i));
            }
        }
    }

    // 开始下载线程
    public static void startDownThread(Context activity, SelectWhiteDialog ad) {
        // A network state of 1 posts the start message when idle. With 0, a prompt is shown only
        // if a dialog is passed, so a null dialog, as start() passes, starts nothing. With -1, a
        // toast is shown.
        if (NetUtils.getNetWorkState(EtxgsApp.context) == 1 && threadTag.equals("0")) {//已经联网了
            L.i("发送下载消息");
            downHandler.sendEmptyMessage(1);
        }
        if (NetUtils.getNetWorkState(EtxgsApp.context) == 0 && ad != null) {
            // A caller that hands a dialog is asked first; the queue starts only if the listener reports 1 while idle.
            ad = new SelectWhiteDialog(activity, new SelectWhiteDialog.SelectDialogWhiteDialogListener() {
                @Override
                public void onClick(int where) {
                    if (where == 1 && threadTag.equals("0")) {
                        //开始下载
                        L.i("发送下载消息");
                        downHandler.sendEmptyMessage(1);
                    }
                }
            });
            ad.showTsDialog("当前为移动流量，是否继续下载？", "下载");
        }
        if (NetUtils.getNetWorkState(EtxgsApp.context) == -1) {
            T.showShort(activity, EtxgsApp.NetWorkStateNo);
        }

    }

    // 停止下载
    public static void stop() {
        // Every "2" row is demoted to "3" so start() can restore it, and then the live request is
        // aborted.
        threadTag = "0";
        try {
            BaseHelper helper = BaseHelper.getHelper(EtxgsApp.context);
            List<Down> down = helper.getDownDao().queryBuilder().where().eq("downTag", "2").query();
            if (down != null && down.size() > 0) {
                for (Down d : down) {
                    d.setDownTag("3");
                    helper.getDownDao().createOrUpdate(d);
                }
            }
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
        if (DownUtils.cancelable != null) {
            DownUtils.cancelable.cancel();//停止下载
        }
    }

    // 继续下载
    public static void start(Context activity) {
        //改变数据库状态
        try {
            BaseHelper helper = BaseHelper.getHelper(EtxgsApp.context);
            // Every paused row goes back to "2", including rows paused by onError, and the queue
            // is then started without a dialog.
            List<Down> down = helper.getDownDao().queryBuilder().where().eq("downTag", "3").query();
            if (down != null && down.size() > 0) {
                for (Down d : down) {
                    d.setDownTag("2");
                    helper.getDownDao().createOrUpdate(d);
                }
            }
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
        startDownThread(activity, null);

    }

    // 取消下载
    public static void cancel() {
        // The request is aborted, then every "2" row is deleted, so unlike with stop these rows
        // cannot be resumed.
        if (DownUtils.cancelable != null) {
            DownUtils.cancelable.cancel();//停止下载
        }
        threadTag = "0";
        try {
            BaseHelper helper = BaseHelper.getHelper(EtxgsApp.context);
            List<Down> down = helper.getDownDao().queryBuilder().where().eq("downTag", "2").query();
            if (down != null && down.size() > 0) {
                for (Down d : down) {
                    helper.getDownDao().delete(d);
                }
            }
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Built with the no-arg constructor, so it runs on the Looper of the thread that initialises
     * the class, and its messages are handled one at a time. Message 1 takes the first "2" row of
     * the query; an empty result clears down and marks the queue idle.
     */
    public static Handler downHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    try {
                        List<Down> down = BaseHelper.getHelper(EtxgsApp.context).getDownDao().queryBuilder().where().eq("downTag", "2").query();
                        if (down.size() > 0) {
                            L.i(down.get(0).getTitle() + down.get(0).getDownTag());
                            DownUtils.down = down.get(0);
                            DownUtils.down();
                        } else {//启动线程，但是数据库无数据
                            DownUtils.down = null;
                            DownUtils.threadTag = "0";
                            L.i("数据库无数据2");
                        }

                    } catch (SQLException e) {
                        e.printStackTrace();
                    }

                    break;
            }
        }
    };

    //下载
    public static void down() {
        // The filename field holds the source URL until onSuccess replaces it with the local path.
        RequestParams params = new RequestParams(down.getFilename());
        params.setAutoRename(true);
        params.setSaveFilePath(musicSavePath(down.getTitle()));
        // The returned handle is stored so stop and cancel can abort this request.
        DownUtils.cancelable = x.http().get(params, new Callback.ProgressCallback<File>() {

            @Override
            public void onSuccess(File result) {
                // The row is marked done and saved before the query below, so it no longer matches
                // "2" and the next message picks a different row.
                DownUtils.down.setDownTag("4");//下载完成
                DownUtils.down.setFilename(result.getAbsolutePath());
                OrmliteUtils.addDown(DownUtils.down);
                L.i("下载成功" + DownUtils.down.getTitle() + "  " + DownUtils.down.getDownTag());
                EventBus.getDefault().post(new TestEvent("UI_DOWN_END", OrmliteUtils.DownToMap(DownUtils.down)));
                //继续下一首
                try {
                    List<Down> down = BaseHelper.getHelper(EtxgsApp.context).getDownDao().queryBuilder().where().eq("downTag", "2").query();
                    if (down.size() > 0) {
                        L.i("继续下一首下载" + down.get(0).getTitle() + "   " + down.get(0).getDownTag());
                        DownUtils.downHandler.sendEmptyMessage(1);
                    } else {

                        // Once the queue is drained it is marked idle, so startDownThread can post
                        // again.
                        DownUtils.threadTag = "0";
                    }

                } catch (SQLException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The failed entry is paused ("3") and the queue is released, so start() can
                // resume it later.
                DownUtils.down.setDownTag("3");
                OrmliteUtils.addDown(DownUtils.down);
                DownUtils.threadTag = "0";
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
                // The tag flips to "1" only here, once xUtils reports the request has started.
                DownUtils.threadTag = "1";//开始下载，正式开启了线程
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                //用在UI界面
                NumberFormat numberFormat = NumberFormat.getInstance();
                // 设置精确到小数点后2位
                numberFormat.setMaximumFractionDigits(2);
                // Example: current 1 of total 3 gives 33.333…, formatted as "33.33"; 2048 of 8192
                // gives "25". Separators follow the default locale. The posted map is a fresh
                // conversion of down with "progress" added.
                String result = numberFormat.format((float) current / (float) total * 100);
                HashMap<String, Object> m = OrmliteUtils.DownToMap(DownUtils.down);
                m.put("progress", result + "%");
                L.i("====" + result + "%");
                EventBus.getDefault().post(new TestEvent("UI_DOWN_LOADING", m));
            }
        });
    }

    //保存路径，保持在音乐目录内
    private static String musicSavePath(String title) {
        // Builds base/title.mp3 and keeps it only if its canonical path lies inside the canonical
        // music directory. The added trailing separator stops a sibling such as "music2" from
        // matching "music".
        String base = BaseFlie.getInstance().getMusicFilePath();
        String name = title + ".mp3";
        String path = base + "/" + name;
        try {
            String dir = new File(base + "/").getCanonicalPath();
            if (!dir.endsWith(File.separator)) {
                dir = dir + File.separator;
            }
            if (new File(path).getCanonicalPath().startsWith(dir)) {
                return path;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached when the check fails or throws IOException. Only the last path element is kept,
        // so title "../x" becomes base + "/x.mp3".
        return base + "/" + new File(name).getName();
    }


}
