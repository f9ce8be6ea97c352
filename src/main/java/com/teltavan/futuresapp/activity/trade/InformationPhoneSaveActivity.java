/*
 * Collects a phone number for an account-opening appointment and posts it together with the broker
 * id and receiving email taken from the launching intent. The save button is disabled while the
 * request is in flight and re-enabled in both callbacks. The server's message is shown on screen
 * and as a toast. When the reply's code is 0 and the intent carried a non-empty apk URL, that URL
 * is opened in an external viewer. onDisplayChanged only recolors views.
 */
package com.teltavan.futuresapp.activity.trade;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.teltavan.futuresapp.R;
import com.teltavan.futuresapp.activity.BaseActivity;
import com.teltavan.futuresapp.displaystyle.DisplayStyleManager;
import com.teltavan.futuresapp.type.DisplayStyle;
import com.teltavan.futuresapp.util.FQTHttpCommunicationUtil;
import com.teltavan.futuresapp.util.HintUtil;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * 预约开户：留下手机号码，提交给期货公司
 */
public class InformationPhoneSaveActivity extends BaseActivity {

    @BindView(R.id.total_layout) LinearLayout totalLayout;
    @BindView(R.id.title_layout) LinearLayout titleLayout;
    @BindView(R.id.return_back) ImageView returnBackImage;
    @BindView(R.id.title_text) TextView titleText;
    @BindView(R.id.phone_save_hint) TextView hintText;
    @BindView(R.id.phone_number_input) EditText phoneInput;
    @BindView(R.id.phone_save_button) Button saveButton;
    @BindView(R.id.phone_save_result) TextView resultText;

    /**
     * All three are set only in onCreate from intent extras run through nonNull, so they are never
     * null afterwards; apkUrl.length() in the success callback depends on this.
     */
    private String brokerId;
    private String registRecvEmail;
    private String apkUrl;

    @OnClick(R.id.return_back) void returnBackImageClicked(ImageView v) {
        finish();
    }

    @OnClick(R.id.phone_save_button) void saveButtonClicked(Button b) {
        String phoneNumber = phoneInput.getText().toString().trim();
        // Whitespace-only input trims to empty and is rejected here; no other check on the number
        // happens before posting.
        if (phoneNumber.length() == 0) {
            HintUtil.displayToast("请输入手机号码");
            return;
        }
        // Prevents repeated taps from sending duplicate posts until a callback re-enables the
        // button.
        saveButton.setEnabled(false);
        FQTHttpCommunicationUtil.postUserPhoneNumber(phoneNumber, brokerId, registRecvEmail, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                saveButton.setEnabled(true);
                // optString gives "" when the reply has no message, so the result text and toast
                // are then empty.
                String message = response.optString("message");
                resultText.setText(message);
                HintUtil.displayToast(message);
                // optInt with default -1 makes a missing or non-numeric code count as failure; an
                // empty apkUrl opens nothing even when the code is 0.
                if (response.optInt("code", -1) == 0 && apkUrl.length() > 0) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl)));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                saveButton.setEnabled(true);
                // Any failure shows this fixed message; errorResponse is not read.
                resultText.setText("提交失败，请检查通信网络");
                HintUtil.displayToast("提交失败，请检查通信网络");
            }
        });
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fqt_activity_information_phone_save);
        ButterKnife.bind(this);
        setStatusBarStyle(DisplayStyleManager.getInstance().getDisplayStyle(), true);
        // onDisplayChanged touches only views, so running it before the extras are read has no
        // effect on them.
        onDisplayChanged(DisplayStyleManager.getInstance().getDisplayStyle());

        titleText.setText("预约开户");
        // A missing extra becomes "".
        brokerId = nonNull(getIntent().getStringExtra("brokerid"));
        registRecvEmail = nonNull(getIntent().getStringExtra("registrecvemail"));
        apkUrl = nonNull(getIntent().getStringExtra("apkurl"));
    }

    /**
     * Maps null to "" and returns any other string unchanged.
     */
    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    @Override protected void onDisplayChanged(DisplayStyle displayStyle) {
        boolean light = displayStyle == DisplayStyle.DisplayStyle_Light;
        totalLayout.setBackgroundColor(getResourceColor(light ? R.color.trade_common_background_light : R.color.trade_common_background_dark));
        titleLayout.setBackgroundColor(getResourceColor(light ? R.color.trade_common_title_background_light : R.color.trade_common_title_background_dark));
        titleText.setTextColor(getResourceColor(light ? R.color.trade_common_title_textcolor_light : R.color.trade_common_title_textcolor_dark));
        returnBackImage.setImageResource(light ? R.drawable.fqt_ic_back_light : R.drawable.fqt_ic_back_dark);
        int textColor = getResourceColor(light ? R.color.trade_common_text_color_light : R.color.trade_common_text_color_dark);
        hintText.setTextColor(textColor);
        phoneInput.setTextColor(textColor);
        resultText.setTextColor(textColor);
        // Hint text gets its own color, separate from the typed-text color set above.
        phoneInput.setHintTextColor(getResourceColor(light ? R.color.trade_common_text_hint_color_light : R.color.trade_common_text_hint_color_dark));
    }
}
