// Stand-in for ChatKit's MessageContentType: a small working replacement written from this app's
// calls. A message with content beyond text; an Image message may carry an image url.
package com.stfalcon.chatkit.commons.models;

public interface MessageContentType extends IMessage {

    interface Image extends IMessage {
        String getImageUrl();
    }
}
