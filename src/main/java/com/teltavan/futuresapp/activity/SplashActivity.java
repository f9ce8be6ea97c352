/*
 * Runs the app's launch sequence and then hands control to EntranceActivity. onCreate closes
 * duplicate launches and, unless the JSON quote service is already running, starts an update
 * check. Every outcome of that check that neither installs an update nor exits the app calls
 * startupAfterAcquireAdvertisement, which loads the splash page and runs executeAllComponentInit.
 * That method starts the trade and condition long connections, fetches brokers and a token, and
 * once the token arrives starts the quote long connection. A main-thread connection event then
 * triggers initGeneralData, whose nine successful loads each raise a shared counter; the ninth
 * schedules the one jump guarded by alreadyJumpToMainActivity, while the update branch can instead
 * download, unpack and install an APK on a background thread.
 */
package com.teltavan.futuresapp.activity;

import com.teltavan.futuresapp.BuildConfig;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.loopj.android.http.TextHttpResponseHandler;
import com.teltavan.futuresapp.FQTApplicationContext;
import com.teltavan.futuresapp.FQTConst;
import com.teltavan.futuresapp.FuturesQuoteApp;
import com.teltavan.futuresapp.R;
import com.teltavan.futuresapp.communicate.condition.ConditionLongConnectionManager;
import com.teltavan.futuresapp.communicate.impl.TradeServerCallback;
import com.teltavan.futuresapp.communicate.impl.TradeServerConnector;
import com.teltavan.futuresapp.communicate.quoteJson.JsonQuoteLongConnectionManager;
import com.teltavan.futuresapp.communicate.quoteJson.get.JsonQuoteContinuousMainInstrumentListMessage;
import com.teltavan.futuresapp.communicate.quoteJson.get.JsonQuoteExchangeListMessage;
import com.teltavan.futuresapp.communicate.quoteJson.get.JsonQuoteInstrumentListMessage;
import com.teltavan.futuresapp.communicate.quoteJson.get.JsonQuoteMainInstrumentListMessage;
import com.teltavan.futuresapp.communicate.quoteJson.get.JsonQuoteNightInstrumentListMessage;
import com.teltavan.futuresapp.communicate.quoteJson.get.JsonQuoteProductListMessage;
import com.teltavan.futuresapp.communicate.trade.TradeLongConnectionManager;
import com.teltavan.futuresapp.communicate.trade.TradeMessageBase;
import com.teltavan.futuresapp.communicate.trade.message.TradeFetchBrokersMessage;
import com.teltavan.futuresapp.displaystyle.DisplayStyleManager;
import com.teltavan.futuresapp.event.JsonLongConnectionStatusChangeEvent;
import com.teltavan.futuresapp.manager.AlertManager;
import com.teltavan.futuresapp.manager.BrokerManager;
import com.teltavan.futuresapp.manager.CommonDataManager;
import com.teltavan.futuresapp.manager.InstrumentManager;
import com.teltavan.futuresapp.manager.PrivateSettingManager;
import com.teltavan.futuresapp.manager.QiquanInstrumentManager;
import com.teltavan.futuresapp.model.common.AdvertisementModel;
import com.teltavan.futuresapp.model.common.InstrumentModel;
import com.teltavan.futuresapp.model.common.ProductModel;
import com.teltavan.futuresapp.model.common.QiquanInstrumentModel;
import com.teltavan.futuresapp.scheduletask.JsonQuoteLongConnectionCycleChecker;
import com.teltavan.futuresapp.scheduletask.PhoneInfoMaintainceManager;
import com.teltavan.futuresapp.scheduletask.TradeServerCycleRefresher;
import com.teltavan.futuresapp.service.FutureJsonQuoteService;
import com.teltavan.futuresapp.type.DisplayStyle;
import com.teltavan.futuresapp.type.JsonLongConnectionStatus;
import com.teltavan.futuresapp.util.CompressUtil;
import com.teltavan.futuresapp.util.FQTHttpCommunicationUtil;
import com.teltavan.futuresapp.util.FutureQuoteHttpConnect;
import com.teltavan.futuresapp.util.HintUtil;
import com.teltavan.futuresapp.util.SecretKeyForUpdateUtil;
import com.teltavan.futuresapp.util.TimeDateUtil;
import com.teltavan.futuresapp.view.common.dialog.CustomYesNoDialog;
import com.youth.banner.Banner;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {

    private static final Logger LOGGER = Logger.getLogger("SplashActivity");

    private String advertisement_type = "1";
    private volatile boolean advertisementGetData = false;

    /**
     * Number of successful load callbacks needed before the automatic jump, one increateCounter
     * call each: holidays, exchanges, products, options, instruments, combinations, main,
     * continuous and night lists.
     */
    private final static int TOTAL_OPERATION_COUNT = 9;

    /**
     * Splash web page. The client set in onCreate hands every link tapped inside it to an external
     * viewer, and its postDelayed is what schedules the timed jump once all data has loaded.
     */
    @BindView(R.id.advertise)
    WebView advertisementWebView;

    @BindView(R.id.banner_layout)
    RelativeLayout bannerLayout;

    @BindView(R.id.title_layout)
    LinearLayout titleLayout;

    @BindView(R.id.title_icon)
    ImageView titleIcon;

    @BindView(R.id.title_text)
    TextView titleText;

    @BindView(R.id.enter)
    TextView enter;

    /**
     * Its height is set in onCreate from the screen width rather than taken from the layout.
     */
    @BindView(R.id.banner)
    Banner banner;

    @BindView(R.id.version_info)
    TextView versionInfo;

    @BindView(R.id.version_bah)
    TextView versionBah;

    @BindView(R.id.quick_jump)
    TextView quickJump;

    /**
     * Acts as a running startup log: load callbacks append lines to its current text, and its
     * postDelayed delays the quote login after the service initialises.
     */
    @BindView(R.id.loading_hint)
    TextView loadingHint;

    /**
     * Made invisible in startupAfterAcquireAdvertisement once startup proceeds.
     */
    @BindView(R.id.quote_server_total_layout)
    LinearLayout quoteServerTotalLayout;

    /**
     * Count of successful loads, changed only inside increateCounter and compared there with
     * TOTAL_OPERATION_COUNT.
     */
    private Integer finishedOPCounter = 0;

    /**
     * Cleared the first time the counter reaches the total, so the quick-jump button and the
     * delayed jump are set up once even if more successes arrive later.
     */
    private boolean firstIntoIncreateCounter = true;

    /**
     * Last link tapped in the splash page, recorded by its WebViewClient before the link is handed
     * off.
     */
    private String webViewLink;

    /**
     * Set by jumpToMainActivity; it blocks a second jump from either the button or the timer and
     * makes later connection events be ignored.
     */
    private boolean alreadyJumpToMainActivity = false;

    /**
     * Written by the progress dialogs' cancel listeners on the UI thread and read by the download
     * thread after each chunk, hence volatile.
     */
    private volatile boolean isDownloadAPKCanceled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Alerts are switched off for as long as the splash screen runs.
        AlertManager.getInstance().setEnabled(false);

        // Started again while the app's task already exists and was only brought to the front:
        // this copy closes so the screens already running stay as they are.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        // Only the root activity of a task runs the launch sequence; a splash started on top of
        // other activities just closes.
        if (!isTaskRoot()) {
            finish();
            return;
        }

        // A saved state means the activity was recreated after being killed; the user is asked to
        // restart and confirming ends the app. The alert is built on the app's current activity,
        // and the startup below still continues meanwhile.
        if (savedInstanceState != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(FuturesQuoteApp.getInstance().getCurrentActivity())
                    .setTitle(R.string.fqt_app_name).setMessage("请重新启动APP")
                    .setPositiveButton(R.string.fqt_fatal_error_confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            FuturesQuoteApp.getInstance().finishAPP();
                        }
                    });
            builder.show();
        }

        // A running quote service means startup already happened in this process, so nothing is
        // reloaded and the user goes straight to the entrance screen.
        if (JsonQuoteLongConnectionManager.getInstance().isServiceRunning()) {
            startActivity(new Intent(this, EntranceActivity.class));
            finish();
            return;
        }

        // Empties shared instrument and holiday collections before any reload, so lists left from
        // an earlier run are not mixed with the new replies.
        clearAllGeneralData();

        setContentView(R.layout.fqt_activity_splash);
        setStatusBarStyle(DisplayStyleManager.getInstance().getDisplayStyle(), true);
        // Views must be bound before the palette reset below touches them.
        ButterKnife.bind(this);
        resetAllUIColorOfQuoteServerSelectDialog(DisplayStyleManager.getInstance().getDisplayStyle());

        // Every navigation inside the splash page becomes an external ACTION_VIEW intent;
        // returning true keeps the WebView on its current page, and a missing handler only prints
        // the stack trace.
        advertisementWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webViewLink = url;
                Uri uri = Uri.parse(webViewLink);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });

        // Banner height is the screen width divided by 0.618, so it ends up taller than it is
        // wide; a 1080-pixel-wide screen gives (int)(1080 / 0.618) = 1747.
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display defaultDisplay = wm.getDefaultDisplay();
        int width = defaultDisplay.getWidth();

        ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
        int height = (int) (width / 0.618);
        layoutParams.height = height;
        banner.setLayoutParams(layoutParams);

        PackageManager packageManager = this.getPackageManager();
        // Fallbacks shown when the package lookup fails: version code -1 and an empty version
        // name.
        int versionCode = -1;
        String versionName = "";
        String appVersionBah = this.getResources().getString(R.string.APP_VSERISION_BAH);
        try {
            PackageInfo info = packageManager.getPackageInfo(this.getPackageName(), 0);
            versionCode = info.versionCode;
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LOGGER.severe("在获取package信息时出现了异常:" + e);
        }

        // For version code 25 and name 2.1.0 this reads 当前版本号:25(2.1.0).
        versionInfo.setText(String.format("当前版本号:%d(%s)", versionCode, versionName));
        // The filing-number line and its click handler appear only when the string resource is
        // non-empty; otherwise the view keeps its layout visibility.
        if (!StringUtils.isEmpty(appVersionBah)) {
            versionBah.setText(String.format("备案号：%s", appVersionBah));
            versionBah.setVisibility(View.VISIBLE);
            versionBah.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Uri uri = Uri.parse("");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);

                }
            });
        }

        // The update check decides whether the rest of startup runs: only its non-update outcomes
        // lead on to startupAfterAcquireAdvertisement.
        startUpdateCheck();
    }

    /**
     * Continues startup after the update check allows it: enables scripts and DOM storage for the
     * splash page, registers for display-style changes (undone in onDestroy), loads the page,
     * hides the server layout and begins component initialisation. The list argument is not read.
     */
    private void startupAfterAcquireAdvertisement(List<AdvertisementModel> advertisementModelList) {
        loadingHint.setText("正在获取行情服务器数据...");

        advertisementWebView.getSettings().setJavaScriptEnabled(true);
        advertisementWebView.getSettings().setDomStorageEnabled(true);
        advertisementWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        DisplayStyleManager.getInstance().register(this);
        advertisementWebView.loadUrl("http://ads.example/appsplash/index.html?segment=jinpanshou");
        quoteServerTotalLayout.setVisibility(View.INVISIBLE);

        executeAllComponentInit();
    }

    /**
     * Applies the light or dark palette to the title bar, enter button and banner area; any other
     * style value leaves the views as they are. Only the light branch sets the banner background,
     * so switching to dark keeps the colour set earlier.
     */
    private void resetAllUIColorOfQuoteServerSelectDialog(DisplayStyle displayStyle) {
        if (displayStyle == DisplayStyle.DisplayStyle_Light) {
            titleLayout.setBackgroundColor(getResourceColor(R.color.trade_broker_select_dialog_title_bg_color_light));
            titleIcon.setImageResource(R.drawable.fqt_ic_menu_about_light);
            titleText.setTextColor(getResourceColor(R.color.trade_common_text_color_light));

            enter.setTextColor(getResourceColor(R.color.trade_common_text_color_dark));
            // The enter button gets the same normal and pressed colours in both styles.
            Drawable drawable = createCommonButtonBg(getResourceColor(R.color.trade_common_separator_line_color_light), getResourceColor(R.color.trade_common_pressdown_color_dark));
            enter.setBackground(drawable);

            bannerLayout.setBackgroundColor(getResourceColor(R.color.trade_broker_select_dialog_title_bg_color_dark));
        } else if (displayStyle == DisplayStyle.DisplayStyle_Dark) {
            titleLayout.setBackgroundColor(getResourceColor(R.color.trade_broker_select_dialog_title_bg_color_dark));
            titleIcon.setImageResource(R.drawable.fqt_ic_menu_about_dark);
            titleText.setTextColor(getResourceColor(R.color.trade_common_text_color_dark));

            enter.setTextColor(getResourceColor(R.color.trade_common_text_color_dark));
            Drawable drawable = createCommonButtonBg(getResourceColor(R.color.trade_common_separator_line_color_light), getResourceColor(R.color.trade_common_pressdown_color_dark));
            enter.setBackground(drawable);
        }
    }

    // 这里启动几乎所有子服务的初始化
    private void executeAllComponentInit() {

        // Starts the broker fetch and both long-connection bindings without waiting for them, then
        // requests the token; only the token path leads on to the quote connection and so to data
        // loading. It runs on the main thread, so the sleep below holds the UI for 200 ms.
        loadingHint.setText("正在初始化系统");
        // 申请券商列表
        TradeFetchBrokersMessage requestMessage = new TradeFetchBrokersMessage();

        // Broker list comes over a short connection to the forward server. Its callback starts the
        // periodic trade refresher and the phone-info task whether or not the reply decoded, so
        // those tasks start even without a broker list.
        TradeServerConnector.getInstance().startConnection(BuildConfig.FORWARD_SERVER_IP, FQTConst.FIXED_TRADE_SERVER_SHORT_CONN_PORT, requestMessage, new TradeServerCallback() {
            public void onCallback(TradeMessageBase message) {
                // A null message or a failed decode leaves the broker manager's list untouched and
                // only logs.
                if (message == null || !message.isDecodeSucceeded()) {
                    LOGGER.severe("获取券商信息失败");
                } else {
                    TradeFetchBrokersMessage realMessage = (TradeFetchBrokersMessage) message;
                    BrokerManager.getInstance().setBrokerInfoList(realMessage.getBrokerInfoList());
                }
                TradeServerCycleRefresher.getInstance().startTask();
                PhoneInfoMaintainceManager.getInstance().startTask();
            }
        });



        //1.初始化交易长连接
        TradeLongConnectionManager.getInstance().init(FuturesQuoteApp.getApplicationInstance(), new TradeLongConnectionManager.TradeLongConnectionInitCallback() {
            @Override
            public void bindCompleteCallback(boolean bindSucceeded) {
                if (!bindSucceeded) {
                    LOGGER.severe("初始化交易服务失败");
                }
            }
        });

        //2.初始化条件单长连接
        ConditionLongConnectionManager.getInstance().init(FuturesQuoteApp.getApplicationInstance(), new ConditionLongConnectionManager.ConditionLongConnectionInitCallback() {
            @Override
            public void bindCompleteCallback(boolean bindSucceeded) {
                if (!bindSucceeded) {
                    LOGGER.severe("初始化条件单服务失败");
                }
            }
        });

        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // 3.获取token
        loadingHint.setText("正在获取登录令牌");
        // Token reply handler: result 0 means the token field holds GZIP-compressed text, which is
        // unpacked and stored in the application context before the JSON quote service is
        // initialised; any other result stops startup at an alert.
        FutureQuoteHttpConnect.tokenCallBack tokenCallBack = new FutureQuoteHttpConnect.tokenCallBack() {
            @Override
            public void callback(JSONObject json) throws JSONException, IOException {
                int result = json.getInt("result");
                if (result == 0) {
                    String response = json.getString("token");
                    String token = CompressUtil.decompressGZIP(response);
                    FQTApplicationContext.getInstance().setCurrentToken(token);
                    LOGGER.severe("获取到了行情服务器token");
                    // Service init result 0 schedules the quote login 500 ms later on
                    // loadingHint's handler; a non-zero result leaves the user only the restart
                    // alert and no further loading.
                    JsonQuoteLongConnectionManager.getInstance().init(FuturesQuoteApp.getApplicationInstance(), new JsonQuoteLongConnectionManager.LongConnectionInitCallback() {
                                @Override
                                public void onResult(int result) {
                                    if (result == 0) {
                                        LOGGER.info("初始化服务成功");
                                        loadingHint.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                startQuoteLongConnection();
                                            }
                                        }, 500);
                                    } else {
                                        displayDefaultAlert("初始化服务失败了，请退出APP重新启动", null);
                                    }
                                }
                            }
                    );
                } else {
                    displayDefaultAlert("初始化服务失败，请退出APP重新启动", null);
                }
            }
        };
        // Checked JSON and IO errors raised while issuing the token request are rethrown
        // unchecked, which ends startup with a crash instead of continuing without a token.
        try {
            FutureQuoteHttpConnect.getToken(SplashActivity.this, tokenCallBack);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    // 5.初始化行情完成，启动行情长连接
    private void startQuoteLongConnection() {
        // Overwrites the shared quote server address and port in FQTConst before connecting, so
        // code reading those fields afterwards sees the forward server. Success is only logged,
        // because data loading starts from the connection-status event; failure shows an alert
        // whose button stops the foreground service and ends the app.
        loadingHint.setText("已经获取到登录令牌，开始登录行情");
        FQTConst.QUOTESERVER_ADDRESS = BuildConfig.FORWARD_SERVER_IP;
        FQTConst.QUOTESERVER_LONGCONN_PORT = 31235;
        JsonQuoteLongConnectionManager.getInstance().startLongConnection(FQTConst.QUOTESERVER_ADDRESS, FQTConst.QUOTESERVER_LONGCONN_PORT, new FutureJsonQuoteService.LongConnectionCallback() {
            @Override
            public void onCallback(boolean result) {
                if (result) {
                    LOGGER.info("行情长连接链接成功！");
                } else {
                    LOGGER.severe("无法进行行情长连接");
                    displayDefaultAlert("行情连接失败。请检查网络状态并重新启动APP。", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            JsonQuoteLongConnectionManager.getInstance().stopForegroundService();
                            FuturesQuoteApp.getInstance().finishAPP();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call made in startupAfterAcquireAdvertisement.
        DisplayStyleManager.getInstance().unregister(this);
    }

    @Override
    protected void onDisplayChanged(DisplayStyle displayStyle) {
        resetAllUIColorOfQuoteServerSelectDialog(displayStyle);
    }

    /**
     * Empties the exchange, product, instrument, main and night lists plus the holiday set; the
     * combination, continuous, submain and option lists are only given new values later through
     * setters, not cleared here.
     */
    private void clearAllGeneralData() {
        InstrumentManager.getInstance().getExchangeList().clear();
        InstrumentManager.getInstance().getProductList().clear();
        InstrumentManager.getInstance().getInstrumentList().clear();
        InstrumentManager.getInstance().getMainInstrumentList().clear();
        InstrumentManager.getInstance().getNightInstrumentList().clear();
        CommonDataManager.getInstance().getHolidaySet().clear();
    }

    /**
     * Runs on the main thread for each JSON long-connection status change. Every Connected event
     * that arrives before the jump starts another round of initGeneralData, and that round's
     * successes add to the same counter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJsonLongConnectionStatusChangeEvent(JsonLongConnectionStatusChangeEvent event) {
        if (alreadyJumpToMainActivity) return;
        if (event.getConnectionStatus() == JsonLongConnectionStatus.LongConnectionStatus_Connected) {
            initGeneralData();
        }
    }

    /**
     * Requests holidays and then, in order, the exchange, product, instrument, combination, main,
     * continuous and night lists, all sharing one callback object; options are requested later
     * from inside the product reply. Replies may come back in any order, and each success appends
     * a line to loadingHint and calls increateCounter. A failure only appends or shows a message,
     * so the count stays short of nine and no automatic jump happens.
     */
    private void initGeneralData() {
        TimeDateUtil.loadHolidays(FutureQuoteHttpConnect.getHolidayFileUrl(), new TimeDateUtil.LoadHolidaysCallback() {
            @Override
            public void onResult(boolean succeeded) {
                if (succeeded) {
                    increateCounter();
                    loadingHint.setText(loadingHint.getText() + "\n成功加载节假日信息");
                    LOGGER.info("成功加载节假日信息");
                } else {
                    HintUtil.displayToast("无法取得休息日数据，请退出重新启动");
                }
            }
        });

        //获取哪个交易所的vip合约列表
        FutureQuoteHttpConnect.futureQuoteHttpConnectCallBack futureQuoteHttpCallback = new FutureQuoteHttpConnect.futureQuoteHttpConnectCallBack() {

            // 按最小变动价位确定小数位数
            private byte getProductDot(ProductModel productModel) {
                // Decimal places come from the product's price step, compared with 1, 0.1, 0.01
                // and 0.001 in turn; steps of 1 or more keep 0 and everything below the 0.01 band
                // gets 3. For example a step of 0.2 gives 1, 0.05 gives 2 and 0.0005 gives 3.
                byte dot = 0;
                if (productModel.getStep() < 1f) {
                    if (productModel.getStep() >= 0.1) {
                        dot = 1;
                    }
                    else if (productModel.getStep() >= 0.01) {
                        dot = 2;
                    }
                    else if (productModel.getStep() >= 0.001) {
                        dot = 3;
                    }
                    else {
                        dot = 3;
                    }
                }
                return dot;
            }

            // Stores products with their computed decimal places, counts one success, and only
            // then requests the option list, so option replies can look up underlying products by
            // ID. An empty product list appends a failure line and never requests options, so that
            // second increment is lost as well.
            @Override
            public void completedProductList(JsonQuoteProductListMessage message) {
                if (!message.getProductList().isEmpty()) {
                    List<ProductModel> productList = message.getProductList();
                    for (ProductModel productModel : productList) {
                        byte dot = getProductDot(productModel);
                        productModel.setDot(dot);
                    }
                    InstrumentManager.getInstance().setProductList(productList);
                    loadingHint.setText(loadingHint.getText() + "\n成功加载交易品种信息");
                    LOGGER.info("成功加载交易品种信息");
                    increateCounter();

                    //0.加载期权合约信息
                    FutureQuoteHttpConnect.instrumentOptionCallBack optionCallBack = new FutureQuoteHttpConnect.instrumentOptionCallBack() {
                        @Override
                        public void completedOptionInstrumentList(JsonQuoteInstrumentListMessage message) {
                            message.optionListHandle();
                            // An empty option list appends a failure line without counting, which
                            // keeps the total below nine.
                            if (!message.getOptionList().isEmpty()) {
                                List<QiquanInstrumentModel> optionInstrumentList = message.getOptionList();

                                // The option manager receives the raw option models; the converted
                                // copies built below go to InstrumentManager instead.
                                QiquanInstrumentManager.getInstance().initOptionManageData(optionInstrumentList); //别删

                                //转换为old的InstrumentModel
                                List<InstrumentModel> optionInstrumentModels = new ArrayList<>();
                                // Each option becomes an InstrumentModel so code working with that
                                // model can list it; code, product, exchange, name, multiplier,
                                // tick, order limit and all dates are copied field by field.
                                for (QiquanInstrumentModel option : optionInstrumentList) {
                                    InstrumentModel optionModel = new InstrumentModel();
                                    optionModel.setInstrumentCode(option.getOptionID());
                                    optionModel.setProductID(option.getProductID());
                                    optionModel.setExchangeID(option.getExchangetype());
                                    optionModel.setInstrumentName(option.getOptionName());
                                    optionModel.setVolumnMultiplier(option.getMultiple());
                                    optionModel.setPriceTick(option.getPriceTick());
                                    // Product class depends only on whether the exchange ID
                                    // matches FQTConst.EXCHANGE_CFFEX, ignoring case; every other
                                    // exchange gets the second value.
                                    if (optionModel.getExchangeID().equalsIgnoreCase(FQTConst.EXCHANGE_CFFEX)) {
                                        optionModel.setProductClass((byte) 54);
                                    } else {
                                        optionModel.setProductClass((byte) 50);
                                    }
                                    optionModel.setMaxOrderVolumn(option.getMaxLimitOrderVolume());
                                    optionModel.setCreateDate(option.getCreatedate());
                                    optionModel.setOpenDate(option.getOpendate());
                                    optionModel.setExpireDate(option.getExpiredate());
                                    optionModel.setStartDelivDate(option.getStartdeliverydate());
                                    optionModel.setEndDelivDate(option.getEnddeliverydate());

                                    optionInstrumentModels.add(optionModel);
                                }

                                InstrumentManager.getInstance().setOptionInstrumentList(optionInstrumentModels);


                                //获取期权品种新的品种列表
                                Map<String, ProductModel> productModelMap = new HashMap<>();
                                // Builds one product per distinct option product ID, taking its
                                // fields from the first option seen with that ID. Options with
                                // product IDs A, A and B yield two products, built from the first
                                // A option and the B option.
                                for (QiquanInstrumentModel qiquanInstrumentModel : optionInstrumentList) {
                                    String productID = qiquanInstrumentModel.getProductID();
                                    if (!productModelMap.containsKey(productID)) {//不包含则写入
                                        String underlyingProductID = qiquanInstrumentModel.getUnderlyingProductID();
                                        // With a known underlying product, the option product
                                        // borrows its name plus the 期权 suffix and its trading-time
                                        // list; otherwise the product ID doubles as the name, no
                                        // trading times are set, and a log line is written.
                                        ProductModel underlyingProductModel = InstrumentManager.getInstance().getProductByID(underlyingProductID);
                                        if (underlyingProductModel != null) {
                                            ProductModel productModel = new ProductModel();

                                            productModel.setProductID(productID);
                                            productModel.setExchangeID(qiquanInstrumentModel.getExchangetype());
                                            productModel.setProductName(underlyingProductModel.getProductName() + "期权");
                                            productModel.setDot(qiquanInstrumentModel.getDot());
                                            productModel.setStep((float) qiquanInstrumentModel.getPriceTick());
                                            productModel.setValid((byte) 1);
                                            productModel.setTradeTimeList(underlyingProductModel.getTradeTimeList());

                                            productModelMap.put(productID, productModel);
                                        } else {
                                            LOGGER.severe("期权" + productID + "未能找到对应的品种数据");
                                            ProductModel productModel = new ProductModel();

                                            productModel.setProductID(productID);
                                            productModel.setExchangeID(qiquanInstrumentModel.getExchangetype());
                                            productModel.setProductName(productID);
                                            productModel.setDot(qiquanInstrumentModel.getDot());
                                            productModel.setStep((float) qiquanInstrumentModel.getPriceTick());
                                            productModel.setValid((byte) 1);

                                            productModelMap.put(productID, productModel);
                                        }
                                    }
                                }
                                // The new option products are added to the list returned by
                                // getProductList, after setProductList has already stored the
                                // futures products.
                                if (!productModelMap.isEmpty()) {
                                    InstrumentManager.getInstance().getProductList().addAll(productModelMap.values());
                                }

                                loadingHint.setText(loadingHint.getText() + "\n成功加载期权合约信息");
                                LOGGER.info("成功加载期权合约信息");
                                increateCounter();
                            } else {
                                loadingHint.setText(loadingHint.getText() + "\n加载期权合约信息失败");
                            }
                        }
                    };

                    try {
                        FutureQuoteHttpConnect.getOptionInstrumentList(SplashActivity.this, optionCallBack);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }

                } else {
                    loadingHint.setText(loadingHint.getText() + "\n加载交易品种信息失败");
                }
            }

            @Override
            public void completedInstrumentList(JsonQuoteInstrumentListMessage message) {
                message.instrumentListHandle();
                // Instruments are sorted by name, stored, and used to prune saved settings that
                // refer to instruments no longer listed. Combination legs are looked up in this
                // stored list, so combinations can only link their legs if this reply was stored
                // before the combination reply.
                if (!message.getSingleList().isEmpty()) {
                    List<InstrumentModel> instrumentModelList = message.getSingleList();
                    sortInstrumentList(instrumentModelList);
                    InstrumentManager.getInstance().setInstrumentList(instrumentModelList);
                    PrivateSettingManager.getInstance().clearUnusedInstruments(instrumentModelList);

                    loadingHint.setText(loadingHint.getText() + "\n成功加载合约信息");
                    LOGGER.info("成功加载合约信息");
                    increateCounter();

                    AlertManager.getInstance();
                } else {
                    loadingHint.setText(loadingHint.getText() + "\n加载合约信息失败");
                }
            }

            @Override
            public void completedCombinateInstrumentList(JsonQuoteInstrumentListMessage message) {
                // Each combination gets its two legs linked through setCombinationInstrumentModel
                // before the list is sorted by name, stored and used to prune saved combination
                // settings.
                message.combianteInstrumentListHandle();
                if (!message.getCombinateList().isEmpty()) {
                    List<InstrumentModel> combinationInstrumentModelList = message.getCombinateList();
                    for (int i = 0; i < combinationInstrumentModelList.size(); i++) {
                        InstrumentModel combinationInstrumentModel = combinationInstrumentModelList.get(i);
                        setCombinationInstrumentModel(combinationInstrumentModel);
                    }
                    combinationInstrumentModelList.sort(new Comparator<InstrumentModel>() {
                        @Override
                        public int compare(InstrumentModel instrumentModel, InstrumentModel t1) {
                            return instrumentModel.getInstrumentName().compareTo(t1.getInstrumentName());
                        }
                    });

                    InstrumentManager.getInstance().setCombinationInstrumentList(combinationInstrumentModelList);
                    PrivateSettingManager.getInstance().clearUnusedCombinationInstruments(combinationInstrumentModelList);

                    loadingHint.setText(loadingHint.getText() + "\n成功加载组合合约信息");
                    LOGGER.info("成功加载组合合约信息");
                    increateCounter();
                } else {
                    loadingHint.setText(loadingHint.getText() + "\n加载组合合约信息失败");
                }
            }

            @Override
            public void completedMainInstrumentList(JsonQuoteMainInstrumentListMessage message) {
                // Both the main and submain lists must be non-empty; if either is empty neither is
                // stored and the step counts as failed.
                if (!message.getMainInstrumentModelList().isEmpty() && !message.getSubmainInstrumentModelList().isEmpty()) {
                    List<InstrumentModel> mainInstrumentModelList = message.getMainInstrumentModelList();
                    List<InstrumentModel> submainInstrumentModelList = message.getSubmainInstrumentModelList();

                    InstrumentManager.getInstance().setMainInstrumentList(mainInstrumentModelList);
                    InstrumentManager.getInstance().setSubmainInstrumentList(submainInstrumentModelList);

                    loadingHint.setText(loadingHint.getText() + "\n成功加载主力合约信息");
                    LOGGER.info("成功加载主力合约信息");
                    increateCounter();
                } else {
                    loadingHint.setText(loadingHint.getText() + "\n加载主力合约信息失败");
                }
            }

            @Override
            public void completedContinuousMainInstrumentList(JsonQuoteContinuousMainInstrumentListMessage message) {
                // The continuous main list is stored and prunes saved settings for continuous
                // instruments that are no longer present.
                if (!message.getContinuousMainInstrumentModelList().isEmpty()) {
                    List<InstrumentModel> continuousMainInstrumentModelList = message.getContinuousMainInstrumentModelList();

                    InstrumentManager.getInstance().setContinuousMainInstrumentList(continuousMainInstrumentModelList);
                    PrivateSettingManager.getInstance().clearUnusedContinuousInstruments(continuousMainInstrumentModelList);

                    loadingHint.setText(loadingHint.getText() + "\n成功加载主连合约信息");
                    LOGGER.info("成功加载主连合约信息");
                    increateCounter();
                } else {
                    loadingHint.setText(loadingHint.getText() + "\n加载主连合约信息失败");
                }
            }

            @Override
            public void completedNightInstrumentList(JsonQuoteNightInstrumentListMessage message) {
                // The night list is ordered by product ID first and instrument name second before
                // storing.
                if (!message.getInstrumentModelList().isEmpty()) {
                    List<InstrumentModel> nightInstrumentList = message.getInstrumentModelList();
                    sortInstrumentListByProductInstrumentName(nightInstrumentList);

                    InstrumentManager.getInstance().setNightInstrumentList(nightInstrumentList);

                    loadingHint.setText(loadingHint.getText() + "\n成功加载夜市合约信息");
                    LOGGER.info("成功加载夜市合约信息");
                    increateCounter();
                } else {
                    loadingHint.setText(loadingHint.getText() + "\n加载夜市合约信息失败");
                }
            }

            @Override
            public void completedExchangeInstrumentList(JsonQuoteExchangeListMessage message) {
                // An exchange failure, whether an empty list or an exception while storing it,
                // replaces the whole hint text instead of appending, wiping the earlier progress
                // lines.
                if (!message.getExchangeList().isEmpty()) {
                    try {
                        InstrumentManager.getInstance().setExchangeList(message.getExchangeList());
                        loadingHint.setText(loadingHint.getText() + "\n成功加载交易所信息");
                        LOGGER.info("成功加载交易所信息");
                        increateCounter();
                    } catch (Exception e) {
                        loadingHint.setText("加载交易所信息失败");
                    }
                } else {
                    loadingHint.setText("加载交易所信息失败");
                }
            }
        };

        // Requests are issued on the main thread one after another, with 500 ms before the first
        // and 100 ms between the rest, each reply landing in the shared callback above; a
        // JSONException while issuing any of them is rethrown unchecked.
        try {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            FutureQuoteHttpConnect.getExchangeInstrumentList(SplashActivity.this, futureQuoteHttpCallback);

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        try {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            FutureQuoteHttpConnect.getProductList(SplashActivity.this, futureQuoteHttpCallback);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        try {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            FutureQuoteHttpConnect.getInstrumentList(SplashActivity.this, futureQuoteHttpCallback);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        try {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            FutureQuoteHttpConnect.getCombinaInstrumentList(SplashActivity.this, futureQuoteHttpCallback);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        try {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            FutureQuoteHttpConnect.getMainInstrumentList(SplashActivity.this, futureQuoteHttpCallback);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        try {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            FutureQuoteHttpConnect.getContinuousMainInstrumentList(SplashActivity.this, futureQuoteHttpCallback);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        try {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            FutureQuoteHttpConnect.getNightInstrumentList(SplashActivity.this, futureQuoteHttpCallback);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        try {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Links a combination to its two legs by parsing its code: the last space-separated token must
     * hold exactly two codes joined by &. For a code X A&B the tokens are X and A&B, the legs A
     * and B; both must be found among stored instruments, otherwise only a log line is written and
     * the model stays unlinked.
     */
    private void setCombinationInstrumentModel(InstrumentModel combinationInstrumentModel) {
        String instrumentCode = combinationInstrumentModel.getInstrumentCode();
        String[] tokens = instrumentCode.split(" ");
        if (tokens.length > 1) {
            String[] legs = tokens[tokens.length - 1].split("&");
            if (legs.length == 2) {
                InstrumentModel firstInstrumentModel = InstrumentManager.getInstance().getInstrumentByCode(legs[0]);

                InstrumentModel secondInstrumentModel = InstrumentManager.getInstance().getInstrumentByCode(legs[1]);
                if (firstInstrumentModel == null) {
                    LOGGER.severe("合约" + legs[0] + "未能找到对应的基本数据");
                } else if (secondInstrumentModel == null) {
                    LOGGER.severe("合约" + legs[1] + "未能找到对应的基本数据");
                } else {
                    combinationInstrumentModel.setFirstInstrument(firstInstrumentModel);
                    combinationInstrumentModel.setSecondInstrument(secondInstrumentModel);
                }
            } else {
                LOGGER.severe("合约id由&分隔后长度不为2:" + instrumentCode);
            }
        } else {
            LOGGER.severe("合约id由空格分隔后长度小于等于1:" + instrumentCode);
        }
    }

    /**
     * Orders instruments by name with String.compareTo, so the order follows character values
     * rather than locale collation.
     */
    private void sortInstrumentList(List<InstrumentModel> instrumentModelList) {
        Collections.sort(instrumentModelList, new Comparator<InstrumentModel>() {
            @Override
            public int compare(InstrumentModel o1, InstrumentModel o2) {
                return o1.getInstrumentName().compareTo(o2.getInstrumentName());
            }
        });
    }

    /**
     * Groups by product ID and orders by name inside each product; for example (B, b1), (A, a2),
     * (A, a1) becomes (A, a1), (A, a2), (B, b1).
     */
    private void sortInstrumentListByProductInstrumentName(List<InstrumentModel> instrumentModelList) {
        Collections.sort(instrumentModelList, new Comparator<InstrumentModel>() {
            @Override
            public int compare(InstrumentModel o1, InstrumentModel o2) {
                int result = o1.getProductID().compareTo(o2.getProductID());
                if (result != 0) return result;
                return o1.getInstrumentName().compareTo(o2.getInstrumentName());
            }
        });
    }

    /**
     * Called from every load callback. On the ninth success the counter goes from 8 to 9, the
     * quick-jump button appears and a jump is posted for one second later; later calls still raise
     * the count, but firstIntoIncreateCounter keeps this block from running again.
     */
    private void increateCounter() {
        synchronized (finishedOPCounter) {
            finishedOPCounter++;
            if (finishedOPCounter >= TOTAL_OPERATION_COUNT && firstIntoIncreateCounter) {
                loadingHint.setText(loadingHint.getText() + "\n成功加载所有基本信息，即将进入...");
                quickJump.setVisibility(View.VISIBLE);
                quickJump.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        jumpToMainActivity();
                    }
                });
                firstIntoIncreateCounter = false;
                advertisementWebView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        jumpToMainActivity();
                    }
                }, 1000);
            }
        }
    }

    /**
     * Only the first call acts: it stops the splash page loading, starts the periodic quote
     * connection checker, opens EntranceActivity and closes this screen. The quick-jump button and
     * the delayed runnable both end here, so whichever fires second does nothing.
     */
    private void jumpToMainActivity() {
        if (!alreadyJumpToMainActivity) {
            alreadyJumpToMainActivity = true;
            advertisementWebView.stopLoading();
            JsonQuoteLongConnectionCycleChecker.getInstance().startTask();
            startActivity(new Intent(SplashActivity.this, EntranceActivity.class));
            finish();
        }
    }

    /**
     * 创建并返回常用按钮背景色
     */
    private Drawable createCommonButtonBg(int normalColor, int pressedColor) {
        // Eight radii give each of the four corners a 3-pixel x and y radius; the same shape
        // instance is shared by the normal and pressed drawables.
        float[] outerRadii = new float[]{3f, 3f, 3f, 3f, 3f, 3f, 3f, 3f};
        RoundRectShape rrs = new RoundRectShape(outerRadii, null, null);

        ShapeDrawable drawableNormalBg = new ShapeDrawable();
        drawableNormalBg.setPadding(0, 0, 0, 0);
        drawableNormalBg.setShape(rrs);
        drawableNormalBg.getPaint().setStyle(Paint.Style.FILL);
        drawableNormalBg.getPaint().setColor(normalColor);
        Drawable[] drawables = {drawableNormalBg};
        LayerDrawable normalBg = new LayerDrawable(drawables);

        ShapeDrawable drawablePressdownBg = new ShapeDrawable();
        drawablePressdownBg.setPadding(0, 0, 0, 0);
        drawablePressdownBg.setShape(rrs);
        drawablePressdownBg.getPaint().setStyle(Paint.Style.FILL);
        drawablePressdownBg.getPaint().setColor(pressedColor);

        // The pressed entry is added first because a StateListDrawable uses the first matching
        // entry and the empty state set matches every state; in the other order the pressed colour
        // would never show.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, drawablePressdownBg);
        stateListDrawable.addState(new int[]{}, normalBg);
        return stateListDrawable;
    }

    /**
     * 获取版本检查
     */
    private void startUpdateCheck() {
        // Asks the download server, on port 9003 of the forward server, for update info for this
        // app area and version code. A failed request, an empty reply, empty decrypted text or any
        // exception while decrypting or parsing all fall through to normal startup; any other
        // reply shows the update dialog, since no version comparison happens here.
        int versionCode = -1;
        PackageManager packageManager = this.getPackageManager();
        try {
            PackageInfo info = packageManager.getPackageInfo(this.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            com.orhanobut.logger.Logger.e("在获取package信息时出现了异常", e);
        }

        loadingHint.setText("正在获取更新信息");
        // Copied into a final local so the anonymous handler can show the installed version in the
        // dialog.
        final int finalVersionCode = versionCode;
        FQTHttpCommunicationUtil.getAppUpdateInfoFromDownloadServer(BuildConfig.APP_AREA, versionCode, "http://" + BuildConfig.FORWARD_SERVER_IP + ":9003/", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                startupAfterAcquireAdvertisement(null);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (!StringUtils.isEmpty(responseString)) {
                    try {
                        String responseJson = SecretKeyForUpdateUtil.decrypt(responseString);
                        if (!StringUtils.isEmpty(responseJson)) {
                            JSONObject json = new JSONObject(responseJson);
                            int version = json.optInt("version");
                            String updateAddress = json.optString("updateUrl");
                            String updateCompressedAddress = json.optString("updateCompressedUrl");
                            String updateLog = json.optString("updateLog");
                            // updateFlg above zero makes the update mandatory, so declining then
                            // ends the app instead of continuing startup; a missing field reads as
                            // 0 through optInt.
                            Integer updateFlg = json.optInt("updateFlg");
                            CustomYesNoDialog dialog = new CustomYesNoDialog(SplashActivity.this, R.style.FQTCustomUpdateDialogStyle, R.layout.fqt_update_app_dialog_layout);
                            // Back presses cannot close the dialog, so one of its two buttons
                            // always decides the outcome.
                            dialog.setCancelable(false);
                            dialog.setCustonDialogListener(new CustomYesNoDialog.CustomDialogListener() {
                                @Override
                                public void onYesButtonClicked() {
                                    dialog.dismiss();
                                    checkWIFI(updateAddress, updateCompressedAddress);
                                }

                                @Override
                                public void onNoButtonClicked() {
                                    dialog.dismiss();
                                    if (updateFlg > 0) {
                                        displayDefaultAlert("您必须更新版本才能使用", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                FuturesQuoteApp.getInstance().finishAPP();
                                            }
                                        });
                                    } else {
                                        startupAfterAcquireAdvertisement(null);
                                    }
                                }
                            });

                            dialog.show();
                            TextView textView = dialog.findViewById(R.id.update_content);
                            textView.setText(updateLog);

                            TextView current_version = dialog.findViewById(R.id.current_version);
                            // For installed version 12 and offered version 13 this reads 当前版本：12
                            // 待更新版本：13.
                            current_version.setText(String.format("当前版本：%s     待更新版本：%s", Integer.valueOf(finalVersionCode).toString(), Integer.valueOf(version).toString()));
                        } else {
                            startupAfterAcquireAdvertisement(null);
                        }
                    } catch (Exception e) {
                        LOGGER.severe("解密字符串时出现了错误");
                        ToastUtils.showLong("在解析更新信息时出现了错误:" + e.getMessage());
                        startupAfterAcquireAdvertisement(null);
                    }
                } else {
                    startupAfterAcquireAdvertisement(null);
                }
            }
        });
    }

    /**
     * Only an active Wi-Fi network skips the prompt; no active network or any other type shows the
     * confirmation dialog first. Confirming downloads the update, declining ends the app even when
     * the update was optional.
     */
    private void checkWIFI(String updateAddress, String updateCompressedAddress) {
        //获取手机网络状态, 如果是2G/3G/4G网络就进行提示
        boolean isWifi = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                isWifi = true;
            }
        }

        if (!isWifi) {
            CustomYesNoDialog dialog = new CustomYesNoDialog(SplashActivity.this, R.style.FQTCustomUpdateDialogStyle, R.layout.fqt_custom_common_dialog_layout);

            dialog.setCustonDialogListener(new CustomYesNoDialog.CustomDialogListener() {
                @Override
                public void onYesButtonClicked() {
                    dialog.dismiss();
                    executeDownloadAPK(updateAddress, updateCompressedAddress);
                }

                @Override
                public void onNoButtonClicked() {
                    dialog.dismiss();
                    displayDefaultAlert("您必须更新版本才能使用", (dialog1, id) -> {
                        FuturesQuoteApp.getInstance().finishAPP();
                    });
                }
            });
            // Touches outside do not close the dialog, so the user must choose one of its buttons.
            dialog.setCanceledOnTouchOutside(false);

            dialog.show();
            // The common dialog layout is reused: its title is hidden and its message and button
            // labels are replaced after show.
            TextView textView = dialog.findViewById(R.id.dialog_title);
            textView.setVisibility(View.GONE);
            TextView text = dialog.findViewById(R.id.dialog_content);
            text.setText("当前网络类型为2G/3G/4G，建议在WIFI下执行更新");

            Button cancel = dialog.findViewById(R.id.cancel_btn);
            cancel.setText("取消下载");
            Button confirm = dialog.findViewById(R.id.confirm_btn);
            confirm.setText("确认下载");
        } else {
            executeDownloadAPK(updateAddress, updateCompressedAddress);
        }
    }

    /**
     * Shows a cancellable percentage dialog, then downloads from updateCompressedAddress on a new
     * thread, GZIP-unpacks the bytes into a temporary file and starts the package installer
     * through FileProvider.
     */
    private void executeDownloadAPK(String updateAddress, String updateCompressedAddress) {
        // Reset so a cancel left from an earlier attempt does not stop this download immediately.
        isDownloadAPKCanceled = false;
        final ProgressDialog progressDialog = new ProgressDialog(SplashActivity.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(true);
        // A back press sets the flag, which the download loop checks after each chunk, ending the
        // download without installing.
        progressDialog.setOnCancelListener(dialog -> isDownloadAPKCanceled = true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle("下载更新");
        progressDialog.setMax(100);
        progressDialog.setMessage("正在下载更新APK，请稍候。");
        progressDialog.show();
        new Thread() {

            // Spinner dialog used instead of the progress bar when the server sends no content
            // length; the finally block dismisses whichever of the two dialogs is in use.
            private ProgressDialog newDialog = null;

            public void run() {
                FileOutputStream fileOutputStream = null;
                InputStream is = null;
                try {
                    URL url = new URL(updateCompressedAddress);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // Asks for the bytes exactly as stored, so the content length matches what is
                    // read and the connection does not unpack the gzip body itself; unpacking is
                    // done below with CompressUtil.
                    conn.setRequestProperty("Accept-Encoding", "identity");
                    conn.connect();
                    int length = conn.getContentLength();
                    // A negative length means unknown size: the percentage dialog is swapped for a
                    // spinner and reading continues to end of stream. A zero length is treated as
                    // an error: the message stays up for 1.5 s, then the thread returns and
                    // finally closes the dialog.
                    if (length < 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                newDialog = new ProgressDialog(SplashActivity.this);
                                newDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                newDialog.setCancelable(true);
                                newDialog.setOnCancelListener(dialog -> isDownloadAPKCanceled = true);
                                newDialog.setCanceledOnTouchOutside(false);
                                newDialog.setTitle("下载更新");
                                newDialog.setMessage("正在下载更新APK，请稍候。");
                                newDialog.show();
                            }
                        });
                    } else if (length == 0) {
                        runOnUiThread(() -> progressDialog.setMessage("下载文件发生错误。"));
                        try {
                            Thread.sleep(1500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        return;
                    }

                    is = conn.getInputStream();
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    byte[] buf = new byte[1024];
                    int totalLen = 0;
                    while (true) {
                        int readLen = is.read(buf);
                        if (readLen > 0) {
                            totalLen += readLen;
                            if (length > 0) {
                                // Percentage from bytes read so far; 512000 of 2048000 bytes sets
                                // 25. Skipped when the size is unknown.
                                progressDialog.setProgress((int) ((float) totalLen / length * 100f));
                            }
                            bos.write(buf, 0, readLen);
                        } else if ((totalLen == length && length > 0) || (readLen < 0 && length < 0)) {
                            byte[] compressedByteArray = bos.toByteArray();
                            byte[] apkByteArray = CompressUtil.decompressGZIPWithBytes(compressedByteArray);
                            // A fresh temp file is created, deleted and created again empty before
                            // the unpacked bytes are written into it.
                            File apkFile = File.createTempFile("FutureQuoteApp", "UPDATE_SAVENAME");
                            if (apkFile.exists()) {
                                apkFile.delete();
                            }
                            apkFile.createNewFile();
                            fileOutputStream = new FileOutputStream(apkFile);
                            fileOutputStream.write(apkByteArray);
                            fileOutputStream.close();

                            try {
                                // Makes the file readable by other users before its content URI is
                                // handed to the installer.
                                String[] command = {"chmod", "644", apkFile.toString()};
                                new ProcessBuilder(command).start();

                                String savePath = apkFile.getAbsolutePath();
                                Intent installIntent = new Intent(Intent.ACTION_VIEW);
                                // The installer gets a FileProvider URI with read permission
                                // granted and a new-task flag; any failure while starting it is
                                // only printed, and the loop still ends as completed.
                                Uri uri = FileProvider.getUriForFile(SplashActivity.this, BuildConfig.AUTHORITIES_STRING, new File(savePath));
                                installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                                SplashActivity.this.startActivity(installIntent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The temp file is only marked for deletion at JVM exit, after the
                            // installer has been started.
                            apkFile.deleteOnExit();
                            break;
                        } else if (readLen < 0) {
                            // 数据流提前结束，下载不完整
                            break;
                        }
                        // Cancel is checked after every chunk that did not finish the download, so
                        // it takes effect within one 1024-byte read.
                        if (isDownloadAPKCanceled) {
                            break;
                        }
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Posted after the task that may show newDialog, so that dialog is the one
                    // dismissed.
                    runOnUiThread(() -> {
                        if (newDialog != null) {
                            newDialog.dismiss();
                        } else {
                            progressDialog.dismiss();
                        }
                    });
                    // Streams are closed after the dialog task is posted; the output stream may
                    // already have been closed right after writing.
                    try {
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }
}
