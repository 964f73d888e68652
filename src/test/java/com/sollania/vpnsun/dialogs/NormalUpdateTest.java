package com.sollania.vpnsun.dialogs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NormalUpdateTest {
    @Test
    public void opensStoreListingAndFinishes() {
        NormalUpdate update = Robolectric.buildActivity(NormalUpdate.class).create().get();
        assertEquals("https://play.google.com/store/apps/details?id=com.sollania.vpnsun",
                shadowOf(update).getNextStartedActivity().getDataString());
        assertTrue(update.isFinishing());
    }
}
