/*
 * A clickable tag chip: a text label plus a check icon whose visibility is the checked state.
 * Callers fill it with setTag and register a listener, and each click flips the icon and reports
 * the tag with its new state. setHint turns the same view into a plain label that does not toggle.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.R;

public class TagView extends LinearLayout {

    private TextView tx_tag;
    private ImageView ic_check;

    private OnTagCheckedListener mListener;

    public TagView(Context context) {
        super(context);
        // Inflated without a parent, so the root gets explicit wrap-content params when added, and
        // findViewById below searches this view's new child.
        View v = inflate(context, R.layout.view_tag, null);
        addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        tx_tag = (TextView) findViewById(R.id.tx_tag);
        ic_check = (ImageView) findViewById(R.id.ic_check);

        // Clicks do nothing until a listener is set, and with none the icon is not toggled either.
        // Example: icon GONE, click, icon becomes VISIBLE and the listener gets (tag, true).
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    ic_check.setVisibility(ic_check.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                    mListener.onTagChecked(getTag(), ic_check.getVisibility() == View.VISIBLE);
                }
            }
        });
    }

    /**
     * The inner call is View.setTag(Object), so this object is what getTag() hands to the
     * listener.
     */
    public void setTag(Object tag, String tagText, int backgroundRes) {
        tx_tag.setText(tagText);
        setTag(tag);
        setBackgroundResource(backgroundRes);
    }

    public void setTextColor(int color) {
        tx_tag.setTextColor(color);
    }

    public void setHint(String tagText, int textColor, int textSize) {
        tx_tag.setText(tagText);
        tx_tag.setTextColor(textColor);
        tx_tag.setTextSize(textSize);
        // Resource 0 clears the background, and removing the click listener keeps the hint from
        // toggling.
        setBackgroundResource(0);
        setOnClickListener(null);
    }

    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top,
                                                        Drawable right, Drawable bottom) {
        tx_tag.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    public void setOnTagCheckedListener(OnTagCheckedListener listener) {
        mListener = listener;
    }

    public interface OnTagCheckedListener {
        void onTagChecked(Object tag, boolean isChecked);
    }
}
