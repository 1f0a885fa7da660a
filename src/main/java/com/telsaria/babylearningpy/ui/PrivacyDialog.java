package com.telsaria.babylearningpy.ui;

import android.app.Dialog;
import android.content.Context;

import com.telsaria.babylearningpy.R;

/**
 * The consent dialog of the first launch. Its views exist once it is constructed, so the caller
 * can look them up before show(). Only its two buttons close it.
 */
public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_privacy);
        setCancelable(false);
    }
}
