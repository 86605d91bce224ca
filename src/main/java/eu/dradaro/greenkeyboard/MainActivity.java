package eu.dradaro.greenkeyboard;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import b.b.c.l;
import b.l.b.c0;
import b.l.b.k0;

import app.keyboard.ui.HomeFragment;
import app.keyboard.ui.RateItHelper;
import app.keyboard.ui.RateItHost;

public class MainActivity extends l
implements RateItHost {
  
  public RateItHelper rateHelper;

  @Override
  public void onBackPressed() {
    final ConnectivityManager cm = (ConnectivityManager) getSystemService(
        Context.CONNECTIVITY_SERVICE);

    final NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
    final boolean isConnected = activeNetwork != null
        && activeNetwork.isConnectedOrConnecting();
    if (isConnected) {
      if (rateHelper.maybeShowRateDialog(this)) {
        return;
      }
    }
    finish();
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    setContentView(R.layout.frame_layout);
    
    c0 fragmentManager = n();
    k0 ft = new b.l.b.a_2(fragmentManager);
    ft.e(R.id.container, new HomeFragment());
    ft.c();
    
    rateHelper = new RateItHelper(this);
  }
  
  @Override
  public void closeScreen() {
    finish();
  }
  
  @Override
  public Activity getContext() {return this;}
}
