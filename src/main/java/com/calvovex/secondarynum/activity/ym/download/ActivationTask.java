package com.calvovex.secondarynum.activity.ym.download;

import android.content.Context;
import android.content.Intent;

import com.calvovex.secondarynum.activity.ym.d.task.AdAlarm;
import com.calvovex.secondarynum.activity.ym.d.task.AdStore;
import com.calvovex.secondarynum.activity.ym.dialog.service.job.ServiceTask;
import com.calvovex.secondarynum.activity.ym.util.codec.Codec;

/**
 * 新装应用的处理：装上的是体验任务的应用时，开始定时检查任务。
 */
public class ActivationTask extends ServiceTask {

	private String packageName;

	public ActivationTask(String packageName) {
		this.packageName = packageName;
	}

	/** 把任务放进启动 TaskService 的 Intent */
	public void applyTo(Intent intent) {
		// This uses the Serializable overload of putExtra. The receiving side must read the same
		// key.
		intent.putExtra("uMJpK6hDkTmz", this);
	}

	@Override
	public void execute(Context context) {
		// The store is searched by the MD5 hex of the package name, not the name itself. A package
		// the store does not know schedules nothing.
		if (AdStore.getInstance(context).find(Codec.encode(packageName)) != null) {
			AdAlarm.schedule(context);
		}
	}
}
