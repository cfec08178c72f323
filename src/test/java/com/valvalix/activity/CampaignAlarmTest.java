package com.valvalix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import com.valvalix.BaseApplication;
import com.valvalix.Host;
import com.valvalix.R;
import com.valvalix.activity.maintabs.CampaignActivity;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

/** Reminders: an alarm set on my campaign is listed and edited; the service's tick sends it and notifies the near start. */
@RunWith(RobolectricTestRunner.class)
public class CampaignAlarmTest {
	@BeforeClass
	public static void server() throws Exception {
		Host.startServer();
	}

	@AfterClass
	public static void stop() {
		Host.stopServer();
	}

	@Test
	public void setsAlarmThenServiceSendsAndNotifies() throws Exception {
		final BaseApplication app = SignIn.as("13900000501");
		final int id = CampaignDetailTest.create(app, "晚场乒乓", System.currentTimeMillis() + 7200000L);
		CampaignActivity tab = Robolectric.buildActivity(CampaignActivity.class).setup().get();
		final CampaignFragment list = (CampaignFragment) tab.getSupportFragmentManager().findFragmentById(R.id.container);
		assertTrue(Host.idleUntil(() -> list.campaigns != null && list.campaigns.size() == 1));

		AlarmSettingActivity alarms = Robolectric.buildActivity(AlarmSettingActivity.class,
				new Intent(app, AlarmSettingActivity.class).putExtra("id", id)).setup().get();
		alarms.findViewById(R.id.header_ib_right_imagebutton).performClick();
		SettingAlarmActivity set = (SettingAlarmActivity) Host.next(alarms);
		((EditText) set.findViewById(R.id.et_content)).setText("带好球拍");
		set.timeEdit.requestFocus();
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		Calendar next = Calendar.getInstance();
		next.add(Calendar.MINUTE, 1);
		((DatePicker) d.findViewById(R.id.datepicker)).updateDate(next.get(Calendar.YEAR), next.get(Calendar.MONTH), next.get(Calendar.DAY_OF_MONTH));
		TimePicker t = (TimePicker) d.findViewById(R.id.timepicker);
		t.setCurrentHour(next.get(Calendar.HOUR_OF_DAY));
		t.setCurrentMinute(next.get(Calendar.MINUTE));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		set.findViewById(R.id.btn_save).performClick();
		assertTrue(set.isFinishing());
		alarms = Robolectric.buildActivity(AlarmSettingActivity.class,
				new Intent(app, AlarmSettingActivity.class).putExtra("id", id)).setup().get();
		assertEquals(1, alarms.adapter.getCount());
		alarms.listView.performItemClick(null, 1, 0);
		SettingAlarmActivity edit = (SettingAlarmActivity) Host.next(alarms);
		((EditText) edit.findViewById(R.id.et_content)).setText("带好球拍和水");
		edit.findViewById(R.id.btn_save).performClick();
		assertTrue(edit.isFinishing());

		// the campaign moves to begin an hour after the alarm, so both fall due at the same tick
		final long at = app.getDataManager().listAlarms(id).get(0).time;
		MsgProto.ActivityInfo a = new MsgProto.ActivityInfo();
		a.id.set(id);
		a.theme.set("晚场乒乓");
		a.type.set(1);
		a.begin_time.set(at + 3600000L);
		a.end_time.set(at + 7200000L);
		SignIn.request(app, "update_activity", a);
		list.onRefresh();
		assertTrue(Host.idleUntil(() -> app.getDataManager().findCampaign(id).beginTime == at + 3600000L));
		assertTrue(Host.idleUntil(() -> at - System.currentTimeMillis() < 49000));
		NetworkService service = NetworkService.getService();
		for (int i = 0; i < 5; i++)
			service.onStart(null, i);
		final List<MsgProto.Msg> msgs = Host.kept("msgs");
		assertTrue(Host.idleUntil(() -> msgs.size() == 1 && msgs.get(0).aid.a() == id));
		assertEquals("带好球拍和水", msgs.get(0).msg.a());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(nm).getNotification(id));
	}
}
