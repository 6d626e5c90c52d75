/*
 * Holds typed references to the views of the change-password layout so callers avoid repeated
 * lookups. inflate builds the layout and hands it to bind. bind looks up each required child by id
 * in a fixed order and either returns a binding holding all of them or throws. The two toolbar
 * children are included layouts, so bind wraps each in its own ToolbarBackBinding or
 * ToolbarTitleBinding. Every field is set once in the constructor.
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

public final class ActivityChangePasswordBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts the given view to ConstraintLayout, so the layout's
   * top-level view must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonChangePassword;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etPasswordConfirm;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ToolbarBackBinding toolbarBack;

  @NonNull
  public final ToolbarTitleBinding toolbarTitle;

  @NonNull
  public final TextView tvHeader;

  private ActivityChangePasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonChangePassword, @NonNull EditText etPassword,
      @NonNull EditText etPasswordConfirm, @NonNull Toolbar toolbar,
      @NonNull ToolbarBackBinding toolbarBack, @NonNull ToolbarTitleBinding toolbarTitle,
      @NonNull TextView tvHeader) {
    this.rootView = rootView;
    this.buttonChangePassword = buttonChangePassword;
    this.etPassword = etPassword;
    this.etPasswordConfirm = etPasswordConfirm;
    this.toolbar = toolbar;
    this.toolbarBack = toolbarBack;
    this.toolbarTitle = toolbarTitle;
    this.tvHeader = tvHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so that a given parent's layout parameters still apply, then
    // attaches by hand only when asked; attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangePasswordBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this block with id still holding the missing view's id,
    // which the code after the block turns into a resource name for the exception.
    missingId: {
      id = R.id.buttonChangePassword;
      Button buttonChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (buttonChangePassword == null) {
        break missingId;
      }

      id = R.id.etPassword;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.etPasswordConfirm;
      EditText etPasswordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (etPasswordConfirm == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_back;
      View toolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBack == null) {
        break missingId;
      }
      // toolbar_back is an included layout, so its root view is wrapped by ToolbarBackBinding.bind
      // instead of being stored as a plain View.
      ToolbarBackBinding binding_toolbarBack = ToolbarBackBinding.bind(toolbarBack);

      id = R.id.toolbar_title;
      View toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }
      ToolbarTitleBinding binding_toolbarTitle = ToolbarTitleBinding.bind(toolbarTitle);

      id = R.id.tvHeader;
      TextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast assumes the layout's root is a
      // ConstraintLayout.
      return new ActivityChangePasswordBinding((ConstraintLayout) rootView, buttonChangePassword,
          etPassword, etPasswordConfirm, toolbar, binding_toolbarBack, binding_toolbarTitle,
          tvHeader);
    }
    // The id becomes its full resource name in the package:type/entry form that getResourceName
    // returns, ending in id/tvHeader when the header lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
