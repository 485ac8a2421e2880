/*
 * Once a pre-draw pass finds the holder's view set, unregisters itself from that view's observer
 * and hands the holder to the listener, if any.
 */
package com.jalvinor.videoplayer;

import android.view.View;
import android.view.ViewTreeObserver;

class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
final ViewAnimator holder;
final ViewReadyListener listener;
PreDrawListener(ViewAnimator holder, ViewReadyListener listener) {
this.holder = holder;
this.listener = listener;
}
@Override
public boolean onPreDraw() {
  View view = holder.view;
  if(view != null) { 
      view.getViewTreeObserver().removeOnPreDrawListener(this);
      if(null != listener) {
          listener.onViewReady(holder);
      }
  }
      // Returning false cancels the drawing pass that triggered the callback, whether or not the
      // view was found.
      return false;
}
}
