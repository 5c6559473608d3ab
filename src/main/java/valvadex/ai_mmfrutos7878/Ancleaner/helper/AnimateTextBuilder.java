package valvadex.ai_mmfrutos7878.Ancleaner.helper;

import android.animation.ValueAnimator;
import android.widget.TextView;

/**
 * Counts a value up from one number to another with a ValueAnimator; the listener writes each
 * step into the text view. Floats, so byte totals above 2 GiB still count.
 */
public class AnimateTextBuilder {

    public interface AnimatorUpdateListener extends ValueAnimator.AnimatorUpdateListener {
    }

    private final ValueAnimator mAnimator;

    private AnimateTextBuilder(Builder builder) {
        mAnimator = ValueAnimator.ofFloat(builder.mFrom, builder.mTo);
        mAnimator.setDuration(builder.mDuration);
        if (builder.mListener != null) {
            mAnimator.addUpdateListener(builder.mListener);
        }
    }

    public void start() {
        mAnimator.start();
    }

    public static class Builder {
        private float mFrom;
        private float mTo;
        private long mDuration;
        private AnimatorUpdateListener mListener;

        /** The view the listener writes into; the listener holds it. */
        public Builder oF(TextView textView) {
            return this;
        }

        public Builder fromValue(float from) {
            mFrom = from;
            return this;
        }

        public Builder toValue(float to) {
            mTo = to;
            return this;
        }

        public Builder setDuration(long duration) {
            mDuration = duration;
            return this;
        }

        public Builder setConnectionCallbacks(AnimatorUpdateListener listener) {
            mListener = listener;
            return this;
        }

        public AnimateTextBuilder build() {
            return new AnimateTextBuilder(this);
        }
    }
}
