// Stand-in for ChatKit's MessageInput: a small working replacement written from this app's calls.
// A bar built in code: the attachment button, the text field and the send button. Send hands the
// text to the InputListener and clears the field when the listener accepts it.
package com.stfalcon.chatkit.messages;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class MessageInput extends LinearLayout {

    public interface InputListener {
        boolean onSubmit(CharSequence input);
    }

    public interface AttachmentsListener {
        void onAddAttachments();
    }

    private InputListener inputListener;
    private AttachmentsListener attachmentsListener;

    public MessageInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        ImageButton attachment = new ImageButton(context);
        attachment.setImageResource(android.R.drawable.ic_menu_camera);
        attachment.setContentDescription("Allega");
        attachment.setOnClickListener(v -> {
            if (attachmentsListener != null) attachmentsListener.onAddAttachments();
        });
        addView(attachment);

        EditText input = new EditText(context);
        input.setHint("Scrivi un messaggio");
        addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        ImageButton send = new ImageButton(context);
        send.setImageResource(android.R.drawable.ic_menu_send);
        send.setContentDescription("Invia");
        send.setOnClickListener(v -> {
            CharSequence text = input.getText();
            if (inputListener != null && TextUtils.getTrimmedLength(text) > 0 && inputListener.onSubmit(text)) {
                input.setText("");
            }
        });
        addView(send);
    }

    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    public void setAttachmentsListener(AttachmentsListener attachmentsListener) {
        this.attachmentsListener = attachmentsListener;
    }
}
