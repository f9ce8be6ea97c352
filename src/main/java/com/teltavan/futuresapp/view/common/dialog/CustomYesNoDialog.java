/*
 * A Dialog that inflates the layout given at construction and passes clicks on its confirm and
 * cancel buttons to one listener. The listener is read at click time, so it can be set before or
 * after the dialog is shown.
 */
package com.teltavan.futuresapp.view.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.teltavan.futuresapp.R;

/**
 * 使用给定布局的是/否对话框：布局中的confirm_btn为“是”，cancel_btn为“否”
 */
public class CustomYesNoDialog extends Dialog {

    public interface CustomDialogListener {
        void onYesButtonClicked();

        void onNoButtonClicked();
    }

    private final int layoutResId;
    private CustomDialogListener listener;

    public CustomYesNoDialog(Context context, int themeResId, int layoutResId) {
        super(context, themeResId);
        this.layoutResId = layoutResId;
    }

    public void setCustonDialogListener(CustomDialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain both button ids; otherwise findViewById returns null and the
        // setOnClickListener call fails.
        setContentView(layoutResId);

        findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Neither button dismisses the dialog by itself, so the listener must do that if
                // needed.
                if (listener != null) {
                    listener.onYesButtonClicked();
                }
            }
        });
        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onNoButtonClicked();
                }
            }
        });
    }
}
