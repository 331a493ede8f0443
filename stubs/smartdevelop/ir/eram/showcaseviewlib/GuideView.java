// Stand-in for the ShowCaseView library's GuideView, which no registry here serves: a dimmed
// overlay on the activity's window with the title and text beside the target view; a touch
// anywhere removes it and reports the target to the GuideListener.
package smartdevelop.ir.eram.showcaseviewlib;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

public class GuideView extends FrameLayout {

    private final Activity activity;
    private final View targetView;
    private final GuideListener guideListener;

    private GuideView(Builder builder) {
        super(builder.activity);
        activity = builder.activity;
        targetView = builder.targetView;
        guideListener = builder.guideListener;
        // The whole overlay gets one flat dim colour, target included, with no cut-out around the
        // target, unlike the ShowCaseView library, which leaves the target clear inside the dimmed
        // backdrop.
        setBackgroundColor(0xB3000000);
        TextView message = new TextView(activity);
        message.setText(builder.title + "\n" + builder.contentText);
        message.setTextColor(Color.WHITE);
        message.setBackgroundColor(0xFF00695C);
        message.setPadding(24, 24, 24, 24);
        addView(message, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (builder.dismissType == DismissType.anywhere) {
            setOnClickListener(view -> dismiss());
        }
    }

    /** Puts the text below the target, or above it when the target is in the lower half. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (targetView != null) {
            int[] target = new int[2];
            int[] own = new int[2];
            targetView.getLocationInWindow(target);
            getLocationInWindow(own);
            int y = target[1] - own[1];
            View message = getChildAt(0);
            message.setTranslationY(y < getHeight() / 2 ? y + targetView.getHeight() : y - message.getHeight());
        }
    }

    public void show() {
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void dismiss() {
        ((ViewGroup) getParent()).removeView(this);
        if (guideListener != null) {
            guideListener.onDismiss(targetView);
        }
    }

    public static class Builder {
        private final Activity activity;
        private String title = "";
        private String contentText = "";
        private View targetView;
        private DismissType dismissType;
        private GuideListener guideListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        public Builder setTargetView(View targetView) {
            this.targetView = targetView;
            return this;
        }

        public Builder setDismissType(DismissType dismissType) {
            this.dismissType = dismissType;
            return this;
        }

        public Builder setGuideListener(GuideListener guideListener) {
            this.guideListener = guideListener;
            return this;
        }

        public GuideView build() {
            return new GuideView(this);
        }
    }
}
