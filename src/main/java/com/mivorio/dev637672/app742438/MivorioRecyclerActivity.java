/*
 * Builds the dashboard grid: onCreate inflates dashboard_main, puts a two-column
 * ColumnGridLayoutManager on its recycler and fills it from the adapter. The adapter maps each
 * position through classNameAt to a fully qualified activity, takes its manifest label and, on a
 * tap, starts it by an explicit intent.
 */
package com.mivorio.dev637672.app742438;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The dashboard: a grid with one entry for each screen in getActivityClasses() but its own
 * (activityIndex), labelled as the manifest labels that screen; a tap opens it.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

    int activityIndex = -1;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.dashboard_main);
    }

    @Override
    protected boolean isMainActivity() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs setContentLayout, so the recycler exists before it is looked up.
        super.onCreate(savedInstanceState);
        RecyclerView recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new ColumnGridLayoutManager(this, 2));
        recycler.setAdapter(new ScreenAdapter());
    }

    private String classNameAt(int position) {
        // activityIndex is set once onCreate has run; the entries after it move up by one.
        int index = activityIndex != -1 && position >= activityIndex ? position + 1 : position;
        // Array entries are names relative to the package: "Gallery127596" becomes the package
        // name plus ".Gallery127596".
        return getPackageName() + "." + getActivityClasses()[index];
    }

    private final class ScreenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            // With classes [A, B, C] and activityIndex 1 there are two entries: position 0 opens A
            // and position 1 skips to C; at -1 all three show, one to one.
            return getActivityClasses().length - (activityIndex != -1 ? 1 : 0);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_entry, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final ComponentName screen = new ComponentName(getPackageName(), classNameAt(position));
            CharSequence label;
            try {
                label = getPackageManager().getActivityInfo(screen, 0).loadLabel(getPackageManager());
            } catch (PackageManager.NameNotFoundException e) {
                // When the class isn't in the manifest, the short class name is shown instead.
                label = screen.getShortClassName();
            }
            ((TextView) holder.itemView).setText(label);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The component is captured on each bind, so a recycled holder always opens
                    // the screen it now shows.
                    IntentLauncher.launch(MivorioRecyclerActivity.this, new Intent().setComponent(screen));
                }
            });
        }
    }
}
