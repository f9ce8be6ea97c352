/*
 * Gives typed access to the views of the R.layout.fqt_activity_trade_login tree. The inflate
 * overloads create the tree and hand its root to bind, and bind can also be called on a tree
 * inflated elsewhere. bind finds every view by ID in a fixed order. If any is absent, it throws at
 * the first one; otherwise it passes them all to the private constructor, which stores them in
 * final fields. Apart from getRoot, the object does no work after that.
 */
package com.teltavan.futuresapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import belka.us.androidtoggleswitch.widgets.ToggleSwitch;

import com.teltavan.futuresapp.R;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * The constructor is private, so bind, called directly or through inflate, is the only source of
 * instances. Each field is set once. The binding sets no listener, text, adapter or checked state
 * on any view.
 */
public final class FqtActivityTradeLoginBinding implements ViewBinding {
  /**
   * Reached only through getRoot. Unlike the other fields, it is not found by ID: bind casts the
   * root it was given.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView agreementConfirmNotice;

  @NonNull
  public final TextView agreementLabel;

  @NonNull
  public final EditText brokerInput;

  @NonNull
  public final ImageView brokerInputSearchIcon;

  @NonNull
  public final TextView brokerLabel;

  @NonNull
  public final LinearLayout brokerLayout;

  @NonNull
  public final CheckBox confirmCheckbox;

  @NonNull
  public final ImageView dummyImage;

  @NonNull
  public final ToggleSwitch forceRelogin;

  @NonNull
  public final TextView forceReloginLabel;

  /**
   * Found by ID like the others. The binding attaches no adapter, so the grid shows no items until
   * a caller sets one.
   */
  @NonNull
  public final GridView gridMenuIcon;

  @NonNull
  public final LinearLayout hideFocusLayout;

  @NonNull
  public final AVLoadingIndicatorView loadingIndicator;

  @NonNull
  public final Button loginButton;

  /**
   * Looked up by its own ID, unlike the root, so it is a separate field even though it has the
   * same type as rootView.
   */
  @NonNull
  public final RelativeLayout maskLayer;

  @NonNull
  public final ImageView passwordClearIcon;

  @NonNull
  public final EditText passwordInput;

  @NonNull
  public final TextView passwordLabel;

  @NonNull
  public final LinearLayout passwordLayout;

  @NonNull
  public final ImageView returnBack;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View separatorTitle;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout totalLayout;

  @NonNull
  public final ImageView usernameClearIcon;

  @NonNull
  public final EditText usernameInput;

  @NonNull
  public final TextView usernameLabel;

  @NonNull
  public final LinearLayout usernameLayout;

