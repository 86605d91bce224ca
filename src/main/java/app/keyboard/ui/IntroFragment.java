/*
 * Shows one intro page by inflating one of two layouts. The choice comes from the nrFragment
 * argument, which defaults to 1 when absent.
 */
package app.keyboard.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import eu.dradaro.greenkeyboard.R;

public class IntroFragment
        extends Fragment {

    public int page;
    /**
     * page indexes this array directly, so it must be 0 or 1; the default 1 selects intro_frag02.
     */
    public final int[] layouts = {R.layout.intro_frag01, R.layout.intro_frag02};

    public IntroFragment() {
        this.page = 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null)
            this.page = bundle.getInt("nrFragment", 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(this.layouts[this.page], container, false);
    }
}
