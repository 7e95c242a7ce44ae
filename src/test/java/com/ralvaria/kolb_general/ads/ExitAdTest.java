/*
 * Puts the shared AdViews.adView banner inside another layout and then opens ExitAd. It checks
 * that the banner has moved into the screen's adLayout, and that both the No and the Yes button
 * finish the screen.
 */
package com.ralvaria.kolb_general.ads;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import br.com.dalvelio.classicdrum.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import utils.AdViews;

@RunWith(RobolectricTestRunner.class)
public class ExitAdTest {

    @Test
    public void showsTheBannerAndAnswersYesAndNo() {
        // The banner sits in the main screen's layout until the exit screen takes it.
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout mainBanner = new LinearLayout(main);
        AdViews.adView = new View(main);
        // Android throws when a view that already has a parent is added elsewhere, so ExitAd has
        // to detach the banner from this layout before it can show it.
        mainBanner.addView(AdViews.adView);

        ExitAd exit = Robolectric.buildActivity(ExitAd.class, new Intent()).setup().get();
        assertSame(exit.findViewById(R.id.adLayout), AdViews.adView.getParent());
        exit.findViewById(R.id.btNo).performClick();
        assertTrue(exit.isFinishing());

        ExitAd again = Robolectric.buildActivity(ExitAd.class, new Intent()).setup().get();
        again.findViewById(R.id.btYes).performClick();
        assertTrue(again.isFinishing());
    }
}
