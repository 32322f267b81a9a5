/*
 * Stand-in for the Cocos2d-x engine's ResizeLayout (the SDK is not part of this build): the frame
 * layout that the game's activity shows as its content.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.widget.FrameLayout;

public class ResizeLayout extends FrameLayout {
    public ResizeLayout(Context context) {
        super(context);
    }
}
