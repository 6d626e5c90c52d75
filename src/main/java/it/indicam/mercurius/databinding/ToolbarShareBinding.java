/*
 * Binds the toolbar_share layout to its single ImageButton, which is both the root and
 * buttonShare. Callers either inflate a fresh view or pass an existing one to bind; both routes
 * produce the same holder.
 */
package it.indicam.mercurius.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.indicam.mercurius.R;

public final class ToolbarShareBinding implements ViewBinding {
  @NonNull
  private final ImageButton rootView;

  @NonNull
  public final ImageButton buttonShare;

  private ToolbarShareBinding(@NonNull ImageButton rootView, @NonNull ImageButton buttonShare) {
    this.rootView = rootView;
    this.buttonShare = buttonShare;
  }

  @Override
  @NonNull
  public ImageButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarShareBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated button gets no layout parameters from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.toolbar_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarShareBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is needed because the button is the root view; a root that is not an
    // ImageButton throws ClassCastException.
    ImageButton buttonShare = (ImageButton) rootView;

    return new ToolbarShareBinding((ImageButton) rootView, buttonShare);
  }
}
