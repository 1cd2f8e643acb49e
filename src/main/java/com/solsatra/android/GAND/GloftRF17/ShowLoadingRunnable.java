package com.solsatra.android.GAND.GloftRF17;

import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Shows the loading text, in the page's language, in the middle of the promotion page while a page
 * loads; HideLoadingRunnable takes it away.
 */
final class ShowLoadingRunnable implements Runnable
{
  static final String TAG = "igp_loading";
  private final IGPFreemiumActivity owner;
  private final String text;

  ShowLoadingRunnable(IGPFreemiumActivity activity, String text)
  {
    this.owner = activity;
    this.text = text;
  }

  @Override
  public final void run()
  {
    if (owner.layout == null || owner.layout.findViewWithTag(TAG) != null)
      return;
    TextView loading = new TextView(owner.getContext());
    loading.setTag(TAG);
    loading.setText(text);
    loading.setGravity(Gravity.CENTER);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.CENTER_IN_PARENT);
    owner.layout.addView(loading, params);
  }
}
