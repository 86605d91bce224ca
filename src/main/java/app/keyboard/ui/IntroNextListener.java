/*
 * On each click, moves the intro pager one page forward. On the last page it ends the intro
 * through IntroActivity.finishIntro instead.
 */
package app.keyboard.ui;

import android.view.View;

import androidx.viewpager2.adapter.FragmentStateAdapter;

import eu.dradaro.greenkeyboard.IntroActivity;

public final class IntroNextListener implements View.OnClickListener {

    public final IntroActivity activity;
    public final FragmentStateAdapter adapter;

    public IntroNextListener(IntroActivity activity,
                             FragmentStateAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        int previous = activity.viewPager.getCurrentItem();
        // With two pages, a click on page 0 moves to page 1. A click on page 1 gives next = 2,
        // which is not below the item count, so the intro finishes.
        int next = previous + 1;
        /** if go to next page **/
        if (next < adapter.getItemCount()) {
            /** move to next screen **/
            activity.viewPager.setCurrentItem(next);
        } else {
            activity.finishIntro();
        }
    }
}
