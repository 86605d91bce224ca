package app.keyboard.ui;

import androidx.viewpager2.adapter.FragmentStateAdapter;

public class IntroPagerAdapter extends FragmentStateAdapter {
    public IntroPagerAdapter(b.l.b.p fa) {
        super(fa);
    }

    // Number of intro pages
    @Override
    public int c() {
        return 2;
    }
}
