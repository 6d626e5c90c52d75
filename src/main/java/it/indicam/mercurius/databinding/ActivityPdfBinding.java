/*
 * Maps the activity_pdf layout onto a holder of typed view references. Both inflate overloads
 * build the view tree and pass its root to bind. bind finds each required view by id and creates
 * the holder only when every lookup succeeds; otherwise it throws, naming the first id it could
 * not find. The two toolbar entries are bound through their own binding classes, and that binding
 * runs inside this bind.
 */
package it.indicam.mercurius.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.barteksc.pdfviewer.PDFView;

import it.indicam.mercurius.R;

/**
 * Views of activity_pdf: the toolbar with its title and close button, the PDF view and its spinner.
 */
public final class ActivityPdfBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PDFView pdfView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Holds a binding of the included close-toolbar layout rather than a View, so callers reach the
   * views inside it through this object's own fields.
   */
  @NonNull
  public final ToolbarCloseBinding toolbarClose;

  @NonNull
  public final ToolbarTitleBinding toolbarTitle;

  private ActivityPdfBinding(@NonNull ConstraintLayout rootView, @NonNull PDFView pdfView,
      @NonNull ProgressBar progressBar, @NonNull Toolbar toolbar,
      @NonNull ToolbarCloseBinding toolbarClose, @NonNull ToolbarTitleBinding toolbarTitle) {
    this.rootView = rootView;
    this.pdfView = pdfView;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.toolbarClose = toolbarClose;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPdfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to supply layout parameters, and attaching is left to the branch
    // below; calling with attachToParent true and a null parent fails at parent.addView.
    View root = inflater.inflate(R.layout.activity_pdf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPdfBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before the null test. Breaking out of this block therefore
    // leaves id at the first view that was not found, and the code after the block reports that
    // id.
    missingId: {
      id = R.id.pdfView;
      PDFView pdfView = ViewBindings.findChildViewById(rootView, id);
      if (pdfView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_close;
      View toolbarClose = ViewBindings.findChildViewById(rootView, id);
      if (toolbarClose == null) {
        break missingId;
      }
      // The included layout's own bind runs here. It can throw for a view missing inside the close
      // toolbar before toolbar_title is even checked.
      ToolbarCloseBinding binding_toolbarClose = ToolbarCloseBinding.bind(toolbarClose);

      id = R.id.toolbar_title;
      View toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }
      ToolbarTitleBinding binding_toolbarTitle = ToolbarTitleBinding.bind(toolbarTitle);

      // The cast needs the layout's root element to be a ConstraintLayout; any other root type
      // throws ClassCastException here instead of the missing-view error.
      return new ActivityPdfBinding((ConstraintLayout) rootView, pdfView, progressBar, toolbar,
          binding_toolbarClose, binding_toolbarTitle);
    }
    // Turns the numeric id into its full resource name, such as package:id/pdfView, so the message
    // shows a readable name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
