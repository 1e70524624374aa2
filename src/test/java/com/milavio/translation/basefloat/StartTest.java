package com.milavio.translation.basefloat;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.milavio.translation.MainActivity;
import com.milavio.translation.SimplerTranslationService;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void startShowsTheBubbleAndOpensTheDatabase() {
        start();
        assertTrue(MainActivity.mSqLiteDatabase.isOpen());
        assertNotNull(MainActivity.mClipboardManager);
        assertTrue(SimplerTranslationService.mMainWindow.isShown());
        assertTrue(SimplerTranslationService.mMainWindow.mInflate.isAttachedToWindow());
        assertNull(SimplerTranslationService.mInputWindow);
    }
}
