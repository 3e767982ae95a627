// Stand-in for the Leonids library's ParticleSystem: a few ImageViews of the drawable leave the anchor
// view, move, turn and fade out over the particles' lifetime (ViewPropertyAnimator).
package com.plattysoft.leonids;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import java.util.Random;

public class ParticleSystem {
    private static final int MAX_VIEWS = 10; // views shown per call, standing for the many particles

    private final Activity mActivity;
    private final int mMaxParticles;
    private final int mDrawableRes;
    private final long mTimeToLive;
    private final Random mRandom = new Random();
    private float mMinScale = 1, mMaxScale = 1;
    private float mMinSpeed, mMaxSpeed; // dp per ms
    private int mMinAngle = 0, mMaxAngle = 360;
    private float mMinRotationSpeed, mMaxRotationSpeed; // degrees per second
    private float mAcceleration; // dp per ms squared
    private int mAccelerationAngle;
    private long mFadeOutMillis;
    private Interpolator mFadeOutInterpolator;

    public ParticleSystem(Activity a, int maxParticles, int drawableRedId, long timeToLive) {
        mActivity = a;
        mMaxParticles = maxParticles;
        mDrawableRes = drawableRedId;
        mTimeToLive = timeToLive;
    }

    public void setScaleRange(float minScale, float maxScale) {
        mMinScale = minScale;
        mMaxScale = maxScale;
    }

    public void setSpeedRange(float speedMin, float speedMax) {
        setSpeedModuleAndAngleRange(speedMin, speedMax, 0, 360);
    }

    public void setSpeedModuleAndAngleRange(float speedMin, float speedMax, int minAngle, int maxAngle) {
        mMinSpeed = speedMin;
        mMaxSpeed = speedMax;
        mMinAngle = minAngle;
        mMaxAngle = maxAngle;
    }

    public void setRotationSpeedRange(float minRotationSpeed, float maxRotationSpeed) {
        mMinRotationSpeed = minRotationSpeed;
        mMaxRotationSpeed = maxRotationSpeed;
    }

    public void setAcceleration(float acceleration, int angle) {
        mAcceleration = acceleration;
        mAccelerationAngle = angle;
    }

    public void setFadeOut(long milisecondsBeforeEnd, Interpolator interpolator) {
        mFadeOutMillis = milisecondsBeforeEnd;
        mFadeOutInterpolator = interpolator;
    }

    public void oneShot(View emiter, int numParticles) {
        // This stub shows at most ten ImageViews per call, capped also by numParticles and
        // maxParticles, unlike Leonids, which emits up to maxParticles particles drawn together on
        // one overlay view.
        for (int i = 0; i < Math.min(Math.min(numParticles, mMaxParticles), MAX_VIEWS); i++) {
            addParticle(emiter);
        }
    }

    public void emit(final View emiter, int particlesPerSecond, int emittingTime) {
        // Here emit creates at most ten particles, posted evenly across emittingTime on the main
        // thread, unlike Leonids, which keeps emitting at particlesPerSecond for the whole
        // emittingTime.
        int count = Math.min(Math.min(particlesPerSecond * emittingTime / 1000, mMaxParticles), MAX_VIEWS);
        Runnable add = new Runnable() {
            public void run() {
                addParticle(emiter);
            }
        };
        Handler handler = new Handler(Looper.getMainLooper());
        for (int i = 0; i < count; i++) {
            handler.postDelayed(add, (long) emittingTime * i / count);
        }
    }

    private void addParticle(View emiter) {
        final ViewGroup parent = (ViewGroup) mActivity.findViewById(android.R.id.content);
        final ImageView particle = new ImageView(mActivity);
        particle.setImageResource(mDrawableRes);
        particle.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] anchor = new int[2];
        int[] origin = new int[2];
        emiter.getLocationInWindow(anchor);
        parent.getLocationInWindow(origin);
        particle.setX(anchor[0] - origin[0] + (emiter.getWidth() - particle.getMeasuredWidth()) / 2f);
        particle.setY(anchor[1] - origin[1] + (emiter.getHeight() - particle.getMeasuredHeight()) / 2f);
        float scale = random(mMinScale, mMaxScale);
        particle.setScaleX(scale);
        particle.setScaleY(scale);
        parent.addView(particle, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        float dpToPx = mActivity.getResources().getDisplayMetrics().density;
        double angle = Math.toRadians(random(mMinAngle, mMaxAngle));
        double accelerationAngle = Math.toRadians(mAccelerationAngle);
        float travel = random(mMinSpeed, mMaxSpeed) * dpToPx * mTimeToLive;
        float fall = mAcceleration * dpToPx * mTimeToLive * mTimeToLive / 2;
        particle.animate()
                .translationXBy((float) (travel * Math.cos(angle) + fall * Math.cos(accelerationAngle)))
                .translationYBy((float) (travel * Math.sin(angle) + fall * Math.sin(accelerationAngle)))
                .rotationBy(random(mMinRotationSpeed, mMaxRotationSpeed) * mTimeToLive / 1000)
                .setDuration(mTimeToLive)
                .setInterpolator(mAcceleration == 0 ? new LinearInterpolator() : new AccelerateInterpolator()).start();
        long fade = Math.min(mFadeOutMillis, mTimeToLive);
        particle.animate().alpha(0).setStartDelay(mTimeToLive - fade).setDuration(fade)
                .setInterpolator(mFadeOutInterpolator).withEndAction(new Runnable() {
                    public void run() {
                        parent.removeView(particle);
                    }
                }).start();
    }

    private float random(float min, float max) {
        return min + mRandom.nextFloat() * (max - min);
    }
}
