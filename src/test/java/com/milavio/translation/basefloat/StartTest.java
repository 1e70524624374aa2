/*
 * Checks startup and the bubble. A first start shows the bubble and opens the database. The three
 * switches are saved and read again on the next start, and the edge switch moves a bubble that is
 * already shown. Dragging moves the bubble, and releasing it snaps it to the nearer side and saves
 * the position.
 */
package com.milavio.translation.basefloat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.widget.Switch;

import com.milavio.translation.MainActivity;
import com.milavio.translation.R;
import com.milavio.translation.SimplerTranslationService;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void startShowsTheBubbleAndOpensTheDatabase() {
        start();
        assertTrue(MainActivity.mSqLiteDatabase.isOpen());
        assertTrue(SimplerTranslationService.mMainWindow.isShown());
        assertTrue(SimplerTranslationService.mMainWindow.mInflate.isAttachedToWindow());
        // The input window is created only on demand, so startup with the bubble on leaves it
        // null.
        assertNull(SimplerTranslationService.mInputWindow);
    }

    @Test
    public void switchesAreRememberedAndTheEdgeSwitchMovesTheShownBubble() {
        start();
        FloatMainWindow bubble = SimplerTranslationService.mMainWindow;
        int hiddenX = bubble.mLayoutParams.x;
        // With the edge switch on by default, the bubble's view sits 30 pixels into its window.
        // Turning the switch off moves the window 80 pixels left and sets the view offset to 0.
        assertEquals(30, bubble.mInflate.getX(), 0);
        ((Switch) activity.findViewById(R.id.switch_welt_hidden)).setChecked(false);
        assertEquals(hiddenX - 80, bubble.mLayoutParams.x);
        assertEquals(0, bubble.mInflate.getX(), 0);
        ((Switch) activity.findViewById(R.id.switch_main_window)).setChecked(false);
        ((Switch) activity.findViewById(R.id.switch_copy_translation)).setChecked(false);
        assertFalse(MainActivity.showMainWindow);
        assertFalse(MainActivity.copyTranslation);

        // start() clears both window statics, so this start reads the saved switches. With the
        // main window off, only the input window is created.
        start();
        for (int id : new int[]{R.id.switch_main_window, R.id.switch_copy_translation, R.id.switch_welt_hidden}) {
            assertFalse(((Switch) activity.findViewById(id)).isChecked());
        }
        assertFalse(MainActivity.copyTranslation);
        assertNull(SimplerTranslationService.mMainWindow);
        assertTrue(SimplerTranslationService.mInputWindow.isShown());
    }

    @Test
    public void dragMovesTheBubbleAndReleaseSnapsItToTheNearerSide() {
        start();
        FloatMainWindow bubble = SimplerTranslationService.mMainWindow;
        int rightX = bubble.mLayoutParams.x;
        // Moving by -20 moves the window by -20, and the view offset is 0 while dragging.
        touch(bubble.mInflate, MotionEvent.ACTION_DOWN, 0, 0);
        touch(bubble.mInflate, MotionEvent.ACTION_MOVE, -20, -20);
        assertEquals(rightX - 20, bubble.mLayoutParams.x);
        assertEquals(0, bubble.mInflate.getX(), 0);
        // From x = rightX, a move of -2 × rightX puts the window at -rightX. The y of -5000 is
        // limited, so the saved y is greater than -5000. Releasing there snaps to the left side
        // with a view offset of -30, and the up event is consumed.
        touch(bubble.mInflate, MotionEvent.ACTION_MOVE, -2 * rightX, -5000);
        assertTrue(touch(bubble.mInflate, MotionEvent.ACTION_UP, -2 * rightX, -5000));
        assertEquals(-rightX, bubble.mLayoutParams.x);
        assertEquals(-30, bubble.mInflate.getX(), 0);
        int topY = bubble.mLayoutParams.y;
        assertTrue(topY > -5000);
        assertEquals(-rightX, MainActivity.sharedPreferences.getInt("MAIN_WINDOW_X", 0));
        assertEquals(topY, MainActivity.sharedPreferences.getInt("MAIN_WINDOW_Y", 0));

        // A tap that jitters by a pixel is still a tap: the bubble stays and opens the input window.
        touch(bubble.mInflate, MotionEvent.ACTION_DOWN, 0, 0);
        touch(bubble.mInflate, MotionEvent.ACTION_MOVE, 1, 0);
        touch(bubble.mInflate, MotionEvent.ACTION_UP, 1, 0);
        idle();
        assertEquals(-rightX, bubble.mLayoutParams.x);
        assertTrue(SimplerTranslationService.mInputWindow.isShown());

        // A new bubble takes its position from MAIN_WINDOW_X and MAIN_WINDOW_Y.
        FloatMainWindow again = new FloatMainWindow(activity);
        again.show();
        assertEquals(-rightX, again.mLayoutParams.x);
        assertEquals(topY, again.mLayoutParams.y);
    }
}
