/*
 * Robolectric tests cover the settings screen reached from the person tab, the version check with
 * its download and installer hand-off, logout, the feedback history and detail, the legal and
 * contact pages, and the update popups. openSettings walks the real route: it builds MainActivity,
 * selects the person tab, finds PersonFragment's view and taps its setting row, then builds
 * SettingActivity from the captured intent. Each test checks visible state together with the stub
 * server's request log or data. setUp starts the server with an empty sign; tests that need a
 * signed-in user set a sign before building screens.
 */
package com.sylario.app.setting;

import static com.sylario.app.Host.clickHandledThenIdle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sylario.app.EtxgsApp;
import com.sylario.app.Host;
import com.sylario.app.base.Utils.SPUtils;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.common.preference.Profile;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.activity.FeedBackListActivity;
import com.sylario.app.huhumjb.activity.FeedBackListDetailActivity;
import com.sylario.app.huhumjb.activity.HomeActivity;
import com.sylario.app.huhumjb.activity.WebViewActivity;
import com.sylario.app.huhumjb.dialog.DownloadAppDialog;
import com.sylario.app.huhumjb.dialog.VersionDialog;
import com.sylario.app.huhumjb.module.setting.AgreementActivity;
import com.sylario.app.huhumjb.module.setting.CallActivity;
import com.sylario.app.huhumjb.module.setting.PolicyAgreementActivity;
import com.sylario.app.huhumjb.module.main.MainActivity;
import com.sylario.app.huhumjb.module.person.PersonFragment;
import com.sylario.app.huhumjb.module.setting.SettingActivity;
import com.sylario.app.stubserver.StubServer;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings: the update check, logout; the feedback history. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Host.start();
        // An empty sign; tests that need a user set it again before any screen is built.
        Profile.setSign("");
        // the first-run consent was given earlier
        SPUtils.setParam(EtxgsApp.context, "is_first_type", 1);
    }

    /** The settings screen as the person tab of the main screen opens it. */
    private static SettingActivity openSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bnv_main)).setSelectedItemId(R.id.menu_person);
        // Selecting the tab leads to a fragment change; idling the main looper lets it run so the
        // fragment is attached before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        View tab = null;
        // Scans the attached fragments for PersonFragment; if none is found, tab stays null and
        // the findViewById call below throws.
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof PersonFragment) {
                tab = page.getView();
            }
        }
        clickHandledThenIdle(tab.findViewById(R.id.tv_setting));
        // The started intent is captured rather than launched, then checked to point at
        // SettingActivity.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        // Building from the captured intent gives SettingActivity the same extras the app sent.
        return Robolectric.buildActivity(SettingActivity.class, next).setup().get();
    }

    @Test
    public void newerVersionShowsTheDialogDownloadsAndAsksTheInstaller() {
        SettingActivity settings = openSettings();

        clickHandledThenIdle(settings.findViewById(R.id.tv_check_version));
        // Waits until the check's response has produced a showing dialog, which is then taken as
        // the version dialog.
        Host.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.iv_close).getVisibility());

        // the user lets the app write the file, then taps the picture to update
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        clickHandledThenIdle(dialog.findViewById(R.id.iv_content));
        // Each poll advances fake time by 100 ms so delayed download and progress callbacks can
        // run, until an activity start is queued.
        Host.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(settings).peekNextStartedActivity() != null;
        });

        Intent install = shadowOf(settings).getNextStartedActivity();
        // The installer is asked by ACTION_VIEW with the APK MIME type and a content URI from the
        // app's FileProvider authority.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.sylario.app.huhumjb.common.fileprovider", install.getData().getAuthority());
        // The APK was fetched exactly once from the stub's media path, and the progress row and
        // install button stay visible after it.
        assertEquals(1, server.requests("/media/sylario-1.2.0.apk").size());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.rl_progress).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_install).getVisibility());
    }

    @Test
    public void sameVersionSaysTheAppIsUpToDate() {
        // the server's newest release is the one installed
        server.data.getJSONArray("releases").remove(1);
        SettingActivity settings = openSettings();

        clickHandledThenIdle(settings.findViewById(R.id.tv_check_version));
        // With the newer release removed, the check ends in the up-to-date toast.
        Host.idleUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        // A single getPopupnew request shows the check was answered by that one endpoint.
        assertEquals(1, server.requests("/huhuapi/Startup/getPopupnew").size());
    }

    @Test
    public void logoutAfterTheConfirmClearsTheUserAndHidesTheButton() {
        // Signed in before the screen is built, so the logout button starts visible.
        Profile.setSign("sign-1001");
        SettingActivity settings = openSettings();
        View logout = settings.findViewById(R.id.btn_logout);
        assertEquals(View.VISIBLE, logout.getVisibility());

        clickHandledThenIdle(logout);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Still logged in after the first tap: the button only opens a confirm dialog, and
        // tv_positive does the logout.
        assertTrue(Profile.isLogin());
        clickHandledThenIdle(confirm.findViewById(R.id.tv_positive));

        assertFalse(Profile.isLogin());
        // The same button view is hidden once the user is cleared, without rebuilding the screen.
        assertEquals(View.GONE, logout.getVisibility());
    }

    @Test
    public void openingAFeedbackReplyMarksItRead() {
        // the user as signing in keeps it
        Profile.setSign("sign-1001");
        // The detail screen shows this nickname as the author of the feedback.
        SessionUtil.setNickname("小鹿妈妈");
        // nothing in the app opens the history: by intent, as the host would
        Activity history = Robolectric.buildActivity(FeedBackListActivity.class, new Intent()).setup().get();
        RecyclerView list = history.findViewById(R.id.recyclerView);
        Host.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // The list has no row views until measured and laid out, so a 480x800 pass is forced
        // before asking for the holder at position 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // Before opening, the row's status reads as unread.
        assertEquals("未读", ((TextView) row.findViewById(R.id.feed_back_statue)).getText().toString());

        clickHandledThenIdle(row.findViewById(R.id.layout_item));
        // Opening the row calls setIsReadFeedback, and the stub sets is_read to 1 on the stored
        // row.
        Host.idleUntil(() -> "1".equals(server.data.getJSONArray("feedbacks").getJSONObject(0).getString("is_read")));

        Intent next = shadowOf(history).getNextStartedActivity();
        assertEquals(FeedBackListDetailActivity.class.getName(), next.getComponent().getClassName());
        // Built from the captured intent, so the detail gets the extras the list sent.
        FeedBackListDetailActivity detail = Robolectric.buildActivity(FeedBackListDetailActivity.class, next).setup().get();
        assertEquals("小鹿妈妈", detail.text_name.getText().toString());
        assertEquals("希望多一些恐龙故事", detail.feed_back_content.getText().toString());
        assertEquals("已经在准备啦", detail.huhu_feed_back_content.getText().toString());
        // feedback_id 501 names the row that was opened.
        assertEquals("501", server.requests("/huhuapi/helper/setIsReadFeedback").get(0).param("feedback_id"));
    }

    @Test
    public void legalPagesAndContactOpenTheirPages() {
        SettingActivity settings = openSettings();
        // Rows and expected pages line up by index: the first two open CallActivity with a
        // link_url extra, the third WebViewActivity with a url extra.
        int[] rows = {R.id.tv_privacy_policy, R.id.tv_user_policy, R.id.tv_contact_us};
        String[] pages = {"https://m1.host.example/simple/privacy?type=etxgs", "https://m1.host.example/simple/user?type=etxgs",
            "https://m.host.example/contact"};
        Intent[] opened = new Intent[rows.length];
        for (int i = 0; i < rows.length; i++) {
            clickHandledThenIdle(settings.findViewById(rows[i]));
            opened[i] = shadowOf(settings).getNextStartedActivity();
            assertEquals((i < 2 ? CallActivity.class : WebViewActivity.class).getName(), opened[i].getComponent().getClassName());
            assertEquals(pages[i], opened[i].getStringExtra(i < 2 ? "link_url" : "url"));
        }
        // Opening the user agreement intent shows its title and loads the same link in
        // call_web_view.
        CallActivity page = Robolectric.buildActivity(CallActivity.class, opened[1]).setup().get();
        assertEquals("用户服务协议", ((TextView) page.findViewById(R.id.call_title)).getText().toString());
        assertEquals(pages[1], shadowOf((android.webkit.WebView) page.findViewById(R.id.call_web_view)).getLastLoadedUrl());
    }

    @Test
    public void agreementPagesShowTheirTitles() {
        // nothing in the app opens them: by intent, as the host would
        assertEquals("儿童学古诗用户协议",
                Robolectric.buildActivity(AgreementActivity.class, new Intent()).setup().get().getTitle().toString());
        assertEquals("儿童学古诗用户隐私协议",
                Robolectric.buildActivity(PolicyAgreementActivity.class, new Intent()).setup().get().getTitle().toString());
    }

    @Test
    public void downloadAppDialogOpensTheDownloadPage() {
        // The feedback list only serves as a host activity for the dialog.
        Activity screen = Robolectric.buildActivity(FeedBackListActivity.class, new Intent()).setup().get();
        new DownloadAppDialog(screen).showTsDialog();

        clickHandledThenIdle(DownloadAppDialog.dialog.findViewById(R.id.text_btn));

        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The button opens ACTION_VIEW on SessionUtil's download URL and dismisses the dialog.
        assertEquals(SessionUtil.getDownloadUrl(), page.getDataString());
        assertFalse(DownloadAppDialog.dialog.isShowing());
    }

    @Test
    public void optionalUpdatePopupShowsOnceADay() {
        // the home screen the app opens (from the play notification) asks for the update popup
        Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
        // The null check covers the time before the popup has been created.
        Host.idleUntil(() -> VersionDialog.dialog != null && VersionDialog.dialog.isShowing());
        assertEquals(View.VISIBLE, VersionDialog.dialog.findViewById(R.id.img_close).getVisibility());
        clickHandledThenIdle(VersionDialog.dialog.findViewById(R.id.img_close));
        assertFalse(VersionDialog.dialog.isShowing());

        // A second HomeActivity asks again, so two getPopupnew requests are logged, but the popup
        // stays closed.
        Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
        Host.idleUntil(() -> server.requests("/huhuapi/Startup/getPopupnew").size() == 2);
        // One more second of fake time lets any delayed show run before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(VersionDialog.dialog.isShowing());
    }
}
