/*
 * First-run intro flow. On creation it goes to MainActivity when the IsFirstTimeLaunch preference
 * is false; otherwise it shows a two-page pager whose button text changes on the last page. Back
 * moves one page back until the first page is reached. finishIntro clears the first-launch flag
 * with a synchronous commit, opens MainActivity and closes this activity.
 */
package eu.dradaro.greenkeyboard;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.viewpager2.widget.ViewPager2;

import androidx.appcompat.app.AppCompatActivity;

import app.keyboard.ui.IntroNextListener;
import app.keyboard.ui.IntroPagerAdapter;
import app.keyboard.ui.RateItHelper;

public class IntroActivity extends AppCompatActivity {

  public RateItHelper rateHelper;
  public ViewPager2 viewPager;
  public ViewPager2.OnPageChangeCallback pageListener;
  
  @Override
  public void onBackPressed() {
    if (viewPager.getCurrentItem() == 0) {
      super.onBackPressed();
    } else {
      viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
    }
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    rateHelper = new RateItHelper(this);
    
    // Checking for first time launch - before calling setContentView()
    if (!rateHelper.prefs.getBoolean("IsFirstTimeLaunch", true)) {
      // finish() does not stop onCreate, so the layout and pager are still built afterwards.
      // viewPager is null at this point, which is why finishIntro checks it.
      finishIntro();
    }

    setContentView(R.layout.intro_activity);

    viewPager = findViewById(R.id.view_pager);
    final IntroPagerAdapter adapter = new IntroPagerAdapter(this);
    viewPager.setAdapter(adapter);

    Button nextButton = findViewById(R.id.button_next);
    nextButton.setOnClickListener(new IntroNextListener(this, adapter));
    pageListener =
        new ViewPager2.OnPageChangeCallback() {
          @Override
          public void onPageSelected(final int position)
          {
            // Fragment total items number - 1
            nextButton.setText((position == 1) ? R.string.intro_get_started : R.string.intro_next);
          }
    };
    viewPager.registerOnPageChangeCallback(pageListener);
        
  }
  
  public final void finishIntro() {
    // Needed because finishIntro can run from onCreate before the pager and listener exist.
    if (viewPager != null && pageListener != null)
      viewPager.unregisterOnPageChangeCallback(pageListener);
    rateHelper.prefsEditor.putBoolean("IsFirstTimeLaunch", false);
    // commit writes synchronously, so the flag is stored before MainActivity starts.
    rateHelper.prefsEditor.commit();
    // On finish show main activity
    startActivity(new Intent(this, MainActivity.class));
    // Close intro
    finish();
  }
  
}
