/*
 * Timer task that submits the first remaining tip to EarnPointsTipStore and then removes it. N
 * scheduled tasks therefore consume N tips in order.
 */
package com.calvovex.secondarynum.activity.ym.points;

import java.util.TimerTask;

class SubmitTipTask extends TimerTask
{
  final ScheduleTask scheduleTask;

  SubmitTipTask(ScheduleTask scheduleTask)
  {
    this.scheduleTask = scheduleTask;
  }

  @Override
  public void run()
  {
    try
    {
      // If stop() has cleared the list, a run does nothing.
      if ((EarnPointsManager.tips != null) && (EarnPointsManager.tips.size() > 0))
      {
        EarnPointsTipStore store = EarnPointsTipStore.getInstance(this.scheduleTask.manager.appContext);
        store.submitTip((EarnPointsTip)EarnPointsManager.tips.get(0));
        EarnPointsManager.tips.remove(0);
      }
    }
    catch (Exception e)
    {
    }
  }
}
