/*
 * Edits the current user's signature in the shared edit_text layout. loadUser fills the field from
 * the stored People record, or makes a placeholder with just the uid. Confirm sends the trimmed
 * text as a MsgProto.Text in an "update_sign" request, with an EditSignCallback holding the same
 * string.
 */
package com.valvalix.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.valvalix.BaseActivity;
import com.valvalix.R;
import com.valvalix.entity.People;
import com.valvalix.proto.MsgProto;
import com.valvalix.view.HeaderLayout;
import com.valvalix.view.HeaderLayout.HeaderStyle;

public class EditSignActivity extends BaseActivity implements OnClickListener {

    private HeaderLayout header;
    private EditText signEdit;
    private Button cancelButton;
    private Button confirmButton;
    String userId3;
    People people;

    private void loadUser() {
        this.userId3 = userId;
        // Looks up by the inherited userId directly; it holds the same value just copied into
        // userId3.
        people = dataManager.findPeople(userId);

        if (people != null) {
            this.signEdit.setText(people.sign);
        } else {
            people = new People();
            people.uid = userId3;
        }
    }

    /**
     * There is no emptiness check, unlike the nickname screen, so blank input is sent as an empty
     * string.
     */
    private void updateSign() {
        MsgProto.Text text = new MsgProto.Text();
        String sign = signEdit.getText().toString().trim();
        text.content.set(sign);
        requestHelper.sendRequest("update_sign", text.toByteArray(), new EditSignCallback(this, sign));
    }

    protected void initViews() {
        header = (HeaderLayout) findViewById(R.id.header);
        header.init(HeaderStyle.DEFAULT_TITLE);
        header.setDefaultTitle("设置签名", null);

        signEdit = (EditText) findViewById(R.id.text_edit);
        // The hint is set in code because this layout is shared with the other text editors.
        signEdit.setHint("签名反映一个人的思想");
        cancelButton = (Button) findViewById(R.id.cancel_button);
        confirmButton = (Button) findViewById(R.id.confirm_button);
    }

    protected void initEvents() {
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_button:
                finish();
                break;
            case R.id.confirm_button:
                // Cancel finishes without a request; confirm always sends, even when the field is
                // blank.
                updateSign();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must come before loadUser, which writes into signEdit.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_text);
        initViews();
        initEvents();
        loadUser();
    }
}
