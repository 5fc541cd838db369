/*
 * Drives LoginActivity and NewUserDialog with real clicks in Robolectric while StandIns answers
 * the network calls. Each test resets the app statics and starts the servers. Server replies come
 * back on worker threads, so assertions on them poll with waitFor. Purely local checks read toasts
 * and dialogs right after the click.
 */
package zpp.wjy.yungouassist.activity;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;
import zpp.wjy.yungouassist.R;
import zpp.wjy.yungouassist.data.Data;
import zpp.wjy.yungouassist.data.User1;
import zpp.wjy.yungouassist.view.NewUserDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zpp.wjy.yungouassist.TestUtil.click;
import static zpp.wjy.yungouassist.TestUtil.dialogText;
import static zpp.wjy.yungouassist.TestUtil.findAll;
import static zpp.wjy.yungouassist.TestUtil.resetApp;
import static zpp.wjy.yungouassist.TestUtil.waitFor;

/** The login window and the new user's free time, against the licence server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * The server knows this account with this password and reports it as expired; any other
     * password gets the wrong-password reply.
     */
    static final String ACCOUNT = "13800000001";
    static final String PASSWORD = "abc123";

    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        resetApp();
        StandIns.start();
    }

    /**
     * Runs once after all the tests, while setUp starts the servers before each test.
     */
    @AfterClass
    public static void tearDown() {
        StandIns.stop();
    }

    LoginActivity login(String account, String password) {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        // A null account leaves the fields as filled from the saved config, which the prefill test
        // relies on.
        if (account != null) {
            ((EditText) activity.findViewById(R.id.et_account)).setText(account);
            ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        }
        click(activity.findViewById(R.id.btn_login));
        return activity;
    }

    @Test
    public void anEmptyFieldMakesNoRequestAndContactRowsShow() {
        // An empty account still counts as blank input, even with a password entered.
        LoginActivity activity = login("", PASSWORD);
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
        // No dialog at all means no WaitDialog was shown, so no login thread was started.
        assertNull("no wait dialog, no request", ShadowDialog.getLatestDialog());
        // The contact block holds two rows with the same tv_qq id; the second one is checked by
        // its text.
        List<View> rows = findAll(activity.findViewById(R.id.contact_us), R.id.tv_qq);
        assertEquals(2, rows.size());
        assertEquals("客服QQ:654321", ((TextView) rows.get(1)).getText().toString());
    }

    @Test
    public void savedAccountIsPrefilledAndAnExpiredOneGoesToBuying() {
        // Saved before the activity exists, so onCreate reads them into the fields.
        Data.save(app, "account", ACCOUNT);
        Data.save(app, "psw", PASSWORD);
        final LoginActivity activity = login(null, null);
        waitFor("the expired message", () -> dialogText().equals("使用时间已到期,请购买使用时间"));
        assertEquals(ACCOUNT, ((EditText) activity.findViewById(R.id.et_account)).getText().toString());
        // The expired reply must also have started BuyActivity.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BuyActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordIsTold() {
        login(ACCOUNT, "wrong");
        waitFor("the message", () -> dialogText().equals("密码错误"));
    }

    @Test
    public void aNewAccountIsRegisteredAndOfferedFreeTime() {
        // The server does not know this account, so it answers 804; the account is then registered
        // on the worker thread and offered free time.
        login("13900000002", "pw2");
        waitFor("the new user dialog", () -> ShadowDialog.getLatestDialog() instanceof NewUserDialog);
        // saveConfig in the 804 branch stored the entered account.
        assertEquals("13900000002", Data.get(app, "account"));
        // Loads the invitation code, which must be non-empty after registration.
        User1.setInvitationCode();
        assertFalse("registered with an invitation code", User1.getInvitationCode().isEmpty());
    }

    @Test
    public void newUserDialogRefusesCodesAndGivesOneDayWithHelp() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        NewUserDialog dialog = new NewUserDialog(activity);
        dialog.show();
        EditText code = (EditText) dialog.findViewById(R.id.et_invitation_code);
        // The field starts with the channel invitation code from the resources.
        assertEquals(activity.getString(R.string.channel_invitation_code), code.getText().toString());

        click(dialog.findViewById(R.id.btn_get3days));
        // The server refuses that default code, and the dialog stays open.
        waitFor("the refusal", () -> dialogText().equals("邀请码填写不正确"));
        assertTrue(dialog.isShowing());

        // A single space counts as empty, which gives a toast and sends no request.
        code.setText(" ");
        click(dialog.findViewById(R.id.btn_get3days));
        assertEquals("请输入邀请码", ShadowToast.getTextOfLatestToast());

        // Taking one day closes the dialog at once and shows the message; that message's sure
        // button opens HelpActivity.
        click(dialog.findViewById(R.id.btn_get1days));
        assertFalse(dialog.isShowing());
        assertEquals("恭喜您获得1天使用时间", dialogText());
        View help = ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure);
        click(help);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(HelpActivity.class.getName(), next.getComponent().getClassName());
    }
}
