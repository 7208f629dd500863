// Stand-in for SubtitleCollapsingToolbarLayout (third-party add-on to design 28, not served): a
// CollapsingToolbarLayout that hands its subtitle and subtitle text appearance to its first child Toolbar.
package android.support.design.widget;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;

public class SubtitleCollapsingToolbarLayout extends CollapsingToolbarLayout {
    private CharSequence subtitle;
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
        this.subtitle = subtitle;
        applyToToolbar();
    }

    public CharSequence getSubtitle() {
        return subtitle;
    }

    /** The Toolbar has one subtitle style; the collapsed one wins when both are set. */
    public void setCollapsedSubtitleTextAppearance(int styleRes) {
        collapsedSubtitleAppearance = styleRes;
        applyToToolbar();
    }

    public void setExpandedSubtitleTextAppearance(int styleRes) {
        expandedSubtitleAppearance = styleRes;
        applyToToolbar();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        applyToToolbar();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof Toolbar) applyToToolbar();
    }

    private void applyToToolbar() {
        Toolbar toolbar = null;
        for (int i = 0; i < getChildCount() && toolbar == null; i++) {
            View child = getChildAt(i);
            if (child instanceof Toolbar) toolbar = (Toolbar) child;
        }
        if (toolbar == null) return;
        int appearance = collapsedSubtitleAppearance != 0 ? collapsedSubtitleAppearance : expandedSubtitleAppearance;
        if (appearance != 0) toolbar.setSubtitleTextAppearance(getContext(), appearance);
        if (subtitle != null) toolbar.setSubtitle(subtitle);
    }
}
