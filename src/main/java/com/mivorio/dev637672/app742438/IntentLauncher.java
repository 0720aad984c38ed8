/*
 * Starts an activity from the given one; it throws ActivityNotFoundException when nothing handles
 * the intent.
 */
package com.mivorio.dev637672.app742438;

import android.app.Activity;
import android.content.Intent;

public final class IntentLauncher {

    private IntentLauncher() {
    }

    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
