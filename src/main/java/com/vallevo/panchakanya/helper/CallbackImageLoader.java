/*
 * Callback that receives the ImageView once its image has loaded.
 */
package com.vallevo.panchakanya.helper;

import android.widget.ImageView;

public interface CallbackImageLoader {
    void imageLoaded(ImageView value);
}
