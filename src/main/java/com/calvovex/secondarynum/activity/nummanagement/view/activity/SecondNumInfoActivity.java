package com.calvovex.secondarynum.activity.nummanagement.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calvovex.meeting.commons.UiUtils;
import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.common.module.SimpleResult;
import com.calvovex.secondarynum.activity.common.view.activity.BaseActivity;
import com.calvovex.secondarynum.activity.nummanagement.controller.INumManager;
import com.calvovex.secondarynum.activity.nummanagement.controller.impl.NumManagerNetImpl;
import com.calvovex.secondarynum.activity.nummanagement.module.Combo;
import com.calvovex.secondarynum.activity.nummanagement.module.SecondNum;
import com.calvovex.secondarynum.activity.nummanagement.module.SecondNumState;
import com.calvovex.secondarynum.activity.usercontrol.controller.UserManager;
import com.calvovex.secondarynum.activity.usercontrol.module.SecUser;
import com.pririra.android.common.view.task.ProgressTask;
import com.pririra.android.util.DateUtil;

/**
 * 号码详情:状态与套餐;选择号码(绑定或预留)、变更套餐、取消预留、取消套餐变更
 */
public class SecondNumInfoActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Action codes for NumTask. Any code not matched in doInBackground falls through to
	 * cancelCombo.
	 */
	private static final int INFO = 0, CHOOSE = 1, COMBO = 2, CANCEL = 3, CANCEL_COMBO = 4;

	private INumManager manager;
	private String secondNum;
	private SecondNum info;
	private TextView typeTv, stateTv;
	private RadioGroup comboRg;
	private Button confirmBtn, cancelBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayout());
		setCustomTitle(getTitle().toString(), true);
		secondNum = getSecondNum();
		((TextView) findViewById(R.id.secondnuminfo_tv_number)).setText(secondNum);
		typeTv = (TextView) findViewById(R.id.secondnuminfo_tv_type);
		stateTv = (TextView) findViewById(R.id.secondnuminfo_tv_state);
		comboRg = (RadioGroup) findViewById(R.id.secondnuminfo_rg_combo);
		confirmBtn = (Button) findViewById(R.id.secondnuminfo_btn_confirm);
		cancelBtn = (Button) findViewById(R.id.secondnuminfo_btn_cancel);
		confirmBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		manager = new NumManagerNetImpl();
		new NumTask(INFO).execute();
	}

	/**
	 * Overridden by SecondNumReserveActivity to show the reserved-number layout.
	 */
	protected int getLayout() {
		return R.layout.nummanagerment_secondnuminfo;
	}

	/**
	 * Overridden by SecondNumReserveActivity to read the "reservedNum" extra instead.
	 */
	protected String getSecondNum() {
		return getIntent().getStringExtra("secondNum");
	}

	private void show(SecondNum num) {
		info = num;
		// A missing number type shows empty text.
		typeTv.setText(num.getNumberType() == null ? "" : num.getNumberType().getName());
		// 待生效的套餐变更优先选中
		boolean comboPending = !TextUtils.isEmpty(num.getReservedComboId());
		String checkedId = comboPending ? num.getReservedComboId() : num.getComboId();
		// Options are rebuilt on every load, because show runs again after each successful combo
		// change.
		comboRg.removeAllViews();
		if (num.getComboList() != null) {
			for (Combo combo : num.getComboList()) {
				RadioButton rb = new RadioButton(this);
				rb.setText(combo.getComboName() + "\n" + combo.getDescription());
				rb.setTag(combo.getComboId());
				comboRg.addView(rb);
				// The first combo is checked as the default, and a later match with checkedId
				// replaces it. For example, with combos A, B, C and checkedId B, A is checked
				// first and then B.
				if (combo.getComboId().equals(checkedId) || comboRg.getChildCount() == 1) {
					comboRg.check(rb.getId());
				}
			}
		}
		// Both buttons are reset before the state switch so that a reload does not keep the
		// previous state's buttons.
		confirmBtn.setVisibility(View.VISIBLE);
		cancelBtn.setVisibility(View.GONE);
		switch (num.getState()) {
		case SecondNumState.FREE:
			stateTv.setText("可选");
			confirmBtn.setText("选择此号码");
			break;
		case SecondNumState.RESERVED:
			stateTv.setText("已为您预留"
					+ (num.getReserveTime() == null ? "" : "（" + DateUtil.dateFormat(num.getReserveTime(), DateUtil.SIMPLE_DATETIME_SPACE) + "）"));
			confirmBtn.setText("确认绑定");
			cancelBtn.setText("取消预留");
			cancelBtn.setVisibility(View.VISIBLE);
			break;
		case SecondNumState.BOUND:
			stateTv.setText("使用中");
			confirmBtn.setText("变更套餐");
			cancelBtn.setText("取消套餐变更");
			// Cancel appears only while a combo change is waiting to take effect.
			cancelBtn.setVisibility(comboPending ? View.VISIBLE : View.GONE);
			break;
		// Any other state means the number is taken, so no action is offered.
		default:
			stateTv.setText("已被占用");
			confirmBtn.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored until the first info load has succeeded.
		if (info == null) {
			return;
		}
		if (v == cancelBtn) {
			// Cancel is visible only when RESERVED, or when BOUND with a pending change, so any
			// non-reserved state means cancelling the combo change.
			new NumTask(info.getState() == SecondNumState.RESERVED ? CANCEL : CANCEL_COMBO).execute();
			return;
		}
		// With nothing checked the id is -1 and the lookup gives null.
		View checked = comboRg.findViewById(comboRg.getCheckedRadioButtonId());
		if (checked == null) {
			UiUtils.showToast(this, "请选择套餐");
			return;
		}
		final String comboId = (String) checked.getTag();
		// A bound number changes combo directly. Free or reserved numbers must confirm binding
		// first.
		if (info.getState() == SecondNumState.BOUND) {
			new NumTask(COMBO).execute(comboId);
			return;
		}
		new AlertDialog.Builder(this).setMessage(R.string.secondnuminfo_tip_bindconfirm)
				.setPositiveButton(R.string.confirm_lable, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						new NumTask(CHOOSE).execute(comboId);
					}
				}).setNegativeButton("取消", null).show();
	}

	private class NumTask extends ProgressTask<String, String, Object> {
		private int action;

		public NumTask(int action) {
			super(SecondNumInfoActivity.this);
			this.action = action;
		}

		@Override
		protected Object doInBackground(String... params) {
			SimpleResult result;
			switch (action) {
			case INFO:
				// Returns a SecondNum rather than a SimpleResult; onPostExecute casts according to
				// the action.
				return manager.getSecondNumInfo(secondNum);
			case CHOOSE:
				result = manager.chooseSecondNum(secondNum, params[0]);
				break;
			case COMBO:
				result = manager.chooseSecondCombo(params[0]);
				break;
			case CANCEL:
				result = manager.cancelSecondNum(secondNum);
				break;
			default:
				result = manager.cancelCombo();
			}
			// 绑定号码后更新本地保存的用户及其信息
			if (action == CHOOSE && result != null && result.getResultCode() == 0) {
				UserManager userManager = new UserManager(SecondNumInfoActivity.this);
				SecUser user = userManager.getUserNow();
				user.setBindNumber(secondNum);
				userManager.getUserInfo(user);
			}
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Null means the request failed, for every action including INFO.
			if (result == null) {
				UiUtils.showToast(SecondNumInfoActivity.this, "网络连接失败，请稍后再试");
			} else if (action == INFO) {
				show((SecondNum) result);
			} else if (((SimpleResult) result).getResultCode() != 0) {
				new AlertDialog.Builder(SecondNumInfoActivity.this)
						.setMessage(((SimpleResult) result).getResultDescription())
						.setPositiveButton(R.string.confirm_lable, null).show();
			} else {
				// Any successful change returns RESULT_OK, even when the screen stays open.
				setResult(RESULT_OK);
				// Binding and cancelling a reservation close the screen. Combo actions stay open
				// and reload info to show the new state.
				if (action == CHOOSE || action == CANCEL) {
					UiUtils.showToast(SecondNumInfoActivity.this, action == CHOOSE
							? getString(R.string.secondnuminfo_tip_bindnumbersuccess) : "已取消预留");
					finish();
				} else {
					UiUtils.showToast(SecondNumInfoActivity.this, action == COMBO
							? getString(R.string.secondnuminfo_tip_changecombosuccess) : "已取消套餐变更");
					new NumTask(INFO).execute();
				}
			}
		}
	}
}
