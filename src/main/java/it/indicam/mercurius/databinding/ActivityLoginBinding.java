/*
 * Holds typed references to the login screen's views: two buttons, email and password fields, a
 * toolbar, a footer text and an included toolbar title wrapped in its own binding. inflate creates
 * the layout and passes it to bind. bind looks up the seven children by id in order. The first
 * missing one stops the lookups and is reported by resource name in a NullPointerException. Unlike
 * the change-password and folder bindings, this layout has no toolbar_back include.
 */
package it.indicam.mercurius.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.indicam.mercurius.R;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * bind casts the inflated root to ConstraintLayout, so the layout's top-level view must be of
   * that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonForgotPassword;

  @NonNull
  public final Button buttonLogin;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ToolbarTitleBinding toolbarTitle;

  @NonNull
  public final TextView tvFooter;

  private ActivityLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonForgotPassword, @NonNull Button buttonLogin, @NonNull EditText etEmail,
      @NonNull EditText etPassword, @NonNull Toolbar toolbar,
      @NonNull ToolbarTitleBinding toolbarTitle, @NonNull TextView tvFooter) {
    this.rootView = rootView;
    this.buttonForgotPassword = buttonForgotPassword;
    this.buttonLogin = buttonLogin;
    this.etEmail = etEmail;
    this.etPassword = etPassword;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.tvFooter = tvFooter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the root to parent only when attachToParent is true,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in the order below; a null result breaks out with id still set to that view, so
    // only the first missing view is reported.
    missingId: {
      id = R.id.buttonForgotPassword;
      Button buttonForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (buttonForgotPassword == null) {
        break missingId;
      }

      id = R.id.buttonLogin;
      Button buttonLogin = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogin == null) {
        break missingId;
      }

      id = R.id.etEmail;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.etPassword;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      View toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }
      // toolbar_title is an included layout, so its root is wrapped by ToolbarTitleBinding.bind
      // rather than kept as a plain View.
      ToolbarTitleBinding binding_toolbarTitle = ToolbarTitleBinding.bind(toolbarTitle);

      id = R.id.tvFooter;
      TextView tvFooter = ViewBindings.findChildViewById(rootView, id);
      if (tvFooter == null) {
        break missingId;
      }

      return new ActivityLoginBinding((ConstraintLayout) rootView, buttonForgotPassword,
          buttonLogin, etEmail, etPassword, toolbar, binding_toolbarTitle, tvFooter);
    }
    // Turns the recorded id into its resource name; if etEmail were missing, the message would end
    // with id/etEmail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
