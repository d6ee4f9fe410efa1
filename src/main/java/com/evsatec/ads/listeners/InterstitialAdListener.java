/*
 * Callbacks for an interstitial ad: onNoAs with an int code, then received, exposed, clicked and
 * closed events.
 */
package com.evsatec.ads.listeners;

public interface InterstitialAdListener
{
  public abstract void onNoAs(int paramInt);
  
  public abstract void onReceive();
  
  public abstract void onExposure();
  
  public abstract void onClicked();
  
  public abstract void onClosed();
}