  /**
   * Stores each argument unchanged. bind calls it only after all lookups have succeeded, so every
   * stored reference is non-null.
   */
  private FqtActivityTradeLoginBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView agreementConfirmNotice, @NonNull TextView agreementLabel,
      @NonNull EditText brokerInput, @NonNull ImageView brokerInputSearchIcon,
      @NonNull TextView brokerLabel, @NonNull LinearLayout brokerLayout,
      @NonNull CheckBox confirmCheckbox, @NonNull ImageView dummyImage,
      @NonNull ToggleSwitch forceRelogin, @NonNull TextView forceReloginLabel,
      @NonNull GridView gridMenuIcon, @NonNull LinearLayout hideFocusLayout,
      @NonNull AVLoadingIndicatorView loadingIndicator, @NonNull Button loginButton,
      @NonNull RelativeLayout maskLayer, @NonNull ImageView passwordClearIcon,
      @NonNull EditText passwordInput, @NonNull TextView passwordLabel,
      @NonNull LinearLayout passwordLayout, @NonNull ImageView returnBack,
      @NonNull View separatorTitle, @NonNull LinearLayout titleLayout, @NonNull TextView titleText,
      @NonNull LinearLayout totalLayout, @NonNull ImageView usernameClearIcon,
      @NonNull EditText usernameInput, @NonNull TextView usernameLabel,
      @NonNull LinearLayout usernameLayout) {
    this.rootView = rootView;
    this.agreementConfirmNotice = agreementConfirmNotice;
    this.agreementLabel = agreementLabel;
    this.brokerInput = brokerInput;
    this.brokerInputSearchIcon = brokerInputSearchIcon;
    this.brokerLabel = brokerLabel;
    this.brokerLayout = brokerLayout;
    this.confirmCheckbox = confirmCheckbox;
    this.dummyImage = dummyImage;
    this.forceRelogin = forceRelogin;
    this.forceReloginLabel = forceReloginLabel;
    this.gridMenuIcon = gridMenuIcon;
    this.hideFocusLayout = hideFocusLayout;
    this.loadingIndicator = loadingIndicator;
    this.loginButton = loginButton;
    this.maskLayer = maskLayer;
    this.passwordClearIcon = passwordClearIcon;
    this.passwordInput = passwordInput;
    this.passwordLabel = passwordLabel;
    this.passwordLayout = passwordLayout;
    this.returnBack = returnBack;
    this.separatorTitle = separatorTitle;
    this.titleLayout = titleLayout;
    this.titleText = titleText;
    this.totalLayout = totalLayout;
    this.usernameClearIcon = usernameClearIcon;
    this.usernameInput = usernameInput;
    this.usernameLabel = usernameLabel;
    this.usernameLayout = usernameLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and does not attach, so the root has no container-derived layout params. The
   * caller must put getRoot() into a hierarchy itself.
   */
  @NonNull
  public static FqtActivityTradeLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FqtActivityTradeLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed to the inflater as false, because true would make inflate
    // return parent, while bind needs the layout root. Passing parent still supplies layout
    // params. When attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fqt_activity_trade_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching happens before bind, so a missing view throws only after the root is already
    // inside parent.
    return bind(root);
  }

  /**
   * Looks up views in the order below and stops at the first null, so only that ID is reported. If
   * both password_input and username_input are missing, the message names password_input, because
   * it is looked up earlier. Because the root is cast only at the end, a root that is not a
   * RelativeLayout passes every lookup and then fails with ClassCastException.
   */
  @NonNull
  public static FqtActivityTradeLoginBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      id = R.id.agreement_confirm_notice;
      TextView agreementConfirmNotice = rootView.findViewById(id);
      if (agreementConfirmNotice == null) {
        break missingId;
      }

      id = R.id.agreement_label;
      TextView agreementLabel = rootView.findViewById(id);
      if (agreementLabel == null) {
        break missingId;
      }

      id = R.id.broker_input;
      EditText brokerInput = rootView.findViewById(id);
      if (brokerInput == null) {
        break missingId;
      }

      id = R.id.broker_input_search_icon;
      ImageView brokerInputSearchIcon = rootView.findViewById(id);
      if (brokerInputSearchIcon == null) {
        break missingId;
      }

      id = R.id.broker_label;
      TextView brokerLabel = rootView.findViewById(id);
      if (brokerLabel == null) {
        break missingId;
      }

      id = R.id.broker_layout;
      LinearLayout brokerLayout = rootView.findViewById(id);
      if (brokerLayout == null) {
        break missingId;
      }

      id = R.id.confirm_checkbox;
      CheckBox confirmCheckbox = rootView.findViewById(id);
      if (confirmCheckbox == null) {
        break missingId;
      }

      id = R.id.dummy_image;
      ImageView dummyImage = rootView.findViewById(id);
      if (dummyImage == null) {
        break missingId;
      }

      id = R.id.force_relogin;
      ToggleSwitch forceRelogin = rootView.findViewById(id);
      if (forceRelogin == null) {
        break missingId;
      }

      id = R.id.force_relogin_label;
      TextView forceReloginLabel = rootView.findViewById(id);
      if (forceReloginLabel == null) {
        break missingId;
      }

      id = R.id.grid_menu_icon;
      GridView gridMenuIcon = rootView.findViewById(id);
      if (gridMenuIcon == null) {
        break missingId;
      }

      id = R.id.hide_focus_layout;
      LinearLayout hideFocusLayout = rootView.findViewById(id);
      if (hideFocusLayout == null) {
        break missingId;
      }

      id = R.id.loading_indicator;
      AVLoadingIndicatorView loadingIndicator = rootView.findViewById(id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.login_button;
      Button loginButton = rootView.findViewById(id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.mask_layer;
      RelativeLayout maskLayer = rootView.findViewById(id);
      if (maskLayer == null) {
        break missingId;
      }

      id = R.id.password_clear_icon;
      ImageView passwordClearIcon = rootView.findViewById(id);
      if (passwordClearIcon == null) {
        break missingId;
      }

      id = R.id.password_input;
      EditText passwordInput = rootView.findViewById(id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.password_label;
      TextView passwordLabel = rootView.findViewById(id);
      if (passwordLabel == null) {
        break missingId;
      }

      id = R.id.password_layout;
      LinearLayout passwordLayout = rootView.findViewById(id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.return_back;
      ImageView returnBack = rootView.findViewById(id);
      if (returnBack == null) {
        break missingId;
      }

      id = R.id.separator_title;
      View separatorTitle = rootView.findViewById(id);
      if (separatorTitle == null) {
        break missingId;
      }

      id = R.id.title_layout;
      LinearLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.total_layout;
      LinearLayout totalLayout = rootView.findViewById(id);
      if (totalLayout == null) {
        break missingId;
      }

      id = R.id.username_clear_icon;
      ImageView usernameClearIcon = rootView.findViewById(id);
      if (usernameClearIcon == null) {
        break missingId;
      }

      id = R.id.username_input;
      EditText usernameInput = rootView.findViewById(id);
      if (usernameInput == null) {
        break missingId;
      }

      id = R.id.username_label;
      TextView usernameLabel = rootView.findViewById(id);
      if (usernameLabel == null) {
        break missingId;
      }

      id = R.id.username_layout;
      LinearLayout usernameLayout = rootView.findViewById(id);
      if (usernameLayout == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view. The cast here is the single point where
      // the root's type is checked.
      return new FqtActivityTradeLoginBinding((RelativeLayout) rootView, agreementConfirmNotice,
          agreementLabel, brokerInput, brokerInputSearchIcon, brokerLabel, brokerLayout,
          confirmCheckbox, dummyImage, forceRelogin, forceReloginLabel, gridMenuIcon, hideFocusLayout,
          loadingIndicator, loginButton, maskLayer, passwordClearIcon, passwordInput, passwordLabel,
          passwordLayout, returnBack, separatorTitle, titleLayout, titleText, totalLayout,
          usernameClearIcon, usernameInput, usernameLabel, usernameLayout);
    }
    // Resolves the failing ID to "package:type/entry". A missing R.id.login_button gives
    // "com.teltavan.futuresapp:id/login_button".
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding survives: the views found before the failure are dropped. Callers must
    // catch NullPointerException specifically to handle a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
