package com.torrezo.client;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.lifecycle.LifecycleOwner;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

/**
 * Ties a trailer player view to the lifecycle of the screen that shows it, so the player pauses,
 * resumes and is released with that screen.
 */
public final class YouTubeLifecycleHelper {

    public static void attach(YouTubePlayerView view) {
        ownerOf(view.getContext()).getLifecycle().addObserver(view);
    }

    public static void bind(YouTubePlayerView view) {
        attach(view);
    }

    public static void bindLifecycle(YouTubePlayerView view) {
        attach(view);
    }

    public static void register(YouTubePlayerView view) {
        attach(view);
    }

    /** The activity the view was inflated in, looking through context wrappers. */
    private static LifecycleOwner ownerOf(Context context) {
        while (!(context instanceof LifecycleOwner) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (LifecycleOwner) context;
    }

    private YouTubeLifecycleHelper() {
    }
}
