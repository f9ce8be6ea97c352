/*
 * Fetches the advertisement segment of type "2" for the build's app area once in onCreate. Each
 * JSON item of the response's data array becomes an AdvertisementModel kept in advertisementList,
 * and that list is rendered as inflated rows in advertisementContainer. Rendering runs when the
 * request succeeds and again from onDisplayChanged, so a theme switch rebuilds the rows from the
 * same stored list with the new text colors. Rows with a non-empty link open that link in an
 * external viewer when tapped.
 */
package com.teltavan.futuresapp.activity.trade;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.teltavan.futuresapp.BuildConfig;
import com.teltavan.futuresapp.R;
import com.teltavan.futuresapp.activity.BaseActivity;
import com.teltavan.futuresapp.displaystyle.DisplayStyleManager;
import com.teltavan.futuresapp.model.common.AdvertisementModel;
import com.teltavan.futuresapp.type.DisplayStyle;
import com.teltavan.futuresapp.util.FQTHttpCommunicationUtil;
import com.teltavan.futuresapp.util.HintUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 登录界面菜单打开的资讯列表
 */
public class AdvertisementListShowActivity extends BaseActivity {

    /**
     * Segment type passed as-is to getAdvertisementBySegment together with the app area.
     */
    private static final String ADVERTISEMENT_TYPE = "2";

    @BindView(R.id.total_layout) LinearLayout totalLayout;
    @BindView(R.id.title_layout) LinearLayout titleLayout;
    @BindView(R.id.return_back) ImageView returnBackImage;
    @BindView(R.id.title_text) TextView titleText;
    @BindView(R.id.advertisement_container) LinearLayout advertisementContainer;

    /**
     * Filled only by the success callback and read by showAdvertisements; rows are always rebuilt
     * from this list, not from the response.
     */
    private final List<AdvertisementModel> advertisementList = new ArrayList<>();

    @OnClick(R.id.return_back) void returnBackImageClicked(ImageView v) {
        finish();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fqt_activity_advertisement_list_show);
        ButterKnife.bind(this);
        setStatusBarStyle(DisplayStyleManager.getInstance().getDisplayStyle(), true);
        titleText.setText("资讯");
        // This runs before the request returns, so the first showAdvertisements call sees an empty
        // list and only clears the container.
        onDisplayChanged(DisplayStyleManager.getInstance().getDisplayStyle());

        FQTHttpCommunicationUtil.getAdvertisementBySegment(BuildConfig.APP_AREA, ADVERTISEMENT_TYPE, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // A response without a "data" array leaves both the list and the screen unchanged.
                JSONArray data = response.optJSONArray("data");
                if (data == null) {
                    return;
                }
                for (int i = 0; i < data.length(); i++) {
                    // optJSONObject yields null for entries that are not objects; those are
                    // skipped and the loop carries on.
                    JSONObject item = data.optJSONObject(i);
                    if (item != null) {
                        AdvertisementModel model = new AdvertisementModel();
                        model.setTitle(item.optString("title"));
                        model.setContent(item.optString("content"));
                        // optString gives an empty string for an absent key, so every model field
                        // is non-null, which the link-length check in showAdvertisements relies
                        // on.
                        model.setLinkUrl(item.optString("linkUrl"));
                        advertisementList.add(model);
                    }
                }
                showAdvertisements();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Only a toast is shown; the container keeps whatever rows it already had.
                HintUtil.displayToast("获取资讯失败，请检查通信网络");
            }
        });
    }

    private void showAdvertisements() {
        // Clearing first keeps repeated calls, one per theme change, from stacking duplicate rows.
        advertisementContainer.removeAllViews();
        boolean light = DisplayStyleManager.getInstance().getDisplayStyle() == DisplayStyle.DisplayStyle_Light;
        int textColor = getResourceColor(light ? R.color.trade_common_text_color_light : R.color.trade_common_text_color_dark);
        int subColor = getResourceColor(light ? R.color.trade_common_subtext_color_light : R.color.trade_common_subtext_color_dark);
        for (AdvertisementModel model : advertisementList) {
            // Passing the container with attachToRoot false gives the row the container's layout
            // params while addView below does the attaching.
            View row = getLayoutInflater().inflate(R.layout.fqt_item_advertisement, advertisementContainer, false);
            TextView title = row.findViewById(R.id.advertisement_title);
            TextView content = row.findViewById(R.id.advertisement_content);
            title.setText(model.getTitle());
            title.setTextColor(textColor);
            content.setText(model.getContent());
            content.setTextColor(subColor);
            // An empty link leaves the row without a click listener, so tapping it does nothing.
            if (model.getLinkUrl().length() > 0) {
                row.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(model.getLinkUrl()))));
            }
            advertisementContainer.addView(row);
        }
    }

    @Override protected void onDisplayChanged(DisplayStyle displayStyle) {
        boolean light = displayStyle == DisplayStyle.DisplayStyle_Light;
        totalLayout.setBackgroundColor(getResourceColor(light ? R.color.trade_common_background_light : R.color.trade_common_background_dark));
        titleLayout.setBackgroundColor(getResourceColor(light ? R.color.trade_common_title_background_light : R.color.trade_common_title_background_dark));
        titleText.setTextColor(getResourceColor(light ? R.color.trade_common_title_textcolor_light : R.color.trade_common_title_textcolor_dark));
        returnBackImage.setImageResource(light ? R.drawable.fqt_ic_back_light : R.drawable.fqt_ic_back_dark);
        // Re-renders so rows already on screen pick up the text colors for the new style.
        showAdvertisements();
    }
}
