/*
 * Shows one web page inside the app under a fixed title. The address comes from the launching
 * intent's COMMON_URL_ACTIVITY_PARAMS_URL extra. After ButterKnife binds the views, onCreate
 * styles the status bar and the views for the current display style, then loads the page. Later
 * style changes come back through onDisplayChanged.
 */
package com.teltavan.futuresapp.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltavan.futuresapp.R;
import com.teltavan.futuresapp.displaystyle.DisplayStyleManager;
import com.teltavan.futuresapp.type.DisplayStyle;

/**
 * 在WebView中显示指定地址的页面
 */
public class CommonUrlActivity extends BaseActivity {

    /**
     * Intent extra key that callers use to pass the page address as a String.
     */
    public static final String COMMON_URL_ACTIVITY_PARAMS_URL = "COMMON_URL_ACTIVITY_PARAMS_URL";

    @BindView(R.id.total_layout) LinearLayout totalLayout;
    @BindView(R.id.title_layout) LinearLayout titleLayout;
    @BindView(R.id.return_back) ImageView returnBackImage;
    @BindView(R.id.title_text) TextView titleText;
    @BindView(R.id.common_url_web_view) WebView webView;

    @OnClick(R.id.return_back) void returnBackImageClicked(ImageView v) {
        finish();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fqt_activity_common_url);
        ButterKnife.bind(this);
        // darkIcons is true, so the light style gets dark status bar icons while the dark style
        // clears them.
        setStatusBarStyle(DisplayStyleManager.getInstance().getDisplayStyle(), true);
        // Applies the current style once, directly, so the bound views are coloured before the
        // page loads.
        onDisplayChanged(DisplayStyleManager.getInstance().getDisplayStyle());

        titleText.setText("服务条款");
        // Giving the WebView a plain WebViewClient makes it load followed links itself instead of
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra(COMMON_URL_ACTIVITY_PARAMS_URL);
        // Without the extra, nothing is loaded and the WebView stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * Every colour and the back icon is chosen from the light or dark resource pair. Any style
     * other than light gets the dark resources.
     */
    @Override protected void onDisplayChanged(DisplayStyle displayStyle) {
        boolean light = displayStyle == DisplayStyle.DisplayStyle_Light;
        totalLayout.setBackgroundColor(getResourceColor(light ? R.color.trade_common_background_light : R.color.trade_common_background_dark));
        titleLayout.setBackgroundColor(getResourceColor(light ? R.color.trade_common_title_background_light : R.color.trade_common_title_background_dark));
        titleText.setTextColor(getResourceColor(light ? R.color.trade_common_title_textcolor_light : R.color.trade_common_title_textcolor_dark));
        returnBackImage.setImageResource(light ? R.drawable.fqt_ic_back_light : R.drawable.fqt_ic_back_dark);
    }
}
