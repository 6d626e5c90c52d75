// Stand-in for ChatKit's ImageLoader: a small working replacement written from this app's calls.
// The app supplies it (e.g. with Picasso) to load a message's image url into a view.
package com.stfalcon.chatkit.commons;

import android.widget.ImageView;

public interface ImageLoader {

    /** Loads url into imageView; payload is extra data from the caller and may be null. */
    void loadImage(ImageView imageView, String url, Object payload);
}
