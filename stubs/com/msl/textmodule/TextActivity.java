// A stand-in for the com.msl.textmodule text-entry screen.
package com.msl.textmodule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class TextActivity extends Activity {
    // The callers' text key is blank in their code.
    public static final String TEXT_KEY = "";

    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String text = null;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            text = extras.getString(TEXT_KEY);
        }

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        editText = new EditText(this);
        editText.setText(text != null ? text : "");
        layout.addView(editText, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        Button doneButton = new Button(this);
        doneButton.setText("Done");
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle result = getIntent().getExtras();
                if (result == null) {
                    result = new Bundle();
                }
                result.putString(TEXT_KEY, editText.getText().toString());
                Intent data = new Intent();
                data.putExtras(result);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        layout.addView(doneButton, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(layout);
    }
}
