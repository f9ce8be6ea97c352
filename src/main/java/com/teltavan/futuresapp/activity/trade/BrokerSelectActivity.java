/*
 * Lets the user pick a broker from one of two alphabetised lists, real trade and simulated trade,
 * and returns the choice to the calling screen as an activity result. onCreate inflates and binds
 * the views, builds both lists at runtime from BrokerManager's grouped data, colours them for the
 * current display style and then requests advertisements that fill up to six cards in each pane.
 * Each pane's index bar maps letters by position to its group tables and scrolls to the tapped
 * one. Runtime-built cells are kept in six lists so a display-style change can recolour them.
 */
package com.teltavan.futuresapp.activity.trade;

import com.teltavan.futuresapp.BuildConfig;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.teltavan.futuresapp.R;
import com.teltavan.futuresapp.activity.BaseActivity;
import com.teltavan.futuresapp.communicate.trade.message.TradeFetchBrokersMessage;
import com.teltavan.futuresapp.displaystyle.DisplayStyleManager;
import com.teltavan.futuresapp.manager.BrokerManager;
import com.teltavan.futuresapp.type.DisplayStyle;
import com.teltavan.futuresapp.util.DisplayAffectUtil;
import com.teltavan.futuresapp.util.FQTHttpCommunicationUtil;
import com.teltavan.futuresapp.view.common.IndexBar;

import cz.msebera.android.httpclient.Header;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Relies on BaseActivity for getResourceColor, the status-bar setters and the onDisplayChanged
 * callback. Every colour this screen applies is looked up through getResourceColor from an R.color
 * id chosen by the current DisplayStyle.
 */
public class BrokerSelectActivity extends BaseActivity {

    /**
     * Extra key under which a BrokerSelectReturnInfo is put on the result intent. Because the
     * value is Serializable, a caller reads it back with getSerializableExtra using this same key
     * and casts it to BrokerSelectReturnInfo.
     */
    public static final String RETURN_BROKER_VALUE = "RETURN_BROKER_VALUE";

    /**
     * Custom result codes handed to setResult. RESULT_CODE_NO_SELECTION is set as the default in
     * onCreate, and a broker tap in either tab replaces it with RESULT_CODE_SELECTION just before
     * finishing. Neither value equals Activity.RESULT_OK, so a caller must compare against these
     * constants rather than the standard codes.
     */
    public static final int RESULT_CODE_NO_SELECTION = 100;
    public static final int RESULT_CODE_SELECTION = 200;

