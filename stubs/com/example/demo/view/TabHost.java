// Stand-in for the tab strip view of an outside library (com.example.demo.view):
// a row of text tabs; a tap selects the tab and reports its position and label.
package com.example.demo.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabHost extends LinearLayout {
    public interface OnTabClickListener {
        void onTabClick(int position, String id);
    }

    private OnTabClickListener listener;

    public TabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    public void clearTabs() {
        removeAllViews();
    }

    public void addTab(final String label) {
        final int position = getChildCount();
        TextView tab = new TextView(getContext());
        tab.setText(label);
        tab.setGravity(Gravity.CENTER);
        tab.setPadding(24, 12, 24, 12);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabSelected(position);
                if (listener != null) {
                    listener.onTabClick(position, label);
                }
            }
        });
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    public void setTabSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setBackgroundColor(i == position ? Color.rgb(33, 150, 243) : Color.rgb(224, 224, 224));
            tab.setTextColor(i == position ? Color.WHITE : Color.rgb(33, 33, 33));
        }
    }
}
