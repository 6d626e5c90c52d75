// Stand-in for ChatKit's MessageInput: a small working replacement written from this app's calls.
// A horizontal bar built in code (no resources): attachment button, text field, send button.
// Send hands non-blank text to the InputListener and clears the field when it returns true.
package com.stfalcon.chatkit.messages;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MessageInput extends LinearLayout {

    /** Receives the text to send. */
    public interface InputListener {
        /** Returns true when the text was accepted; the field is then cleared. */
        boolean onSubmit(CharSequence input);
    }

    /** Called when the attachment button is pressed. */
    public interface AttachmentsListener {
        void onAddAttachments();
    }

    private final EditText inputEditText;
    private final ImageButton attachmentButton;
    private final ImageButton sendButton;

    @Nullable
    private InputListener inputListener;
    @Nullable
    private AttachmentsListener attachmentsListener;

    public MessageInput(@NonNull Context context) {
        this(context, null);
    }

    public MessageInput(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageInput(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (4 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);

        attachmentButton = new ImageButton(context);
        attachmentButton.setImageResource(android.R.drawable.ic_menu_camera);
        attachmentButton.setContentDescription("Allega");
        attachmentButton.setOnClickListener(v -> onAttachmentClick());
        addView(attachmentButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        inputEditText = new EditText(context);
        inputEditText.setHint("Scrivi un messaggio");
        inputEditText.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_FLAG_MULTI_LINE
                | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        inputEditText.setMaxLines(5);
        addView(inputEditText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        sendButton = new ImageButton(context);
        sendButton.setImageResource(android.R.drawable.ic_menu_send);
        sendButton.setContentDescription("Invia");
        sendButton.setOnClickListener(v -> onSendClick());
        addView(sendButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setInputListener(@Nullable InputListener inputListener) {
        this.inputListener = inputListener;
    }

    public void setAttachmentsListener(@Nullable AttachmentsListener attachmentsListener) {
        this.attachmentsListener = attachmentsListener;
    }

    @NonNull
    public EditText getInputEditText() {
        return inputEditText;
    }

    @NonNull
    public ImageButton getButton() {
        return sendButton;
    }

    @NonNull
    public ImageButton getAttachmentButton() {
        return attachmentButton;
    }

    private void onSendClick() {
        CharSequence text = inputEditText.getText();
        if (text == null || TextUtils.getTrimmedLength(text) == 0 || inputListener == null) {
            return;
        }
        if (inputListener.onSubmit(text.toString())) {
            inputEditText.setText("");
        }
    }

    private void onAttachmentClick() {
        if (attachmentsListener != null) {
            attachmentsListener.onAddAttachments();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The fields are still null if the superclass constructor calls this.
        if (inputEditText != null) {
            inputEditText.setEnabled(enabled);
            attachmentButton.setEnabled(enabled);
            sendButton.setEnabled(enabled);
        }
    }
}
