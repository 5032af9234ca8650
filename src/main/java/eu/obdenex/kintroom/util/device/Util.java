/*
 * Styles a row of tab buttons and the content area beneath them. The constructor resolves two
 * colors and eight drawables once, and updateLayout reuses those same Drawable objects on every
 * call. Each call clears the old tab's background, recolors the text of both tabs, then gives the
 * new tab and the layout their matching pair of shapes.
 */
package eu.obdenex.kintroom.util.device;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import eu.obdenex.kintroom.R;

public class Util {
    private final Context context;
    private final int whiteColor;
    private final int primaryColor;
    private final Drawable dashboardWebViewLayout;
    private final Drawable dashboardButton;
    private final Drawable videoButton;
    private final Drawable videoLayout;
    private final Drawable evaluationWebViewLayout;
    private final Drawable evaluationButton;
    private final Drawable doctorWebViewLayout;
    private final Drawable doctorButton;

    /**
     * Resources are read through the given context once, so the colors and shapes reflect that
     * context at construction time; later changes are not picked up.
     */
    public Util(Context context) {
        this.context = context;
        this.whiteColor = context.getResources().getColor(R.color.white);
        this.primaryColor = context.getResources().getColor(R.color.primary);
        this.dashboardWebViewLayout = AppCompatResources.getDrawable(context, R.drawable.partly_oval_button5);
        this.dashboardButton = AppCompatResources.getDrawable(context, R.drawable.partly_oval_button6);
        this.videoButton = AppCompatResources.getDrawable(context, R.drawable.partly_oval_button);
        this.videoLayout = AppCompatResources.getDrawable(context, R.drawable.oval_button2);
        this.evaluationWebViewLayout = AppCompatResources.getDrawable(context, R.drawable.partly_oval_button3);
        this.evaluationButton = AppCompatResources.getDrawable(context, R.drawable.partly_oval_button2);

        this.doctorWebViewLayout = AppCompatResources.getDrawable(context, R.drawable.partly_oval_button8);
        this.doctorButton = AppCompatResources.getDrawable(context, R.drawable.partly_oval_button9);
    }

    private TextView activeButton;

    /**
     * activeTab picks the tab: 1 dashboard, 2 video, 3 evaluation, 4 doctor. Any other value
     * recolors the text but leaves both backgrounds as they were.
     */
    public void updateLayout(TextView previousButton, TextView activeButton, int activeTab, LinearLayout dynamicLayout) {
        // Order matters when previousButton and activeButton are the same view. Its background is
        // cleared and its text set to primary, then the text turns white and, for tabs 1 to 4, a
        // shape is set again. For any other tab it ends with no background.
        previousButton.setBackground(null);
        previousButton.setTextColor(primaryColor);
        activeButton.setTextColor(whiteColor);

        switch (activeTab) {
            case 1:
                dynamicLayout.setBackground(dashboardWebViewLayout);
                activeButton.setBackground(dashboardButton);
                break;
            case 2:
                dynamicLayout.setBackground(videoLayout);
                activeButton.setBackground(videoButton);
                break;
            case 3:
                dynamicLayout.setBackground(evaluationWebViewLayout);
                activeButton.setBackground(evaluationButton);
                break;
            case 4:
                dynamicLayout.setBackground(doctorWebViewLayout);
                activeButton.setBackground(doctorButton);
                break;
            default:
        }


    }
}
