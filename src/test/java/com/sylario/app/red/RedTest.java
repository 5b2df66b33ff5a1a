/*
 * Robolectric tests drive the red packet, gift story, fission popup and invite screens against a
 * StubServer, then check both the widgets and what the server stored in its data object. Each test
 * builds its activity, clicks or sends touch events, and uses Host.idleUntil to wait until a
 * server array or a view value appears. setUp starts the server and seeds a signed-in user and
 * permissions before any screen is built. tearDown empties the static
 * ActivityManager.activityStack so screens from one test do not carry into the next.
 */
package com.sylario.app.red;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sylario.app.EtxgsApp;
import com.sylario.app.Host;
import com.sylario.app.base.Utils.SPUtils;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.common.preference.Profile;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.activity.ActivityManager;
import com.sylario.app.huhumjb.activity.GiftRecordActivity;
import com.sylario.app.huhumjb.activity.GiveStoryActivity;
import com.sylario.app.huhumjb.activity.RedPacketActivity;
import com.sylario.app.huhumjb.activity.WebShareFriendActivity;
import com.sylario.app.huhumjb.activity.WebViewActivity;
import com.sylario.app.huhumjb.dialog.FissionDialog;
import com.sylario.app.huhumjb.dialog.record.RSoundRecordStartDialog;
import com.sylario.app.huhumjb.dialog.record.RecordingService;
import com.sylario.app.stubserver.StubServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;


