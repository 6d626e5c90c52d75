/*
 * Holds the toolbar_close layout, a single ImageButton that serves as both root and buttonClose.
 * Inflation always ends in bind, which rejects a null view and casts it.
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

public final class ToolbarCloseBinding implements ViewBinding {
  @NonNull
  private final ImageButton rootView;

  @NonNull
  public final ImageButton buttonClose;

  /**
   * Called only from bind, which passes the same button for both parameters.
   */
  private ToolbarCloseBinding(@NonNull ImageButton rootView, @NonNull ImageButton buttonClose) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
  }

  @Override
  @NonNull
  public ImageButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarCloseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarCloseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters here, but attachment is left to the addView call so
    // that the flag alone decides it.
    View root = inflater.inflate(R.layout.toolbar_close, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarCloseBinding bind(@NonNull View rootView) {
    // Fails fast with the parameter name instead of leaving the failure to the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ImageButton buttonClose = (ImageButton) rootView;

    return new ToolbarCloseBinding((ImageButton) rootView, buttonClose);
  }
}
