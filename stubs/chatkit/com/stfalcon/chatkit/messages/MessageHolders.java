// Stand-in for ChatKit's MessageHolders: a small working replacement written from this app's
// calls. Holds the item layouts for incoming and outgoing messages; 0 means a plain layout built
// in code by MessagesListAdapter.
package com.stfalcon.chatkit.messages;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

public class MessageHolders {

    @LayoutRes
    private int incomingTextLayout;
    @LayoutRes
    private int outcomingTextLayout;

    public MessageHolders() {
    }

    /** Layout for messages from others; it should hold @id/messageText, @id/messageTime, @id/image. */
    @NonNull
    public MessageHolders setIncomingTextLayout(@LayoutRes int layoutRes) {
        this.incomingTextLayout = layoutRes;
        return this;
    }

    /** Layout for the sender's own messages; same ids as the incoming one. */
    @NonNull
    public MessageHolders setOutcomingTextLayout(@LayoutRes int layoutRes) {
        this.outcomingTextLayout = layoutRes;
        return this;
    }

    @LayoutRes
    public int getIncomingTextLayout() {
        return incomingTextLayout;
    }

    @LayoutRes
    public int getOutcomingTextLayout() {
        return outcomingTextLayout;
    }
}
