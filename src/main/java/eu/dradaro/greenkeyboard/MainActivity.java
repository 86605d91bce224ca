/*
 * Hosts a HomeFragment in a container layout and serves as the DialogCallback for RateItHelper.
 * Pressing back while connected may show the rate dialog and leave the activity open. Otherwise
 * the activity finishes.
 */
package eu.dradaro.greenkeyboard;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.keyboard.ui.DialogCallback;
import app.keyboard.ui.HomeFragment;
import app.keyboard.ui.RateItHelper;

public class MainActivity extends AppCompatActivity
implements DialogCallback {
  
  public RateItHelper rateHelper;

  @Override
  public void onBackPressed() {
    final ConnectivityManager cm = (ConnectivityManager) getSystemService(
        Context.CONNECTIVITY_SERVICE);

    final NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
    final boolean isConnected = activeNetwork != null
        && activeNetwork.isConnectedOrConnecting();
    if (isConnected) {
      // If the dialog is shown, the activity stays open, and onFinished is the hook that finishes
      // it later.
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
    
    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction ft = fragmentManager.beginTransaction();
    ft.replace(R.id.container, new HomeFragment());
    ft.commit();
    
    // Set in onCreate before any back press can occur, so onBackPressed can use it without a null
    // check.
    rateHelper = new RateItHelper(this);
  }
  
  @Override
  public void onFinished() {
    finish();
  }
  
  @Override
  public Activity getContext() {return this;}
}
