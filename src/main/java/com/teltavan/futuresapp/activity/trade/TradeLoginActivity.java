/*
 * Runs the trade login screen. It prefills the broker, account and password from stored login
 * records or the last saved login, and lets the user pick a broker through other screens whose
 * results come back through onActivityResult. On login, a simulation broker goes straight to
 * executeTradeLogin; any other broker first gets a verify code over HTTP. executeTradeLogin writes
 * the server address and ports into the shared FQTConst fields, and executeTradeLoginWithRedirect
 * opens the long connection and handles its callback, saving the session and retrying on a
 * redirect. A successful login either finishes with RESULT_CODE_OK and posts a TradeLoginEvent, or
 * first opens settlement confirmation, which ends the same way in onActivityResult.
 */
package com.teltavan.futuresapp.activity.trade;

import com.teltavan.futuresapp.BuildConfig;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import belka.us.androidtoggleswitch.widgets.ToggleSwitch;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.teltavan.futuresapp.FQTConst;
import com.teltavan.futuresapp.R;
import com.teltavan.futuresapp.activity.BaseActivity;
import com.teltavan.futuresapp.activity.CommonUrlActivity;
import com.teltavan.futuresapp.business.TradeLoginBusiness;
import com.teltavan.futuresapp.communicate.condition.ConditionLongConnectionManager;
import com.teltavan.futuresapp.communicate.trade.TradeLongConnectionManager;
import com.teltavan.futuresapp.communicate.trade.message.TradeFetchBrokersMessage;
import com.teltavan.futuresapp.communicate.trade.message.TradeLoginMessage;
import com.teltavan.futuresapp.displaystyle.DisplayStyleManager;
import com.teltavan.futuresapp.event.trade.TradeLoginEvent;
import com.teltavan.futuresapp.event.wrapper.EventBusWrapper;
import com.teltavan.futuresapp.manager.BrokerManager;
import com.teltavan.futuresapp.manager.CTPErrorManager;
import com.teltavan.futuresapp.manager.PrivateSettingManager;
import com.teltavan.futuresapp.manager.trade.TradeHeartbeatTimeManager;
import com.teltavan.futuresapp.manager.trade.TradeSettingManager;
import com.teltavan.futuresapp.model.common.CommonDateModel;
import com.teltavan.futuresapp.model.common.loginMenuModel;
import com.teltavan.futuresapp.model.entity.TradeLoginRecordEntity;
import com.teltavan.futuresapp.service.FutureTradeService;
import com.teltavan.futuresapp.type.DisplayStyle;
import com.teltavan.futuresapp.type.TradeLongConnectionStatus;
import com.teltavan.futuresapp.util.DisplayAffectUtil;
import com.teltavan.futuresapp.util.DisplayStyleUtil;
import com.teltavan.futuresapp.util.FQTHttpCommunicationUtil;
import com.teltavan.futuresapp.util.HintUtil;
import com.teltavan.futuresapp.util.TimeDateUtil;
import com.orhanobut.logger.Logger;
import com.wang.avi.AVLoadingIndicatorView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The result starts as RESULT_CODE_CANCEL in onCreate. It is replaced only on the paths that
 * finish after a login attempt: RESULT_CODE_OK after a completed login, or RESULT_CODE_NOT_CONFIRM
 * when the settlement statement is declined.
 */
public class TradeLoginActivity extends BaseActivity {

    /**
     * Request codes for callers that start this screen for a result; they tell the caller which
     * entry point opened it.
     */
    public static final int REQUEST_CODE_FROM_TABBARITEM                    = 100;
    public static final int REQUEST_CODE_FROM_FASTORDER                     = 200;
    /**
     * Result codes returned to the caller; the values are compared by the caller, so they must
     * stay distinct.
     */
    public static final int RESULT_CODE_OK                                  = 0;
    public static final int RESULT_CODE_CANCEL                              = -1;
    public static final int RESULT_CODE_NOT_CONFIRM                         = -2;

    /**
     * Private request codes that onActivityResult tells apart: the full broker list, the shortcut
     * picker over stored records, and settlement confirmation.
     */
    private static final int BROKER_SELECT_ACTIVITY_CALLCODE                = 10000;
    private static final int BROKER_SELECT_SHORTCUT_CALLCODE                = 20000;
    private static final int SETTLEMENT_CONFIRM_CALLCODE                    = 30000;

    @BindView(R.id.total_layout) LinearLayout totalLayout;
    @BindView(R.id.title_layout) LinearLayout titleLayout;
    @BindView(R.id.return_back) ImageView returnBackImage;
    @BindView(R.id.title_text) TextView titleText;
    @BindView(R.id.separator_title) View separatorTitle;
    @BindView(R.id.broker_layout) LinearLayout brokerLayout;
    @BindView(R.id.broker_label) TextView brokerLabel;
    @BindView(R.id.broker_input) EditText brokerInput;
    @BindView(R.id.broker_input_search_icon) ImageView brokerInputSearchIcon;
    @BindView(R.id.username_layout) LinearLayout usernameLayout;
    @BindView(R.id.username_label) TextView usernameLabel;
    @BindView(R.id.username_input) EditText usernameInput;
    @BindView(R.id.username_clear_icon) ImageView usernameClearIcon;
    @BindView(R.id.password_layout) LinearLayout passwordLayout;
    @BindView(R.id.password_label) TextView passwordLabel;
    @BindView(R.id.password_input) EditText passwordInput;
    @BindView(R.id.password_clear_icon) ImageView passwordClearIcon;
    @BindView(R.id.login_button) Button loginButton;
    @BindView(R.id.agreement_label) TextView agreementLabel;
    @BindView(R.id.grid_menu_icon) GridView gridMenuIcon;
    /**
     * Stays null until iniAdvertisement's HTTP response arrives and fills it. The grid adapter and
     * the item click listener both read this same list, so positions in the grid match indexes
     * here.
     */
    private List<loginMenuModel> loginMenuList =null;
    @BindView(R.id.confirm_checkbox) CheckBox confirmCheckbox;
    @BindView(R.id.agreement_confirm_notice) TextView agreementConfirmNotice;
    @BindView(R.id.force_relogin_label) TextView forceReloginLabel;
    /**
     * The toggle position is mapped to the login type: position 0 sends loginType 0, and any other
     * position sends 1. onCreate starts it at position 1.
     */
    @BindView(R.id.force_relogin) ToggleSwitch forceRelogin;
    /**
     * Overlay shown by startAnim while a login is in flight; every failure path hides it again
     * through stopAnim.
     */
    @BindView(R.id.mask_layer) RelativeLayout maskLayer;
    @BindView(R.id.loading_indicator) AVLoadingIndicatorView indicatorView;
    /**
     * Focus sink: requesting focus here takes focus away from the text fields, for example before
     * opening the broker picker or the agreement page.
     */
    @BindView(R.id.hide_focus_layout) LinearLayout dummyLayout;

    /**
     * The chosen broker is held apart from brokerInput's text. loginButtonClicked requires both
     * the name and the ID to be non-empty. They are set in onCreate from stored data, in
     * onActivityResult from the pickers, and read again when the login callback saves the record.
     */
    private String currentBrokerName;
    private String currentBrokerID;
    /**
     * Assigned in onResume and used later by the warning dialog's OK button to clear the
     * first-open flag, so that button relies on onResume having run first.
     */
    SharedPreferences sharedPreferences;
    /**
     * Holds the most recent warning dialog so onPause can dismiss it and the button listeners can
     * close it.
     */
    AlertDialog dialog;
    /**
     * showDialog finds the phone text and six phrases inside this string with indexOf, so each of
     * them must appear in it exactly as written there.
     */
    String serviceStatement ="尊敬的用户，在享受我们服务的同时，请务必遵守国家法律法规，严禁利用本软件进行任何形式的非法活动，包括但不限于非法配资、虚假交易、市场操纵、洗钱、利益输送及商业贿赂等行为。我们鼓励并支持广大用户共同参与监督，如发现任何违规行为，请随时拨打我们的投诉热线0000-00000000进行举报。愿您在投资的道路上一帆风顺，生活充满阳光与喜悦!";

