/*
 * Gives the privacy policy screen typed access to its views. inflate builds the layout and passes
 * its root to bind. bind checks the button, the switch, the included title toolbar and the web
 * view in that order, and creates the holder only after all four are found. The first missing one
 * stops the lookup with a NullPointerException that names its id.
 */
package it.indicam.mercurius.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.indicam.mercurius.R;

/**
 * Views of activity_privacy_policy: the title, the policy page, the agreement switch and Continue.
 */
public final class ActivityPrivacyPolicyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonContinue;

  @NonNull
  public final SwitchCompat switchAgreement;

  @NonNull
  public final ToolbarTitleBinding toolbarTitle;

  @NonNull
  public final WebView webView;

  /**
   * Private, so a holder can only come from bind, which has already checked that every argument is
   * non-null.
   */
  private ActivityPrivacyPolicyBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonContinue, @NonNull SwitchCompat switchAgreement,
      @NonNull ToolbarTitleBinding toolbarTitle, @NonNull WebView webView) {
    this.rootView = rootView;
    this.buttonContinue = buttonContinue;
    this.switchAgreement = switchAgreement;
    this.toolbarTitle = toolbarTitle;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and attaching by hand means a true attachToParent adds the root to the
    // parent exactly once.
    View root = inflater.inflate(R.layout.activity_privacy_policy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivacyPolicyBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as a single exit for every failed lookup; only the return inside it
    // avoids the throw below.
    missingId: {
      id = R.id.buttonContinue;
      Button buttonContinue = ViewBindings.findChildViewById(rootView, id);
      if (buttonContinue == null) {
        break missingId;
      }

      id = R.id.switchAgreement;
      SwitchCompat switchAgreement = ViewBindings.findChildViewById(rootView, id);
      if (switchAgreement == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      View toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }
      // The title toolbar is an included layout, so its view is wrapped by
      // ToolbarTitleBinding.bind, which does its own checks, before webView is looked up.
      ToolbarTitleBinding binding_toolbarTitle = ToolbarTitleBinding.bind(toolbarTitle);

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ActivityPrivacyPolicyBinding((LinearLayout) rootView, buttonContinue,
          switchAgreement, binding_toolbarTitle, webView);
    }
    // With several views missing, only the first one in lookup order is named; for example, a
    // layout without both switchAgreement and webView reports switchAgreement.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
