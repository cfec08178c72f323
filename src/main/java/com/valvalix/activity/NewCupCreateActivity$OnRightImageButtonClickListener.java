/*
 * Turns the header's confirm tap into a save of the cup. Once the screen's validate passes, it
 * copies the form fields and screen state into an ActivityInfo message. It sends that message as
 * "update_activity" when the screen already holds a campaign with a positive id, and otherwise
 * creates an empty Campaign and sends "create_activity". The same values are then copied onto the
 * screen's campaign object, which SaveCampaignCallback reads and persists when the reply arrives.
 * On success the callback either takes the server's id and opens the detail screen, or marks the
 * result OK; then it broadcasts and closes the screen.
 */
package com.valvalix.activity;

import android.app.Activity;
import android.content.Intent;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.entity.Campaign;
import com.valvalix.proto.MsgProto;
import com.valvalix.proto.MsgProto.ActivityInfo;
import com.valvalix.service.NetworkAIDLServiceCallback;
import com.valvalix.view.HeaderLayout.onRightImageButtonClickListener;

public class NewCupCreateActivity$OnRightImageButtonClickListener
        implements onRightImageButtonClickListener {
    /**
     * Owning screen: every field read or written here (form views, times, coordinates, campaign,
     * helpers) lives on it.
     */
    final NewCupCreateActivity activity;

    public NewCupCreateActivity$OnRightImageButtonClickListener(NewCupCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        // Nothing is built or sent when validate fails; validate shows its own toast for the first
        // missing value.
        if (this.activity.validate()) {
            String theme = this.activity.themeEdit.getText().toString();
            String detail = this.activity.detailEdit.getText().toString();
            String address = this.activity.addressText.getText().toString();

            ActivityInfo info = new ActivityInfo();
            info.detail.set(detail);
            info.type.set(this.activity.ballType);
            info.theme.set(theme);
            // Subtype 2 is fixed here and repeated on the local copy below, so the request and the
            // stored campaign carry the same value.
            info.subtype.set(2);
            info.begin_time.set(this.activity.beginTime);
            info.end_time.set(this.activity.endTime);
            info.latitude.set(this.activity.latitude);
            info.longitude.set(this.activity.longitude);
            info.address.set(address);
            // This value is overwritten by the checkbox state two lines below. The same pattern
            // appears for the local campaign's isPublic below.
            info.is_public.set(true);
            info.max.set(this.activity.maxTeams);
            info.is_public.set(this.activity.publicCheck.isChecked());
            info.price.set(this.activity.price);

            // An existing cup is recognised by a positive id. For example, a campaign loaded with
            // id 15 is sent as an update carrying id 15, while a null campaign or id 0 leads to a
            // create with no id field set.
            if (this.activity.campaign != null && this.activity.campaign.id > 0) {
                info.id.set(this.activity.campaign.id);
                try {
                    this.activity.requestHelper.sendRequest("update_activity", info.toByteArray(),
                            new SaveCampaignCallback());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Created before sending so the field copies below and the callback have an object
                // to fill; the callback later uses id <= 0 to tell a create from an update.
                this.activity.campaign = new Campaign();
                try {
                    this.activity.requestHelper.sendRequest("create_activity", info.toByteArray(),
                            new SaveCampaignCallback());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The local copy is filled after the request is started, so it holds the same form
            // values the message carried.
            this.activity.campaign.address = address;
            this.activity.campaign.theme = theme;
            this.activity.campaign.beginTime = this.activity.beginTime;
            this.activity.campaign.endTime = this.activity.endTime;
            this.activity.campaign.latitude = this.activity.latitude;
            this.activity.campaign.longitude = this.activity.longitude;

            this.activity.campaign.subtype = 2;

            this.activity.campaign.type = this.activity.ballType;
            this.activity.campaign.detail = detail;

            this.activity.campaign.isPublic = true;

            // The owner's user id goes only onto the local copy; the request message has no such
            // field set.
            this.activity.campaign.uid = this.activity.userId;

            this.activity.campaign.max = this.activity.maxTeams;

            this.activity.campaign.isPublic = this.activity.publicCheck.isChecked();

            this.activity.campaign.price = this.activity.price;

            // Re-enables the header's right button five seconds later, whatever the request's
            // outcome.
            this.activity.header.container.postDelayed(() -> activity.header.rightButton.setEnabled(true), 5000);
        }
    }


    /**
     * On "activity_result" with ret 0 stores the cup (a new one under the server's id, then
     * opened) and tells the other screens; the screen closes.
     */
    class SaveCampaignCallback extends NetworkAIDLServiceCallback.Stub {
        @Override
        public void onMessageReceive(String action, byte[] data) {
            MsgProto.Result result = new MsgProto.Result();
            try {
                // A parse failure is only logged; the checks below then run on whatever was merged
                // into result.
                result.mergeFrom(data);
            } catch (InvalidProtocolBufferMicroException e) {
                e.printStackTrace();
            }
            // Any reply other than "activity_result" shows a generic error, and an
            // "activity_result" with a nonzero ret shows the server's info text; the screen stays
            // open in both cases.
            if (!action.equals("activity_result") || result.ret.a() != 0) {
                activity.showMessage(action.equals("activity_result") ? result.info.a() : "不好意思，后台好像出问题了~");
                return;
            }
            Intent intent = new Intent();
            intent.setAction("com.message");
            // An id of 0 or less marks the create case, so the id returned by the server is
            // adopted and used to open the new cup's detail screen.
            if (activity.campaign.id <= 0) {
                intent.putExtra("type", "create_activity");
                activity.campaign.id = result.id.a();
                Intent in = new Intent(activity, CupDetailActivity.class);
                in.putExtra("id", activity.campaign.id);
                activity.startActivity(in);
            } else {
                intent.putExtra("type", "update_activity");
                activity.setResult(Activity.RESULT_OK);
            }
            // Persisted after the id is settled, so a newly created cup is stored under the
            // server's id.
            activity.dataManager.persistEntity(activity.campaign);
            activity.localBroadcastManager.sendBroadcast(intent);
            activity.finish();
        }
    }
}