    @OnClick(R.id.return_back) void returnBackImageClicked(ImageView v){
        finish();
    }

    /**
     * Opens the full broker list; the choice comes back under BROKER_SELECT_ACTIVITY_CALLCODE and
     * resets the password field.
     */
    @OnClick(R.id.broker_input_search_icon) void brokerInputSearchClicked(ImageView v){
        Intent intent = new Intent(TradeLoginActivity.this, BrokerSelectActivity.class);
        startActivityForResult(intent, BROKER_SELECT_ACTIVITY_CALLCODE);
    }

    @OnClick(R.id.username_clear_icon) void usernameClearImageClicked(ImageView v){
        usernameInput.setText("");
    }

    @OnClick(R.id.password_clear_icon) void passwordClearImageClicked(ImageView v){
        passwordInput.setText("");
    }

    /**
     * Called on a theme switch; repaints every view and redraws the highlighted input frame for
     * the new style.
     */
    @Override protected void onDisplayChanged(DisplayStyle displayStyle) {
        this.resetAllUIColors(displayStyle);
    }

    /**
     * Checks run in a fixed order: broker ID, broker name, account, password, then the agreement
     * checkbox. The first failure shows its hint and returns before the keyboard is hidden or
     * anything is saved or started.
     */
    @OnClick(R.id.login_button) void loginButtonClicked(Button b){
        if (currentBrokerID == null || currentBrokerID.length() ==0) {
            HintUtil.displayToast("请输入开户公司");
            return;
        }
        if (currentBrokerName == null || currentBrokerName.length() ==0) {
            HintUtil.displayToast("请输入开户公司");
            return;
        }
        String userName = usernameInput.getText().toString().trim();
        if (userName.length() == 0) {
            HintUtil.displayToast("请输入资金账号");
            return;
        }
        String password = passwordInput.getText().toString().trim();
        if (password.length() == 0) {
            HintUtil.displayToast("请输入登录密码");
            return;
        }

        // 检查服务条款
        if (confirmCheckbox.isChecked() == false) {
            HintUtil.displayToast("请先确认服务条款");
            return;
        }

        // Hides the soft keyboard for both fields so it does not cover the loading mask or the
        // hints that follow.
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(usernameInput.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);

        //确认提示服务委托协议
        PrivateSettingManager.getInstance().setAgreeServiceStatement(true);

        final String brokerID = this.currentBrokerID;
        final String userID = usernameInput.getText().toString().trim();
        final String pwd = passwordInput.getText().toString().trim();
        // Looks up the broker by ID. A null result takes the HTTP validation branch below, and
        // executeTradeLogin then reports the broker as missing from its own list.
        TradeFetchBrokersMessage.BrokerInfo brokerInfo= BrokerManager.getInstance().findBrokerInfoByBrokerID(brokerID);
        // The mask goes up before branching, so every path below that ends without a connection
        // attempt calls stopAnim.
        startAnim();
        // 模拟账户无需验证用户名
        if (brokerInfo != null && brokerInfo.getSimulation().equals("1") ){
            // Toggle position 0 gives loginType 0; any other position gives loginType 1.
            if (forceRelogin.getCheckedTogglePosition() == 0){
                executeTradeLogin(brokerID, userID, pwd, (byte) 0, "",true);
            }else{
                executeTradeLogin(brokerID, userID, pwd, (byte) 1, "",true);
            }
        }
        else
        {
            // Validates the account before a real login. A response with code 0, a data object and
            // a non-zero result supplies the verifyCode that is passed on to the login. A result
            // of 0, a missing data object, a non-zero code, a parse exception or a transport
            // failure each show a hint and hide the mask.
            FQTHttpCommunicationUtil.getUserValidateInfo("YOUR_APP_ID", userID,  new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    if (response != null) {
                        try {
                            // getInt throws when the key is missing or not numeric; the catch
                            // below turns that into the exception hint and hides the mask.
                            int errCode = response.getInt("code");
                            if (errCode == 0) {
                                JSONObject dataInfo = response.optJSONObject("data");
                                if (dataInfo != null) {
                                    int resultCode = dataInfo.getInt("result");
                                    if (resultCode == 0) {
                                        HintUtil.displayToast("用户名验证失败");
                                        stopAnim();
                                    } else {
                                        String lastVerifyCode = dataInfo.getString("verifyCode");
                                        // The same toggle mapping as the simulation branch, but
                                        // with the server-issued verify code and isSimulation
                                        // false.
                                        if (forceRelogin.getCheckedTogglePosition() == 0) {
                                            executeTradeLogin(brokerID, userID, pwd, (byte) 0, lastVerifyCode, false);
                                        } else {
                                            executeTradeLogin(brokerID, userID, pwd, (byte) 1, lastVerifyCode, false);
                                        }
                                    }
                                } else {
                                    HintUtil.displayToast("未能获取验证用户名的结果");
                                    stopAnim();
                                }
                            } else {
                                HintUtil.displayToast("无法验证用户名，服务器返回值为" + errCode + "，请检查通信网络");
                                stopAnim();
                            }
                        } catch (Exception e) {
                            HintUtil.displayToast("在验证用户名时出现了异常，请检查服务器");
                            stopAnim();
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject jsonObject) {
                    stopAnim();
                    HintUtil.displayToast("用户名验证失败。请检查通信网络");
                }

            });
      }
  }
    /**
     * Takes focus off the inputs first, then opens the service agreement page in
     * CommonUrlActivity.
     */
    @OnClick(R.id.agreement_label) void agreementLabelClicked(TextView tv){
        dummyLayout.requestFocus();

        Intent intent = new Intent(TradeLoginActivity.this, CommonUrlActivity.class);
        intent.putExtra(CommonUrlActivity.COMMON_URL_ACTIVITY_PARAMS_URL, "http://www.terms.example/fw.html");
        startActivity(intent);
    }

