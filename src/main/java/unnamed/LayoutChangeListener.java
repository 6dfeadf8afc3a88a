/*
 * One-shot global layout listener for the Wi-Fi connect activity. On the first layout pass it sets
 * the title to a single centred line at 24sp, fixes the extra layout's height to the height it was
 * just measured at, and applies updateTextStyle. It then unregisters itself, so later layouts
 * leave the height alone. Any exception in this sequence is swallowed, which also skips the
 * unregistering.
 */
package unnamed;

import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.pelvorix.activity.WiFiConnectActivity;

public class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final WiFiConnectActivity activity;

    public LayoutChangeListener(WiFiConnectActivity activity) {

        this.activity = activity;
    }
    @Override
    public void onGlobalLayout()
    {
        try {
            int measuredHeight = activity.extraLayout.getMeasuredHeight();
            if (activity.extraLayout != null) {
                activity.titleText.setSingleLine(true);
                activity.titleText.setGravity(Gravity.CENTER);
                activity.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24.0F);
                // pin the layout to its first measured height
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)activity.extraLayout.getLayoutParams();
                layoutParams.height = measuredHeight;
                activity.extraLayout.setLayoutParams(layoutParams);

                activity.updateTextStyle();
            }
            // Before API 16 only removeGlobalOnLayoutListener exists, so the removal call is
            // chosen by SDK level.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            {
                activity.extraLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                return;
            }

            activity.extraLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            return;
        }
        catch (Exception e)
        {

        }
    }
}
