/*
 * One pager page, made by newInstance. newInstance puts path, title, caption and caption
 * visibility into the argument bundle, which is kept when the fragment is recreated, and hands the
 * shared ImageCache over as a plain field, which is not kept. onCreateView binds the texts,
 * applies the stored visibility without animation and asks the cache for the photo; on a miss the
 * started ImageLoadTask fills the view later. setCaptionsVisible can be called before or after the
 * view exists.
 */
package com.mivorio.dev637672.app742438;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: the photo, its title and its caption; a long-press on the photo opens
 * the activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captionsVisible";

    private ImageCache imageCache;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String path, String title, String caption,
                                                  boolean captionsVisible, ImageCache imageCache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        captionView = view.findViewById(R.id.caption);
        captionView.setText(args.getString(ARG_CAPTION));
        // No animation here, so a page appears with its captions already in their state.
        setCaptionsVisible(args.getBoolean(ARG_CAPTIONS_VISIBLE), false);

        // A page restored by the pager is made without newInstance, so it asks for the cache.
        if (imageCache == null) {
            imageCache = ImageCache.getInstance(getActivity());
        }
        String path = args.getString(ARG_PATH);
        ImageView photo = view.findViewById(R.id.photo);
        // The tag is the path this view waits for; ImageLoadTask only applies a bitmap whose path
        // still matches it, and a hit clears it at once.
        photo.setTag(path);
        BitmapDrawable drawable = imageCache.get(path, new ImageLoadTask(photo, path));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
        // The photo is registered with the activity, so the activity's context-menu callbacks
        // handle the long-press.
        getActivity().registerForContextMenu(photo);
        return view;
    }

    /**
     * Kept in the arguments, so a page whose view is made later, or restored, shows it too.
     */
    public void setCaptionsVisible(boolean visible, boolean animate) {
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
        // Before onCreateView only the argument changes; the view built later reads it.
        if (captionView == null) {
            return;
        }
        if (animate) {
            captionView.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                    visible ? android.R.anim.fade_in : android.R.anim.fade_out));
        }
        captionView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