    /**
     * Order matters here: the layout must be set before initControls binds the views, and the
     * views must be bound before resetAllUIColors and the prefill below touch any of them.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.fqt_activity_trade_login);
        this.setStatusBarStyle(DisplayStyleManager.getInstance().getDisplayStyle(), true);

        this.initControls();
        this.resetAllUIColors(DisplayStyleManager.getInstance().getDisplayStyle());
        // Starts the force-relogin toggle at position 1, which loginButtonClicked turns into
        // loginType 1.
        forceRelogin.setCheckedTogglePosition(1,false);
        // Restores the agreement checkbox from the flag that loginButtonClicked saves.
        confirmCheckbox.setChecked(PrivateSettingManager.getInstance().isAgreeServiceStatement());
        this.iniAdvertisement();

        // With exactly one stored record, that record fills the form. With zero or several
        // records, it falls back to the last successful login kept in PrivateSettingManager,
        // applied only when all four saved values are non-empty. So two records and no saved last
        // login leave the fields empty.
        List<TradeLoginRecordEntity> tradeLoginRecordEntities = TradeLoginBusiness.getAllEntity();
        if (tradeLoginRecordEntities.size() == 1) {
            TradeLoginRecordEntity recordEntity = tradeLoginRecordEntities.get(0);
            brokerInput.setText(recordEntity.getBrokerName());
            usernameInput.setText(recordEntity.getUserID());
            passwordInput.setText(recordEntity.getPassword());

            this.currentBrokerID = recordEntity.getBrokerID();
            this.currentBrokerName = recordEntity.getBrokerName();
        } else {
            String lastBrokerName = PrivateSettingManager.getInstance().getLastLoginBrokerName();
            String lastUserID = PrivateSettingManager.getInstance().getLastLoginUserID();
            String lastBrokerID = PrivateSettingManager.getInstance().getLastLoginBrokerID();
            String lastPassword = PrivateSettingManager.getInstance().getLastLoginPassword();

            if (lastBrokerName.length()>0 && lastUserID.length() > 0 && lastBrokerID.length() > 0 && lastPassword.length() > 0) {
                brokerInput.setText(PrivateSettingManager.getInstance().getLastLoginBrokerName());
                usernameInput.setText(PrivateSettingManager.getInstance().getLastLoginUserID());
                passwordInput.setText(PrivateSettingManager.getInstance().getLastLoginPassword());
                this.currentBrokerID = PrivateSettingManager.getInstance().getLastLoginBrokerID();
                this.currentBrokerName = PrivateSettingManager.getInstance().getLastLoginBrokerName();
            }
        }

        //选择期货公司
        brokerInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dummyLayout.requestFocus();

                List<TradeLoginRecordEntity> tradeLoginRecordEntities = TradeLoginBusiness.getAllEntity();
                if (tradeLoginRecordEntities.size() == 0 || tradeLoginRecordEntities.size() == 1) {
                    Intent intent = new Intent(TradeLoginActivity.this, BrokerSelectActivity.class);
                    startActivityForResult(intent, BROKER_SELECT_ACTIVITY_CALLCODE);
                } else {
                      Intent intent = new Intent(TradeLoginActivity.this, TradeBrokerSelectDialogActivity.class);
                      startActivityForResult(intent, BROKER_SELECT_SHORTCUT_CALLCODE);
                    overridePendingTransition(0, R.anim.fqt_activity_alpha_in);
                }
                // Stored so that resetAllUIColors can redraw the same highlight after a theme
                // change.
                currentLayoutDisplayMode = FrameLayoutDisplayMode.FrameLayoutDisplayMode_Broker;
                changeInputLayoutFrameColor(FrameLayoutDisplayMode.FrameLayoutDisplayMode_Broker);
            }
        });

        // The focus flag is ignored, so the highlight moves to this field both when it gains focus
        // and when it loses it.
        usernameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                currentLayoutDisplayMode = FrameLayoutDisplayMode.FrameLayoutDisplayMode_UserName;
                changeInputLayoutFrameColor(FrameLayoutDisplayMode.FrameLayoutDisplayMode_UserName);
            }
        });

        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                currentLayoutDisplayMode = FrameLayoutDisplayMode.FrameLayoutDisplayMode_Password;
                changeInputLayoutFrameColor(FrameLayoutDisplayMode.FrameLayoutDisplayMode_Password);
            }
        });
        // The mask starts hidden; the agreement label is underlined to look like a link.
        maskLayer.setVisibility(View.INVISIBLE);
        agreementLabel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Default result, so leaving through back or the return icon reports a cancel to the
        // caller.
        this.setResult(RESULT_CODE_CANCEL);
    }

    /**
     * The first-open flag in the "demo_data" preferences defaults to true. Because onPause
     * dismisses the dialog, it is shown again on every resume until its OK button stores false.
     */
    @Override
    protected void onResume() {
        super.onResume();

        sharedPreferences = getSharedPreferences("demo_data", MODE_PRIVATE);
        Boolean isFristOpen =  sharedPreferences.getBoolean("isfirstopen", true);
        if (isFristOpen){
            showDialog();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (dialog != null &&dialog.isShowing() ){
            dialog.dismiss();
        }
    }

    /**
     * Builds a warning dialog that cannot be dismissed by touching outside it or by the back key.
     * Only OK, which clears the first-open flag, or cancel, which also finishes this screen,
     * closes it.
     */
    public void showDialog() {
        View diaView = LayoutInflater.from(this).inflate(R.layout.fqt_start_warn_dialog, null,
                false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(diaView);
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_background);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        TextView contentText = diaView.findViewById(R.id.content);
        // The statement is styled in place: the phone text and six phrases get a colored,
        // non-underlined ClickableSpan, and the six phrases are also enlarged. Each range is found
        // with indexOf and so covers only the first occurrence.
        SpannableString spannableString = new SpannableString(serviceStatement);
        String phoneText = "0000-00000000";
        int index = serviceStatement.indexOf(phoneText);
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF6200EE"));
                ds.setUnderlineText(false);
            }
        };

        // The span covers [index, index + phoneText.length()). The EXCLUSIVE_INCLUSIVE flag only
        // affects text inserted at the span's end, and this text is never edited.
        spannableString.setSpan(span,index,index+ phoneText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);


