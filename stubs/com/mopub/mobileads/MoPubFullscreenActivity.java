// Stand-in for the MoPub SDK (com.mopub.mobileads.MoPubFullscreenActivity); the README names it.
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/** Shows a full-screen ad as a plain text view: shown once in front, click on tap, dismissed on close. */
public class MoPubFullscreenActivity extends Activity {
    /** What the ad that opened this screen is told. */
    public interface Events {
        void onShown();

        void onClicked();

        void onDismissed();
    }

    private static final String EXTRA_KEY = "com.mopub.fullscreen.key";
    private static final Map<String, Events> PENDING = new HashMap<>();
    private Events events;
    private boolean shown;

    /** Opens the screen for an ad from the given activity. */
    public static void start(Context context, String key, String text, Events events) {
        PENDING.put(key, events);
        context.startActivity(new Intent(context, MoPubFullscreenActivity.class)
                .putExtra(EXTRA_KEY, key)
                .putExtra(Intent.EXTRA_TEXT, text));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        events = PENDING.remove(getIntent().getStringExtra(EXTRA_KEY));
        // Only shows the passed text; the real MoPubFullscreenActivity renders the ad creative.
        TextView view = new TextView(this);
        view.setText(getIntent().getStringExtra(Intent.EXTRA_TEXT));
        view.setOnClickListener(v -> {
            if (events != null) events.onClicked();
        });
        setContentView(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // shown once the screen is in front, the first time only
        if (events != null && !shown) events.onShown();
        shown = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (events != null) events.onDismissed();
        events = null;
    }
}
