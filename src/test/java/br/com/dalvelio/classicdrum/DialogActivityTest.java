/*
 * Robolectric test that builds DialogActivity, fills its title and list as a popup would, then
 * checks the rows, the window width and that the close button finishes the activity.
 */
package br.com.dalvelio.classicdrum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {

    @Test
    public void showsItsListAndCloses() {
        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, new Intent()).setup().get();
        // What a popup built on it does after super.onCreate: a title and the list's rows.
        dialog.textTitle.setText("Kits");
        dialog.listView.setAdapter(new ArrayAdapter<>(dialog, android.R.layout.simple_list_item_1, new String[] {"Rock", "Jazz"}));
        // Laying out the list makes it create its row views, so getChildCount and getChildAt see
        // both rows.
        dialog.listView.layout(0, 0, 820, 400);

        assertEquals(2, dialog.listView.getChildCount());
        assertEquals("Jazz", ((TextView) dialog.listView.getChildAt(1)).getText().toString());
        // Expected width is 410 dp in pixels, e.g. 820 at density 2, within a tolerance of 1.
        assertEquals(410 * dialog.getResources().getDisplayMetrics().density, dialog.getWindow().getAttributes().width, 1f);

        dialog.buttonClose.performClick();
        assertTrue(dialog.isFinishing());
    }
}
