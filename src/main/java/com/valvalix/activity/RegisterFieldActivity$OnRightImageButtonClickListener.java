package com.valvalix.activity;

import com.valvalix.proto.MsgProto.Id;
import com.valvalix.view.HeaderLayout.onRightImageButtonClickListener;

public class RegisterFieldActivity$OnRightImageButtonClickListener implements
		onRightImageButtonClickListener {
	final RegisterFieldActivity fieldActivity;

	public RegisterFieldActivity$OnRightImageButtonClickListener(RegisterFieldActivity activity) {
		fieldActivity = activity;
	}
	@Override
	public void onRightImageButtonClick() {
		// Only in edit mode: the field is removed locally first, then "delete_field" is sent with
		// its id.
		if(fieldActivity.fieldInfo != null){
			fieldActivity.dataManager.deleteField(fieldActivity.fieldInfo);
			Id id = new Id();
			id.id.set(fieldActivity.fieldId);
			fieldActivity.requestHelper.request("delete_field", id.toByteArray(),
					new DeleteFieldCallback(this), false);
		}
	}
	
}
