/*
 * Manages one floating view added directly to the WindowManager. Subclasses inflate a layout;
 * show() then builds layout params for the chosen mode, measures the screen, adds the view and
 * moves it to the position saved in MainActivity.sharedPreferences under the subclass's keys.
 * Gravity defaults to CENTER, so mLayoutParams.x and y are offsets from the screen centre, and all
 * the edge-snapping arithmetic depends on that. A touch listener on the inflated root drags the
 * window, snaps it to a side on release and stores the new position, while short taps fall through
 * to the view's own click handling. remove() detaches the view and drops pending Handler work.
 */
package com.milavio.translation.basefloat;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.CallSuper;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.milavio.translation.MainActivity;

public abstract class AbsFloatBase {

    public static final String TAG = "AbsFloatBase";

    /**
     * These are the modes passed to getLayoutParam, choosing whether the window fills the screen
     * and whether it receives touches. Subclasses set mViewMode to one of them before show().
     */
    final static int FULLSCREEN_TOUCHABLE = 1;
    final static int FULLSCREEN_NOT_TOUCHABLE = 2;
    final static int WRAP_CONTENT_TOUCHABLE = 3;
    final static int WRAP_CONTENT_NOT_TOUCHABLE = 4; //默认

    WindowManager.LayoutParams mLayoutParams;

    int mViewMode = WRAP_CONTENT_NOT_TOUCHABLE;
    private boolean mInvisibleNeed = true;
    private int mScreenWidth;
    private int mScreenHeight;
    WindowManager mWindowManager;
    Context mContext;
    View mInflate;
    /**
     * This is true from a successful addView in show() until remove(); while it is true, show()
     * only makes the view visible again.
     */
    boolean mAdded;
    Handler mHandler;
    /**
     * When set, releasing after a drag snaps x to the nearer side, getOffset() pixels in from the
     * edge.
     */
    boolean mWelt; //吸贴
    /**
     * 是否可聚焦
     */
    private boolean mRequestFocus;
    private int mOrientation;
    int mGravity;


    boolean mKeyboardIsUp;
    /**
     * When set together with mWelt, the window centre sits on the screen edge and the view is
     * shifted 30 px further out, so the bubble lies partly off-screen.
     */
    boolean mWeltHidden;

    /**
     * create() is called from this constructor, so an override runs before the subclass's own
     * instance field initialisers.
     */
    public AbsFloatBase(Context context) {
        mGravity = Gravity.CENTER;
        mContext = context;
        mHandler = new Handler();
        create();
    }

    /**
     * 相对于屏幕居中时的坐标差
     *
     * @return 竖屏时为80,否则为30
     */
    private int getOffset() {
        return mOrientation == Configuration.ORIENTATION_PORTRAIT ? 80 : 30;
    }

    @CallSuper
    public void create() {
        mWindowManager = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }

    @CallSuper
    protected View inflate(@LayoutRes int layoutId) {
        // The root is inflated without a parent and receives the drag listener; show() throws
        // until this has run.
        mInflate = View.inflate(mContext, layoutId, null);
        mInflate.setOnTouchListener(new FloatingOnTouchListener());
        return mInflate;
    }

    protected <T extends View> T findView(@IdRes int resId) {
        if (null != mInflate) {
            return mInflate.findViewById(resId);
        } else {
            return null;
        }
    }

    protected void getLayoutParam(int mode) {
        // Only the four mode constants assign mLayoutParams; for any other value, the lines below
        // work on whatever params object was set before.
        switch (mode) {
            case FULLSCREEN_TOUCHABLE:
                mLayoutParams = FloatWindowParamManager.getFloatLayoutParam(true, true);
                break;

            case FULLSCREEN_NOT_TOUCHABLE:
                mLayoutParams = FloatWindowParamManager.getFloatLayoutParam(true, false);
                break;

            case WRAP_CONTENT_TOUCHABLE:
                mLayoutParams = FloatWindowParamManager.getFloatLayoutParam(false, true);
                break;

            case WRAP_CONTENT_NOT_TOUCHABLE:
                mLayoutParams = FloatWindowParamManager.getFloatLayoutParam(false, false);
                break;

            default:
                break;
        }
        // Clearing every flag makes the window focusable so it can take keyboard input; show()
        // sets FLAG_NOT_FOCUSABLE again right after the window is added.
        if (mRequestFocus) {
            mLayoutParams.flags = 0;
        }
        mLayoutParams.gravity = mGravity;
    }

    public boolean getScreenSize() {
        // Measures only when the orientation differs from the last measured one, and returns
        // whether it measured. mOrientation starts at 0, unlike portrait (1) and landscape (2), so
        // the first call measures.
        if (mContext.getResources().getConfiguration().orientation == mOrientation) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {//API 13
            Point point = new Point();
            mWindowManager.getDefaultDisplay().getSize(point);
            mScreenWidth = point.x;
            mScreenHeight = point.y;
        } else {
            mScreenWidth = mWindowManager.getDefaultDisplay().getWidth();
            mScreenHeight = mWindowManager.getDefaultDisplay().getHeight();
        }
        mOrientation = mContext.getResources().getConfiguration().orientation;
        return true;
    }

