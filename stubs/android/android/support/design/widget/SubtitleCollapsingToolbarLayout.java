// Stand-in for SubtitleCollapsingToolbarLayout (third-party add-on to design 28, not served): a
// CollapsingToolbarLayout that also shows a subtitle, in a text view under the expanded title.
package android.support.design.widget;

import android.content.Context;
import android.support.v4.widget.TextViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class SubtitleCollapsingToolbarLayout extends CollapsingToolbarLayout {
    private TextView subtitleView;
    private int collapsedSubtitleAppearance;
    private int expandedSubtitleAppearance;

    public SubtitleCollapsingToolbarLayout(Context context) {
        super(context);
    }

    public SubtitleCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubtitleCollapsingToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSubtitle(CharSequence subtitle) {
        subtitleView().setText(subtitle);
    }

    public CharSequence getSubtitle() {
        return subtitleView == null ? null : subtitleView.getText();
    }

    /** The subtitle has one text view; its style is the expanded one, else the collapsed one. */
    public void setCollapsedSubtitleTextAppearance(int styleRes) {
        collapsedSubtitleAppearance = styleRes;
        applyAppearance();
    }

    public void setExpandedSubtitleTextAppearance(int styleRes) {
        expandedSubtitleAppearance = styleRes;
        applyAppearance();
    }

    private void applyAppearance() {
        int appearance = expandedSubtitleAppearance != 0 ? expandedSubtitleAppearance : collapsedSubtitleAppearance;
        if (appearance != 0) TextViewCompat.setTextAppearance(subtitleView(), appearance);
    }

    /** Under the expanded title, which sits 32dp above the bottom by the default style. */
    private TextView subtitleView() {
        if (subtitleView == null) {
            float density = getResources().getDisplayMetrics().density;
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.START);
            params.setMargins((int) (32 * density), 0, 0, (int) (8 * density));
            subtitleView = new TextView(getContext());
            addView(subtitleView, params);
        }
        return subtitleView;
    }
}
