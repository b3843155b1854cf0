/*
 * Background job that shows every loaded tip as a top-of-screen GravityToast straight away. It
 * also schedules one SubmitTipTask per tip on the shared timer, spaced 3.5 seconds apart.
 */
package com.calvovex.secondarynum.activity.ym.points;

import com.calvovex.secondarynum.activity.ym.dialog.toast.GravityToast;

import java.util.ArrayList;
import java.util.Timer;

class ScheduleTask
  implements Runnable
{
  final EarnPointsManager manager;

  ScheduleTask(EarnPointsManager manager)
  {
    this.manager = manager;
  }

  @Override
  public void run()
  {
    try
    {
      if ((EarnPointsManager.tips != null) && (EarnPointsManager.tips.size() > 0))
      {
        if (EarnPointsManager.toasts == null)
        	EarnPointsManager.toasts = new ArrayList(EarnPointsManager.tips.size());
        if (EarnPointsManager.timer == null)
        	EarnPointsManager.timer = new Timer();
        // size is read once, before any SubmitTipTask has run, since the first one fires only
        // after 3500 ms.
        int size = EarnPointsManager.tips.size();
        // 每条提示间隔 3.5 秒依次处理
        for (int i = 0; i < size; i++)
        {
          GravityToast toast = new GravityToast(this.manager.appContext);
          toast.showAtTop(((EarnPointsTip)EarnPointsManager.tips.get(i)).getTips(), 0);
          EarnPointsManager.toasts.add(toast);
          SubmitTipTask task = new SubmitTipTask(this);
          // Tips 0, 1 and 2 get delays of 3500, 7000 and 10500 ms. Each task takes the current
          // head of the list, so submits follow list order.
          EarnPointsManager.timer.schedule(task, (i + 1) * 3500);
        }
      }
    }
    catch (Exception e)
    {
    }
  }
}
