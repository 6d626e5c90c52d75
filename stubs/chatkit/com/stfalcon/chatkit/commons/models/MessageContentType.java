// Stand-in for ChatKit's MessageContentType: a small working replacement written from this app's
// calls. Marks a message with content beyond text; Image messages carry an image url.
package com.stfalcon.chatkit.commons.models;

import androidx.annotation.Nullable;

public interface MessageContentType extends IMessage {

    /** A message that may carry an image; a null url means it has none. */
    interface Image extends IMessage {

        @Nullable
        String getImageUrl();
    }
}
