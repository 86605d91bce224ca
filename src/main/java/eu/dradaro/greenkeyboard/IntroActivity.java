package eu.dradaro.greenkeyboard;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.viewpager2.widget.ViewPager2;

import b.b.c.l;

import app.keyboard.ui.IntroNextClickListener;
import app.keyboard.ui.IntroPagerAdapter;
import app.keyboard.ui.RateItHelper;

public class IntroActivity extends l {

  public RateItHelper rateHelper;
  public ViewPager2 viewPager;
  public ViewPager2.e pageListener;
  
  @Override
  public void onBackPressed() {
    if (viewPager.getCurrentItem() == 0) {
      h.a();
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
      finishIntro();
    }

    setContentView(R.layout.intro_activity);

    viewPager = (ViewPager2) findViewById(R.id.view_pager);
    final IntroPagerAdapter adapter = new IntroPagerAdapter(this);
    viewPager.setAdapter(adapter);

    Button nextButton = findViewById(R.id.button_next);
    nextButton.setOnClickListener(new IntroNextClickListener(this, adapter));
    pageListener =
        new ViewPager2.e() {
          @Override
          public void c(final int position)
          {
            // Fragment total items number - 1
            nextButton.setText((position == 1) ? R.string.intro_get_started : R.string.intro_next);
          }
    };
    viewPager.e.a.add(pageListener);
        
  }
  
  public final void finishIntro() {
    if (viewPager != null && pageListener != null)
      viewPager.e.a.remove(pageListener);
    rateHelper.prefsEditor.putBoolean("IsFirstTimeLaunch", false);
    rateHelper.prefsEditor.commit();
    // On finish show main activity
    startActivity(new Intent(this, MainActivity.class));
    // Close intro
    finish();
  }
  
}
