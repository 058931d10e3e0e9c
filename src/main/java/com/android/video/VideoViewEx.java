package com.android.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The app's video view: a VideoView, built in code or from a layout.
 */
public class VideoViewEx extends VideoView {

    public VideoViewEx(Context context) {
        super(context);
    }

    public VideoViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
