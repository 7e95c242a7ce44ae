package br.com.dalvelio.classicdrum;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    @Test
    public void itemsOpenSettingsAndThePages() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();

        menu.findViewById(R.id.layoutSettings).performClick();
        assertEquals("br.com.dalvelio.classicdrum.PreferencesActivity", shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        menu.findViewById(R.id.layoutYoutube).performClick();
        Intent youtube = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, youtube.getAction());
        assertEquals(menu.getString(R.string.youtube_url), youtube.getDataString());

        MenuActivity.showInstagram(menu);
        assertEquals(menu.getString(R.string.instagram_url), shadowOf(menu).getNextStartedActivity().getDataString());
    }
}
