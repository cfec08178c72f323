/*
 * Generic one-field text editor that returns its text to the calling activity. The title comes
 * from the "title" extra, and the starting text from the "content" extra or the user's stored
 * name. Confirm returns the text untrimmed under the "text" key with RESULT_OK. Cancel finishes
 * without setting a result.
 */
package com.valvalix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.valvalix.BaseActivity;
import com.valvalix.R;
import com.valvalix.entity.People;
import com.valvalix.view.HeaderLayout;
import com.valvalix.view.HeaderLayout.HeaderStyle;

public class EditTextActivity extends BaseActivity implements OnClickListener {

    private HeaderLayout header;
    private EditText editText;
    private Button cancelButton;
    private Button confirmButton;
    String userId4;
    /**
     * Placeholder People with only the uid when no record exists; nothing else reads it in this
     * class.
     */
    People people;

    /**
     * The field starts with the given content, else with the current user's name when a stored
     * record exists.
     */
    private void loadUser() {
        this.userId4 = userId;
        people = dataManager.findPeople(userId4);

        if (people != null) {
            this.editText.setText(people.name);
        } else {
            people = new People();
            people.uid = userId4;
        }
        if (getIntent().hasExtra("content")) {
            this.editText.setText(getIntent().getStringExtra("content"));
        }
    }

    protected void initViews() {
        header = (HeaderLayout) findViewById(R.id.header);
        header.init(HeaderStyle.DEFAULT_TITLE);
        // Falls back to a fixed default title when the caller passes no "title" extra.
        header.setDefaultTitle(getIntent().hasExtra("title") ? getIntent().getStringExtra("title") : "编辑", null);

        editText = (EditText) findViewById(R.id.text_edit);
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
                // No result is set here, so the caller sees the default RESULT_CANCELED.
                finish();
                break;
            case R.id.confirm_button:
                Bundle b = new Bundle();
                // Sent untrimmed, unlike the nickname and signature screens, so spaces reach the
                // caller unchanged.
                b.putString("text", editText.getText().toString());
                setResult(RESULT_OK, new Intent().putExtras(b));
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_text);
        initViews();
        initEvents();
        // loadUser runs last because it writes into editText, which initViews binds.
        loadUser();
    }
}
