// Stand-in for Fragmentation (me.yokeyword), which no registry serves for the support library:
// the vertical default animator. The stand-in draws no transition animations (nothing to slide
// under Robolectric), so it carries no animation resources.
package me.yokeyword.fragmentation.anim;

public class DefaultVerticalAnimator extends FragmentAnimator {
    public DefaultVerticalAnimator() {
        super(0, 0, 0, 0);
    }
}
