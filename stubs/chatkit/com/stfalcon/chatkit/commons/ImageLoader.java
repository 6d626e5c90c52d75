// Stand-in for ChatKit's ImageLoader: a small working replacement written from this app's calls.
// The app supplies it to load a message's image url into a view.
package com.stfalcon.chatkit.commons;

import android.widget.ImageView;

public interface ImageLoader {

    void loadImage(ImageView imageView, String url, Object payload);
}