/** Red packets, gifting a story and the fission popup, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "pl.droidsonroids.gif", shadows = Host.ShadowGifViewUtils.class)
public class RedTest {
    /**
     * A new server is assigned for each test; its data object holds what requests created, so
     * assertions read arrays such as red_packets, uploads or invites from it.
     */
    private StubServer server;

    @Before
    public void setUp() {
        // The returned server is the one whose data and request log every assertion below
        // inspects.
        server = Host.start();
        // Written before any activity is built, so screens created in a test already read this
        // preference.
        SPUtils.setParam(EtxgsApp.context, "is_first_type", 1);
        // A sign and an SSO id give the requests a signed-in user.
        Profile.setSign("sign-1001");
        Profile.setUserSsoId("1001");
        // Both permissions are granted up front, so the record sheet's recording and the greeting
        // file write are not stopped by a runtime permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // activityStack is static and lives across tests in the same JVM; the null check covers a
        // stack that was never created.
        if (ActivityManager.activityStack != null) {
            ActivityManager.activityStack.clear();
        }
    }

    private RedPacketActivity openRedPacket() {
        // setup() runs create, start and resume, so the activity has already sent its first
        // requests.
        RedPacketActivity red = Robolectric.buildActivity(RedPacketActivity.class).setup().get();
        // Waits until both the balance and the packet list have been applied, so every test
        // starting here can rely on a 20.00 balance.
        Host.idleUntil(() -> "20.00".equals(red.red_packet_money.getText().toString()) && red.rv_red_packet.getAdapter() != null);
        return red;
    }

    private JSONObject account() {
        // The first red_accounts row; its balance is the server-side value after a send or a
        // withdrawal.
        return server.data.getJSONArray("red_accounts").getJSONObject(0);
    }

    /**
     * Sends one MotionEvent at (1, 1) with its down time and event time both set to now; the hold
     * button is driven by this raw down and up pair rather than by a click.
     */
    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    @Test
    public void sendingAPacketWithARecordedGreetingUploadsItAndTheServerHoldsThePacket() throws Exception {
        RedPacketActivity red = openRedPacket();
        red.red_packet_record.performClick();
        // The record sheet's hold button is reached through the dialog's static reference.
        View hold = RSoundRecordStartDialog.dialog.findViewById(R.id.record_audio_fab_record);

        touch(hold, MotionEvent.ACTION_DOWN);
        // the device starts the recording service the sheet asks for
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The service is built from the exact intent the app started, so it gets the sheet's
        // extras; create and one startCommand (flags 0, start id 1) follow.
        ServiceController<RecordingService> service = Robolectric.buildService(RecordingService.class, start).create().startCommand(0, 1);
        // the microphone's part: Robolectric's MediaRecorder writes nothing
        byte[] take = "a greeting".getBytes(StandardCharsets.UTF_8);
        // The path is read from the audio_path session key, which has to be set by the time the
        // down event has been handled; the upload must later match these bytes exactly.
        Files.write(new File(SessionUtil.getValueString("audio_path")).toPath(), take);
        // Three seconds of fake main-looper time is what makes the label read 3s and the packet's
        // second field 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        touch(hold, MotionEvent.ACTION_UP);
        service.destroy();
        // Runs the UI updates posted when recording stopped, before the view checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, red.red_packet_record.getVisibility());
        assertEquals("3s", red.red_packet_record_play.getText().toString());

        // Sending uploads the greeting first and then creates the packet.
        red.red_packet_send.performClick();

        // Waits for red_packets, because the packet's mp3 points at the upload's id, so the upload
        // is stored by then too.
        Host.idleUntil(() -> server.data.getJSONArray("red_packets") != null);
        JSONObject upload = server.data.getJSONArray("uploads").getJSONObject(0);
        assertArrayEquals(take, (byte[]) upload.get("bytes"));
        JSONObject packet = server.data.getJSONArray("red_packets").getJSONObject(0);
        assertEquals("1", packet.getString("is_own_mp3"));
        // For an upload with id 7 the mp3 would end with /huhuapi/files/image?id=7, which ties the
        // packet to this greeting; is_own_mp3 "1" marks it as recorded.
        assertTrue(packet.getString("mp3").endsWith("/huhuapi/files/image?id=" + upload.getIntValue("id")));
        assertEquals("3", packet.getString("second"));
        assertEquals("金鼠拜年", packet.getString("title"));
        // The balance falls from 20.00 to 15.00, so the sent packet held 5.00.
        assertEquals("15.00", account().getString("balance"));
        // the share card for the packet is asked for next
        Host.idleUntil(() -> !server.requests("/huhushare/Share/getShareContent").isEmpty());
        // The type param red asks for the red-packet share content.
        assertEquals("red", server.requests("/huhushare/Share/getShareContent").get(0).param("type"));
    }

    @Test
    public void withdrawingMovesTheBalanceAsTheServerSays() {
        RedPacketActivity red = openRedPacket();

        red.red_packet_take_cash.performClick();

        // Withdrawal takes the whole 20.00: the label and the server balance both end at 0.00, and
        // the withdrawal row records amount 20.00.
        Host.idleUntil(() -> "0.00".equals(red.red_packet_money.getText().toString()));
        assertEquals("0.00", account().getString("balance"));
        assertEquals("20.00", server.data.getJSONArray("red_withdrawals").getJSONObject(0).getString("amount"));
    }

    @Test
    public void giftingAStoryRecordsItAndItShowsInTheGiftRecords() {
        // The screen reads the album id, name and cover from these extras; id 11 must reach the
        // server as cate_id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiveStoryActivity.class)
                .putExtra("id", "11").putExtra("name", "晚安小熊").putExtra("image", server.baseUrl() + "/media/album11.png");
        GiveStoryActivity give = Robolectric.buildActivity(GiveStoryActivity.class, intent).setup().get();
        assertEquals("晚安小熊", give.give_story_name.getText().toString());

        give.give_story_ok.performClick();
        // The invites array only exists once the gift request has been stored.
        Host.idleUntil(() -> server.data.getJSONArray("invites") != null);
        assertEquals("11", server.data.getJSONArray("invites").getJSONObject(0).getString("cate_id"));

        // A second screen lists the gift records; the invite just stored is its only row.
        GiftRecordActivity records = Robolectric.buildActivity(GiftRecordActivity.class).setup().get();
        RecyclerView list = records.recyclerView;
        Host.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // A RecyclerView creates no child views until it is measured and laid out, so a fixed
        // 480x800 pass is forced before getChildAt(0) can return the row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = list.getChildAt(0);
        assertEquals("晚安小熊", ((TextView) row.findViewById(R.id.gift_record_title)).getText().toString());
        // layout_null is the empty state, hidden while one record exists.
        assertEquals(View.GONE, records.layout_null.getVisibility());
    }

    @Test
    public void fissionDialogShowsOnceAndItsTapRoutesThroughGoActivity() {
        // The red packet screen only serves as the dialog's host activity.
        RedPacketActivity host = openRedPacket();
        // The map has the shape of a popup entry: opentype link_fission, openvar the target URL,
        // and an image.
        HashMap<String, Object> popup = new HashMap<>();
        popup.put("opentype", "link_fission");
        popup.put("openvar", server.baseUrl() + "/fission/index");
        popup.put("image", server.baseUrl() + "/media/fission.png");

        new FissionDialog(host).showTsDialog(popup);
        assertTrue(FissionDialog.dialog.isShowing());
        // Tapping the picture routes by opentype and openvar: a WebViewActivity launch whose url
        // extra is openvar, and the dialog closes.
        FissionDialog.dialog.findViewById(R.id.img_title).performClick();

        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/fission/index", next.getStringExtra("url"));
        assertFalse(FissionDialog.dialog.isShowing());

        // A second dialog with the same popup does not show, so the first showing is remembered
        // beyond the dialog object.
        new FissionDialog(host).showTsDialog(popup);
        assertFalse(FissionDialog.dialog.isShowing());
    }

    @Test
    public void invitePageLoadsItsLinkAndItsShareButtonOpensTheShareSheet() {
        String url = server.baseUrl() + "/invite/index";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebShareFriendActivity.class).putExtra("url", url);
        WebShareFriendActivity invite = Robolectric.buildActivity(WebShareFriendActivity.class, intent).setup().get();
        // the page holder's frame, with the web view first in it
        ViewGroup frame = (ViewGroup) invite.mLinearLayout.getChildAt(invite.mLinearLayout.getChildCount() - 1);
        WebView page = (WebView) frame.getChildAt(0);
        // The shadow's last loaded URL shows the url extra was loaded unchanged.
        assertEquals(url, shadowOf(page).getLastLoadedUrl());

        invite.layout_share.performClick();
        // lets the binding's click guard (a static flag) open again for the tests after this one
        shadowOf(Looper.getMainLooper()).idle();
        // shareDialog is the activity's share sheet; its dialog showing proves the button opened
        // it.
        assertTrue(invite.shareDialog.dialog.isShowing());
    }
}
