package com.valsadex.uirelated.otherabout.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Zoomable image of a photo-viewer page.
 */
public class TransformativeImageView extends ImageView {

    public TransformativeImageView(Context context) {
        super(context);
    }

    public TransformativeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