    @BindView(R.id.total_layout)
    LinearLayout totalLayout;
    @BindView(R.id.title_layout)
    LinearLayout titleLayout;
    @BindView(R.id.return_back)
    ImageView returnBackImage;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.trade_type_tab_title)
    LinearLayout tradeTypeTabTitle;
    @BindView(R.id.real_trade_title)
    RelativeLayout realTradeTitle;
    @BindView(R.id.real_trade_tab)
    TextView realTradeTab;
    @BindView(R.id.real_trade_tab_selected_mark)
    View realTradeMark;
    /**
     * brokerLayoutview and simulBrokerLayoutview are the two panes swapped by the tab handlers,
     * paired with indexBar and simulIndexBar respectively. Each handler shows one pane and its bar
     * and hides the other pair.
     */
    @BindView(R.id.broker_layoutview)
    LinearLayout brokerLayoutview;
    @BindView(R.id.simul_trade_title)
    RelativeLayout simulTradeTitle;
    @BindView(R.id.simulation_trade_tab)
    TextView simulationTradeTab;
    @BindView(R.id.simulation_trade_tab_selected_mark)
    View simulationTradeMark;
    @BindView(R.id.simul_broker_layoutview)
    LinearLayout simulBrokerLayoutview;
    @BindView(R.id.index_bar)
    IndexBar indexBar;
    @BindView(R.id.simul_index_bar)
    IndexBar simulIndexBar;
    @BindView(R.id.search_broker)
    ImageView searchBroker;

    /**
     * Each container is the runtime parent for one gap strip plus one TableLayout per letter
     * group. The index-bar scroll reads a container's height together with the matching scroll
     * view's height, and it measures table tops inside that container.
     */
    @BindView(R.id.broker_scrollview)
    ScrollView brokerScrollView;
    @BindView(R.id.broker_container)
    LinearLayout brokerContainer;
    @BindView(R.id.simul_broker_scrollview)
    ScrollView simulBrokerScrollView;
    @BindView(R.id.simul_broker_container)
    LinearLayout simulBrokerContainer;
    /**
     * Advertisement card views come in six numbered slots per pane: adv 01 to 06 for the real pane
     * and adv_simul 01 to 06 for the simulated pane. startupAdvertisement gathers each kind into a
     * six-element array, so the advertisement at position 0 fills slot 01 in both panes at once.
     */
    @BindView(R.id.adv_company_name_01)
    TextView advCompanyName01;
    @BindView(R.id.adv_company_introduce_01)
    TextView advCompanyIntroduce01;
    @BindView(R.id.adv_liji_01)
    Button advLiji01;
    @BindView(R.id.adv_yuyue_01)
    Button advYuyue01;
    @BindView(R.id.adv_img_logo_01)
    ImageView advImgLogo01;
    @BindView(R.id.adv_layout_01)
    LinearLayout advLayout01;
    @BindView(R.id.adv_layout_02)
    LinearLayout advLayout02;
    @BindView(R.id.adv_layout_03)
    LinearLayout advLayout03;
    @BindView(R.id.adv_layout_04)
    LinearLayout advLayout04;
    @BindView(R.id.adv_layout_05)
    LinearLayout advLayout05;
    @BindView(R.id.adv_layout_06)
    LinearLayout advLayout06;
    @BindView(R.id.adv_background_02)
    LinearLayout advBackground02;
    @BindView(R.id.adv_background_03)
    LinearLayout advBackground03;
    @BindView(R.id.adv_background_01)
    LinearLayout advBackground01;
    @BindView(R.id.adv_background_04)
    LinearLayout advBackground04;
    @BindView(R.id.adv_background_05)
    LinearLayout advBackground05;
    @BindView(R.id.adv_background_06)
    LinearLayout advBackground06;
    @BindView(R.id.adv_company_introduce_02)
    TextView advCompanyIntroduce02;
    @BindView(R.id.adv_company_introduce_03)
    TextView advCompanyIntroduce03;
    @BindView(R.id.adv_company_introduce_04)
    TextView advCompanyIntroduce04;
    @BindView(R.id.adv_company_introduce_05)
    TextView advCompanyIntroduce05;
    @BindView(R.id.adv_company_introduce_06)
    TextView advCompanyIntroduce06;
    @BindView(R.id.adv_img_logo_02)
    ImageView advImgLogo02;
    @BindView(R.id.adv_img_logo_03)
    ImageView advImgLogo03;
    @BindView(R.id.adv_img_logo_04)
    ImageView advImgLogo04;
    @BindView(R.id.adv_img_logo_05)
    ImageView advImgLogo05;
    @BindView(R.id.adv_img_logo_06)
    ImageView advImgLogo06;
    @BindView(R.id.adv_company_name_02)
    TextView advCompanyName02;
    @BindView(R.id.adv_company_name_03)
    TextView advCompanyName03;
    @BindView(R.id.adv_company_name_04)
    TextView advCompanyName04;
    @BindView(R.id.adv_company_name_05)
    TextView advCompanyName05;
    @BindView(R.id.adv_company_name_06)
    TextView advCompanyName06;
    @BindView(R.id.adv_liji_02)
    Button advLiji02;
    @BindView(R.id.adv_liji_03)
    Button advLiji03;
    @BindView(R.id.adv_liji_04)
    Button advLiji04;
    @BindView(R.id.adv_liji_05)
    Button advLiji05;
    @BindView(R.id.adv_liji_06)
    Button advLiji06;
    @BindView(R.id.adv_yuyue_02)
    Button advYuyue02;
    @BindView(R.id.adv_yuyue_03)
    Button advYuyue03;
    @BindView(R.id.adv_yuyue_04)
    Button advYuyue04;
    @BindView(R.id.adv_yuyue_05)
    Button advYuyue05;
    @BindView(R.id.adv_yuyue_06)
    Button advYuyue06;
    @BindView(R.id.adv_simul_img_logo_01)
    ImageView advSimulImgLogo01;
    @BindView(R.id.adv_simul_company_name_01)
    TextView advSimulCompanyName01;
    @BindView(R.id.adv_simul_company_introduce_01)
    TextView advSimulCompanyIntroduce01;
    @BindView(R.id.adv_simul_layout_05)
    LinearLayout advSimulLayout05;
    @BindView(R.id.adv_simul_background_01)
    LinearLayout advSimulBackground01;
    @BindView(R.id.adv_simul_background_02)
    LinearLayout advSimulBackground02;
    @BindView(R.id.adv_simul_background_03)
    LinearLayout advSimulBackground03;
    @BindView(R.id.adv_simul_background_05)
    LinearLayout advSimulBackground05;
    @BindView(R.id.adv_simul_background_06)
    LinearLayout advSimulBackground06;
    @BindView(R.id.adv_simul_img_logo_02)
    ImageView advSimulImgLogo02;
    @BindView(R.id.adv_simul_img_logo_03)
    ImageView advSimulImgLogo03;
    @BindView(R.id.adv_simul_img_logo_05)
    ImageView advSimulImgLogo05;
    @BindView(R.id.adv_simul_img_logo_06)
    ImageView advSimulImgLogo06;
    @BindView(R.id.adv_simul_company_name_02)
    TextView advSimulCompanyName02;
    @BindView(R.id.adv_simul_company_name_03)
    TextView advSimulCompanyName03;
    @BindView(R.id.adv_simul_company_name_05)
    TextView advSimulCompanyName05;
    @BindView(R.id.adv_simul_company_name_06)
    TextView advSimulCompanyName06;
    @BindView(R.id.adv_simul_company_introduce_02)
    TextView advSimulCompanyIntroduce02;
    @BindView(R.id.adv_simul_company_introduce_03)
    TextView advSimulCompanyIntroduce03;
    @BindView(R.id.adv_simul_company_introduce_04)
    TextView advSimulCompanyIntroduce04;
    @BindView(R.id.adv_simul_company_introduce_05)
    TextView advSimulCompanyIntroduce05;
    @BindView(R.id.adv_simul_company_introduce_06)
    TextView advSimulCompanyIntroduce06;
    @BindView(R.id.adv_simul_background_04)
    LinearLayout advSimulBackground04;
    @BindView(R.id.adv_simul_img_logo_04)
    ImageView advSimulImgLogo04;
    @BindView(R.id.adv_simul_company_name_04)
    TextView advSimulCompanyName04;
    @BindView(R.id.adv_simul_layout_01)
    LinearLayout advSimulLayout01;
    @BindView(R.id.adv_simul_layout_02)
    LinearLayout advSimulLayout02;
    @BindView(R.id.adv_simul_layout_03)
    LinearLayout advSimulLayout03;
    @BindView(R.id.adv_simul_layout_04)
    LinearLayout advSimulLayout04;
    @BindView(R.id.adv_simul_layout_06)
    LinearLayout advSimulLayout06;
    @BindView(R.id.adv_simul_liji_01)
    Button advSimulLiji01;
    @BindView(R.id.adv_simul_yuyue_01)
    Button advSimulYuyue01;
    @BindView(R.id.adv_simul_liji_02)
    Button advSimulLiji02;
    @BindView(R.id.adv_simul_yuyue_02)
    Button advSimulYuyue02;
    @BindView(R.id.adv_simul_liji_03)
    Button advSimulLiji03;
    @BindView(R.id.adv_simul_yuyue_03)
    Button advSimulYuyue03;
    @BindView(R.id.adv_simul_liji_04)
    Button advSimulLiji04;
    @BindView(R.id.adv_simul_yuyue_04)
    Button advSimulYuyue04;
    @BindView(R.id.adv_simul_liji_05)
    Button advSimulLiji05;
    @BindView(R.id.adv_simul_yuyue_05)
    Button advSimulYuyue05;
    @BindView(R.id.adv_simul_liji_06)
    Button advSimulLiji06;
    @BindView(R.id.adv_simul_yuyue_06)
    Button advSimulYuyue06;


    private String advertisement_type = "3";

    /**
     * Runtime-built cells, kept so resetAllUIColors can recolour them when the style changes. The
     * header lists hold letter cells, the table lists hold one table per group in group order, and
     * the name lists hold every broker cell, blanks included. For example, a group of 7 brokers
     * adds 3 letter cells, 1 table and 9 name cells, 2 of which are blank.
     */
    private List<TextView> headerViewList = new ArrayList<>();
    private List<TableLayout> tableLayoutList = new ArrayList<>();
    private List<TextView> brokerNameList = new ArrayList<>();
    private List<TextView> simulHeaderViewList = new ArrayList<>();
    private List<TableLayout> simulTableLayoutList = new ArrayList<>();
    private List<TextView> simulBrokerNameList = new ArrayList<>();

    /**
     * The intent that launched this activity, saved in onCreate and reused as the result intent.
     * The caller therefore gets back its own extras plus RETURN_BROKER_VALUE.
     */
    private Intent previousIntent;

    /**
     * Finishes with whatever result is current. A broker tap finishes immediately after setting
     * its own result, so this path always reports the RESULT_CODE_NO_SELECTION default set in
     * onCreate.
     */
    @OnClick(R.id.return_back)
    void onReturnBackPressed(ImageView imageView) {
        finish();
    }

    /**
     * Shows the real-trade pane with its index bar and marker, and hides the simulated pair.
     * INVISIBLE rather than GONE keeps the hidden pane in the layout pass, so its views keep their
     * measured sizes while the other tab is showing.
     */
    @OnClick(R.id.real_trade_title)
    void realTradeTitleClicked(RelativeLayout layout) {
        brokerLayoutview.setVisibility(View.VISIBLE);
        indexBar.setVisibility(View.VISIBLE);
        simulBrokerLayoutview.setVisibility(View.INVISIBLE);
        simulIndexBar.setVisibility(View.INVISIBLE);

        realTradeMark.setVisibility(View.VISIBLE);
        simulationTradeMark.setVisibility(View.INVISIBLE);
    }

    /**
     * Mirror of realTradeTitleClicked: the simulated pane, its index bar and its marker become
     * visible, and the real-trade trio becomes INVISIBLE. Both handlers set all six views
     * explicitly, so repeated taps on the same tab leave the state unchanged.
     */
    @OnClick(R.id.simul_trade_title)
    void simulTradeTitleClicked(RelativeLayout layout) {
        simulBrokerLayoutview.setVisibility(View.VISIBLE);
        simulIndexBar.setVisibility(View.VISIBLE);
        brokerLayoutview.setVisibility(View.INVISIBLE);
        indexBar.setVisibility(View.INVISIBLE);

        realTradeMark.setVisibility(View.INVISIBLE);
        simulationTradeMark.setVisibility(View.VISIBLE);
    }

    /**
     * Setup order matters. The launching intent is saved first, and the layout is inflated before
     * initControls binds views and builds both lists. Colours are applied only after those views
     * exist. The advertisement request goes out last because its callback writes into bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        previousIntent = getIntent();
        setContentView(R.layout.fqt_activity_broker_select);

        // The dark style goes through setStatusBarStyle, and any other style first gets the light
        // search-outline colour through setStatusBarColor. In both cases setStatusBarStyle is then
        // called again with the current style.
        if( DisplayStyleManager.getInstance().getDisplayStyle() == DisplayStyle.DisplayStyle_Dark ){
            setStatusBarStyle( DisplayStyleManager.getInstance().getDisplayStyle(), true );
        }else{
            setStatusBarColor( R.color.search_outline_background_light, true, true );
        }

        setStatusBarStyle( DisplayStyleManager.getInstance().getDisplayStyle(), true );

        initControls();

        // false skips recolouring the runtime cells. initBrokerList and initSimulBrokerList have
        // just created them with the current style's colours, so only the bound views need styling
        // here.
        resetAllUIColors( DisplayStyleManager.getInstance().getDisplayStyle(), false );
        // Leaving by back or the return arrow reports no selection. A broker tap replaces it with
        // RESULT_CODE_SELECTION.
        setResult(RESULT_CODE_NO_SELECTION);
        // Started after the default result is in place. The reply can arrive at any later time and
        // then rewrites the advertisement slots that come from the layout.
        startupAdvertisement();
    }

    /**
     * Rereads the style from DisplayStyleManager and passes true, so the runtime-built header,
     * table and name cells are recoloured along with the bound views.
     */
    @Override
    protected void onDisplayChanged(DisplayStyle displayStyle) {
        resetAllUIColors( DisplayStyleManager.getInstance().getDisplayStyle(), true );
    }

    /**
     * Applies one of two colour sets to the bound views. Light selects the light resources, and
     * every other DisplayStyle value falls into the dark set. When isNotifyDisplayChanged is true,
     * it also walks the six cell lists, because those views were created in code and carry the
     * colours of the style in force when they were built.
     */
    private void resetAllUIColors( DisplayStyle displayStyle, boolean isNotifyDisplayChanged ) {

        if( displayStyle == DisplayStyle.DisplayStyle_Light ){

            totalLayout.setBackgroundColor( getResourceColor( R.color.trade_common_background_light ) );

            titleLayout.setBackgroundColor( getResourceColor( R.color.trade_common_title_background_light ) );

            // The back arrow and search button take light drawables here. The dark branch swaps
            // both, so each style carries its own icon set.
            returnBackImage.setImageResource( R.drawable.fqt_ic_back_light );
            titleText.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_light ) );
            searchBroker.setImageResource( R.drawable.fqt_ic_search_light );
            tradeTypeTabTitle.setBackgroundColor( getResourceColor( R.color.trade_broker_select_tab_bg_color_light ) );

            // Both tab labels share one text colour, and both underline markers use the
            // pressed-state colour. Which marker shows is decided by visibility in the tab
            // handlers, not by colour.
            realTradeTab.setTextColor( getResourceColor( R.color.trade_common_text_color_light ) );
            realTradeMark.setBackgroundColor( getResourceColor( R.color.trade_common_pressdown_color_light ) );

            simulationTradeTab.setTextColor( getResourceColor( R.color.trade_common_text_color_light ) );
            simulationTradeMark.setBackgroundColor( getResourceColor( R.color.trade_common_pressdown_color_light ) );

            brokerContainer.setBackgroundColor( getResourceColor( R.color.trade_common_background_light ) );
            simulBrokerContainer.setBackgroundColor( getResourceColor( R.color.trade_common_background_light ) );

            // Advertisement cards get the same background, text colours and button drawables in
            // both branches, so they look alike under either style. Only the chrome around them
            // changes.
            advBackground01.setBackgroundColor( getResourceColor( R.color.trade_common_text_color_light ) );
            advLiji01.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advYuyue01.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advCompanyName01.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advCompanyIntroduce01.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            // Introduction text is aligned to the view's start edge, which follows the layout
            // direction rather than a fixed left side.
            advCompanyIntroduce01.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
            advBackground02.setBackgroundColor( getResourceColor( R.color.trade_common_text_color_light ) );
            advLiji02.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advYuyue02.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advCompanyName02.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advCompanyIntroduce02.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advCompanyIntroduce02.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
            advBackground03.setBackgroundColor( getResourceColor( R.color.trade_common_text_color_light ) );
            advLiji03.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advYuyue03.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advCompanyName03.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advCompanyIntroduce03.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advCompanyIntroduce03.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
            advBackground04.setBackgroundColor( getResourceColor( R.color.trade_common_text_color_light ) );
            advLiji04.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advYuyue04.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advCompanyName04.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advCompanyIntroduce04.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advCompanyIntroduce04.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
            advBackground05.setBackgroundColor( getResourceColor( R.color.trade_common_text_color_light ) );
            advLiji05.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advYuyue05.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advCompanyName05.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advCompanyIntroduce05.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advCompanyIntroduce05.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
            advBackground06.setBackgroundColor( getResourceColor( R.color.trade_common_text_color_light ) );
            advLiji06.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advYuyue06.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advCompanyName06.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advCompanyIntroduce06.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advCompanyIntroduce06.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);

            // Each call to createRoundrectButtonBg builds new drawables, so each of the twelve
            // real-pane buttons gets its own state drawable. That drawable has 2 dp corners and a
            // 1 dp border in stroke_color around background_color, and it turns button_color while
            // pressed.
            int stroke_color = getResourceColor(R.color.trade_common_separator_line_color_light);
            int background_color = getResourceColor(R.color.trade_common_background_dark);
            int button_color = getResourceColor(R.color.trade_login_button_bg_color_light);

            advLiji01.setBackground(createRoundrectButtonBg( 2.0f, 1.0f, stroke_color,  background_color,  button_color ));

            advYuyue01.setBackground(createRoundrectButtonBg( 2.0f, 1.0f, stroke_color,  background_color,  button_color ));

            advLiji02.setBackground(createRoundrectButtonBg( 2.0f, 1.0f, stroke_color,  background_color,  button_color ));

            advYuyue02.setBackground(createRoundrectButtonBg( 2.0f, 1.0f, stroke_color,  background_color,  button_color ));

            advLiji03.setBackground(createRoundrectButtonBg( 2.0f, 1.0f, stroke_color,  background_color,  button_color ));

            advYuyue03.setBackground(createRoundrectButtonBg( 2.0f, 1.0f, stroke_color,  background_color,  button_color ));

            advLiji04.setBackground(createRoundrectButtonBg( 2.0f, 1.0f, stroke_color,  background_color,  button_color ));

            advYuyue04.setBackground(createRoundrectButtonBg( 2.0f, 1.0f, stroke_color,  background_color,  button_color ));

            advLiji05.setBackground(createRoundrectButtonBg( 2.0f, 1.0f, stroke_color,  background_color,  button_color ));

            advYuyue05.setBackground(createRoundrectButtonBg( 2.0f, 1.0f, stroke_color,  background_color,  button_color ));

            advLiji06.setBackground(createRoundrectButtonBg( 2.0f, 1.0f, stroke_color,  background_color,  button_color ));

            advYuyue06.setBackground(createRoundrectButtonBg( 2.0f, 1.0f, stroke_color,  background_color,  button_color ));

            // Simulated-pane cards get the same treatment as the real-pane cards above, slot for
            // slot, so an advertisement looks the same in either tab.
            advSimulBackground01.setBackgroundColor( getResourceColor( R.color.trade_common_text_color_light ) );
            advSimulLiji01.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advSimulYuyue01.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advSimulCompanyName01.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advSimulCompanyIntroduce01.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advSimulCompanyIntroduce01.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
            advSimulBackground02.setBackgroundColor( getResourceColor( R.color.trade_common_text_color_light ) );
            advSimulLiji02.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advSimulYuyue02.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advSimulCompanyName02.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advSimulCompanyIntroduce02.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advSimulCompanyIntroduce02.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
            advSimulBackground03.setBackgroundColor( getResourceColor( R.color.trade_common_text_color_light ) );
            advSimulLiji03.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advSimulYuyue03.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advSimulCompanyName03.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advSimulCompanyIntroduce03.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advSimulCompanyIntroduce03.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
            advSimulBackground04.setBackgroundColor( getResourceColor( R.color.trade_common_text_color_light ) );
            advSimulLiji04.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advSimulYuyue04.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advSimulCompanyName04.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advSimulCompanyIntroduce04.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advSimulCompanyIntroduce04.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
            advSimulBackground05.setBackgroundColor( getResourceColor( R.color.trade_common_text_color_light ) );
            advSimulLiji05.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advSimulYuyue05.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advSimulCompanyName05.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advSimulCompanyIntroduce05.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advSimulCompanyIntroduce05.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
            advSimulBackground06.setBackgroundColor( getResourceColor( R.color.trade_common_text_color_light ) );
            advSimulLiji06.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advSimulYuyue06.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advSimulCompanyName06.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advSimulCompanyIntroduce06.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advSimulCompanyIntroduce06.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);

            advSimulLiji01.setBackground(createRoundrectButtonBg( 2.0f, 1.0f, stroke_color,  background_color,  button_color ));

            advSimulYuyue01.setBackground(createRoundrectButtonBg( 2.0f, 1.0f, stroke_color,  background_color,  button_color ));

            advSimulLiji02.setBackground(createRoundrectButtonBg( 2.0f, 1.0f, stroke_color,  background_color,  button_color ));

            advSimulYuyue02.setBackground(createRoundrectButtonBg( 2.0f, 1.0f, stroke_color,  background_color,  button_color ));

            advSimulLiji03.setBackground(createRoundrectButtonBg( 2.0f, 1.0f, stroke_color,  background_color,  button_color ));

            advSimulYuyue03.setBackground(createRoundrectButtonBg( 2.0f, 1.0f, stroke_color,  background_color,  button_color ));

            advSimulLiji04.setBackground(createRoundrectButtonBg( 2.0f, 1.0f, stroke_color,  background_color,  button_color ));

            advSimulYuyue04.setBackground(createRoundrectButtonBg( 2.0f, 1.0f, stroke_color,  background_color,  button_color ));

            advSimulLiji05.setBackground(createRoundrectButtonBg( 2.0f, 1.0f, stroke_color,  background_color,  button_color ));

            advSimulYuyue05.setBackground(createRoundrectButtonBg( 2.0f, 1.0f, stroke_color,  background_color,  button_color ));

            advSimulLiji06.setBackground(createRoundrectButtonBg( 2.0f, 1.0f, stroke_color,  background_color,  button_color ));

            advSimulYuyue06.setBackground(createRoundrectButtonBg( 2.0f, 1.0f, stroke_color,  background_color,  button_color ));
        }else{

            // The dark set has the same structure as the light branch. The screen background,
            // title bar, tab strip, icons and list containers switch to their dark resources.
            totalLayout.setBackgroundColor( getResourceColor( R.color.trade_common_background_dark ) );

            titleLayout.setBackgroundColor( getResourceColor( R.color.trade_common_title_background_dark ) );

            returnBackImage.setImageResource( R.drawable.fqt_ic_back_dark );
            titleText.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            searchBroker.setImageResource( R.drawable.fqt_ic_search_dark );
            tradeTypeTabTitle.setBackgroundColor( getResourceColor( R.color.trade_broker_select_tab_bg_color_dark ) );

            realTradeTab.setTextColor( getResourceColor( R.color.trade_common_text_color_dark ) );
            realTradeMark.setBackgroundColor( getResourceColor( R.color.trade_common_pressdown_color_dark ) );

            simulationTradeTab.setTextColor( getResourceColor( R.color.trade_common_text_color_dark ) );
            simulationTradeMark.setBackgroundColor( getResourceColor( R.color.trade_common_pressdown_color_dark ) );

            brokerContainer.setBackgroundColor( getResourceColor( R.color.trade_common_background_dark ) );
            simulBrokerContainer.setBackgroundColor( getResourceColor( R.color.trade_common_background_dark ) );

            advBackground01.setBackgroundColor( getResourceColor( R.color.trade_common_text_color_light ) );
            advLiji01.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advYuyue01.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advCompanyName01.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advCompanyIntroduce01.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advCompanyIntroduce01.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
            advBackground02.setBackgroundColor( getResourceColor( R.color.trade_common_text_color_light ) );
            advLiji02.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advYuyue02.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advCompanyName02.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advCompanyIntroduce02.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advCompanyIntroduce02.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
            advBackground03.setBackgroundColor( getResourceColor( R.color.trade_common_text_color_light ) );
            advLiji03.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advYuyue03.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advCompanyName03.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advCompanyIntroduce03.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advBackground04.setBackgroundColor( getResourceColor( R.color.trade_common_text_color_light ) );
            advLiji04.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advYuyue04.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advCompanyName04.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advCompanyIntroduce04.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advBackground05.setBackgroundColor( getResourceColor( R.color.trade_common_text_color_light ) );
            advLiji05.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advYuyue05.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advCompanyName05.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advCompanyIntroduce05.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advBackground06.setBackgroundColor( getResourceColor( R.color.trade_common_text_color_light ) );
            advLiji06.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advYuyue06.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advCompanyName06.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advCompanyIntroduce06.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );

            // These three values are identical to those in the light branch, so the buttons'
            // normal and pressed looks do not depend on the style.
            int stroke_color = getResourceColor(R.color.trade_common_separator_line_color_light);
            int background_color = getResourceColor(R.color.trade_common_background_dark);
            int button_color = getResourceColor(R.color.trade_login_button_bg_color_light);

            advLiji01.setBackground(createRoundrectButtonBg( 2.0f, 1.0f, stroke_color,  background_color,  button_color ));

            advYuyue01.setBackground(createRoundrectButtonBg( 2.0f, 1.0f, stroke_color,  background_color,  button_color ));

            advLiji02.setBackground(createRoundrectButtonBg( 2.0f, 1.0f, stroke_color,  background_color,  button_color ));

            advYuyue02.setBackground(createRoundrectButtonBg( 2.0f, 1.0f, stroke_color,  background_color,  button_color ));

            advLiji03.setBackground(createRoundrectButtonBg( 2.0f, 1.0f, stroke_color,  background_color,  button_color ));

            advYuyue03.setBackground(createRoundrectButtonBg( 2.0f, 1.0f, stroke_color,  background_color,  button_color ));

            advLiji04.setBackground(createRoundrectButtonBg( 2.0f, 1.0f, stroke_color,  background_color,  button_color ));

            advYuyue04.setBackground(createRoundrectButtonBg( 2.0f, 1.0f, stroke_color,  background_color,  button_color ));

            advLiji05.setBackground(createRoundrectButtonBg( 2.0f, 1.0f, stroke_color,  background_color,  button_color ));

            advYuyue05.setBackground(createRoundrectButtonBg( 2.0f, 1.0f, stroke_color,  background_color,  button_color ));

            advLiji06.setBackground(createRoundrectButtonBg( 2.0f, 1.0f, stroke_color,  background_color,  button_color ));

            advYuyue06.setBackground(createRoundrectButtonBg( 2.0f, 1.0f, stroke_color,  background_color,  button_color ));

            advSimulBackground01.setBackgroundColor( getResourceColor( R.color.trade_common_text_color_light ) );
            advSimulLiji01.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advSimulYuyue01.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advSimulCompanyName01.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advSimulCompanyIntroduce01.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advSimulCompanyIntroduce01.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
            advSimulBackground02.setBackgroundColor( getResourceColor( R.color.trade_common_text_color_light ) );
            advSimulLiji02.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advSimulYuyue02.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advSimulCompanyName02.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advSimulCompanyIntroduce02.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advSimulCompanyIntroduce02.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
            advSimulBackground03.setBackgroundColor( getResourceColor( R.color.trade_common_text_color_light ) );
            advSimulLiji03.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advSimulYuyue03.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advSimulCompanyName03.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advSimulCompanyIntroduce03.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advSimulBackground04.setBackgroundColor( getResourceColor( R.color.trade_common_text_color_light ) );
            advSimulLiji04.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advSimulYuyue04.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advSimulCompanyName04.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advSimulCompanyIntroduce04.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advSimulBackground05.setBackgroundColor( getResourceColor( R.color.trade_common_text_color_light ) );
            advSimulLiji05.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advSimulYuyue05.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advSimulCompanyName05.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advSimulCompanyIntroduce05.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advSimulBackground06.setBackgroundColor( getResourceColor( R.color.trade_common_text_color_light ) );
            advSimulLiji06.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advSimulYuyue06.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advSimulCompanyName06.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );
            advSimulCompanyIntroduce06.setTextColor( getResourceColor( R.color.trade_common_title_textcolor_dark ) );

            advSimulLiji01.setBackground(createRoundrectButtonBg( 2.0f, 1.0f, stroke_color,  background_color,  button_color ));

            advSimulYuyue01.setBackground(createRoundrectButtonBg( 2.0f, 1.0f, stroke_color,  background_color,  button_color ));

            advSimulLiji02.setBackground(createRoundrectButtonBg( 2.0f, 1.0f, stroke_color,  background_color,  button_color ));

            advSimulYuyue02.setBackground(createRoundrectButtonBg( 2.0f, 1.0f, stroke_color,  background_color,  button_color ));

            advSimulLiji03.setBackground(createRoundrectButtonBg( 2.0f, 1.0f, stroke_color,  background_color,  button_color ));

            advSimulYuyue03.setBackground(createRoundrectButtonBg( 2.0f, 1.0f, stroke_color,  background_color,  button_color ));

            advSimulLiji04.setBackground(createRoundrectButtonBg( 2.0f, 1.0f, stroke_color,  background_color,  button_color ));

            advSimulYuyue04.setBackground(createRoundrectButtonBg( 2.0f, 1.0f, stroke_color,  background_color,  button_color ));

            advSimulLiji05.setBackground(createRoundrectButtonBg( 2.0f, 1.0f, stroke_color,  background_color,  button_color ));

            advSimulYuyue05.setBackground(createRoundrectButtonBg( 2.0f, 1.0f, stroke_color,  background_color,  button_color ));

            advSimulLiji06.setBackground(createRoundrectButtonBg( 2.0f, 1.0f, stroke_color,  background_color,  button_color ));

            advSimulYuyue06.setBackground(createRoundrectButtonBg( 2.0f, 1.0f, stroke_color,  background_color,  button_color ));
        }

        // Runs only on a style change. The style is read again from DisplayStyleManager rather
        // than from displayStyle. Colours are chosen with the same mapping as in initBrokerList,
        // so recoloured cells match freshly built ones.
        if( isNotifyDisplayChanged ){

            int pressdown_color;
            int item_bg_color;
            int text_color;
            int gap_bg_color;

            pressdown_color = getResourceColor(DisplayStyleManager.getInstance().getDisplayStyle() == DisplayStyle.DisplayStyle_Light
                    ? R.color.trade_common_pressdown_color_light : R.color.trade_common_pressdown_color_dark);

            if( DisplayStyleManager.getInstance().getDisplayStyle() == DisplayStyle.DisplayStyle_Light ){
                item_bg_color = getResourceColor(R.color.trade_broker_select_table_bg_color_light);
                text_color = getResourceColor(R.color.trade_common_text_color_light);
                gap_bg_color = getResourceColor( R.color.trade_common_background_light );
            }else{
                item_bg_color = getResourceColor(R.color.trade_broker_select_table_bg_color_dark);
                text_color = getResourceColor(R.color.trade_common_text_color_dark);
                gap_bg_color = getResourceColor( R.color.trade_common_background_dark );
            }

            // Letter cells and name cells get gap_bg_color while tables get item_bg_color. The
            // table colour shows only through the padding_gap margins between cells, which draws
            // the grid lines.
            for( TextView header : headerViewList ){
                header.setBackgroundColor( gap_bg_color );
            }

            for( TextView header : simulHeaderViewList ){
                header.setBackgroundColor( gap_bg_color );
            }

            for( TableLayout table : tableLayoutList ){
                table.setBackgroundColor( item_bg_color );
            }

            for( TableLayout table : simulTableLayoutList ){
                table.setBackgroundColor( item_bg_color );
            }

            for( TextView textView : brokerNameList ){
                textView.setBackgroundColor( gap_bg_color );
                textView.setTextColor( text_color );

                // The press effect is installed again with the new normal and pressed colours,
                // because the one installed at build time was given the old style's colours. This
                // also reaches the blank padding cells, which sit in the same lists.
                DisplayAffectUtil.setCommonPressAffect( textView, gap_bg_color, pressdown_color, DisplayStyleManager.getInstance().getDisplayStyle() );
            }

            for( TextView textView : simulBrokerNameList ){
                textView.setBackgroundColor( gap_bg_color );
                textView.setTextColor( text_color );

                DisplayAffectUtil.setCommonPressAffect( textView, gap_bg_color, pressdown_color, DisplayStyleManager.getInstance().getDisplayStyle() );
            }
        }
    }

    /**
     * Builds the real-trade pane from BrokerManager's pinyin-grouped list. Each group gets one
     * index-bar letter, then a 25 dp gap strip followed by a TableLayout with a letter column and
     * three broker cells per row. Tables are appended to tableLayoutList in group order, which is
     * what lets the index bar find a group by position.
     */
    private void initBrokerList(){

        List<BrokerManager.BrokerInfoByPinYin> pinyinBrokerInfoList = BrokerManager.getInstance().getPinyinList();

        // A null or empty list builds nothing. The index bar gets no letters and no listener,
        // tableLayoutList stays empty, and the pane is left blank.
        if(pinyinBrokerInfoList != null && pinyinBrokerInfoList.size() > 0){

            // indexes[i] is group i's first letter, so indexes, the index bar's entries and
            // tableLayoutList all share the same positions.
            String[] indexes = new String[pinyinBrokerInfoList.size()];

            for( int index = 0; index < pinyinBrokerInfoList.size(); index++ ){
                indexes[index] = pinyinBrokerInfoList.get(index).getPinyinFirst();
            }

            indexBar.setIndexs(indexes);

            // The Handler is created here, on the thread running onCreate. Every scroll posted
            // through it runs on that thread as a later message, after the index bar's callback
            // has returned.
            final Handler handler = new Handler();
            final String[] letters = indexes;
            indexBar.setOnIndexChangedListener(new IndexBar.OnIndexChangedListener() {
                @Override
                public void onIndexChanged(String letter) {

                    // Compares against every letter rather than stopping at the first match. If
                    // two groups share a letter, a scroll is posted for each, and the later
                    // group's scroll runs last, so that is the position that stays.
                    for (int index = 0; index < letters.length; index++) {

                        if (letters[index].equals(letter)) {

                            // Position index in letters is the same groupIndex at which the table
                            // was added to tableLayoutList, so the lookup lands on the matching
                            // group's table.
                            final TableLayout tableLayout = tableLayoutList.get(index);

                            handler.post(new Runnable() {

                                @Override
                                public void run() {
                                    // Heights and the table top are read when the runnable runs,
                                    // not when the letter is reported, so they reflect the layout
                                    // at that moment.
                                    int scrollViewHeight = brokerScrollView.getHeight();
                                    int containerHeight = brokerContainer.getHeight();

                                    int tableTop = tableLayout.getTop();

                                    // Scroll to the group's top, but no further than the largest
                                    // useful offset, containerHeight - scrollViewHeight. For example,
                                    // with a 3000 px container, a 1200 px scroll view and a table
                                    // whose top is at 2500, the offset is capped at 1800, so the
                                    // last groups sit at the bottom instead of leaving blank space
                                    // below them. getTop() is measured from brokerContainer, the
                                    // table's direct parent.
                                    int scrollOffset = (containerHeight-scrollViewHeight) > tableTop ? tableTop : containerHeight-scrollViewHeight;

                                    brokerScrollView.scrollTo(0, scrollOffset);
                                }
                            });
                        }
                    }
                }
            });

            // 0.3 dp converted to whole pixels, about one pixel at density 3.0. It is used for
            // cell margins and table padding, so thin lines of the table's item_bg_color show
            // between the gap-coloured cells.
            int padding_gap = SizeUtils.dp2px(0.3f);

            int item_bg_color;
            int text_color;
            int gap_bg_color;
            int pressdown_color;

            // Light uses the light colour set and any other style uses the dark set.
            // resetAllUIColors repeats this choice and must stay in step with it.
            if( DisplayStyleManager.getInstance().getDisplayStyle() == DisplayStyle.DisplayStyle_Light ){
                item_bg_color = getResourceColor(R.color.trade_broker_select_table_bg_color_light);
                text_color = getResourceColor(R.color.trade_common_text_color_light);
                gap_bg_color = getResourceColor( R.color.trade_common_background_light );
                pressdown_color = getResourceColor(R.color.trade_common_pressdown_color_light);
            }else{
                item_bg_color = getResourceColor(R.color.trade_broker_select_table_bg_color_dark);
                text_color = getResourceColor(R.color.trade_common_text_color_dark);
                gap_bg_color = getResourceColor( R.color.trade_common_background_dark );
                pressdown_color = getResourceColor(R.color.trade_common_pressdown_color_dark);
            }

            // One listener is shared by all filled cells of this pane. It rebuilds a
            // BrokerSelectReturnInfo from the BrokerInfo in the tapped view's tag, puts it on
            // previousIntent, sets RESULT_CODE_SELECTION and finishes. At most one broker is
            // therefore returned per visit.
            View.OnClickListener brokerOnClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only cells that were given a broker get this listener, and their tags are
                    // always the group's BrokerInfo objects, so the cast holds for every click
                    // that reaches here.
                    TradeFetchBrokersMessage.BrokerInfo broker = (TradeFetchBrokersMessage.BrokerInfo)view.getTag();
                    BrokerSelectReturnInfo brokerReturnInfo = new BrokerSelectReturnInfo();
                    brokerReturnInfo.brokerID = broker.getBrokerID();
                    brokerReturnInfo.brokerName = broker.getBrokerName();
                    brokerReturnInfo.ipAddress = BuildConfig.FORWARD_SERVER_IP;
                    brokerReturnInfo.commandPort = broker.getCommandPort();
                    brokerReturnInfo.tradePort = broker.getTradePort();
                    // ipAddress is the fixed server address rather than a value from the broker
                    // entry. The ports are taken from BrokerInfo.
                    previousIntent.putExtra(RETURN_BROKER_VALUE, brokerReturnInfo);
                    setResult(RESULT_CODE_SELECTION, previousIntent);
                    finish();
                }
            };

            // For each group, in list order, a 25 dp strip in gap_bg_color is added as a
            // separator, followed by the group's table. The container therefore alternates strip,
            // table, strip, table.
            for( int groupIndex = 0; groupIndex < pinyinBrokerInfoList.size(); groupIndex++ ) {

                View view = new View(this);
                LinearLayout.LayoutParams tableLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(25));
                brokerContainer.addView(view, tableLayoutParams);
                view.setBackgroundColor(gap_bg_color);

                BrokerManager.BrokerInfoByPinYin pinyinBroker = pinyinBrokerInfoList.get(groupIndex);

                // Rows needed for three brokers per row, rounding up. 7 brokers give (7 + 2) / 3 =
                // 3 rows holding 3, 3 and 1, and 6 brokers give 8 / 3 = 2 full rows. A group with
                // no brokers gets 0 rows, and an empty table still follows its strip.
                int row_count = (pinyinBroker.getBrokerInfoList().size() + 2) / 3;
                int brokerIndex = 0;

                TableLayout tableLayout = new TableLayout(this);
                tableLayout.setBackgroundColor(item_bg_color);
                // Broker columns 1 to 3 are stretchable, while column 0, the letter column, is
                // not. The letter column keeps its 23 dp width and the remaining row width is
                // shared out among the broker cells.
                tableLayout.setColumnStretchable(1, true);
                tableLayout.setColumnStretchable(2, true);
                tableLayout.setColumnStretchable(3, true);
                tableLayout.setColumnStretchable(4, true);
                tableLayout.setPadding(0, padding_gap, 0, padding_gap);
                // Added to the list before its rows are filled, at position groupIndex. The
                // index-bar lookup depends on this position matching indexes.
                tableLayoutList.add(tableLayout);

                for (int tableRowIndex = 0; tableRowIndex < row_count; tableRowIndex++) {

                    TableRow tableRow = new TableRow(this);

                    // The letter column is a fixed 23 dp wide. Its zero left margin keeps it flush
                    // with the table's left edge.
                    TableRow.LayoutParams tableRowParams =
                            new TableRow.LayoutParams(
                                    SizeUtils.dp2px(23),
                                    TableRow.LayoutParams.WRAP_CONTENT);

                    // Letter cell margins: padding_gap at top and bottom like the broker cells,
                    // padding_gap on the right for the line to its neighbour, and 0 on the left.
                    tableRowParams.setMargins(0, padding_gap, padding_gap, padding_gap);

                    TextView  letterView = new TextView(this);
                    letterView.setGravity(Gravity.CENTER);
                    letterView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

                    // brokerIndex is 0 only at the start of the first row, so the group letter
                    // appears once per table. Later rows get an empty letter cell with the same
                    // background.
                    if (brokerIndex == 0) {
                        letterView.setText(pinyinBroker.getPinyinFirst());
                    }
                    letterView.setTextColor(text_color);
                    // The 10 dp vertical padding and 14 sp text match the broker cells, so the
                    // letter sits level with the names in its row.
                    letterView.setPadding(0, SizeUtils.dp2px(10), 0, SizeUtils.dp2px(10));
                    letterView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    letterView.setBackgroundColor(gap_bg_color);
                    tableRow.addView(letterView, tableRowParams);
                    headerViewList.add(letterView);

                    // A 1 px requested width keeps each broker cell's own contribution to its
                    // column small. After stretching, the three broker columns come out close to
                    // equal width whatever the name lengths.
                    TableRow.LayoutParams broker1Params =
                            new TableRow.LayoutParams(
                                    1,
                                    TableRow.LayoutParams.WRAP_CONTENT);

                    broker1Params.setMargins(padding_gap, padding_gap, padding_gap, padding_gap);

                    // The first cell of a row always has a broker. Row r starts at brokerIndex 3r,
                    // which is below the group size for every r under row_count, so no bounds
                    // check is needed here.
                    TextView brokerView1 = new TextView(this);
                    // Names are limited to one line, so a long name cannot make its row taller
                    // than the others.
                    brokerView1.setMaxLines(1);
                    brokerView1.setGravity(Gravity.CENTER);
                    brokerView1.setPadding(0, SizeUtils.dp2px(10), 0, SizeUtils.dp2px(10));
                    brokerView1.setText(pinyinBroker.getBrokerInfoList().get(brokerIndex).getBrokerName());
                    // Post-increment: the text and the tag both come from the same BrokerInfo, and
                    // then brokerIndex advances to the next cell's broker.
                    brokerView1.setTag(pinyinBroker.getBrokerInfoList().get(brokerIndex++));
                    brokerView1.setOnClickListener(brokerOnClickListener);
                    brokerView1.setTextColor(text_color);
                    brokerView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    brokerView1.setBackgroundColor(gap_bg_color);
                    brokerView1.setClickable(true);
                    // The press effect is given gap_bg_color as the normal colour, pressdown_color
                    // for presses, and the current style.
                    DisplayAffectUtil.setCommonPressAffect(
                            brokerView1,
                            gap_bg_color,
                            pressdown_color,
                            DisplayStyleManager.getInstance().getDisplayStyle());

                    tableRow.addView(brokerView1, broker1Params);
                    brokerNameList.add(brokerView1);

                    TableRow.LayoutParams broker2Params =
                            new TableRow.LayoutParams(
                                    1,
                                    TableRow.LayoutParams.WRAP_CONTENT);

                    broker2Params.setMargins(padding_gap, padding_gap, padding_gap, padding_gap);

                    TextView brokerView2 = new TextView(this);
                    brokerView2.setMaxLines(1);
                    brokerView2.setPadding(0, SizeUtils.dp2px(10), 0, SizeUtils.dp2px(10));
                    brokerView2.setGravity(Gravity.CENTER);
                    brokerView2.setTextColor(text_color);
                    // The second and third cells are filled only while brokers remain. In the last
                    // row of a 7-broker group, brokerIndex is already 7 here, so this cell stays
                    // blank, untagged and without the click listener.
                    if (brokerIndex < pinyinBroker.getBrokerInfoList().size()) {
                        brokerView2.setText(pinyinBroker.getBrokerInfoList().get(brokerIndex).getBrokerName());
                        brokerView2.setTag(pinyinBroker.getBrokerInfoList().get(brokerIndex++));
                        brokerView2.setOnClickListener(brokerOnClickListener);
                    }
                    brokerView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    brokerView2.setBackgroundColor(gap_bg_color);
                    tableRow.addView(brokerView2, broker2Params);
                    DisplayAffectUtil.setCommonPressAffect(
                            brokerView2,
                            gap_bg_color,
                            pressdown_color,
                            DisplayStyleManager.getInstance().getDisplayStyle());
                    // Blank cells are still marked clickable and get the press effect. Without a
                    // listener, though, a tap on them changes nothing and returns no result.
                    brokerView2.setClickable(true);
                    brokerNameList.add(brokerView2);

                    TableRow.LayoutParams broker3Params =
                            new TableRow.LayoutParams(
                                    1,
                                    TableRow.LayoutParams.WRAP_CONTENT);

                    // A zero right margin on the last cell, like the zero left margin on the
                    // letter cell, keeps the outer cells flush with the table edges. Only inner
                    // edges show the padding_gap lines.
                    broker3Params.setMargins(padding_gap, padding_gap, 0, padding_gap);

                    TextView brokerView3 = new TextView(this);
                    brokerView3.setMaxLines(1);
                    brokerView3.setPadding(0, SizeUtils.dp2px(10), 0, SizeUtils.dp2px(10));
                    brokerView3.setGravity(Gravity.CENTER);

                    if (brokerIndex < pinyinBroker.getBrokerInfoList().size()) {
                        brokerView3.setText(pinyinBroker.getBrokerInfoList().get(brokerIndex).getBrokerName());
                        brokerView3.setTag(pinyinBroker.getBrokerInfoList().get(brokerIndex++));
                        brokerView3.setOnClickListener(brokerOnClickListener);
                    }
                    brokerView3.setClickable(true);
                    brokerView3.setTextColor(text_color);
                    brokerView3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    brokerView3.setBackgroundColor(gap_bg_color);
                    tableRow.addView(brokerView3, broker3Params);
                    DisplayAffectUtil.setCommonPressAffect(
                            brokerView3,
                            gap_bg_color,
                            pressdown_color,
                            DisplayStyleManager.getInstance().getDisplayStyle());
                    // All three cells, blank ones included, go into brokerNameList, so recolouring
                    // reaches every cell of the grid.
                    brokerNameList.add(brokerView3);

                    tableLayout.addView(
                            tableRow,
                            new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT));
                }

                // The table is added after its separator strip. Scrolling to the table's top
                // therefore puts the group's first row at the top of the pane, with its strip just
                // above it and out of view.
                brokerContainer.addView(tableLayout);
            }
        }
    }

    /**
     * Builds the simulated-trade pane the same way initBrokerList builds the real one, from
     * getSimuPinyinList into simulBrokerContainer, simulIndexBar and the simul lists. The
     * difference is what a cell carries: its tag is the broker ID string rather than the
     * BrokerInfo object, and the name is read back from the cell's text on click.
     */
    private void initSimulBrokerList(){

        List<BrokerManager.BrokerInfoByPinYin> pinyinBrokerInfoList = BrokerManager.getInstance().getSimuPinyinList();

        // A null or empty list leaves the simulated pane blank and simulTableLayoutList empty,
        // independently of the real-trade list.
        if(pinyinBrokerInfoList != null && pinyinBrokerInfoList.size() > 0){

            String[] indexes = new String[pinyinBrokerInfoList.size()];

            for( int index = 0; index < pinyinBrokerInfoList.size(); index++ ){
                indexes[index] = pinyinBrokerInfoList.get(index).getPinyinFirst();
            }

            simulIndexBar.setIndexs(indexes);

            final Handler handler = new Handler();
            final String[] letters = indexes;
            simulIndexBar.setOnIndexChangedListener(new IndexBar.OnIndexChangedListener() {
                @Override
                public void onIndexChanged(String letter) {

                    for (int index = 0; index < letters.length; index++) {

                        if (letters[index].equals(letter)) {

                            // Relies on simulTableLayoutList holding one table per group, in the
                            // same order as letters.
                            final TableLayout tableLayout = simulTableLayoutList.get(index);

                            handler.post(new Runnable() {

                                @Override
                                public void run() {
                                    int scrollViewHeight = simulBrokerScrollView.getHeight();
                                    int containerHeight = simulBrokerContainer.getHeight();

                                    int tableTop = tableLayout.getTop();

                                    // When the container is shorter than the scroll view, say 800
                                    // px against 1200 px, the cap is -400. That is below any table
                                    // top, so -400 is chosen, and ScrollView.scrollTo clamps it to
                                    // 0, leaving the pane at its top.
                                    int scrollOffset = (containerHeight-scrollViewHeight) > tableTop ? tableTop : containerHeight-scrollViewHeight;

                                    simulBrokerScrollView.scrollTo(0, scrollOffset);
                                }
                            });
                        }
                    }
                }
            });

            // Uses the same gap size and colour choice as the real pane, so both grids look the
            // same and resetAllUIColors can treat both sets of lists alike.
            int padding_gap = SizeUtils.dp2px(0.3f);

            int item_bg_color;
            int text_color;
            int gap_bg_color;
            int pressdown_color;

            if( DisplayStyleManager.getInstance().getDisplayStyle() == DisplayStyle.DisplayStyle_Light ){
                item_bg_color = getResourceColor(R.color.trade_broker_select_table_bg_color_light);
                text_color = getResourceColor(R.color.trade_common_text_color_light);
                gap_bg_color = getResourceColor( R.color.trade_common_background_light );
                pressdown_color = getResourceColor(R.color.trade_common_pressdown_color_light);
            }else{
                item_bg_color = getResourceColor(R.color.trade_broker_select_table_bg_color_dark);
                text_color = getResourceColor(R.color.trade_common_text_color_dark);
                gap_bg_color = getResourceColor( R.color.trade_common_background_dark );
                pressdown_color = getResourceColor(R.color.trade_common_pressdown_color_dark);
            }

            // Builds a return value with only brokerID and brokerName. ipAddress stays null and
            // commandPort and tradePort stay 0, so a caller receiving a simulated pick cannot use
            // those fields.
            View.OnClickListener brokerOnClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag is the ID string set when the cell was filled. Only filled cells
                    // carry this listener, so the cast always sees a String.
                    String brokerID = (String)view.getTag();
                    // The name comes from the displayed text, which was set from getBrokerName of
                    // the same entry, so it matches the list data while nothing else rewrites the
                    // cell.
                    String brokerName = ((TextView)view).getText().toString();
                    BrokerSelectReturnInfo brokerReturnInfo = new BrokerSelectReturnInfo();
                    brokerReturnInfo.brokerID = brokerID;
                    brokerReturnInfo.brokerName = brokerName;
                    previousIntent.putExtra(RETURN_BROKER_VALUE, brokerReturnInfo);
                    setResult(RESULT_CODE_SELECTION, previousIntent);
                    finish();
                }
            };

            for( int groupIndex = 0; groupIndex < pinyinBrokerInfoList.size(); groupIndex++ ) {

                View view = new View(this);
                LinearLayout.LayoutParams tableLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(25));
                simulBrokerContainer.addView(view, tableLayoutParams);
                view.setBackgroundColor(gap_bg_color);

                BrokerManager.BrokerInfoByPinYin pinyinBroker = pinyinBrokerInfoList.get(groupIndex);

                // Same rounding-up row count as the real pane: 4 brokers give (4 + 2) / 3 = 2
                // rows, the second holding one broker and two blank cells.
                int row_count = (pinyinBroker.getBrokerInfoList().size() + 2) / 3;
                int brokerIndex = 0;

                TableLayout tableLayout = new TableLayout(this);
                tableLayout.setBackgroundColor(item_bg_color);
                tableLayout.setColumnStretchable(1, true);
                tableLayout.setColumnStretchable(2, true);
                tableLayout.setColumnStretchable(3, true);
                tableLayout.setColumnStretchable(4, true);
                tableLayout.setPadding(0, padding_gap, 0, padding_gap);
                simulTableLayoutList.add(tableLayout);

                for (int tableRowIndex = 0; tableRowIndex < row_count; tableRowIndex++) {

                    TableRow tableRow = new TableRow(this);

                    TableRow.LayoutParams tableRowParams =
                            new TableRow.LayoutParams(
                                    SizeUtils.dp2px(23),
                                    TableRow.LayoutParams.WRAP_CONTENT);

                    tableRowParams.setMargins(0, padding_gap, padding_gap, padding_gap);

                    TextView  letterView = new TextView(this);
                    letterView.setGravity(Gravity.CENTER);
                    letterView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

                    // As in the real pane, only the first row of each simulated group carries the
                    // letter.
                    if (brokerIndex == 0) {
                        letterView.setText(pinyinBroker.getPinyinFirst());
                    }
                    letterView.setTextColor(text_color);
                    letterView.setPadding(0, SizeUtils.dp2px(10), 0, SizeUtils.dp2px(10));
                    letterView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    letterView.setBackgroundColor(gap_bg_color);
                    tableRow.addView(letterView, tableRowParams);
                    simulHeaderViewList.add(letterView);

                    TableRow.LayoutParams broker1Params =
                            new TableRow.LayoutParams(
                                    1,
                                    TableRow.LayoutParams.WRAP_CONTENT);

                    broker1Params.setMargins(padding_gap, padding_gap, padding_gap, padding_gap);

                    TextView brokerView1 = new TextView(this);
                    brokerView1.setMaxLines(1);
                    brokerView1.setGravity(Gravity.CENTER);
                    brokerView1.setPadding(0, SizeUtils.dp2px(10), 0, SizeUtils.dp2px(10));
                    brokerView1.setText(pinyinBroker.getBrokerInfoList().get(brokerIndex).getBrokerName());
                    // Stores only the broker ID as the tag, unlike the real pane's BrokerInfo. The
                    // simulated click listener depends on this being a String.
                    brokerView1.setTag(pinyinBroker.getBrokerInfoList().get(brokerIndex++).getBrokerID());
                    brokerView1.setOnClickListener(brokerOnClickListener);
                    brokerView1.setTextColor(text_color);
                    brokerView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    brokerView1.setBackgroundColor(gap_bg_color);
                    brokerView1.setClickable(true);
                    DisplayAffectUtil.setCommonPressAffect(
                            brokerView1,
                            gap_bg_color,
                            pressdown_color,
                            DisplayStyleManager.getInstance().getDisplayStyle());

                    tableRow.addView(brokerView1, broker1Params);
                    simulBrokerNameList.add(brokerView1);

                    TableRow.LayoutParams broker2Params =
                            new TableRow.LayoutParams(
                                    1,
                                    TableRow.LayoutParams.WRAP_CONTENT);

                    broker2Params.setMargins(padding_gap, padding_gap, padding_gap, padding_gap);

                    TextView brokerView2 = new TextView(this);
                    brokerView2.setMaxLines(1);
                    brokerView2.setPadding(0, SizeUtils.dp2px(10), 0, SizeUtils.dp2px(10));
                    brokerView2.setGravity(Gravity.CENTER);
                    brokerView2.setTextColor(text_color);
                    // The blank-cell rule is the same as in the real pane: once brokerIndex
                    // reaches the group size, the cell gets no text, no tag and no listener.
                    if (brokerIndex < pinyinBroker.getBrokerInfoList().size()) {
                        brokerView2.setText(pinyinBroker.getBrokerInfoList().get(brokerIndex).getBrokerName());
                        brokerView2.setTag(pinyinBroker.getBrokerInfoList().get(brokerIndex++).getBrokerID());
                        brokerView2.setOnClickListener(brokerOnClickListener);
                    }
                    brokerView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    brokerView2.setBackgroundColor(gap_bg_color);
                    tableRow.addView(brokerView2, broker2Params);
                    DisplayAffectUtil.setCommonPressAffect(
                            brokerView2,
                            gap_bg_color,
                            pressdown_color,
                            DisplayStyleManager.getInstance().getDisplayStyle());
                    brokerView2.setClickable(true);
                    simulBrokerNameList.add(brokerView2);

                    TableRow.LayoutParams broker3Params =
                            new TableRow.LayoutParams(
                                    1,
                                    TableRow.LayoutParams.WRAP_CONTENT);

                    broker3Params.setMargins(padding_gap, padding_gap, 0, padding_gap);

                    TextView brokerView3 = new TextView(this);
                    brokerView3.setMaxLines(1);
                    brokerView3.setPadding(0, SizeUtils.dp2px(10), 0, SizeUtils.dp2px(10));
                    brokerView3.setGravity(Gravity.CENTER);

                    if (brokerIndex < pinyinBroker.getBrokerInfoList().size()) {
                        brokerView3.setText(pinyinBroker.getBrokerInfoList().get(brokerIndex).getBrokerName());
                        brokerView3.setTag(pinyinBroker.getBrokerInfoList().get(brokerIndex++).getBrokerID());
                        brokerView3.setOnClickListener(brokerOnClickListener);
                    }
                    brokerView3.setClickable(true);
                    brokerView3.setTextColor(text_color);
                    brokerView3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    brokerView3.setBackgroundColor(gap_bg_color);
                    tableRow.addView(brokerView3, broker3Params);
                    DisplayAffectUtil.setCommonPressAffect(
                            brokerView3,
                            gap_bg_color,
                            pressdown_color,
                            DisplayStyleManager.getInstance().getDisplayStyle());
                    simulBrokerNameList.add(brokerView3);

                    tableLayout.addView(
                            tableRow,
                            new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT));
                }

                // Appended after its strip, mirroring the real pane, so positions in
                // simulTableLayoutList and the order in simulBrokerContainer agree.
                simulBrokerContainer.addView(tableLayout);
            }
        }
    }

    /**
     * Requests advertisements for BuildConfig.APP_AREA. On success, it fills up to six card slots
     * in each pane from the reply's data array, putting the same advertisement in the same slot of
     * both panes. Button taps are wired per slot to the advertisement captured for that slot.
     */
    private void startupAdvertisement(){

        FQTHttpCommunicationUtil.getBrokeradvertiseBySegment( BuildConfig.APP_AREA, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // The screen may be gone before the reply arrives; images cannot load into it then.
                if( isDestroyed() ) return;
                // A null response skips everything and leaves the slots as they came from the
                // layout.
                if( response != null ){
                    JSONArray brokerAdvertisements = response.optJSONArray("data");
                    // A missing or non-array data field returns before any slot is hidden, so the
                    // layout's own slot visibility stays in place.
                    if( null == brokerAdvertisements ) return;
                    // Counts every entry in data, before the cap of six below, including entries
                    // that turn out not to be objects.
                    int advertisementCount = brokerAdvertisements.length();
                    // Six-element arrays line up each kind of slot view by position, so index i
                    // addresses the same slot in every array and the fill loop can treat both
                    // panes uniformly.
                    LinearLayout[] brokerAdvertisementLayouts = new LinearLayout[6];
                    brokerAdvertisementLayouts[0] = advLayout01;
                    brokerAdvertisementLayouts[1] = advLayout02;
                    brokerAdvertisementLayouts[2] = advLayout03;
                    brokerAdvertisementLayouts[3] = advLayout04;
                    brokerAdvertisementLayouts[4] = advLayout05;
                    brokerAdvertisementLayouts[5] = advLayout06;

                    ImageView[] brokerAdvertisementImageLogoLayouts = new ImageView[6];
                    brokerAdvertisementImageLogoLayouts[0] = advImgLogo01;
                    brokerAdvertisementImageLogoLayouts[1] = advImgLogo02;
                    brokerAdvertisementImageLogoLayouts[2] = advImgLogo03;
                    brokerAdvertisementImageLogoLayouts[3] = advImgLogo04;
                    brokerAdvertisementImageLogoLayouts[4] = advImgLogo05;
                    brokerAdvertisementImageLogoLayouts[5] = advImgLogo06;

                    TextView[] brokerAdvertisementCompanyNameLayouts = new TextView[6];
                    brokerAdvertisementCompanyNameLayouts[0] = advCompanyName01;
                    brokerAdvertisementCompanyNameLayouts[1] = advCompanyName02;
                    brokerAdvertisementCompanyNameLayouts[2] = advCompanyName03;
                    brokerAdvertisementCompanyNameLayouts[3] = advCompanyName04;
                    brokerAdvertisementCompanyNameLayouts[4] = advCompanyName05;
                    brokerAdvertisementCompanyNameLayouts[5] = advCompanyName06;

                    TextView[] brokerAdvertisementCompanyIntroduceLayouts = new TextView[6];
                    brokerAdvertisementCompanyIntroduceLayouts[0] = advCompanyIntroduce01;
                    brokerAdvertisementCompanyIntroduceLayouts[1] = advCompanyIntroduce02;
                    brokerAdvertisementCompanyIntroduceLayouts[2] = advCompanyIntroduce03;
                    brokerAdvertisementCompanyIntroduceLayouts[3] = advCompanyIntroduce04;
                    brokerAdvertisementCompanyIntroduceLayouts[4] = advCompanyIntroduce05;
                    brokerAdvertisementCompanyIntroduceLayouts[5] = advCompanyIntroduce06;

                    Button[] brokerAdvertisementYuyueLayouts = new Button[6];
                    brokerAdvertisementYuyueLayouts[0] = advYuyue01;
                    brokerAdvertisementYuyueLayouts[1] = advYuyue02;
                    brokerAdvertisementYuyueLayouts[2] = advYuyue03;
                    brokerAdvertisementYuyueLayouts[3] = advYuyue04;
                    brokerAdvertisementYuyueLayouts[4] = advYuyue05;
                    brokerAdvertisementYuyueLayouts[5] = advYuyue06;

                    Button[] brokerAdvertisementLijiLayouts = new Button[6];
                    brokerAdvertisementLijiLayouts[0] = advLiji01;
                    brokerAdvertisementLijiLayouts[1] = advLiji02;
                    brokerAdvertisementLijiLayouts[2] = advLiji03;
                    brokerAdvertisementLijiLayouts[3] = advLiji04;
                    brokerAdvertisementLijiLayouts[4] = advLiji05;
                    brokerAdvertisementLijiLayouts[5] = advLiji06;

                    LinearLayout[] brokerAdvertisementSimulLayouts = new LinearLayout[6];
                    brokerAdvertisementSimulLayouts[0] = advSimulLayout01;
                    brokerAdvertisementSimulLayouts[1] = advSimulLayout02;
                    brokerAdvertisementSimulLayouts[2] = advSimulLayout03;
                    brokerAdvertisementSimulLayouts[3] = advSimulLayout04;
                    brokerAdvertisementSimulLayouts[4] = advSimulLayout05;
                    brokerAdvertisementSimulLayouts[5] = advSimulLayout06;

                    ImageView[] brokerAdvertisementSimulImageLayouts = new ImageView[6];
                    brokerAdvertisementSimulImageLayouts[0] = advSimulImgLogo01;
                    brokerAdvertisementSimulImageLayouts[1] = advSimulImgLogo02;
                    brokerAdvertisementSimulImageLayouts[2] = advSimulImgLogo03;
                    brokerAdvertisementSimulImageLayouts[3] = advSimulImgLogo04;
                    brokerAdvertisementSimulImageLayouts[4] = advSimulImgLogo05;
                    brokerAdvertisementSimulImageLayouts[5] = advSimulImgLogo06;

                    TextView[] brokerAdvertisementSimulCompanyNameLayouts = new TextView[6];
                    brokerAdvertisementSimulCompanyNameLayouts[0] = advSimulCompanyName01;
                    brokerAdvertisementSimulCompanyNameLayouts[1] = advSimulCompanyName02;
                    brokerAdvertisementSimulCompanyNameLayouts[2] = advSimulCompanyName03;
                    brokerAdvertisementSimulCompanyNameLayouts[3] = advSimulCompanyName04;
                    brokerAdvertisementSimulCompanyNameLayouts[4] = advSimulCompanyName05;
                    brokerAdvertisementSimulCompanyNameLayouts[5] = advSimulCompanyName06;

                    TextView[] brokerAdvertisementSimulCompanyIntroduceLayouts = new TextView[6];
                    brokerAdvertisementSimulCompanyIntroduceLayouts[0] = advSimulCompanyIntroduce01;
                    brokerAdvertisementSimulCompanyIntroduceLayouts[1] = advSimulCompanyIntroduce02;
                    brokerAdvertisementSimulCompanyIntroduceLayouts[2] = advSimulCompanyIntroduce03;
                    brokerAdvertisementSimulCompanyIntroduceLayouts[3] = advSimulCompanyIntroduce04;
                    brokerAdvertisementSimulCompanyIntroduceLayouts[4] = advSimulCompanyIntroduce05;
                    brokerAdvertisementSimulCompanyIntroduceLayouts[5] = advSimulCompanyIntroduce06;

                    Button[] brokerAdvertisementSimulYuyueLayouts = new Button[6];
                    brokerAdvertisementSimulYuyueLayouts[0] = advSimulYuyue01;
                    brokerAdvertisementSimulYuyueLayouts[1] = advSimulYuyue02;
                    brokerAdvertisementSimulYuyueLayouts[2] = advSimulYuyue03;
                    brokerAdvertisementSimulYuyueLayouts[3] = advSimulYuyue04;
                    brokerAdvertisementSimulYuyueLayouts[4] = advSimulYuyue05;
                    brokerAdvertisementSimulYuyueLayouts[5] = advSimulYuyue06;

                    Button[] brokerAdvertisementSimulLijiLayouts = new Button[6];
                    brokerAdvertisementSimulLijiLayouts[0] = advSimulLiji01;
                    brokerAdvertisementSimulLijiLayouts[1] = advSimulLiji02;
                    brokerAdvertisementSimulLijiLayouts[2] = advSimulLiji03;
                    brokerAdvertisementSimulLijiLayouts[3] = advSimulLiji04;
                    brokerAdvertisementSimulLijiLayouts[4] = advSimulLiji05;
                    brokerAdvertisementSimulLijiLayouts[5] = advSimulLiji06;

                    // All twelve slots are hidden first. Slots beyond the advertisement count, and
                    // slots whose entry is not an object, stay GONE and take no space.
                    for( int brokerAdvertisementIndex = 0; brokerAdvertisementIndex < 6; brokerAdvertisementIndex++ ){
                        brokerAdvertisementLayouts[brokerAdvertisementIndex].setVisibility(View.GONE);
                    }

                    for( int brokerAdvertisementSimulIndex = 0; brokerAdvertisementSimulIndex < 6; brokerAdvertisementSimulIndex++ ){
                        brokerAdvertisementSimulLayouts[brokerAdvertisementSimulIndex].setVisibility(View.GONE);
                    }

                    // An empty array ends here with every slot hidden.
                    if( advertisementCount == 0 ) return;
                    // At most six advertisements are shown. With 8, positions 0 to 5 fill slots 01
                    // to 06 and positions 6 and 7 are ignored.
                    if( advertisementCount > 6 ) advertisementCount = 6;

                    for( int advertisementIndex = 0; advertisementIndex < advertisementCount; advertisementIndex++ ){
                        // optJSONObject gives null for a non-object element. That slot stays
                        // hidden while later entries still fill their own positions, so the
                        // visible slots are not compacted.
                        final JSONObject brokerAdvertisement = brokerAdvertisements.optJSONObject(advertisementIndex);
                        if( brokerAdvertisement != null ){
                            // Glide is bound to this activity, and the logoImage URL is loaded
                            // separately into the real and the simulated logo views.
                            Glide.with(BrokerSelectActivity.this).load(brokerAdvertisement.optString("logoImage")).into(brokerAdvertisementImageLogoLayouts[advertisementIndex]);
                            Glide.with(BrokerSelectActivity.this).load(brokerAdvertisement.optString("logoImage")).into(brokerAdvertisementSimulImageLayouts[advertisementIndex]);

                            // advertiseTitle fills the company-name views and advertiseContent the
                            // introduction views, identically in both panes.
                            brokerAdvertisementCompanyNameLayouts[advertisementIndex].setText(brokerAdvertisement.optString("advertiseTitle"));
                            brokerAdvertisementSimulCompanyNameLayouts[advertisementIndex].setText(brokerAdvertisement.optString("advertiseTitle"));

                            brokerAdvertisementCompanyIntroduceLayouts[advertisementIndex].setText(brokerAdvertisement.optString("advertiseContent"));
                            brokerAdvertisementSimulCompanyIntroduceLayouts[advertisementIndex].setText(brokerAdvertisement.optString("advertiseContent"));

                            // button1Valid drives the Yuyue buttons and button2Valid drives the
                            // Liji buttons. A value of 0 shows the button with its text, and
                            // optInt also returns 0 when the field is missing or not numeric, so
                            // such entries keep the button. Any other value hides it as INVISIBLE,
                            // which keeps its space in the card.
                            if( brokerAdvertisement.optInt("button1Valid") == 0 ){
                                brokerAdvertisementYuyueLayouts[advertisementIndex].setText(brokerAdvertisement.optString("button1Text"));
                                brokerAdvertisementSimulYuyueLayouts[advertisementIndex].setText(brokerAdvertisement.optString("button1Text"));
                            }else{
                                brokerAdvertisementYuyueLayouts[advertisementIndex].setVisibility(View.INVISIBLE);
                                brokerAdvertisementSimulYuyueLayouts[advertisementIndex].setVisibility(View.INVISIBLE);
                            }

                            if( brokerAdvertisement.optInt("button2Valid") == 0 ){
                                brokerAdvertisementLijiLayouts[advertisementIndex].setText(brokerAdvertisement.optString("button2Text"));
                                brokerAdvertisementSimulLijiLayouts[advertisementIndex].setText(brokerAdvertisement.optString("button2Text"));
                            }else{
                                brokerAdvertisementLijiLayouts[advertisementIndex].setVisibility(View.INVISIBLE);
                                brokerAdvertisementSimulLijiLayouts[advertisementIndex].setVisibility(View.INVISIBLE);
                            }

                            // The slot is made visible only after its fields are filled, at the
                            // same slot in both panes.
                            brokerAdvertisementLayouts[advertisementIndex].setVisibility(View.VISIBLE);
                            brokerAdvertisementSimulLayouts[advertisementIndex].setVisibility(View.VISIBLE);

                            // Opens InformationPhoneSaveActivity with three values from this
                            // slot's advertisement. The JSONObject is captured as final, so each
                            // button reads its own advertisement at tap time.
                            brokerAdvertisementLijiLayouts[advertisementIndex].setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(BrokerSelectActivity.this, InformationPhoneSaveActivity.class);
                                    // The extra keys are lower-case forms of the JSON field names:
                                    // brokerId becomes brokerid, registRecvEmail becomes
                                    // registrecvemail, and apkUrl becomes apkurl. A receiver has
                                    // to read them by these exact keys.
                                    intent.putExtra("brokerid", brokerAdvertisement.optString("brokerId"));
                                    intent.putExtra("registrecvemail", brokerAdvertisement.optString("registRecvEmail"));
                                    intent.putExtra("apkurl", brokerAdvertisement.optString("apkUrl"));

                                    startActivity(intent);
                                }
                            });

                            // The simulated pane's slot gets the same handler, so both copies of a
                            // card behave identically.
                            brokerAdvertisementSimulLijiLayouts[advertisementIndex].setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(BrokerSelectActivity.this, InformationPhoneSaveActivity.class);
                                    intent.putExtra("brokerid", brokerAdvertisement.optString("brokerId"));
                                    intent.putExtra("registrecvemail", brokerAdvertisement.optString("registRecvEmail"));
                                    intent.putExtra("apkurl", brokerAdvertisement.optString("apkUrl"));

                                    startActivity(intent);
                                }
                            });

                            // Opens button1Url through a generic view intent, so the system
                            // chooses a handler for the URI.
                            brokerAdvertisementYuyueLayouts[advertisementIndex].setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String uri_url = brokerAdvertisement.optString("button1Url");
                                    // optString does not return null for a missing key, so it is
                                    // the isEmpty check that turns a missing or blank button1Url
                                    // into a tap that does nothing.
                                    if( uri_url != null && !uri_url.isEmpty() ) {
                                        Uri uri = Uri.parse(uri_url);
                                        Intent intent = new Intent("android.intent.action.VIEW", uri);
                                        startActivity(intent);
                                    }
                                }
                            });

                            brokerAdvertisementSimulYuyueLayouts[advertisementIndex].setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String uri_url = brokerAdvertisement.optString("button1Url");
                                    if( uri_url != null && !uri_url.isEmpty() ) {
                                        Uri uri = Uri.parse(uri_url);
                                        Intent intent = new Intent("android.intent.action.VIEW", uri);
                                        startActivity(intent);
                                    }
                                }
                            });
                        }
                    }
                }
            }

            // A failed request changes nothing: the slots keep the visibility and content they
            // have from the layout.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

            }
        } );
    }

    // Rounded button: stroke layer with an inset background layer, plus a filled shape for the pressed state
    private android.graphics.drawable.Drawable createRoundrectButtonBg( float radius_dpi, float stroke_dpi, int stroke_color, int background_color, int button_down ){

        // The corner radius is in whole pixels, since dp2px returns an int. 2 dp is 6 px at
        // density 3.0.
        float cornerRadius = SizeUtils.dp2px(radius_dpi);

        // RoundRectShape takes eight radii, an x and a y value for each of the four corners.
        // Filling all eight with one value rounds every corner evenly.
        float[] corner_radius_array = new float[8];

        for (int index = 0; index < 8; index++) {
            corner_radius_array[index] = cornerRadius;
        }

        // With no inset rectangle and no inner radii, the shape is a solid rounded rectangle with
        // no hole.
        android.graphics.drawable.shapes.RoundRectShape rr_normal = new android.graphics.drawable.shapes.RoundRectShape(corner_radius_array,
                null, null);
        float[] outerR = new float[] { cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius };
        android.graphics.drawable.shapes.RoundRectShape rr_normal_bg = new android.graphics.drawable.shapes.RoundRectShape(outerR,
                null, null);

        // Bottom layer: the full rounded rectangle filled with stroke_color. It becomes the
        // visible border once the top layer is inset over it.
        android.graphics.drawable.ShapeDrawable drawBg_normal = new android.graphics.drawable.ShapeDrawable();
        drawBg_normal.setPadding( 0, 0, 0, 0 );
        drawBg_normal.setShape(rr_normal);
        drawBg_normal.getPaint().setStyle(android.graphics.Paint.Style.FILL);
        drawBg_normal.getPaint().setColor(stroke_color);
        android.graphics.drawable.ShapeDrawable drawBg = new android.graphics.drawable.ShapeDrawable();
        // Border width in pixels. With stroke_dpi 1 at density 3.0, 3 px of stroke_color show on
        // every side.
        int stroke_width = SizeUtils.dp2px(stroke_dpi);
        drawBg.setPadding( 0, 0, 0, 0 );
        drawBg.setShape(rr_normal_bg);
        drawBg.getPaint().setStyle(android.graphics.Paint.Style.FILL);
        drawBg.getPaint().setColor( background_color );
        // Index 0 is drawn first, so drawBg_normal lies beneath drawBg, and the layer inset at
        // index 1 applies to drawBg.
        android.graphics.drawable.Drawable[] layers = new android.graphics.drawable.Drawable[] {
                drawBg_normal, drawBg };
        android.graphics.drawable.LayerDrawable layerDrawable = new android.graphics.drawable.LayerDrawable(
                layers);
        // Layer 1, the background, is inset by stroke_width on all four sides. For a 100 x 40 px
        // button with a 3 px stroke it covers 94 x 34 px, and the 3 px ring of layer 0 around it
        // forms the border.
        layerDrawable.setLayerInset(1, stroke_width, stroke_width, stroke_width, stroke_width);
        // Pressed look: one full-size shape in button_down with no border, reusing rr_normal.
        android.graphics.drawable.ShapeDrawable drawBg_down = new android.graphics.drawable.ShapeDrawable();
        drawBg_down.setPadding( 0, 0, 0, 0 );
        drawBg_down.setShape(rr_normal);
        drawBg_down.getPaint().setStyle(android.graphics.Paint.Style.FILL);
        drawBg_down.getPaint().setColor(button_down);

        android.graphics.drawable.StateListDrawable listDrawable = new android.graphics.drawable.StateListDrawable();
        // StateListDrawable uses the first state set that matches, and the empty set matches every
        // state. The pressed entry must therefore be added first, or it would never be chosen.
        listDrawable.addState(new int[] { android.R.attr.state_pressed }, drawBg_down);
        listDrawable.addState(new int[0], layerDrawable);
        return listDrawable;
    }

    /**
     * bind must come before the list builders, which add views to the bound containers and set
     * listeners on the bound index bars. The real pane is built before the simulated one, though
     * neither depends on the other.
     */
    private void initControls(){

        ButterKnife.bind( this );

        initBrokerList();
        initSimulBrokerList();
    }

    /**
     * Result payload put on the result intent under RETURN_BROKER_VALUE. Being Serializable is
     * what lets putExtra accept it. A real-trade pick fills all five fields, while a simulated
     * pick fills only brokerID and brokerName.
     */
    public static class BrokerSelectReturnInfo implements Serializable {
        public String brokerID;
        public String brokerName;
        /**
         * For real-trade picks this is set to BuildConfig.FORWARD_SERVER_IP whichever broker is
         * chosen, while commandPort and tradePort come from the chosen BrokerInfo.
         */
        public String ipAddress;
        public int commandPort;
        public int tradePort;
    }
}
