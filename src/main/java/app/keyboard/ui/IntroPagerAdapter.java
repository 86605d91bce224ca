/*
 * Supplies the intro ViewPager2 with two IntroFragment pages and passes each page its zero-based
 * position under the "nrFragment" argument.
 */
package app.keyboard.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public class IntroPagerAdapter extends FragmentStateAdapter {
    public IntroPagerAdapter(FragmentActivity fa) {
        super(fa);
    }

    // Number of intro pages
    @Override
    public int getItemCount() {
        // IntroActivity's page listener treats position 1 as the last page, so this count and that
        // check must change together.
        return 2;
    }

    // Page N shows intro_frag0(N+1)
    @Override
    public Fragment createFragment(int position) {
        Bundle args = new Bundle();
        args.putInt("nrFragment", position);
        IntroFragment fragment = new IntroFragment();
        // Arguments set on the fragment are kept by the framework when the fragment is recreated,
        // unlike constructor parameters.
        fragment.setArguments(args);
        return fragment;
    }
}
