/*
 * Handles the reply to a coach registration. On ret 0 it copies the submitted Coach message's
 * fields into the activity's coach entity, marks it as a coach, saves it and closes the screen.
 * Otherwise it shows the server's text.
 */
package com.valvalix.activity;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.proto.MsgProto.Coach;
import com.valvalix.proto.MsgProto.Result;
import com.valvalix.service.NetworkAIDLServiceCallback;

class RegisterCoachCallback extends NetworkAIDLServiceCallback.Stub {
	final RegisterCoachActivity activity;
	/**
	 * The Coach message sent with the request; its values, not anything in the reply, fill the
	 * local entity.
	 */
	private final Coach coach;

	RegisterCoachCallback(RegisterCoachActivity aThis,
			Coach coach) {
		activity = aThis;
		this.coach = coach;
	}

	@Override
	public void onMessageReceive(String action, byte[] result) {
		Result res = new Result();
		try {
			res.mergeFrom(result);
			if (res.ret.a() == 0) {
				activity.showMessage("登记教练成功");
				activity.coach.isCoach = true;
				activity.coach.cost = coach.cost.a();
				activity.coach.coach_age = coach.age.a();
				activity.coach.coach_type = coach.type.a();
				activity.coach.level = coach.level.a();
				// address is copied only when set, so an unset field leaves the stored address as
				// it was.
				if (coach.address.has()) {
					activity.coach.address = coach.address.a();
				}
				activity.coach.history = coach.history
						.a();
				activity.dataManager
						.persistEntity(activity.coach);
				activity.finish();
			} else {
				activity.showMessage(res.info.a());
			}
		} catch (InvalidProtocolBufferMicroException e) {
			// A parse failure skips both branches, so no message is shown and the screen stays
			// open.
			e.printStackTrace();
		}
	}
}
