/*
 * Binds the documents fragment's layout: a list inside a pull-to-refresh container and a toolbar
 * carrying both a title and a search layout. inflate builds the views, optionally attaches them,
 * and delegates to bind. bind finds the list, the refresh container and the toolbar, then binds
 * the two included layouts through their own classes. The holder is created only after every
 * lookup succeeds; otherwise the first missing id is reported in a NullPointerException.
 */
package it.indicam.mercurius.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.indicam.mercurius.R;

/**
 * Views of fragment_documents: the toolbar with its title and search field, and the refreshable
 * grid.
 */
public final class FragmentDocumentsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found independently of swipeRefreshLayout. The code does not require the list to sit inside
   * the refresh container, only that both ids exist under the root.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The search area is an included layout bound as ToolbarSearchviewBinding, so its inner views
   * are reached through this object's fields.
   */
  @NonNull
  public final ToolbarSearchviewBinding toolbarSearch;

  @NonNull
  public final ToolbarTitleBinding toolbarTitle;

  private FragmentDocumentsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull Toolbar toolbar, @NonNull ToolbarSearchviewBinding toolbarSearch,
      @NonNull ToolbarTitleBinding toolbarTitle) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
    this.toolbarSearch = toolbarSearch;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDocumentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDocumentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached: the parent, if given, only provides layout parameters.
    View root = inflater.inflate(R.layout.fragment_documents, parent, false);
    // Only a true flag adds the root to the parent. With a null parent this line would fail, so
    // callers passing true must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDocumentsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // recyclerView is checked first, so a layout missing every view reports recyclerView.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_search;
      View toolbarSearch = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSearch == null) {
        break missingId;
      }
      // The search layout's bind may throw for a view missing inside it, before the title layout
      // is checked.
      ToolbarSearchviewBinding binding_toolbarSearch = ToolbarSearchviewBinding.bind(toolbarSearch);

      id = R.id.toolbar_title;
      View toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }
      // Bound last, so an error inside the title layout can only appear once everything before it
      // has been found.
      ToolbarTitleBinding binding_toolbarTitle = ToolbarTitleBinding.bind(toolbarTitle);

      // The root must be a ConstraintLayout for this cast.
      return new FragmentDocumentsBinding((ConstraintLayout) rootView, recyclerView,
          swipeRefreshLayout, toolbar, binding_toolbarSearch, binding_toolbarTitle);
    }
    // The full resource name, for example package:id/toolbar_search, goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
