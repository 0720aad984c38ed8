/*
 * Resolves the manifest's MAIN/LAUNCHER activity as a home screen would, then starts it through
 * create, start, resume and visible. It prints the window's size and every visible non-empty text
 * in tree order. With the launch.shot property it also draws the window into a PNG at that path.
 * The 360x640 dp qualifier fixes the screen, and native graphics make the drawing produce real
 * pixels.
 */
package com.mivorio.dev637672.app742438;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Not a test (name matches no Surefire include pattern): "starts the app" like a launcher.
 *   mvn -q test -Dtest=AppLauncher [-Dlaunch.shot=/tmp/recipe/launch.png]
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        assertFalse("no MAIN/LAUNCHER activity in the manifest", found.isEmpty());
        // With several launcher activities the first match is used.
        String cls = found.get(0).activityInfo.name;
        // Naming the class makes the intent explicit, as a launcher's is.
        main.setClassName(app.getPackageName(), cls);

        @SuppressWarnings("unchecked")
        Class<? extends Activity> ac = (Class<? extends Activity>) Class.forName(cls);
        Activity a = Robolectric.buildActivity(ac, main).setup().get();
        // Runs work posted during setup, such as layout passes, before the tree is read.
        ShadowLooper.idleMainLooper();

        View decor = a.getWindow().getDecorView();
        StringBuilder out = new StringBuilder();
        out.append("== started ").append(cls).append(" (").append(decor.getWidth()).append('x')
           .append(decor.getHeight()).append(" px)\n");
        dump(decor, out);
        System.out.print(out);

        String shot = System.getProperty("launch.shot");
        // An empty property counts as unset.
        if (shot != null && !shot.isEmpty()) {
            Bitmap bm = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bm));
            try (FileOutputStream fo = new FileOutputStream(shot)) {
                // PNG is lossless and ignores the quality value.
                bm.compress(Bitmap.CompressFormat.PNG, 100, fo);
            }
            System.out.println("== screenshot " + shot);
        }
    }

    private static void dump(View v, StringBuilder out) {
        // Returning here prunes the whole subtree, so texts inside a hidden container never print;
        // isShown also checks the ancestors.
        if (v.getVisibility() != View.VISIBLE || !v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) out.append("  ").append(t).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), out);
        }
    }
}
