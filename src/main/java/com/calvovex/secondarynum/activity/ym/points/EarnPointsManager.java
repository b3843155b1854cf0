/*
 * Shows a queue of point tips as toasts and submits each one in turn. start() stops any earlier
 * run, loads tips from EarnPointsTipStore, then hands a ScheduleTask to BackgroundExecutor.
 * ScheduleTask shows the toasts and schedules SubmitTipTask runs on the timer. tips, toasts and
 * timer are static and package-visible, so all three classes share them. stop() cancels the timer
 * and every toast, then clears the tips.
 */
package com.calvovex.secondarynum.activity.ym.points;

import android.content.Context;

import com.calvovex.secondarynum.activity.ym.util.thread.BackgroundExecutor;
import com.calvovex.secondarynum.activity.ym.dialog.toast.GravityToast;

import java.io.Serializable;
import java.util.List;
import java.util.Timer;

public class EarnPointsManager implements Serializable
{
  /**
   * Only one instance is made, and the first caller's context fixes it; contexts passed to later
   * calls are ignored.
   */
  private static EarnPointsManager instance;
  static List tips;
  static List toasts;
  static Timer timer;
  Context appContext;

  EarnPointsManager(Context context)
  {
	// Only the application context is kept, and getApplicationContext can return null, hence the
	// check below.
	appContext = context.getApplicationContext();
    if (this.appContext == null)
      throw new NullPointerException("Context is null");
  }

  public static synchronized EarnPointsManager getInstance(Context context)
  {
    if (instance == null)
      instance = new EarnPointsManager(context);
    if (instance == null)
      throw new NullPointerException("Context is null");
    return instance;
  }

  private void loadTips()
  {
    try
    {
    	// If loading throws, the exception is swallowed and tips stays null after stop(), so
    	// ScheduleTask then shows nothing.
    	tips = EarnPointsTipStore.getInstance(this.appContext).getTips();
    }
    catch (Exception e)
    {
    }
  }

  public synchronized void stop()
  {
    try
    {
      if (timer != null)
      {
        timer.cancel();
        timer = null;
      }
      if (toasts != null)
      {
        if (toasts.size() > 0)
          for (int i = 0; i < toasts.size(); i++)
            if (toasts.get(i) != null)
              ((GravityToast)toasts.get(i)).cancel();
        toasts = null;
      }
      if (tips != null)
      {
        tips.clear();
        tips = null;
      }
    }
    catch (Exception e)
    {
    }
  }

  public synchronized void start()
  {
    try
    {
    	// Stopping first keeps an earlier timer and its toasts from running alongside the new
    	// batch.
    	stop();
    	loadTips();
      BackgroundExecutor.getInstance().execute(new ScheduleTask(this));
    }
    catch (Exception e)
    {
    }
  }
}
