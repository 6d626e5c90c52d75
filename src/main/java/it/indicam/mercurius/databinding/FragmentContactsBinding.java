/*
 * Binds the contacts fragment's layout, exposing the toolbar, its included title and seven text
 * rows as final fields. inflate only builds the tree and hands the root to bind. bind looks up
 * each id in a fixed order: first the toolbar and title, then the text rows in alphabetical order.
 * It builds the holder only when all nine lookups succeed; the first failure throws with that
 * view's resource name.
 */
package it.indicam.mercurius.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.indicam.mercurius.R;

/**
 * Views of fragment_contacts: the toolbar with its title, the links, the profile rows and the
 * version.
 */
public final class FragmentContactsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ToolbarTitleBinding toolbarTitle;

  /**
   * The text rows from here to tvWebsite are plain TextViews; any click handling is attached
   * elsewhere through these fields.
   */
  @NonNull
  public final TextView tvChangePassword;

  @NonNull
  public final TextView tvDeleteAccount;

  @NonNull
  public final TextView tvLogout;

  @NonNull
  public final TextView tvPrivacyPolicy;

  @NonNull
  public final TextView tvSupport;

  /**
   * Declared as a TextView like the rows above, so the layout must use a TextView or a subclass
   * under this id.
   */
  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final TextView tvWebsite;

  /**
   * Private, so every instance comes from bind, which guarantees that all ten references are
   * non-null.
   */
  private FragmentContactsBinding(@NonNull ConstraintLayout rootView, @NonNull Toolbar toolbar,
      @NonNull ToolbarTitleBinding toolbarTitle, @NonNull TextView tvChangePassword,
      @NonNull TextView tvDeleteAccount, @NonNull TextView tvLogout,
      @NonNull TextView tvPrivacyPolicy, @NonNull TextView tvSupport, @NonNull TextView tvVersion,
      @NonNull TextView tvWebsite) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.tvChangePassword = tvChangePassword;
    this.tvDeleteAccount = tvDeleteAccount;
    this.tvLogout = tvLogout;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvSupport = tvSupport;
    this.tvVersion = tvVersion;
    this.tvWebsite = tvWebsite;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returned as a ConstraintLayout, the type bind cast it to, so callers need no cast of their
    // own.
    return rootView;
  }

  @NonNull
  public static FragmentContactsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters here; the attach happens in the branch below.
    View root = inflater.inflate(R.layout.fragment_contacts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The toolbar is looked up before its included title. A layout missing both reports toolbar.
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
      // The title layout's own bind runs before any text row is checked, so a view missing inside
      // the title is reported ahead of a missing row.
      ToolbarTitleBinding binding_toolbarTitle = ToolbarTitleBinding.bind(toolbarTitle);

      // The seven rows are checked one after another. If, for example, tvLogout and tvVersion were
      // both absent, the message would name tvLogout, which comes first.
      id = R.id.tvChangePassword;
      TextView tvChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (tvChangePassword == null) {
        break missingId;
      }

      id = R.id.tvDeleteAccount;
      TextView tvDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteAccount == null) {
        break missingId;
      }

      id = R.id.tvLogout;
      TextView tvLogout = ViewBindings.findChildViewById(rootView, id);
      if (tvLogout == null) {
        break missingId;
      }

      id = R.id.tvPrivacyPolicy;
      TextView tvPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.tvSupport;
      TextView tvSupport = ViewBindings.findChildViewById(rootView, id);
      if (tvSupport == null) {
        break missingId;
      }

      id = R.id.tvVersion;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      id = R.id.tvWebsite;
      TextView tvWebsite = ViewBindings.findChildViewById(rootView, id);
      if (tvWebsite == null) {
        break missingId;
      }

      // The constructor takes its arguments in the same order as the fields, with the root cast to
      // ConstraintLayout; a different root type throws ClassCastException.
      return new FragmentContactsBinding((ConstraintLayout) rootView, toolbar, binding_toolbarTitle,
          tvChangePassword, tvDeleteAccount, tvLogout, tvPrivacyPolicy, tvSupport, tvVersion,
          tvWebsite);
    }
    // Reached only through a break, when id still holds the id of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
