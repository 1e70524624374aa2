/*
 * A floating bubble that takes touches, snaps to a screen side and by default sits tucked at the
 * edge; tapping it opens the shared input window. Its position is saved under its own two keys.
 */
package com.milavio.translation.basefloat;

import android.content.Context;
import android.view.View;

import com.milavio.translation.MainActivity;
import com.milavio.translation.R;
import com.milavio.translation.SimplerTranslationService;

public class FloatMainWindow extends AbsFloatBase {
    public FloatMainWindow(Context context) {
        super(context);
    }

    @Override
    public void create() {
        super.create();
        // These settings run from the base constructor through create(), before show() reads them.
        mViewMode = WRAP_CONTENT_TOUCHABLE;
        mWelt = true;
        mWeltHidden = MainActivity.sharedPreferences.getBoolean("SWITCH_OF_WELT_HIDDEN", true);
        // Clicking hides the bubble and creates the shared input window on first use. It shows
        // the input window, then pastes only when both flags are set.
        inflate(R.layout.layout_main_window).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                if(SimplerTranslationService.mInputWindow==null)SimplerTranslationService.mInputWindow = new FloatInputWindow(mContext);
                SimplerTranslationService.mInputWindow.show();
                if(MainActivity.copyTranslation&&MainActivity.needTranslation){
                    SimplerTranslationService.mInputWindow.pasteTranslation();
                }
            }
        });
    }

    private static final String MAIN_WINDOW_X = "MAIN_WINDOW_X";
    private static final String MAIN_WINDOW_Y = "MAIN_WINDOW_Y";

    @Override
    String getWindowXFlag() {
        return MAIN_WINDOW_X;
    }

    @Override
    String getWindowYFlag() {
        return MAIN_WINDOW_Y;
    }

    @Override
    protected void onAddWindowFailed(Exception e) {

    }

    /**
     * The bubble moves at once only if it is already added, because setStartPosition updates a
     * live window; otherwise the new value takes effect at the next show().
     */
    public void setWeltHidden(boolean hidden){
        mWeltHidden = hidden;
        if(mAdded){
            setStartPosition();
        }
    }
}
