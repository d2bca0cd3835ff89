/*
 * Builds the mine page from fragment_mine. Every id in ENTRIES gets this fragment as its click
 * listener, and onClick maps the tapped id to the screen it opens, adding the extras some screens
 * need. Each onResume rereads the cached user info through UserUtils to fill in name, grade and
 * avatar, and to show or hide entries by grade and old-user flag. It then asks the server for
 * unread message counts, which are kept in unread and copied into the intent only when the
 * messages entry is tapped.
 */
package com.renvelio.View.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvelio.Controller.MyApplication;
import com.renvelio.Controller.Tools;
import com.renvelio.Model.Utils.UserUtils;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.R;
import com.renvelio.View.activity.Account.AccountActivity;
import com.renvelio.View.activity.MeetingActivities.MyAdActivity;
import com.renvelio.View.activity.Notification.NotificationActivity;
import com.renvelio.View.activity.Product.IncomOrder.IncomingOrdersActivity;
import com.renvelio.View.activity.StockRemoval.MyGiftActivity;
import com.renvelio.View.activity.StockRemoval.Orders.OutboundOrder;
import com.renvelio.View.activity.StockRemoval.Store.StoreManagementActivtiy;
import com.renvelio.View.activity.Upgrade.GeneralAgency.GeneralAgencyAuditActivity;
import com.renvelio.View.activity.Upgrade.UpgradeActivity;
import com.renvelio.View.activity.User.Invite.InvitationCodeActivity;
import com.renvelio.View.activity.User.MyAgencyActivity;
import com.renvelio.View.activity.User.OldUser.OlderUpdateagreementActivity;
import com.renvelio.View.activity.User.UserProtocolActivity;
import com.renvelio.View.activity.User.UserSettingActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * MainActivity's page "2" for a logged-in agent: the agent's name, grade and picture from the
 * cached user info, and the entries to the screens that only this page opens.
 */
public class MineFragment extends Fragment implements View.OnClickListener {

    /**
     * Each id here must exist in fragment_mine, since onCreateView sets a listener on every lookup
     * result. An id added here also needs a case in onClick, or it opens the settings screen
     * through the default branch.
     */
    private static final int[] ENTRIES = {R.id.MineAccount, R.id.MineIncomingOrders, R.id.MineOutboundOrder,
            R.id.MineStore, R.id.MineGift, R.id.MineMeeting, R.id.MineUpgrade, R.id.MineInvite, R.id.MineAgency,
            R.id.MineMessages, R.id.MineAudit, R.id.MineOldUser, R.id.MineCertificate, R.id.MineSetting};

    /**
     * Null until the first successful unread response; a later failed response keeps the previous
     * counts.
     */
    private JSONObject unread;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        for (int id : ENTRIES) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // getView returns the view built in onCreateView, which already exists by onResume, so
        // returning from another screen shows fresh user data.
        showUser(getView());
        getUnread();
    }

    /** The agent as the cached user info has it now: a new avatar or grade shows on return. */
    private void showUser(View view) {
        ((TextView) view.findViewById(R.id.MineName)).setText(user("real_name"));
        ((TextView) view.findViewById(R.id.MineGrade)).setText(user("grade_name"));
        // The avatar is loaded only when its address isn't empty; an empty address leaves the
        // image the view already holds.
        if (!user("app_head_url").equals("")) {
            Tools.display((ImageView) view.findViewById(R.id.MineHead), user("app_head_url"), true);
        }
        int grade = Integer.valueOf(user("grade_id"));
        // Grade 3 shows the invite entry and hides the audit entry; grade 5 shows both.
        view.findViewById(R.id.MineInvite).setVisibility(grade >= 2 ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.MineAudit).setVisibility(grade == 5 ? View.VISIBLE : View.GONE);
        // Only an is_old of "0" hides the old-user entry; any other value shows it.
        view.findViewById(R.id.MineOldUser).setVisibility(user("is_old").equals("0") ? View.GONE : View.VISIBLE);
    }

    private String user(String key) {
        // Read from the cache at call time, so onClick sends the grade as it is at the moment of
        // the tap.
        return UserUtils.GetUser(getActivity(), key);
    }

    /** The unread counts of the four kinds of message, handed to the messages screen. */
    private void getUnread() {
        String url = MyApplication.PORT + "/appinlet/UserMessage/unread";
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", MyApplication.getUID());
        params.put("loginId", MyApplication.getLgingId());
        // The answer can arrive after the messages entry was tapped; that screen then opened
        // without the new counts.
        Xutils.getInstance().post(getActivity(), url, params, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("status") == 1) {
                        unread = jsonObject.getJSONObject("info");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.MineAccount:
                intent.setClass(getActivity(), AccountActivity.class);
                break;
            case R.id.MineIncomingOrders:
                intent.setClass(getActivity(), IncomingOrdersActivity.class);
                intent.putExtra("port", "2");
                break;
            case R.id.MineOutboundOrder:
                intent.setClass(getActivity(), OutboundOrder.class);
                break;
            case R.id.MineStore:
                intent.setClass(getActivity(), StoreManagementActivtiy.class);
                break;
            case R.id.MineGift:
                intent.setClass(getActivity(), MyGiftActivity.class);
                break;
            case R.id.MineMeeting:
                intent.setClass(getActivity(), MyAdActivity.class);
                break;
            case R.id.MineUpgrade:
                intent.setClass(getActivity(), UpgradeActivity.class);
                // The upgrade screen gets the grade id, while the invite screen below gets the
                // grade name.
                intent.putExtra("grade", user("grade_id"));
                break;
            case R.id.MineInvite:
                intent.setClass(getActivity(), InvitationCodeActivity.class);
                intent.putExtra("grade", user("grade_name"));
                break;
            case R.id.MineAgency:
                intent.setClass(getActivity(), MyAgencyActivity.class);
                break;
            case R.id.MineMessages:
                intent.setClass(getActivity(), NotificationActivity.class);
                // Before any counts arrive, no extras are added. Afterwards each of the four kinds
                // is sent, with "0" for any kind missing from the response.
                if (unread != null) {
                    for (String kind : new String[]{"account", "order", "system_message", "complain"}) {
                        intent.putExtra(kind, unread.optString(kind, "0"));
                    }
                }
                break;
            case R.id.MineAudit:
                intent.setClass(getActivity(), GeneralAgencyAuditActivity.class);
                break;
            case R.id.MineOldUser:
                intent.setClass(getActivity(), OlderUpdateagreementActivity.class);
                break;
            case R.id.MineCertificate:
                intent.setClass(getActivity(), UserProtocolActivity.class);
                intent.putExtra("Type", "certificate");
                break;
            // MineSetting reaches the settings screen through this branch, as would any id without
            // its own case.
            default:
                intent.setClass(getActivity(), UserSettingActivity.class);
                break;
        }
        startActivity(intent);
    }
}
