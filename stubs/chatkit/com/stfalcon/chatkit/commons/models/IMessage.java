// Stand-in for ChatKit's IMessage: a small working replacement written from this app's calls.
// A chat message as MessagesListAdapter shows it.
package com.stfalcon.chatkit.commons.models;

import java.util.Date;

public interface IMessage {

    String getId();

    String getText();

    IUser getUser();

    Date getCreatedAt();
}
