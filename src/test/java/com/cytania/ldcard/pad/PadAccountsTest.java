package com.cytania.ldcard.pad;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cytania.ldcard.App;
import com.cytania.ldcard.R;
import com.cytania.ldcard.login.LoginActivity;
import com.cytania.ldcard.record.UserRecord;
import com.cytania.ldcard.util.SpUtils;
import com.cytania.vlc.PlayerTests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Accounts on the phone/pad: the account list (without the current user), switch, delete, add, log out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class PadAccountsTest {

    @Before
    public void reset() {
        // App statics and the static folder cache would otherwise carry over from the previous
        // test.
        PadScreen.reset();
    }

    @Test
    public void listSwitchDeleteAndAdd() throws Exception {
        PadScreen ann = PadScreen.login("pad-ann");
        // Ann's drive gets one file, so after the switch her root listing proves it is her drive
        // that loaded.
        PlayerTests.file(PlayerTests.drive(ann.user.getDrive_id()), "ann.txt", "a", 1);
        PadScreen.login("pad-cid");
        // Bob logs in last and is the current user when the screen starts.
        PadScreen pad = PadScreen.login("pad-bob");
        PlayerTests.drive(pad.user.getDrive_id());
        pad.start();

        pad.click(R.id.user_list);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("pad-bob", ((TextView) popup.findViewById(R.id.user_name)).getText().toString());
        View rows = popup.findViewById(R.id.recyclerView);
        // The account list leaves out the current user.
        assertNull(PadScreen.find(rows, "pad-bob"));
        assertNotNull(PadScreen.find(rows, "pad-cid"));

        // Delete takes the row and the stored account away.
        ((View) PadScreen.find(rows, "pad-cid").getParent()).findViewById(R.id.user_delete).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(PadScreen.find(rows, "pad-cid"));
        // Three accounts were logged in and cid was deleted, which leaves two.
        assertEquals(2, UserRecord.count(UserRecord.class));

        // Switching refreshes ann's stored tokens through the relay and shows her drive.
        String oldToken = ann.user.getAccess_token();
        PadScreen.choose("pad-ann");
        // The switch completes off the main thread, so the test waits until App.nowUserRecord
        // names ann.
        PadScreen.waitFor("switched", () -> App.nowUserRecord != null && "pad-ann".equals(App.nowUserRecord.getUser_name()));
        assertEquals(ann.user.getUser_id(), SpUtils.getString(pad.activity, "now_user_id"));
        // A different token shows it was refreshed, not just read back from storage.
        assertTrue(!oldToken.equals(App.nowUserRecord.getAccess_token()));
        assertEquals(Arrays.asList("ann.txt"), PadScreen.names(PadScreen.loaded(ann.user.getDrive_id() + "_root")));
        assertEquals("pad-ann", ((TextView) pad.activity.findViewById(R.id.user_name)).getText().toString());

        // Adding an account clears the current user but leaves now_user_id on ann.
        PadScreen.choose("添加账号");
        Intent login = shadowOf(pad.activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertNull(App.nowUserRecord);
        assertEquals(ann.user.getUser_id(), SpUtils.getString(pad.activity, "now_user_id"));
    }

    @Test
    public void logOut() throws Exception {
        PadScreen pad = PadScreen.login("pad-out");
        PlayerTests.drive(pad.user.getDrive_id());
        pad.start();
        pad.click(R.id.user_list);
        PadScreen.choose("退出登录");
        // Log out needs a confirmation. After it, now_user_id is empty and no user is current.
        PadScreen.choose("确定");
        assertEquals(LoginActivity.class.getName(), shadowOf(pad.activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", SpUtils.getString(pad.activity, "now_user_id"));
        assertNull(App.nowUserRecord);
    }
}
