package com.renvelio;

import android.database.DatabaseUtils;
import android.widget.RadioButton;

import com.renvelio.Model.DatabaseHelper.JuMiDatabaseHelper;
import com.renvelio.View.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartPathTest extends AppTestCase {

    @Test
    public void firstRunSyncsThroughTheGuideAndSecondRunGoesStraightToMain() {
        assertEquals("StartActivity > UpdateProductMsgActivity > GuideActivity > MainActivity", launch());
        assertTrue(((RadioButton) ((MainActivity) MainActivity.Main).findViewById(R.id.tab_home)).isChecked());
        long products = DatabaseUtils.queryNumEntries(
                new JuMiDatabaseHelper(MainActivity.Main, "JUMI.db", null, 1).getReadableDatabase(), "PRODUCT");
        assertEquals(4, products);

        String second = launch();
        assertTrue(second, second.endsWith("> MainActivity") && !second.contains("GuideActivity"));
    }
}
