// Stand-in for Material's TextInputLayout: a LinearLayout around its EditText (i).
package com.google.android.material.textfield;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

public class TextInputLayout extends LinearLayout {
    public EditText i;

    public TextInputLayout(Context context) {
        super(context);
    }
}