    abstract String getWindowYFlag();

    abstract String getWindowXFlag();

    /**
     * 隐藏浮窗为Gone
     */
    @CallSuper
    public void gone() {
        if (null != mInflate) {
            mInflate.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏浮窗为INVISIBLE
     */
    @CallSuper
    public void hide() {
        if (null != mInflate) {
            mInflate.setVisibility(View.INVISIBLE);
        }
    }

    public boolean isShown() {
        return mInflate != null && mInflate.getVisibility() == View.VISIBLE;
    }

    /**
     * Receives the exception from addView in show(); mAdded then stays false, so the next show()
     * tries the add again.
     */
    protected abstract void onAddWindowFailed(Exception e);

    /**
     * 移除浮窗,需要及时清空所有的Handler及子线程
     */
    @CallSuper
    public void remove() {
        if (null != mInflate && null != mWindowManager) {
            // Because of the attached check, a second remove(), or one after a failed add, does
            // not call removeView on a detached view.
            if(mInflate.isAttachedToWindow()) mWindowManager.removeView(mInflate);
            mAdded = false;
        }
        if (mHandler != null) {
            // Passing null drops every pending callback and message posted to this Handler.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public void requestFocus(boolean focus) {
        mRequestFocus = focus;
    }

    public void setInvisibleNeed(boolean mInvisibleNeed) {
        this.mInvisibleNeed = mInvisibleNeed;
    }

    public void setStartPosition() {
        // 9999 marks a coordinate that was never saved; the stored pair is applied only when both
        // keys exist.
        int x = MainActivity.sharedPreferences.getInt(getWindowXFlag(), 9999);
        int y = MainActivity.sharedPreferences.getInt(getWindowYFlag(), 9999);
        if (x != 9999 && y != 9999) {
            mLayoutParams.x = x;
            mLayoutParams.y = y;
        }
        //此段代码必须在上面代码之后,否则会被覆盖
        if(mWelt) {
            if(mWeltHidden){
                // With mScreenWidth 1080, a saved x of -200 becomes -540, which puts the window
                // centre on the left edge; the view itself then shifts 30 px further left.
                mInflate.setX(mLayoutParams.x < 0 ? -30 : 30);
                mLayoutParams.x = (mLayoutParams.x < 0 ? -mScreenWidth : mScreenWidth) / 2;
            }else{
                // Visible mode undoes any earlier shift. With width 1080 in portrait, x becomes
                // -460 or 460, which is 80 px in from the edge.
                mInflate.setX(0);
                mLayoutParams.x = (mLayoutParams.x < 0 ? getOffset() - mScreenWidth / 2 : mScreenWidth / 2 - getOffset());
            }
        }
        mWindowManager.updateViewLayout(mInflate, mLayoutParams);
    }

    @CallSuper
    public synchronized void show() {
        if (mInflate == null) {
            throw new IllegalStateException("FloatView can not be null");
        }
        // An already added window is only made visible again; its params and position stay as they
        // are.
        if (mAdded) {
            mInflate.setVisibility(View.VISIBLE);
            return;
        }
        // Params are built and the screen measured before setStartPosition runs, because the
        // snapping reads mLayoutParams and mScreenWidth.
        getLayoutParam(mViewMode);
        getScreenSize();
        mInflate.setVisibility(View.VISIBLE);
        try {
            mWindowManager.addView(mInflate, mLayoutParams);
            mAdded = true;
            setStartPosition();
            // The window was added with flags 0 so it could take focus; it is now made not
            // focusable again, and toggleLayoutParamsFlag(false) clears that flag later.
            if (mRequestFocus) {
                mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                mWindowManager.updateViewLayout(mInflate, mLayoutParams);
            }
        } catch (Exception e) {
            Log.e(TAG, "悬浮窗打开失败，请检查悬浮窗权限");
            onAddWindowFailed(e);
        }
    }

    protected void toggleLayoutParamsFlag(boolean flag) {
        if (flag) {
            mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        } else {
            // ANDing with FLAG_ALT_FOCUSABLE_IM keeps only that bit, so FLAG_NOT_FOCUSABLE and
            // every other flag are cleared and the window can take focus.
            mLayoutParams.flags &= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        }
        mWindowManager.updateViewLayout(mInflate, mLayoutParams);
    }


    public void updateStartPosition() {
        if (mInflate == null || mLayoutParams == null) {
            return;
        }
        // apply() writes asynchronously; setStartPosition reads these values back on the next
        // show().
        MainActivity.sharedPreferences.edit().putInt(getWindowXFlag(), mLayoutParams.x).putInt(getWindowYFlag(), mLayoutParams.y).apply();
    }

    /**
     * Tracks one gesture at a time: x and y hold the last raw point, startTime the DOWN time, and
     * haveMoved whether the touch slop was passed.
     */
    protected class FloatingOnTouchListener implements View.OnTouchListener {
        private int x;
        private int y;
        private Long startTime;
        private boolean haveMoved;
        private boolean pointNotInRect;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // While this window has requested focus and the keyboard is up, touches are not
            // dragged; instead, a DOWN outside the view's on-screen rectangle makes the window not
            // focusable.
            if (mRequestFocus && mKeyboardIsUp) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    final int[] point = new int[2];
                    v.getLocationOnScreen(point);
                    pointNotInRect = !new RectF(point[0], point[1], point[0] + v.getWidth(),
                            point[1] + v.getHeight()).contains(event.getRawX(), event.getRawY());
                    if (pointNotInRect) {
                        toggleLayoutParamsFlag(true);
                    }
                } else return pointNotInRect && event.getAction() == MotionEvent.ACTION_UP && (mKeyboardIsUp = false);
                return false;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    // The raw point and time are recorded so that MOVE can compute deltas and UP
                    // can detect a long press.
                    haveMoved = false;
                    startTime = System.currentTimeMillis();
                    x = (int) event.getRawX();
                    y = (int) event.getRawY();
                    break;
                }

                // Raw screen coordinates are used because the window itself moves under the
                // finger. A drag starts once the finger is more than the touch slop from the DOWN
                // point, so a tap's jitter moves nothing; from then on each delta is pushed.
                case MotionEvent.ACTION_MOVE: {
                    int nowX = (int) event.getRawX();
                    int nowY = (int) event.getRawY();
                    int movedX = nowX - x;
                    int movedY = nowY - y;
                    //滑动距离超过了一定阈值
                    int touchSlop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                    if (Math.abs(movedX) > touchSlop || (Math.abs(movedY) > touchSlop && !haveMoved)) {
                        // Cancels the 30 px tuck shift so the whole bubble shows while it is being
                        // dragged.
                        mInflate.setX(0);
                        haveMoved = true;
                    }
                    if (!haveMoved) break;
                    x = nowX;
                    y = nowY;
                    mLayoutParams.x = mLayoutParams.x + movedX;
                    mLayoutParams.y = mLayoutParams.y + movedY;
                    mWindowManager.updateViewLayout(v, mLayoutParams);
                    break;
                }
                case MotionEvent.ACTION_UP:
                    if (haveMoved) {
                        // Re-measures in case the orientation changed during the drag, so the snap
                        // uses the current sizes.
                        getScreenSize();
                        //跳转至两侧基准点
                        if (mWelt) {
                            // In portrait with width 1080, an x of 120 snaps to 460 and an x of
                            // -10 snaps to -460.
                            mLayoutParams.x = mLayoutParams.x < 0 ? getOffset() - mScreenWidth / 2 : mScreenWidth / 2 - getOffset();
                        }
                        //跳转至两基准点
                        if (mWeltHidden) {
                            // This replaces the snap above: with width 1080, x becomes ±540 and
                            // the view is shifted 30 px outward.
                            mLayoutParams.x = (mLayoutParams.x < 0 ? -mScreenWidth : mScreenWidth) / 2;
                            mInflate.setX(mLayoutParams.x < 0 ? -30 : 30);
                        }
                        // With height 1920 (half 960), a y above 900 is clamped to 900 and a y
                        // below -820 to -820. This keeps the window centre at least 60 px above
                        // the bottom edge and 140 px below the top.
                        if (mLayoutParams.y > 0 && mScreenHeight / 2 - mLayoutParams.y < 60) {
                            mLayoutParams.y = mScreenHeight / 2 - 60;
                        } else {
                            if (mLayoutParams.y < 0 && (mScreenHeight / 2 + mLayoutParams.y < 140)) {
                                mLayoutParams.y = 140 - mScreenHeight / 2;
                            }
                        }
                        // The snapped position is saved first; returning true consumes the UP, so
                        // a drag never counts as a click.
                        updateStartPosition();
                        mWindowManager.updateViewLayout(v, mLayoutParams);
                        return true;
                    } else {
                        //按下超过一秒则消费事件
                        if (startTime != null && (System.currentTimeMillis() - startTime) / 1000 > 0) {

                            // Because of integer division, 999 ms gives 0 and falls through as a
                            // click, while 1000 ms or more consumes the event.
                            return true;
                        }
                        //否则为点击,事件继续向下传递
                        return false;
                    }
            }
            // DOWN, MOVE and any other action return false, so the view still sees the whole
            // gesture and can fire its click.
            return false;
        }
    }
}
