/*
 * Finishes itself immediately when started with the boolean extra named by Pt.getExtraKey() set to
 * true, and otherwise finishes as soon as it is paused, so it never stays in the back stack.
 */
package com.solsatra.android.GAND.GloftRF17;

import android.app.Activity;
import android.os.Bundle;

public class Nt extends Activity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getIntent().getBooleanExtra(Pt.getInstance().getExtraKey(), false)) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
