/*
 * Refreshes the profile screen when a local broadcast arrives whose "type" extra is
 * "contact_change". It reloads the current user's person record into the activity and redraws the
 * profile views.
 */
package com.valvalix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IndividualCenter$MyBroadcastReceiver extends BroadcastReceiver
{
final IndividualCenter activity;

public IndividualCenter$MyBroadcastReceiver(IndividualCenter activity)
{
super();
this.activity = activity;
}

@Override
public void onReceive(Context context, Intent intent) {
String type = intent.getStringExtra("type");
// Other type values, such as the "exit" broadcast sent on logout, are ignored here.
if(type.equals("contact_change"))
{
activity.people=activity.dataManager.findPeople(activity.userId);
	        activity.refreshPeople();
}
}
}
