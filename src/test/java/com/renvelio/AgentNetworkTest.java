/*
 * Drives the agent network screens under Robolectric against the shared test server. Each test
 * logs a seeded agent into the mine page and steps to a screen with AgentSettingsTest.next. It
 * then checks both what the screen shows and the rows the server stored. The two helpers read text
 * back from views and from the system clipboard, so assertions work on what a user would see or
 * paste. Server replies arrive asynchronously, so every check on loaded content first waits with
 * waitUntil.
 */
package com.renvelio;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renvelio.Controller.MyApplication;
import com.renvelio.View.activity.User.AgencySeekActivity;
import com.renvelio.View.activity.User.Invite.InvitationCodeActivity;
import com.renvelio.View.activity.User.MyAgencyActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AgentNetworkTest extends AppTestCase {

    /**
     * Looks the view up under a given root, so screens checked through their decor view read the
     * same way as activities.
     */
    private static String text(View root, int id) {
        return screenText(root.findViewById(id));
    }

    private static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads only the first item of the primary clip, so it must run after something has been
        // copied.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void inviteANewAgent() throws Exception {
        // agent001 is the seeded user with uid 1, which the stored invitation row is checked
        // against below.
        InvitationCodeActivity invite = AgentSettingsTest.next(logInToMine("agent001"), R.id.MineInvite);
        assertEquals(View.VISIBLE, invite.findViewById(R.id.dami).getVisibility());
        assertEquals("张三", ((TextView) invite.findViewById(R.id.Nmae)).getText().toString());
        // A grade tile must be chosen first; without one the copy button only shows a toast, as
        // the next test shows. The first CopyCode tap requests a code and the second copies it.
        click(invite, R.id.dami);
        click(invite, R.id.CopyCode);
        TextView code = invite.findViewById(R.id.Code);
        waitUntil(() -> code.getText().length() > 0);
        // The code shown on screen is the key of the new invitation row, which records the chosen
        // grade and the inviter's uid.
        JSONObject created = server.find("invitations", "uid_code", code.getText().toString());
        assertEquals("4", created.getString("grade"));
        assertEquals(1, created.getInt("uid"));

        click(invite, R.id.CopyCode);
        assertTrue(clipboard().contains(code.getText()));
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        assertEquals("Register", MyApplication.getSequence());
    }

    @Test
    public void invitationTilesFollowTheGradeAndAskForOne() {
        InvitationCodeActivity invite = AgentSettingsTest.next(logInToMine("agent004"), R.id.MineInvite);
        // For agent004 only some grade tiles are offered, so the tiles on show depend on the
        // logged-in agent.
        assertEquals(View.GONE, invite.findViewById(R.id.mimi).getVisibility());
        assertEquals(View.VISIBLE, invite.findViewById(R.id.weimi).getVisibility());
        click(invite, R.id.CopyCode);
        assertEquals("请选择邀请注册的等级！", ShadowToast.getTextOfLatestToast());

        click(invite, R.id.weimi);
        click(invite, R.id.CopyCode);
        TextView code = invite.findViewById(R.id.Code);
        waitUntil(() -> code.getText().length() > 0);
        // Switching grade after a code exists empties the code and resets the button label, so a
        // code does not carry over to another grade.
        click(invite, R.id.mimi);
        assertEquals("", code.getText().toString());
        assertEquals("获取邀请码", ((TextView) invite.findViewById(R.id.CopyCode)).getText().toString());
    }

    @Test
    public void seeMyAgencyNetwork() {
        MyAgencyActivity agency = AgentSettingsTest.next(logInToMine("agent003"), R.id.MineAgency);
        View root = agency.getWindow().getDecorView();
        // The junior list and the superior block load separately, so the test waits for both
        // before reading either.
        waitUntil(() -> text(root, R.id.NotJMList).contains("赵强") && text(root, R.id.Name).contains("李明"));
        assertTrue(text(root, R.id.CheckWay).contains("上级/联合创始人"));
        assertEquals("李明 | 等级: 董事 | 微信号: agent002 | 手机号:13800000002 | JM000002 | ", text(root, R.id.NotNull));
        assertTrue(text(root, R.id.NotNull2).startsWith("张三 | 等级: 联合创始人 | 微信号: agent001"));

        // Search matches juniors by a name fragment: a hit fills the down list and hides the
        // result list, and a miss shows an alert.
        click(agency, R.id.SeekLayout);
        AgencySeekActivity seek = open(nextScreen(agency));
        settle();
        type(seek, R.id.SeekMsg, "赵");
        click(seek, R.id.SeekBtn);
        assertTrue(text(seek.getWindow().getDecorView(), R.id.downListView).contains("赵强"));
        assertEquals(View.GONE, seek.findViewById(R.id.SeekListView).getVisibility());

        type(seek, R.id.SeekMsg, "钱");
        click(seek, R.id.SeekBtn);
        assertEquals("未搜索到该经销商！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aCofounderSeesJuniorsByRebateAndNoSuperior() {
        MyAgencyActivity agency = AgentSettingsTest.next(logInToMine("agent001"), R.id.MineAgency);
        View root = agency.getWindow().getDecorView();
        // A co-founder has no superior, so the empty layout shows in place of the superior
        // details.
        waitUntil(() -> root.findViewById(R.id.NullLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, root.findViewById(R.id.NotNull).getVisibility());
        waitUntil(() -> root.findViewById(R.id.NullText).getVisibility() == View.VISIBLE);
        assertEquals("", text(root, R.id.Agency));

        // The list fills only after the down tab is chosen; one seeded agent is expected in it and
        // another is not.
        click(agency, R.id.down);
        assertTrue(text(root, R.id.Agency).contains("李明"));
        assertTrue(!text(root, R.id.Agency).contains("王芳"));
    }
}
