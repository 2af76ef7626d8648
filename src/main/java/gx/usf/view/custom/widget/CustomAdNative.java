/*
 * Hosts a native-ad layout inside a frame: the constructors that take attributes hide the view and
 * inflate the ad layout into it, and once the framework finishes inflating this view from XML, it
 * looks up the inflated children and disables the rating view.
 */
package gx.usf.view.custom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import gx.usf.R;

public class CustomAdNative extends FrameLayout
{
    private AppCompatTextView primaryView, secondaryView, tertiaryView, ratingBar;
    private AppCompatImageView iconView;
    private ConstraintLayout background;

    public CustomAdNative(Context context) {
        super(context, null);
    }

    public CustomAdNative(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initView(context, attrs);
    }

    public CustomAdNative(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public CustomAdNative(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    /**
     * Starts GONE so nothing is drawn until other code makes the view visible, and the ad layout
     * is inflated with this frame as its parent.
     */
    private void initView(Context context, AttributeSet attributeSet) {
        setVisibility(View.GONE);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.widget_native_ad, this);
    }

    /**
     * Called after this view's own XML tag has been inflated; the lookups below depend on the
     * children that initView has already added to this frame.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        primaryView = this.findViewById(R.id.primary);
        secondaryView = this.findViewById(R.id.secondary);
        tertiaryView = this.findViewById(R.id.tertiary);
        ratingBar = findViewById(R.id.rating_bar);
        // The rating view is disabled, so it shows its value in the disabled state and does not
        // react as an enabled control.
        ratingBar.setEnabled(false);
        iconView = this.findViewById(R.id.icon);
        background = this.findViewById(R.id.background);
    }
}
