/*
 * Hides a floating action button when nested content scrolls down and brings it back when the
 * content scrolls up. The two framework callbacks only forward to public methods:
 * shouldStartNestedScroll opts in to vertical scrolls, and handleNestedScroll reads the consumed
 * vertical distance and picks hideButton or showButton. The animating flag is set by the hide
 * animation's listeners and keeps later scroll events from restarting a hide that is already
 * running.
 */
package com.solvatia.release.modules.buyandearn.taobao.behavior;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import com.solvatia.release.R;

public class ScrollAwareBehavior extends FloatingActionButton.Behavior {

  private static final Interpolator interpolator = new FastOutSlowInInterpolator();

  /**
   * True from the start of a hide animation until it ends or is cancelled; show animations never
   * change it.
   */
  private boolean animating = false;

  @Override
  public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout,
      @NonNull FloatingActionButton child,
      @NonNull View target,
      int dxConsumed,
      int dyConsumed,
      int dxUnconsumed,
      int dyUnconsumed,
      @ViewCompat.NestedScrollType int type) {

    handleNestedScroll(coordinatorLayout, child, target, dxConsumed,
        dyConsumed, dxUnconsumed, dyUnconsumed, type);
  }

  @Override
  public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout,
      @NonNull FloatingActionButton child,
      @NonNull View directTargetChild,
      @NonNull View target,
      @ViewCompat.ScrollAxis int nestedScrollAxes,
      @ViewCompat.NestedScrollType int type) {

    return shouldStartNestedScroll(coordinatorLayout, child,
        directTargetChild, target, nestedScrollAxes, type);
  }

  /**
   * 构造函数
   */
  public ScrollAwareBehavior(Context context, AttributeSet attrs) {
    // CoordinatorLayout builds behaviors named in layout XML through this two-argument
    // constructor, so it must stay public even though both arguments are ignored.
    super();
  }

  public boolean shouldStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout,
      @NonNull FloatingActionButton button, @NonNull View directTargetChild,
      @NonNull View target, @ViewCompat.ScrollAxis int nestedScrollAxes,
      @ViewCompat.NestedScrollType int type) {
    // The equality test matches only the pure vertical axis value. Any other value, such as both
    // axes together, is left to the superclass. Returning true is what makes onNestedScroll arrive
    // for this scroll.
    return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL || // only vertical scrolling
        super.onStartNestedScroll(coordinatorLayout, button, directTargetChild, target,
            nestedScrollAxes, type);
  }

  public void handleNestedScroll(@NonNull CoordinatorLayout coordinatorLayout,
      @NonNull FloatingActionButton button, @NonNull View target, int dxConsumed,
      int dyConsumed, int dxUnconsumed, int dyUnconsumed,
      @ViewCompat.NestedScrollType int type) {
    super.onNestedScroll(coordinatorLayout, button, target, dxConsumed, dyConsumed, dxUnconsumed,
        dyUnconsumed, type);
    // A positive dyConsumed (for example 12 pixels down) hides, a negative one shows, and 0 does
    // nothing. The button stays VISIBLE for the whole hide animation, so the animating check keeps
    // each further downward event from starting another hide. For the same reason, an upward
    // scroll during a hide does not reach showButton.
    if (dyConsumed > 0 && !animating && button.getVisibility() == View.VISIBLE) {
      // user scrolled down and the FAB is currently visible -> hide the FAB
      hideButton(button);
    } else if (dyConsumed < 0 && button.getVisibility() != View.VISIBLE) {
      // user scrolled up and the FAB is currently not visible -> show the FAB
      showButton(button);
    }
  }

  // Scales and fades the FAB out, then makes it invisible
  private void hideButton(FloatingActionButton button) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      ViewCompat.animate(button)
          .scaleX(0f)
          .scaleY(0f)
          .alpha(0f)
          .setInterpolator(interpolator)
          .withLayer()
          .setListener(new ViewPropertyAnimatorListener() {

            @Override
            public void onAnimationStart(View view) {
              animating = true;
            }

            @Override
            public void onAnimationCancel(View view) {
              // A cancelled hide clears the flag but leaves the button VISIBLE at whatever scale
              // and alpha it reached.
              animating = false;
            }

            @Override
            public void onAnimationEnd(View view) {
              animating = false;
              // INVISIBLE rather than GONE keeps the button's layout space.
              view.setVisibility(View.INVISIBLE);
            }
          })
          .start();
    } else {
      // Pre-Ice Cream Sandwich
      Animation anim = AnimationUtils.loadAnimation(button.getContext(), R.anim.fab_out);
      anim.setInterpolator(interpolator);
      anim.setDuration(200);
      anim.setAnimationListener(new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
          animating = true;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
          animating = false;
          button.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
      });
      button.startAnimation(anim);
    }
  }

  // Makes the FAB visible and scales and fades it back in
  private void showButton(FloatingActionButton button) {
    // The button is made visible before animating, since an INVISIBLE view would not show the
    // fade-in.
    button.setVisibility(View.VISIBLE);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      // The listener is cleared because ViewCompat.animate reuses one animator per view. Left in
      // place, hideButton's listener would make the button INVISIBLE again when this animation
      // ends.
      ViewCompat.animate(button)
          .scaleX(1f)
          .scaleY(1f)
          .alpha(1f)
          .setInterpolator(interpolator)
          .withLayer()
          .setListener(null)
          .start();
    } else {
      // Pre-Ice Cream Sandwich
      Animation anim = AnimationUtils.loadAnimation(button.getContext(), R.anim.fab_in);
      // The fixed 200 millisecond duration replaces the one in the resource, matching the fallback
      // hide.
      anim.setDuration(200);
      anim.setInterpolator(interpolator);
      button.startAnimation(anim);
    }
  }
}
