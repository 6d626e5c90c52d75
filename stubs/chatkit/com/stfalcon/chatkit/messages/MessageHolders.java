// Stand-in for ChatKit's MessageHolders: a small working replacement written from this app's
// calls. The item layouts of incoming and outgoing messages, each with @id/messageText,
// @id/messageTime and @id/image.
package com.stfalcon.chatkit.messages;

public class MessageHolders {

    int incomingTextLayout;
    int outcomingTextLayout;

    public MessageHolders setIncomingTextLayout(int layoutRes) {
        incomingTextLayout = layoutRes;
        return this;
    }

    public MessageHolders setOutcomingTextLayout(int layoutRes) {
        outcomingTextLayout = layoutRes;
        return this;
    }
}
