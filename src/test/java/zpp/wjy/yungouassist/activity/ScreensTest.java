/*
 * Drives the app's screens in Robolectric against the services StandIns.start brings up. Each test
 * builds its screen, acts on it through TestUtil's click and waitFor, and checks views, clipboard,
 * toasts, dialogs and started intents. The account tests log in with User1 before building the
 * screen, since what the dialogs show is compared with User1's own values. Where a screen fills in
 * from a server reply, waitFor polls until the view or dialog shows it instead of reading it at
 * once.
 */
package zpp.wjy.yungouassist.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.StandIns;
import zpp.wjy.yungouassist.R;
import zpp.wjy.yungouassist.data.User1;
import zpp.wjy.yungouassist.data.YunGouUser1;
import zpp.wjy.yungouassist.view.ShareDialog;
import zpp.wjy.yungouassist.view.UserInfoDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zpp.wjy.yungouassist.TestUtil.click;
import static zpp.wjy.yungouassist.TestUtil.dialogText;
import static zpp.wjy.yungouassist.TestUtil.findAll;
import static zpp.wjy.yungouassist.TestUtil.resetApp;
import static zpp.wjy.yungouassist.TestUtil.waitFor;

/** The screens behind the login: buying time, help, my account, sharing, invitations, the shop account. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() throws Exception {
        resetApp();
        // Start runs before every test but stop runs only once after the last, so the services are
        // started again for each test without being stopped in between.
        StandIns.start();
    }

    /**
     * Static and run once after all tests of the class, to match the start calls made in setUp.
     */
    @AfterClass
    public static void tearDown() {
        StandIns.stop();
    }

    @Test
    public void buyScreenShowsBuyInfoAndContactRows() {
        BuyActivity activity = Robolectric.setupActivity(BuyActivity.class);
        String info = ((TextView) activity.findViewById(R.id.tv_buyinfo)).getText().toString();
        // The newlines on both sides make the check match the one-month price as a whole line of
        // the text, not as part of a longer line.
        assertTrue(info, info.contains("\n1个月 20元\n"));

        // Both contact rows carry the same btn_qq id, so they are found as one list. Index 0 is
        // the group row, whose click copies the number; index 1 is the chat row, whose click opens
        // a chat.
        List<View> buttons = findAll(activity.findViewById(R.id.contact_us), R.id.btn_qq);
        click(buttons.get(0));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("123456", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制群号成功", ShadowToast.getTextOfLatestToast());

        click(buttons.get(1));
        // getNextStartedActivity removes the intent it returns, so it sees only the one this click
        // started.
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=654321", chat.getDataString());
    }

    @Test
    public void helpShowsTheOnlineHelpPage() {
        HelpActivity activity = Robolectric.setupActivity(HelpActivity.class);
        WebView web = (WebView) activity.findViewById(R.id.webview);
        assertEquals("http://download.example/help.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void myAccountShowsNoTimeLeftAndItsButtonsOpenTheirScreens() {
        // A fresh account with an invitation code: the dialog shows that code and, with no time
        // bought, 0分钟.
        User1.login("13800000001", "abc123");
        User1.setInvitationCode();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        UserInfoDialog dialog = new UserInfoDialog(activity);
        dialog.show();
        final TextView time = (TextView) dialog.findViewById(R.id.tv_time);
        // The remaining time arrives after show returns, so the text is polled until it is not
        // empty.
        waitFor("the remaining time", () -> time.getText().length() > 0);
        assertEquals("0分钟", time.getText().toString());
        assertEquals(User1.getInvitationCode(), ((TextView) dialog.findViewById(R.id.tv_invitecode)).getText().toString());

        click(dialog.findViewById(R.id.btn_buy));
        // Each getNextStartedActivity takes its intent off the queue, so every check sees only the
        // screen opened by the click just before it.
        assertEquals(BuyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(dialog.findViewById(R.id.btn_my_share));
        assertEquals(InvitationInfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(dialog.findViewById(R.id.btn_share));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
    }

    @Test
    public void shareTextIsFilledCopiedAndShared() {
        User1.login("13800000001", "abc123");
        User1.setInvitationCode();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ShareDialog dialog = new ShareDialog(activity);
        dialog.show();
        String text = ((EditText) dialog.findViewById(R.id.et_share_text)).getText().toString();
        // The code stands between spaces inside the text and the download link ends it, so the
        // text holds both the user's code and the app link.
        assertTrue(text, text.contains(" " + User1.getInvitationCode() + " ") && text.endsWith("http://download.example/app.apk"));

        click(dialog.findViewById(R.id.btn_copy_share_text));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(dialog.findViewById(R.id.btn_sure));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Sharing goes through the system chooser, and the send intent wrapped in it must carry
        // the same text that was shown and copied.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void noInvitationsCloseTheScreen_andARowMasksTheNameAndClaims() {
        User1.login("13800000001", "abc123");
        // Built with setup, which runs the activity through create, start and resume; the
        // controller is kept only to reach the activity.
        ActivityController<InvitationInfoActivity> controller = Robolectric.buildActivity(InvitationInfoActivity.class).setup();
        final InvitationInfoActivity activity = controller.get();
        // With no invitations on record, the screen shows this message, and confirming it finishes
        // the activity.
        waitFor("the message", () -> dialogText().equals("没有邀请记录"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure));
        assertTrue(activity.isFinishing());

        // This row has a claimable reward and is built on the finishing activity. The name keeps
        // the first three and last four digits, so 13812345678 becomes 138****5678, and the claim
        // is refused.
        InvitationInfoActivityItem row = new InvitationInfoActivityItem(activity, "13812345678", activity.convert("0"), "0");
        assertEquals("138****5678", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        click(row.findViewById(R.id.btn_get_reward));
        waitFor("the refusal", () -> dialogText().equals("领取失败"));

        InvitationInfoActivityItem claimed = new InvitationInfoActivityItem(activity, "13812345678", "", "1");
        // Runs the main looper's queued tasks, so any work the row posted there has run before the
        // button is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TextView button = (TextView) claimed.findViewById(R.id.btn_get_reward);
        // Status "1" marks the reward as taken: the button reads 已领取 and is disabled.
        assertEquals("已领取", button.getText().toString());
        assertFalse(button.isEnabled());
    }

    @Test
    public void shopLoginOpensTheAccountFigures_orTellsTheFailure() {
        // A wrong password first, which must bring up the failure dialog.
        YungouLoginActivity login = Robolectric.setupActivity(YungouLoginActivity.class);
        ((EditText) login.findViewById(R.id.et_account)).setText("13900000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("wrong");
        click(login.findViewById(R.id.btn_login));
        waitFor("the failure", () -> dialogText().equals("云购账号登录失败,请检查账号和密码"));

        ((EditText) login.findViewById(R.id.et_password)).setText("yg#123&456");
        // The right password holds # and &, which have meaning in a URL query, so this login also
        // covers a password with them.
        click(login.findViewById(R.id.btn_login));
        // peekNextStartedActivity leaves the intent queued, so the wait does not use up the intent
        // read on the next line.
        waitFor("the account screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(YungouUserActivity.class.getName(), next.getComponent().getClassName());

        // The account screen is built from the very intent the login started, so it gets whatever
        // the login put into it.
        final YungouUserActivity user = Robolectric.buildActivity(YungouUserActivity.class, next).setup().get();
        final TextView balance = (TextView) user.findViewById(R.id.tv_ye);
        waitFor("the balance", () -> balance.getText().length() > 0);
        // The balance is shown with two decimals.
        assertEquals("200.00", balance.getText().toString());
        assertEquals("13900000001", ((TextView) user.findViewById(R.id.tv_yungou_account)).getText().toString());

        // Changing account logs the shop user out and goes back to the login screen.
        click(user.findViewById(R.id.btn_changeAccount));
        assertFalse(YunGouUser1.isLogin);
        assertEquals(YungouLoginActivity.class.getName(), shadowOf(user).getNextStartedActivity().getComponent().getClassName());
    }
}
