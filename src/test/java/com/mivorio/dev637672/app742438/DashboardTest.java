/*
 * Starts Main in Robolectric on a 360x640 dp screen and checks the dashboard from the outside. It
 * covers the one listed screen, its label and the activity a tap opens, the share chooser, and how
 * ColumnGridLayoutManager derives its column count from the view width. Started activities are
 * only recorded by the shadow and read back with getNextStartedActivity.
 */
package com.mivorio.dev637672.app742438;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class DashboardTest {

    private Main start() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Drains posts from setup so the recycler has laid out its children before the tests count
        // them.
        ShadowLooper.idleMainLooper();
        return main;
    }

    @Test
    public void listsTheOtherScreensAndOpensThem() {
        Main main = start();
        RecyclerView recycler = (RecyclerView) main.findViewById(R.id.recycler);
        assertEquals(1, recycler.getChildCount());
        TextView entry = (TextView) recycler.getChildAt(0);
        assertEquals("Photo Gallery", entry.getText().toString());

        entry.performClick();
        assertEquals(Gallery127596.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareStartsAChooserNamingTheApp() {
        Main main = start();
        shadowOf(main).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The expected text is the app_name string.
        assertEquals("Grim Reaper Wallpaper", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void adaptiveColumnsKeepTheScreenColumnWidth() {
        Main main = start();
        RecyclerView wide = new RecyclerView(main);
        wide.layout(0, 0, 720, 100);
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(main, 3);
        manager.onAttachedToWindow(wide);
        // 360 px screen / 3 = 120 px target: a 720 px view takes 6 columns.
        assertEquals(6, manager.getSpanCount());

        ColumnGridLayoutManager unlaid = new ColumnGridLayoutManager(main, 3);
        // A view that was never laid out has width 0, so the requested 3 columns stand.
        unlaid.onAttachedToWindow(new RecyclerView(main));
        assertEquals(3, unlaid.getSpanCount());
    }
}
