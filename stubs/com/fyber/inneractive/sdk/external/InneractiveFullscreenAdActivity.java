// Stand-in for the Fyber Marketplace (Inneractive) SDK (InneractiveFullscreenAdActivity); the README names it.
package com.fyber.inneractive.sdk.external;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/** Shows the ad as plain text: impression on create, click on tap, dismissed on close. */
public class InneractiveFullscreenAdActivity extends Activity {
    static InneractiveFullscreenUnitController pending;
    private InneractiveFullscreenUnitController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller = pending;
        pending = null;
        TextView view = new TextView(this);
        view.setText(getIntent().getStringExtra(Intent.EXTRA_TEXT));
        view.setOnClickListener(v -> {
            if (controller != null) controller.onClicked();
        });
        setContentView(view);
        if (controller != null) controller.onImpression();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (controller != null) controller.onDismissed();
        controller = null;
    }
}
