/*
 * Puts together a full refund-order screen from three parts: an optional title bar, a
 * GoogleOrderCenterLayout list filling the middle, and a 40 dp contact bar fixed at the bottom.
 * The isforceshow flag decides whether the title is added, whether it allows closing, and how far
 * down the list starts. Clicks on the bottom bar and the hint text above the list are set after
 * construction through the two public setters; the hint setter passes its text on to the center
 * layout.
 */
package com.elvano.sdk.refund.module.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.sdk.refund.base.RefundOrderDetailsInfo;
import com.elvano.sdk.refund.callback.ItemCallback;
import com.elvano.sdk.refund.common.RoundCorner;
import com.elvano.sdk.refund.common.util.DrawableUtils;
import com.elvano.sdk.refund.common.util.LayoutUtils;
import com.elvano.sdk.refund.common.util.Tools;
import com.elvano.sdk.refund.common.view.CustomTextView;
import com.elvano.sdk.refund.common.view.TitleLayout;

import java.util.List;

public class GoogleRefundOrderLayout extends RelativeLayout {

    private TextView mBottomTextView;
    /**
     * The constructor overwrites this default before calling init, which reads it, so the
     * assignment must stay ahead of init.
     */
    private boolean isForceShow = true;
    /**
     * Public so callers can reach the list panel directly; it is created once, in init.
     */
    public GoogleOrderCenterLayout mCenterLayout;

    public GoogleRefundOrderLayout(Context context, List<RefundOrderDetailsInfo> list, boolean isforceshow, ItemCallback itemCallback) {
        super(context);
        isForceShow = isforceshow;
        init(context, list, itemCallback);
    }

    private void init(final Context context, List<RefundOrderDetailsInfo> list, ItemCallback itemCallback) {
        TitleLayout titleLayout = new TitleLayout(context);
        // Back is disabled in both modes; only the close button depends on the forced flag.
        titleLayout.setEnableBack(false);
        titleLayout.setRefundOrder(true);

        // A forced screen cannot be closed from the title; otherwise close is enabled.
        if (isForceShow) {
            titleLayout.setEnableClose(false);
            titleLayout.setIsForceShowRefundOrder(true);
        } else {
            titleLayout.setIsForceShowRefundOrder(false);
            titleLayout.setEnableClose(true);
        }

        // The 32 dp title height matches the center panel's top margin in non-forced mode, so the
        // list starts just under the title.
        LayoutParams titleLayoutParams = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context, 32));
        titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        int topOffset = LayoutUtils.dpToPx(context, 8);
        // Despite the name, the 8 dp value is applied as the left and right margins; the top
        // margin is 0.
        titleLayoutParams.setMargins(topOffset, 0, topOffset, 0);

        mCenterLayout = new GoogleOrderCenterLayout(context, list, itemCallback);
        LayoutParams centerLayoutParams = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);

        // When forced, the title is never added, so a 12 dp gap is enough; otherwise 32 dp clears
        // the title bar.
        if (!isForceShow) {
            centerLayoutParams.topMargin = LayoutUtils.dpToPx(context, 32);
        } else {
            centerLayoutParams.topMargin = LayoutUtils.dpToPx(context, 12);
        }
        // This bottom margin equals the bottom bar's 40 dp height, so the list stops above the bar
        // rather than running under it.
        centerLayoutParams.bottomMargin = LayoutUtils.dpToPx(context, 40);
        mBottomTextView = createBottomTextView(context);
        LayoutParams bottomTextViewParams = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context, 40));
        bottomTextViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomTextViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // In forced mode the title layout is built but never attached.
        if (!isForceShow) {
            addView(titleLayout, titleLayoutParams);
        }
        addView(mBottomTextView, bottomTextViewParams);
        // RelativeLayout draws later children on top; the center panel is added last and
        // positioned only by its margins.
        addView(mCenterLayout, centerLayoutParams);
        setPadding(0, LayoutUtils.dpToPx(context, 8), 0, 0);
        setBackgroundColor(0xFFF5F5F5);
    }

    /**
     * May be called any time after construction, since init always creates mBottomTextView.
     */
    public void setBottomOnClickListener(OnClickListener listener) {
        mBottomTextView.setOnClickListener(listener);
    }

    private TextView createBottomTextView(Context context) {
        CustomTextView textView = new CustomTextView(context);
        textView.setSingleLine(true);
        textView.setTextSize(12);
        // The label is looked up through Tools.getString by a resource name.
        String text = Tools.getString(context, "contact_customer_service");
        textView.setText(text);
        textView.setPadding(10, 0, 10, 0);
        textView.setGravity(Gravity.CENTER);
        // The Tools.isGtaBobcat branch uses white text on a state selector built by DrawableUtils
        // from RoundCorner colors; the other branch uses a fixed text color on a flat background.
        if (Tools.isGtaBobcat()) {
            textView.setTextColor(Color.WHITE);
            Drawable backgroundDrawable = DrawableUtils.newSelector(new RoundCorner(0xFFE55F30, 0), new RoundCorner(0xFFFC7444, 0), null,
                    new RoundCorner(0xFFFC7444, 0));
            textView.setBackground(backgroundDrawable);
        } else {
            textView.setTextColor(0xFFF9A11B);
            textView.setBackgroundColor(0xFFFFFFFF);
        }
        return textView;
    }
    
    public void setContentTextView(String text) {
        if (mCenterLayout != null) {
            mCenterLayout.setContentTextView(text);
        }
    }
}