        String content1 ="非法配资";
        int index1 = serviceStatement.indexOf(content1);
        span = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF6200EE"));
                ds.setUnderlineText(false);
            }
        };

        // For a two-character phrase found at position p, the span covers characters p and p+1;
        // the other phrases follow the same pattern.
        spannableString.setSpan(span,index1,index1+ content1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);


        String content2 ="虚假交易";
        int index2 = serviceStatement.indexOf(content2);
        span = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF6200EE"));
                ds.setUnderlineText(false);
            }
        };

        spannableString.setSpan(span,index2,index2+ content2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);



        String content3 ="市场操纵";
        int index3 = serviceStatement.indexOf(content3);
        span = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF6200EE"));
                ds.setUnderlineText(false);
            }
        };

        spannableString.setSpan(span,index3,index3+ content3.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);


        String content4 ="洗钱";
        int index4 = serviceStatement.indexOf(content4);
        span = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF6200EE"));
                ds.setUnderlineText(false);
            }
        };

        spannableString.setSpan(span,index4,index4+ content4.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);



        String content5 ="利益输送";
        int index5 = serviceStatement.indexOf(content5);
        span = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF6200EE"));
                ds.setUnderlineText(false);
            }
        };

        spannableString.setSpan(span,index5,index5+ content5.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);



        String content6 ="商业贿赂";
        int index6 = serviceStatement.indexOf(content6);
        span = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF6200EE"));
                ds.setUnderlineText(false);
            }
        };

        spannableString.setSpan(span,index6,index6+ content6.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // Size 18 with dip true is read as density-independent pixels, so the enlarged phrases
        // scale with screen density.
        spannableString.setSpan(new AbsoluteSizeSpan(18,true),index1,index1+content1.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        spannableString.setSpan(new AbsoluteSizeSpan(18,true),index2,index2+content2.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        spannableString.setSpan(new AbsoluteSizeSpan(18,true),index3,index3+content3.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(18,true),index4,index4+content4.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(18,true),index5,index5+content5.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(18,true),index6,index6+content6.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // A transparent highlight removes the tap flash on the colored spans. LinkMovementMethod
        // is what routes touches to ClickableSpans at all.
        contentText.setHighlightColor(0);
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText.setText(spannableString);

      Button ok = diaView.findViewById(R.id.ok);
        // OK gets a 30dp corner radius and a 1dp border. The cancel button below uses the same two
        // colors swapped between border and fill.
        Drawable content_btnDrawable = createRoundrectBg(30, 1,
                getResourceColor(R.color.price_input_dialog_title_dark),
                getResourceColor(R.color.btn_tongyi));
        ok.setBackground(content_btnDrawable);

      ok.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // apply writes the flag asynchronously; the in-memory preferences already hold
              // false, so an immediate onResume will not show the dialog again.
              SharedPreferences.Editor edit = sharedPreferences.edit();
              edit.putBoolean("isfirstopen",false);
              edit.apply();
              dialog.dismiss();
          }
      });

      Button cancel = diaView.findViewById(R.id.cancle);
        content_btnDrawable = createRoundrectBg(30, 1,
                getResourceColor(R.color.btn_tongyi),
                getResourceColor(R.color.price_input_dialog_title_dark));
        cancel.setBackground(content_btnDrawable);

      cancel.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // Declining the warning closes the dialog and leaves the login screen. The flag
              // stays true, so the dialog appears again next time.
              if (dialog.isShowing()){
                  dialog.dismiss();
                  finish();
              }
          }
      });

     // OK is enabled only while this checkbox is ticked and disabled again when it is unticked.
     CheckBox ischeck = diaView.findViewById(R.id.ischeck);
     ischeck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
         @Override
         public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
             if (b){
                 ok.setEnabled(true);
             }else {
                 ok.setEnabled(false);

             }
         }
     });

      // Runs after show(), so these window attributes take effect on the dialog as it is
      // displayed.
      setDialogSize(dialog);
    }


    /**
     * Gives the dialog a fixed width and height from dimension resources, centers it, and dims the
     * screen behind it.
     */
    private void setDialogSize(Dialog dialog) {
        Window window = dialog.getWindow();
        // 获取对话框当前的参数值
        WindowManager.LayoutParams p = window.getAttributes();
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);		//背景变暗
        window.setGravity(Gravity.CENTER); //对话框在屏幕中居中
        int width = getResources().getDimensionPixelSize(R.dimen.dialog_width);
        int height = getResources().getDimensionPixelSize(R.dimen.dialog_height);
        p.width = width;
        p.height = height;
        window.setAttributes(p);    //设置生效
    }



    /**
     * All three frames are first redrawn with the normal border, then the selected one is redrawn
     * with pressedColor as its border. For example, Password ends with only passwordLayout
     * outlined in the pressed color, and None leaves all three plain.
     */
    private void changeInputLayoutFrameColor(FrameLayoutDisplayMode displayMode){
        int frameLineColor;
        int backColor;
        int pressedColor;

        if(DisplayStyleManager.getInstance().getDisplayStyle() == DisplayStyle.DisplayStyle_Light){
            frameLineColor  = getResourceColor(R.color.trade_common_separator_line_color_light);
            backColor = getResourceColor(R.color.trade_common_background_light);
            pressedColor = getResourceColor(R.color.trade_common_pressdown_color_light);
        }else{
            frameLineColor = getResourceColor(R.color.trade_common_separator_line_color_dark);
            backColor = getResourceColor(R.color.trade_common_background_dark);
            pressedColor = getResourceColor(R.color.trade_common_pressdown_color_dark);
        }

        // Each layout gets its own drawable instance, since a Drawable keeps per-view bounds and
        // state.
        Drawable bgDrawable = createRoundrectBg(2, 1, frameLineColor, backColor);
        brokerLayout.setBackground(bgDrawable);

        bgDrawable = createRoundrectBg(2, 1, frameLineColor, backColor);
        passwordLayout.setBackground(bgDrawable);

        bgDrawable = createRoundrectBg(2, 1, frameLineColor, backColor);
        usernameLayout.setBackground(bgDrawable);

        if(displayMode == FrameLayoutDisplayMode.FrameLayoutDisplayMode_Broker){
            bgDrawable = createRoundrectBg(2, 1, pressedColor, backColor);
            brokerLayout.setBackground(bgDrawable);
        }else if(displayMode == FrameLayoutDisplayMode.FrameLayoutDisplayMode_Password){
            bgDrawable = createRoundrectBg(2, 1, pressedColor, backColor);
            passwordLayout.setBackground(bgDrawable);
        }else if(displayMode == FrameLayoutDisplayMode.FrameLayoutDisplayMode_UserName){
            bgDrawable = createRoundrectBg(2, 1, pressedColor, backColor);
            usernameLayout.setBackground(bgDrawable);
        }
    }

      /**
       * Loads the icon grid from the server. On success, each object in the data array becomes a
       * menu entry, and entries that are not objects are skipped. On failure, only the status code
       * is logged and the grid stays empty.
       */
      private void iniAdvertisement(){
          Logger.i("bs1");
      FQTHttpCommunicationUtil.getLoginMenu("YOUR_APP_ID",  new JsonHttpResponseHandler() {
          @Override
          public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
              Logger.i("bs2");
              if (response != null) {
                  JSONArray data = response.optJSONArray("data");
                  if (data !=null) {
                      int length = data.length();
                      loginMenuList = new ArrayList<loginMenuModel>();
                      for (int i = 0; i < length; i++) {
                         JSONObject jsonObject=data.optJSONObject(i);
                          if (jsonObject != null) {
                              loginMenuModel loginIconModel = new loginMenuModel();
                              // optString returns an empty string when the key is absent, so an
                              // entry without linkUrl falls into the empty-link case of the click
                              // switch.
                              loginIconModel.setImageUrl(jsonObject.optString("iconUrl"));
                              loginIconModel.setLinkUrl(jsonObject.optString("linkUrl"));
                              loginMenuList.add(loginIconModel);
                          }

                  }
                      Logger.i("获取到数据共"+loginMenuList.size());

                      gridMenuIcon.setAdapter(new LoginMenuAdapter(TradeLoginActivity.this, loginMenuList));
                      gridMenuIcon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                          @Override
                          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                              String linkUrl = loginMenuList.get(position).getLinkUrl();
                              // An empty link shows a hint. The value "1" opens the in-app
                              // advertisement list. Anything else is parsed as a URI and handed to
                              // ACTION_VIEW.
                              switch (linkUrl){
                                  case "":
                                      HintUtil.displayToast("研发中，敬请期待");
                                      break;

                                  case "1":
                                      Intent intent = new Intent(TradeLoginActivity.this, AdvertisementListShowActivity.class);
                                      startActivity(intent);
                                      break;
                                  default:
                                     Uri uri = Uri.parse(loginMenuList.get(position).getLinkUrl());
                                      intent = new Intent(Intent.ACTION_VIEW,uri);
                                      startActivity(intent);
                                      break;
                              }
  }
                      });
              }
              }
          }

          @Override
          public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject jsonObject) {
                              Logger.i("bs3"+statusCode);
          }

      });
      }

    /**
     * Adapts the menu list for the grid: getItem returns an entry's image URL and getItemId
     * returns its position.
     */
    private class LoginMenuAdapter extends BaseAdapter {
        private List<loginMenuModel> images;
        private LayoutInflater inflater;

        public LoginMenuAdapter(Context context, List<loginMenuModel> images) {
            this.images = images;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position).getImageUrl();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Padding comes from the screen width using integer division before scaling. For
            // example, a width of 1080 gives (1080 - 30) / 4 = 262, then 262 * 0.1 = 26.2, cast to
            // 26 px on each side.
            WindowManager wm = (WindowManager)  getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            int iconSize = (int)((width-30)/4*0.1);
            // A fresh item view is inflated on each call, and the convertView passed in is
            // replaced.
            convertView = inflater.inflate(R.layout.fqt_item_grid_icon, null);
            ImageView imageView = convertView.findViewById(R.id.image_view);
            convertView.findViewById(R.id.view).setPadding(iconSize,iconSize,iconSize,iconSize);
            // Glide.with ties the image load to this activity's lifecycle.
            Glide.with(TradeLoginActivity.this).load(images.get(position).getImageUrl()).into(imageView);
            return convertView;
        }
    }

    /**
     * Finds the broker by ID in BrokerManager's full list. The address always comes from
     * BuildConfig, while the long and command ports come from the matching broker. A missing
     * broker shows a hint and hides the mask. A connection that is not Disconnected blocks the
     * attempt; otherwise the work passes to executeTradeLoginWithRedirect.
     */
    private void executeTradeLogin(String brokerID, String userID, String pwd, byte loginType,
                                   String lastVerifyCode,boolean isSimulation){
    String tradeServerAddresss = null;
    int tradePort = 0;
    int commandPort = 0;

    List<TradeFetchBrokersMessage.BrokerInfo> brokerInfoList = BrokerManager.getInstance().getTotalBrokerInfoList();
    boolean foundBroker = false;
    for (int i =0; i < brokerInfoList.size(); i++){
        if (brokerInfoList.get(i).getBrokerID().equals(brokerID)){
            TradeFetchBrokersMessage.BrokerInfo brokerInfo = brokerInfoList.get(i);
            tradeServerAddresss = BuildConfig.FORWARD_SERVER_IP;
            tradePort = brokerInfo.getTradePort();
            commandPort = brokerInfo.getCommandPort();

            foundBroker = true;
            break;
        }
    }
    if (foundBroker == false){
        HintUtil.displayToast("登录服务器的数据错误");
        stopAnim();
        return;
    }

    // The configured address may list several hosts separated by commas; one is picked at random.
    // For "a,b,c", nextInt(3) returns 0, 1 or 2. A single host is used as is.
    String[] serverAddressSplit =tradeServerAddresss.split(",");
    if (serverAddressSplit.length > 1) {
        int serverIndex = (new Random()).nextInt(serverAddressSplit.length);
        tradeServerAddresss = serverAddressSplit[serverIndex];
    }  else {
        tradeServerAddresss = serverAddressSplit[0];
    }

    // Shared fields that executeTradeLoginWithRedirect reads when it opens the connection, and
    // that a redirect later overwrites.
    FQTConst.TRADE_SERVER_ADDRESS = tradeServerAddresss;
    FQTConst.TRADE_SERVER_LONG_CONN_PORT = tradePort;
    FQTConst.TRADE_SERVER_SHORT_CONN_PORT = commandPort;
    // A login starts only from Disconnected. Connected means already logged in; any other status
    // means a login is already running in the background. Both show a hint and hide the mask.
    if(TradeLongConnectionManager.getInstance().getTradeLongConnectionStatus() !=
            TradeLongConnectionStatus.TradeLongConnectionStatus_Disconnected){
        if(TradeLongConnectionManager.getInstance().getTradeLongConnectionStatus() ==
                TradeLongConnectionStatus.TradeLongConnectionStatus_Connected){
            HintUtil.displayToast("已经登录，请返回上级");
        }else{
            HintUtil.displayToast("后台正在登录，请退出登录界面");
        }
        stopAnim();
        return;
    }
    executeTradeLoginWithRedirect(brokerID, userID, pwd, loginType,  lastVerifyCode);
}

    /**
     * Reads the broker, user and session from TradeSettingManager, so it must run after the
     * success callback has stored them. It opens the condition connection on the shared server
     * address and ignores that connection's callback.
     */
    private void conditionThreadStart(){
    String conditionOrderServerAddress = BuildConfig.FORWARD_SERVER_IP;
    int conditionOrderServerPort = FQTConst.CONDITION_TRADE_ORDER_SERVER_CONNECTION_PORT;
    String brokerID = TradeSettingManager.getInstance().getBrokerID();
    String userID = TradeSettingManager.getInstance().getUserID();
    int loginSessionID = TradeSettingManager.getInstance().getSessionID();

    ConditionLongConnectionManager.getInstance().startConditionConnection(conditionOrderServerAddress, conditionOrderServerPort,
            brokerID, userID, loginSessionID, (b, i) -> {
            });
}

    /**
     * Marks the connection Connecting before starting it, so a second tap that reaches
     * executeTradeLogin is turned away. The login button stays disabled until the callback
     * re-enables it.
     */
    private void executeTradeLoginWithRedirect(String brokerID, String userID, String pwd, byte loginType,  String lastVerifyCode){
    TradeLongConnectionManager.getInstance().setTradeLongConnectionStatus(TradeLongConnectionStatus.TradeLongConnectionStatus_Connecting);
    loginButton.setEnabled(false);
    startAnim();
    TradeLongConnectionManager.getInstance().startTradeConnection(FQTConst.TRADE_SERVER_ADDRESS, FQTConst.TRADE_SERVER_LONG_CONN_PORT, brokerID, userID, pwd, loginType,
            lastVerifyCode,new FutureTradeService.TradeConnectionCallback() {
        @Override
        public void onCallback(boolean connected, int loginResult, int loginSessionID, String lastSettlementDate, String lastSettlementTime, String settlementInfo,
                               TradeLoginMessage message) {

            // Success needs all three: a connection, the succeeded result code, and a non-zero
            // session ID.
            if (connected == true && loginResult == FQTConst.LOGIN_RESULT_SUCCEEDED && loginSessionID != 0){
                // Uses the currentBrokerName field as it is when the callback runs, not a value
                // captured when the login began.
                refreshLoginRecord( brokerID, currentBrokerName, userID, pwd);

                PrivateSettingManager.getInstance().setLastLoginBrokerID(brokerID);
                PrivateSettingManager.getInstance().setLastLoginBrokerName(currentBrokerName);
                PrivateSettingManager.getInstance().setLastLoginUserID(userID);
                PrivateSettingManager.getInstance().setLastLoginPassword(pwd);

                stopAnim();
                loginButton.setEnabled(true);
                // Session details go into TradeSettingManager before conditionThreadStart and
                // needSettlementConfirm run, because both read them back from there.
                TradeLongConnectionManager.getInstance().setTradeLongConnectionStatus(TradeLongConnectionStatus.TradeLongConnectionStatus_Connected);
                TradeSettingManager.getInstance().setBrokerID(brokerID);
                TradeSettingManager.getInstance().setUserID(userID);
                TradeSettingManager.getInstance().setPassword(pwd);
                TradeSettingManager.getInstance().setVerifyCode(lastVerifyCode);
                TradeSettingManager.getInstance().setSessionID(loginSessionID);
                TradeSettingManager.getInstance().setLastSettlementDate(lastSettlementDate);
                TradeSettingManager.getInstance().setLastSettlementTime(lastSettlementTime);
                TradeSettingManager.getInstance().setSettlementInfo(settlementInfo);
                TradeSettingManager.getInstance().setCurrentLogined(true);
                TradeSettingManager.getInstance().setLoginResult(loginResult);
                conditionThreadStart();

                TradeHeartbeatTimeManager.getInstance().updateLastHeartbeatTimestamp();
                // When confirmation is needed, the finish, result and event are deferred to the
                // SETTLEMENT_CONFIRM_CALLCODE branch of onActivityResult.
                if(needSettlementConfirm()){
                    Intent intent = new Intent(TradeLoginActivity.this, SettlementConfirmActivity.class);
                    intent.putExtra(SettlementConfirmActivity.SETTLEMENT_CONTENT_KEY,
                            TradeSettingManager.getInstance().getSettlementInfo());
                    startActivityForResult(intent, SETTLEMENT_CONFIRM_CALLCODE);
                }else{
                    // The result is set before finish so the caller receives RESULT_CODE_OK. The
                    // login event is built from the callback values and goes to the condition
                    // connection and the event bus.
                    TradeSettingManager.getInstance().setCurrentShouldLogined(true);
                    TradeSettingManager.getInstance().startCheckThread();
                    setResult(RESULT_CODE_OK);
                    finish();
                    //交易服务登录成功

                    TradeLoginEvent event = new TradeLoginEvent();
                    event.setLoginResult(loginResult);
                    event.setSessionID(loginSessionID);
                    event.setSucceeded(connected);
                    ConditionLongConnectionManager.getInstance().conditionLogin(event);
                    EventBusWrapper.post(event);
                }

            }else{
                // Every failure, redirect included, first stops the check thread, marks the
                // connection Disconnected and clears the stored login.
                TradeSettingManager.getInstance().stopCheckThread();
                TradeLongConnectionManager.getInstance().setTradeLongConnectionStatus(TradeLongConnectionStatus.TradeLongConnectionStatus_Disconnected);
                TradeSettingManager.getInstance().clearTradeLogin();

                if (loginResult == FQTConst.LOGIN_RESULT_WRONG_NAME_OR_PASSWORD){
                    stopAnim();
                    loginButton.setEnabled(true);
                    HintUtil.displayToast("用户名或密码错误");
                }else if (loginResult == FQTConst.LOGIN_RESULT_WRONG_BROKER){
                    stopAnim();
                    loginButton.setEnabled(true);
                    HintUtil.displayToast("无法识别的期货公司代码");
                }else if (loginResult == FQTConst.LOGIN_RESULT_CANNOT_CONNECT_CTP){
                    stopAnim();
                    loginButton.setEnabled(true);
                    HintUtil.displayToast("无法连接CTP服务器");

                }else if (loginResult == FQTConst.LOGIN_RESULT_MULTI_LOGIN){
                    stopAnim();
                    loginButton.setEnabled(true);
                    HintUtil.displayToast("已有现有的CTP登录");
                }else if (loginResult == FQTConst.LOGIN_RESULT_REQUEST_REDIRECT){
                    // 服务器要求重定向到新的地址
                    String tradeIPAddress = message.getRedirectIPAddress();
                    int tradePort = message.getRedirectTradePort();
                    int commandPort = message.getRedirectCommandPort();
                    FQTConst.TRADE_SERVER_ADDRESS = tradeIPAddress;
                    FQTConst.TRADE_SERVER_LONG_CONN_PORT = tradePort;
                    FQTConst.TRADE_SERVER_SHORT_CONN_PORT = commandPort;
                }else if (loginResult == FQTConst.LOGIN_RESULT_CTP_SPECIAL_ERROR){
                    stopAnim();
                    loginButton.setEnabled(true);
                    HintUtil.displayToast("登录失败，错误消息为"+message.getLoginErrorID()+":"+message.getLoginMessage());
                }else if (loginResult != FQTConst.LOGIN_RESULT_SUCCEEDED){
                    stopAnim();
                    loginButton.setEnabled(true);
                    if (CTPErrorManager.getInstance().getMessagePrompt(loginResult) != null){
                        HintUtil.displayToast("登录失败，错误码为"+loginResult+":"+CTPErrorManager.getInstance().getMessagePrompt(loginResult));
                    }else{
                        HintUtil.displayToast("登录失败，错误码为"+loginResult);
                    }

                }else{
                    stopAnim();
                    loginButton.setEnabled(true);
                    HintUtil.displayToast("登录失败,请检查网络连接");

                }
                // The connection is closed on every failure path, and before a redirect retry
                // opens a new one.
                TradeLongConnectionManager.getInstance().stopTradeConnection();

                // The retry runs 500 ms later on the main thread with the same credentials, login
                // type and verify code against the redirected address.
                if (loginResult == FQTConst.LOGIN_RESULT_REQUEST_REDIRECT){
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            executeTradeLoginWithRedirect(brokerID, userID, pwd, loginType,  lastVerifyCode);
                        }
                    }, 500);
                }
            }
        }
    });
}

    /**
     * Returns false when not logged in. It returns true when there is no stored settlement date,
     * when the date does not parse, or when it is 0. Otherwise it compares trading days as
     * integers built like Y * 10000 + M * 100 + D, so plain integer order matches date order.
     */
    private boolean needSettlementConfirm(){
    if (TradeSettingManager.getInstance().isCurrentLogined() == false){
        return false;
    }

    String lastConfirmedDate = TradeSettingManager.getInstance().getLastSettlementDate();
    if (lastConfirmedDate != null && lastConfirmedDate.length() != 0){
        //表示登录帐户确认的结果
        CommonDateModel tradeDate = TimeDateUtil.getCurrentTradingDate();
        int tradeDateValue = tradeDate.getYear() * 10000 + tradeDate.getMonth()*100 + tradeDate.getDay();

        int settlementDateValue;
        try {
            settlementDateValue = Integer.parseInt(TradeSettingManager.getInstance().getLastSettlementDate());
            if (settlementDateValue == 0){
                return true;
            }
        }catch (Exception ex){
            return true;
        }

        // If the trading day for the last settlement date has already reached the current trading
        // date, the statement counts as confirmed.
        int tradeDateForLastConfirmDate = TimeDateUtil.getTradingDayFromThisDay(settlementDateValue);
        if (tradeDateForLastConfirmDate >= tradeDateValue){
            return false;
        }

        // During night trading, the trading day after the settlement date is also accepted as
        // reaching the current trading date.
        if (TimeDateUtil.isNightTradingTime()){
            int tradeDateForLastConfirmDate2 = TimeDateUtil.getNextTradingDayFromThisDay(settlementDateValue);
            if (tradeDateForLastConfirmDate2 >= tradeDateValue){
                return false;
            }
        }
    }
    return true;
}

    /**
     * Shows the mask and the red loading indicator over the form.
     */
    private void startAnim() {
        maskLayer.setVisibility(View.VISIBLE);
        indicatorView.show();
        indicatorView.setIndicatorColor(Color.RED);
    }

    private void stopAnim() {
        maskLayer.setVisibility(View.INVISIBLE);
    }

    private void initControls(){
    ButterKnife.bind(this);
    dummyLayout.requestFocus();
}

    /**
     * The light and dark branches set the same views from their own color sets. The final call
     * redraws the highlighted frame, because both branches have just reset all three input frames
     * to the plain border.
     */
    private void resetAllUIColors(DisplayStyle displayStyle){
    if(displayStyle == DisplayStyle.DisplayStyle_Light){
        totalLayout.setBackgroundColor(getResourceColor(R.color.trade_common_background_light));
        titleLayout.setBackgroundColor(getResourceColor(R.color.trade_common_title_background_light));
        returnBackImage.setImageResource(R.drawable.fqt_ic_back_light);
        titleText.setTextColor(getResourceColor(R.color.trade_common_title_textcolor_light));
        separatorTitle.setBackgroundColor(getResourceColor(R.color.trade_common_separator_line_color_light));

        int borderColor = getResourceColor(R.color.trade_common_separator_line_color_light);
        int fillColor = getResourceColor(R.color.trade_common_background_light);
        int buttonColor = getResourceColor(R.color.trade_login_button_bg_color_light);
        int pressColor = getResourceColor(R.color.trade_common_pressdown_color_light);

        Drawable backDrawable = createRoundrectBg(2, 1, borderColor, fillColor);
        brokerLayout.setBackground(backDrawable);
        brokerLabel.setTextColor(getResourceColor(R.color.trade_common_subtext_color_light));
        brokerInput.setTextColor(getResourceColor(R.color.trade_common_text_color_light));
        brokerInput.setHintTextColor(getResourceColor(R.color.trade_common_text_hint_color_light));
        brokerInputSearchIcon.setImageResource(R.drawable.fqt_ic_search_layout_light);

        backDrawable = createRoundrectBg(2, 1, borderColor, fillColor);
        usernameLayout.setBackground(backDrawable);
        usernameLabel.setTextColor(getResourceColor(R.color.trade_common_subtext_color_light));
        usernameInput.setTextColor(getResourceColor(R.color.trade_common_text_color_light));
        usernameInput.setHintTextColor(getResourceColor(R.color.trade_common_text_hint_color_light));
        usernameClearIcon.setImageResource(R.drawable.fqt_ic_clear_light);

        backDrawable = createRoundrectBg(2, 1, borderColor, fillColor);
        passwordLayout.setBackground(backDrawable);
        passwordLabel.setTextColor(getResourceColor(R.color.trade_common_subtext_color_light));
        passwordInput.setTextColor(getResourceColor(R.color.trade_common_text_color_light));
        passwordInput.setHintTextColor(getResourceColor(R.color.trade_common_text_hint_color_light));
        passwordClearIcon.setImageResource(R.drawable.fqt_ic_clear_light);

        Drawable buttonDrawable = createRoundrectButtonBg(2, 1, borderColor, buttonColor, pressColor);
        loginButton.setBackground(buttonDrawable);
        loginButton.setTextColor(getResourceColor(R.color.trade_common_text_color_light));

        agreementLabel.setTextColor(getResourceColor(R.color.trade_common_subtext_color_light));
        agreementConfirmNotice.setTextColor(getResourceColor(R.color.trade_common_subtext_color_light));
        forceReloginLabel.setTextColor(getResourceColor(R.color.trade_common_text_color_light));

        DisplayStyleUtil.adjustCommonToggleButtonDisplayStyle(DisplayStyle.DisplayStyle_Light, forceRelogin);

        int affectColor = getResourceColor(R.color.trade_common_pressdown_color_light);
        DisplayAffectUtil.setCommonPressAffect(brokerInputSearchIcon,0, affectColor, displayStyle);
        DisplayAffectUtil.setCommonPressAffect(usernameClearIcon, 0, affectColor, displayStyle);
        DisplayAffectUtil.setCommonPressAffect(passwordClearIcon,0, affectColor, displayStyle);
        DisplayAffectUtil.setCommonPressAffect(returnBackImage, displayStyle);
    }else{
        totalLayout.setBackgroundColor(getResourceColor(R.color.trade_common_background_dark));
        titleLayout.setBackgroundColor(getResourceColor(R.color.trade_common_title_background_dark));
        returnBackImage.setImageResource(R.drawable.fqt_ic_back_dark);
        titleText.setTextColor(getResourceColor(R.color.trade_common_title_textcolor_dark));
        separatorTitle.setBackgroundColor(getResourceColor(R.color.trade_common_separator_line_color_dark));

        int borderColor = getResourceColor(R.color.trade_common_separator_line_color_dark);
        int fillColor = getResourceColor(R.color.trade_common_background_dark);
        int buttonColor = getResourceColor(R.color.trade_login_button_bg_color_dark);
        int pressColor = getResourceColor(R.color.trade_common_pressdown_color_dark);

        Drawable backDrawable = createRoundrectBg(2, 1, borderColor, fillColor);
        brokerLayout.setBackground(backDrawable);
        brokerLabel.setTextColor(getResourceColor(R.color.trade_common_subtext_color_dark));
        brokerInput.setTextColor(getResourceColor(R.color.trade_common_text_color_dark));
        brokerInput.setHintTextColor(getResourceColor(R.color.trade_common_text_hint_color_dark));
        brokerInputSearchIcon.setImageResource(R.drawable.fqt_ic_search_layout_dark);

        backDrawable = createRoundrectBg(2, 1, borderColor, fillColor);
        usernameLayout.setBackground(backDrawable);
        usernameLabel.setTextColor(getResourceColor(R.color.trade_common_subtext_color_dark));
        usernameInput.setTextColor(getResourceColor(R.color.trade_common_text_color_dark));
        usernameInput.setHintTextColor(getResourceColor(R.color.trade_common_text_hint_color_dark));
        usernameClearIcon.setImageResource(R.drawable.fqt_ic_clear_dark);

        backDrawable = createRoundrectBg(2, 1, borderColor, fillColor);
        passwordLayout.setBackground(backDrawable);
        passwordLabel.setTextColor(getResourceColor(R.color.trade_common_subtext_color_dark));
        passwordInput.setTextColor(getResourceColor(R.color.trade_common_text_color_dark));
        passwordInput.setHintTextColor(getResourceColor(R.color.trade_common_text_hint_color_dark));
        passwordClearIcon.setImageResource(R.drawable.fqt_ic_clear_dark);

        Drawable buttonDrawable = createRoundrectButtonBg(2, 1, borderColor, buttonColor, pressColor);
        loginButton.setBackground(buttonDrawable);
        loginButton.setTextColor(getResourceColor(R.color.trade_common_text_color_dark));

        agreementLabel.setTextColor(getResourceColor(R.color.trade_common_subtext_color_dark));
        agreementConfirmNotice.setTextColor(getResourceColor(R.color.trade_common_subtext_color_dark));
        forceReloginLabel.setTextColor(getResourceColor(R.color.trade_common_text_color_dark));

        DisplayStyleUtil.adjustCommonToggleButtonDisplayStyle(DisplayStyle.DisplayStyle_Dark, forceRelogin);

        int affectColor = getResourceColor(R.color.trade_common_pressdown_color_dark);
        DisplayAffectUtil.setCommonPressAffect(brokerInputSearchIcon,0, affectColor, displayStyle);
        DisplayAffectUtil.setCommonPressAffect(usernameClearIcon, 0, affectColor, displayStyle);
        DisplayAffectUtil.setCommonPressAffect(passwordClearIcon,0, affectColor, displayStyle);
        DisplayAffectUtil.setCommonPressAffect(returnBackImage, displayStyle);
    }
    this.changeInputLayoutFrameColor(this.currentLayoutDisplayMode);
}

    /**
     * Two stacked rounded rectangles: the bottom one is filled with the border color, and the top
     * one, filled with fillColor, is inset by the border thickness, so only a strip of border
     * shows. For example, at density 3, a 2dp radius gives 6 px corners and a 1dp border gives a 3
     * px inset.
     */
    private Drawable createRoundrectBg(float cornerRadius, float borderThickness, int borderColor, int fillColor){
    float r = SizeUtils.dp2px(cornerRadius);
    float [] outerR = new float[] {r, r, r, r, r, r, r, r};
    RoundRectShape outerRoundRectShape = new RoundRectShape(outerR, null, null);

    float [] innerR = new float[] {r,r,r,r,r,r,r,r};
    RoundRectShape innerRoundRectShape = new RoundRectShape(innerR, null, null);

    ShapeDrawable borderDrawable = new ShapeDrawable();
    borderDrawable.setPadding(0,0,0,0);
    borderDrawable.setShape(outerRoundRectShape);
    borderDrawable.getPaint().setStyle(Paint.Style.FILL);
    borderDrawable.getPaint().setColor(borderColor);

    ShapeDrawable fillDrawable = new ShapeDrawable();
    float thickness = SizeUtils.dp2px(borderThickness);
    fillDrawable.setPadding(0,0,0,0);
    fillDrawable.setShape(innerRoundRectShape);
    fillDrawable.getPaint().setStyle(Paint.Style.FILL);
    fillDrawable.getPaint().setColor(fillColor);

    Drawable [] layers = {borderDrawable, fillDrawable};
    LayerDrawable layerDrawable = new LayerDrawable(layers);
    layerDrawable.setLayerInset(1, (int)thickness, (int)thickness, (int)thickness, (int)thickness);
    return layerDrawable;
}

    /**
     * Builds the same bordered layer as createRoundrectBg for the normal state, plus a full-size
     * shape in pressDownColor for the pressed state.
     */
    private Drawable createRoundrectButtonBg(float cornerRadius, float borderThickness, int borderColor, int fillColor, int pressDownColor){
    float r = SizeUtils.dp2px(cornerRadius);
    float [] outerR = new float[] {r, r, r, r, r, r, r, r};
    RoundRectShape outerRoundRectShape = new RoundRectShape(outerR, null, null);

    float [] innerR = new float[] {r,r,r,r,r,r,r,r};
    RoundRectShape innerRoundRectShape = new RoundRectShape(innerR, null, null);

    ShapeDrawable borderDrawable = new ShapeDrawable();
    borderDrawable.setPadding(0,0,0,0);
    borderDrawable.setShape(outerRoundRectShape);
    borderDrawable.getPaint().setStyle(Paint.Style.FILL);
    borderDrawable.getPaint().setColor(borderColor);

    ShapeDrawable fillDrawable = new ShapeDrawable();
    float thickness = SizeUtils.dp2px(borderThickness);
    fillDrawable.setPadding(0,0,0,0);
    fillDrawable.setShape(innerRoundRectShape);
    fillDrawable.getPaint().setStyle(Paint.Style.FILL);
    fillDrawable.getPaint().setColor(fillColor);

    Drawable [] layers = {borderDrawable, fillDrawable};
    LayerDrawable layerDrawable = new LayerDrawable(layers);
    layerDrawable.setLayerInset(1, (int)thickness, (int)thickness, (int)thickness, (int)thickness);

    ShapeDrawable pressDrawable = new ShapeDrawable();
    pressDrawable.setPadding(0,0,0,0);
    pressDrawable.setShape(outerRoundRectShape);
    pressDrawable.getPaint().setStyle(Paint.Style.FILL);
    pressDrawable.getPaint().setColor(pressDownColor);

    StateListDrawable bg = new StateListDrawable();
    // StateListDrawable takes the first matching entry, and the empty state set matches every
    // state, so the pressed entry has to be added before it.
    bg.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
    bg.addState(new int[]{}, layerDrawable);
    return bg;
}

    /**
     * Each request code handles only its own result codes; other combinations fall through with no
     * change.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if(requestCode == BROKER_SELECT_ACTIVITY_CALLCODE){
        if(resultCode == BrokerSelectActivity.RESULT_CODE_SELECTION){
            // With a selection result, the returned intent is expected to carry the broker extra;
            // a null extra is only logged.
            BrokerSelectActivity.BrokerSelectReturnInfo brokerInfo= (BrokerSelectActivity.BrokerSelectReturnInfo)data.getSerializableExtra(
                    BrokerSelectActivity.RETURN_BROKER_VALUE);
            if(brokerInfo != null){
                // Passing a null user and password makes refreshLoginRecord add a record for a new
                // broker, or return the existing one, rewriting it only when the broker name
                // differs.
                TradeLoginRecordEntity recordEntity = this.refreshLoginRecord(brokerInfo.brokerID, brokerInfo.brokerName,
                        null, null);
                this.currentBrokerID = recordEntity.getBrokerID();
                this.currentBrokerName = recordEntity.getBrokerName();
                brokerInput.setText(this.currentBrokerName);

                if(recordEntity.getUserID() != null && recordEntity.getUserID().length() > 0){
                    usernameInput.setText(recordEntity.getUserID());
                }
                // The password is always cleared after a pick from the full list, even when a
                // stored account is filled in.
                passwordInput.setText("");
            }else{
                Logger.e("出现内部错误,BrokerSelectActivity的返回值为空");
            }
        }
    }else if(requestCode == BROKER_SELECT_SHORTCUT_CALLCODE){
        if(resultCode == TradeBrokerSelectDialogActivity.RESULT_CODE_SELECTION){
            TradeBrokerSelectDialogActivity.BrokerAndUserSelectReturnInfo brokerUserInfo =
                    (TradeBrokerSelectDialogActivity.BrokerAndUserSelectReturnInfo)data.getSerializableExtra(
                            TradeBrokerSelectDialogActivity.RETURN_BROKER_AND_USER_VALUE);
            if(brokerUserInfo != null){

                this.currentBrokerID = brokerUserInfo.brokerID;
                this.currentBrokerName = brokerUserInfo.brokerName;
                brokerInput.setText(this.currentBrokerName);
                // The shortcut picker returns a broker and account together, and the stored
                // password field is left unchanged.
                usernameInput.setText(brokerUserInfo.userID);

            }else{
                Logger.e("出现内部错误,TradeBrokerSelectDialogActivity的返回值为空");
            }
        }else{
            // Any other result from the shortcut picker: stored records may have been removed
            // there, so check that the current broker still has one.
            if(this.currentBrokerID != null && this.currentBrokerID.length() > 0){
                List<TradeLoginRecordEntity> allEntity = TradeLoginBusiness.getAllEntity();

                boolean foundBroker = false;
                for (TradeLoginRecordEntity recordEntity: allEntity){
                    if (recordEntity.getBrokerID().equals(this.currentBrokerID)){
                        foundBroker = true;
                        break;
                    }
                }

                // 当前期货公司的记录已被删除，改用第一条记录或清空
                if (foundBroker == false){
                    if (allEntity.size() > 0){
                        brokerInput.setText(allEntity.get(0).getBrokerName());
                        usernameInput.setText(allEntity.get(0).getUserID());
                        this.currentBrokerName = allEntity.get(0).getBrokerName();
                        this.currentBrokerID = allEntity.get(0).getBrokerID();
                    }else{
                        this.currentBrokerID = "";
                        this.currentBrokerName = "";
                        brokerInput.setText("");
                        usernameInput.setText("");
                    }
                }
                return;
            }
        }
    }else if(requestCode == SETTLEMENT_CONFIRM_CALLCODE){
        // Confirmation finishes the login exactly as the no-confirmation path does, reading the
        // result code and session back from TradeSettingManager.
        if(resultCode == SettlementConfirmActivity.RESULT_CODE_CONFIRMED){
            TradeSettingManager.getInstance().setCurrentShouldLogined(true);
            TradeSettingManager.getInstance().startCheckThread();

            setResult(RESULT_CODE_OK);
            finish();

            TradeLoginEvent event = new TradeLoginEvent();
            event.setLoginResult(TradeSettingManager.getInstance().getLoginResult());
            event.setSessionID(TradeSettingManager.getInstance().getSessionID());
            event.setSucceeded(true);
            ConditionLongConnectionManager.getInstance().conditionLogin(event);
            EventBusWrapper.post(event);

        }else{
            // Declining tears the login down: the check thread, the stored login and the
            // connection are stopped or cleared, and the caller gets RESULT_CODE_NOT_CONFIRM.
            TradeSettingManager.getInstance().stopCheckThread();
            setResult(RESULT_CODE_NOT_CONFIRM);
            TradeSettingManager.getInstance().clearTradeLogin();
            TradeLongConnectionManager.getInstance().stopTradeConnection();
            TradeLongConnectionManager.getInstance().setTradeLongConnectionStatus(TradeLongConnectionStatus.TradeLongConnectionStatus_Disconnected);

            finish();
        }
    }
}

    /**
     * Records are matched by broker ID. An existing record is rewritten when the name differs,
     * when a non-empty user ID differs, or when a non-null password differs. In that case all
     * three fields are overwritten with the arguments, including an empty user ID or a null
     * password. A broker with no record gets a new one. Either way the stored or new entity is
     * returned.
     */
    private TradeLoginRecordEntity refreshLoginRecord(String brokerID, String brokerName, String userID, String pwd){
    if (userID == null){ userID = "";}

    List<TradeLoginRecordEntity> allEntity = TradeLoginBusiness.getAllEntity();
    for (TradeLoginRecordEntity recordEntity: allEntity){
        if (recordEntity.getBrokerID().equals(brokerID)){
            //期货公司已经存在，判断是否需要修改名称、用户名和密码
            if(recordEntity.getBrokerName().equals(brokerName) == false ||
                    (userID.length() != 0 && recordEntity.getUserID().equals(userID) == false) ||
                    (pwd != null && pwd.equals(recordEntity.getPassword()) == false)){
                recordEntity.setBrokerName(brokerName);
                recordEntity.setUserID(userID);
                recordEntity.setPassword(pwd);

                TradeLoginBusiness.updateEntity(recordEntity);
            }
            return recordEntity;
        }
    }
    //期货公司不存在
    TradeLoginRecordEntity entity = new TradeLoginRecordEntity();
    entity.setBrokerID(brokerID);
    entity.setBrokerName(brokerName);
    entity.setUserID(userID);
    entity.setPassword(pwd);

    TradeLoginBusiness.addEntity(entity);
    return entity;
}

    /**
     * Which input frame currently carries the highlighted border; None highlights no frame.
     */
    private enum FrameLayoutDisplayMode{
    FrameLayoutDisplayMode_None,
    FrameLayoutDisplayMode_Broker,
    FrameLayoutDisplayMode_UserName,
    FrameLayoutDisplayMode_Password
}

    /**
     * Starts as None, so the first resetAllUIColors in onCreate draws all three frames plain.
     */
    private FrameLayoutDisplayMode currentLayoutDisplayMode = FrameLayoutDisplayMode.FrameLayoutDisplayMode_None;
}
