package com.gartaza.englishfokids.Utility;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The ad template slot of the exit and more-apps dialogs; both hide it.
 */
public class TemplateView extends FrameLayout {
    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
