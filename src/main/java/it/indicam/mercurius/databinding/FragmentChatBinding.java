/*
 * Binds the chat fragment's layout to typed fields for the input, the messages list, the spinner
 * and the toolbar. The two inflate overloads differ only in parent handling; both end in bind.
 * bind fills the fields in lookup order and returns the holder only once all five entries are
 * found. A missing entry ends the lookup with an exception that names the id of the first view it
 * could not find.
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

import com.stfalcon.chatkit.messages.MessageInput;
import com.stfalcon.chatkit.messages.MessagesList;

import it.indicam.mercurius.R;

/**
 * Views of fragment_chat: the toolbar with its title, the messages, the input and the spinner.
 */
public final class FragmentChatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * MessageInput and MessagesList are chat widgets from an outside library, so the layout must
   * declare those exact classes under these ids.
   */
  @NonNull
  public final MessageInput input;

  @NonNull
  public final MessagesList messagesList;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Toolbar toolbar;

  /**
   * A nested binding of the included title layout, not a plain View.
   */
  @NonNull
  public final ToolbarTitleBinding toolbarTitle;

  private FragmentChatBinding(@NonNull ConstraintLayout rootView, @NonNull MessageInput input,
      @NonNull MessagesList messagesList, @NonNull ProgressBar progressBar, @NonNull Toolbar toolbar,
      @NonNull ToolbarTitleBinding toolbarTitle) {
    this.rootView = rootView;
    this.input = input;
    this.messagesList = messagesList;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is returned detached unless attachToParent is true, in which case it is
    // added to the parent as its last child.
    View root = inflater.inflate(R.layout.fragment_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatBinding bind(@NonNull View rootView) {
    int id;
    // The order of the lookups decides which id is reported. For example, if both input and
    // toolbar are missing, the message names input because it is checked first.
    missingId: {
      id = R.id.input;
      MessageInput input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.messagesList;
      MessagesList messagesList = ViewBindings.findChildViewById(rootView, id);
      if (messagesList == null) {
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

      id = R.id.toolbar_title;
      View toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }
      // Binding the included title layout can throw its own missing-view error, naming an id
      // inside that layout rather than one of this layout's ids.
      ToolbarTitleBinding binding_toolbarTitle = ToolbarTitleBinding.bind(toolbarTitle);

      // Every local is non-null when this line is reached, and rootView must be a ConstraintLayout
      // for the cast to succeed.
      return new FragmentChatBinding((ConstraintLayout) rootView, input, messagesList, progressBar,
          toolbar, binding_toolbarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException with a message, not as null fields, so
    // callers never receive a partly bound holder.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
