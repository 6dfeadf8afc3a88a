/*
 * Swaps the title around a fade animation in the Wi-Fi connect activity. When the animation
 * starts, the title text is hidden and the Wi-Fi icon is shown. When it ends, the icon keeps or
 * loses visibility according to the visible flag, and the title reappears with the new text, which
 * also becomes its content description.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.pelvorix.activity.WiFiConnectActivity;

public class FadeAnimationListener implements Animation.AnimationListener {
    final WiFiConnectActivity activity;
    final boolean visible;
    final String text;

    public FadeAnimationListener(WiFiConnectActivity activity, boolean isShown, String title) {
        this.activity = activity;
        this.visible = isShown;
        this.text = title;
    }

    @Override
    public void onAnimationStart(Animation paramAnimation)
    {
        // Only wifiIcon is checked for null, so titleText must be non-null whenever wifiIcon is.
        if (activity.wifiIcon != null)
        {
            activity.titleText.setVisibility(View.INVISIBLE);
            activity.wifiIcon.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onAnimationRepeat(Animation paramAnimation) {}

    @Override
    public void onAnimationEnd(Animation paramAnimation) {
        if (activity.wifiIcon != null) {
            if (visible)
            {
                activity.wifiIcon.setVisibility(View.VISIBLE);
            }
            else
            {
                activity.wifiIcon.setVisibility(View.INVISIBLE);
            }

            activity.titleText.setVisibility(View.VISIBLE);
            activity.titleText.setText(text);
            activity.titleText.setContentDescription(text);
            activity.wifiIcon.clearAnimation();

        }
    }
}
