package valvadex.ai_mmfrutos7878.Ancleaner.multigridview;

import android.animation.TimeInterpolator;

/**
 * A logarithmic decelerating curve that maps 0 to 0 and 1 to 1. base sets how sharply it
 * decelerates; drift adds a linear share that keeps it moving at the end.
 */
public class LogDecelerateInterpolator implements TimeInterpolator {
    private final int mBase;
    private final int mDrift;
    private final float mOutputScale;

    public LogDecelerateInterpolator(int base, int drift) {
        mBase = base;
        mDrift = drift;
        mOutputScale = 1f / computeLog(1f);
    }

    private float computeLog(float t) {
        return 1f - (float) Math.pow(mBase, -t) + mDrift * t;
    }

    @Override
    public float getInterpolation(float t) {
        return computeLog(t) * mOutputScale;
    }
}
