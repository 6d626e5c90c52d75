/*
 * Binds the toolbar_searchview layout, whose root is an AppCompat SearchView exposed both as
 * getRoot and as searchView. The inflate overloads share one path through bind, so a view from
 * either route gets the same checks.
 */
package it.indicam.mercurius.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.viewbinding.ViewBinding;

import it.indicam.mercurius.R;

public final class ToolbarSearchviewBinding implements ViewBinding {
  @NonNull
  private final SearchView rootView;

  @NonNull
  public final SearchView searchView;

  private ToolbarSearchviewBinding(@NonNull SearchView rootView, @NonNull SearchView searchView) {
    this.rootView = rootView;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public SearchView getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarSearchviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarSearchviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching through addView only when attachToParent is true keeps the inflater from adding
    // the view itself while it still reads the parent's layout parameters.
    View root = inflater.inflate(R.layout.toolbar_searchview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarSearchviewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout root must be the androidx SearchView class; a platform SearchView would fail this
    // cast.
    SearchView searchView = (SearchView) rootView;

    return new ToolbarSearchviewBinding((SearchView) rootView, searchView);
  }
}
