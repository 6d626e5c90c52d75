// Stand-in for ChatKit's IUser: a small working replacement written from this app's calls.
// The author of a message.
package com.stfalcon.chatkit.commons.models;

public interface IUser {

    String getId();

    String getName();

    String getAvatar();
}
