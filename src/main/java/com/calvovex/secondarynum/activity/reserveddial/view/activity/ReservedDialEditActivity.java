/*
 * Lets the user create or edit a scheduled call with a topic, a list of numbers to dial, an
 * appointment date and time, and an SMS reminder flag. Every edit goes into the single
 * reservedDial object, and the list adapter works on the same parts list, so each change to that
 * list is followed by notifyDataSetChanged. Numbers arrive either typed in one at a time or picked
 * in bulk from the contact picker through onActivityResult, and both paths reject duplicates
 * through CheckExist. The date and time pickers each overwrite only their own calendar fields of
 * appointTime and then redraw through showData. Confirming copies the topic and checkbox into the
 * object and hands it to a background task, which adds it when its id is 0, updates it otherwise,
 * and finishes the screen on a zero result code.
 */
package com.calvovex.secondarynum.activity.reserveddial.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.blacklist.module.PhoneContactBlock;
import com.calvovex.secondarynum.activity.blacklist.view.activity.PhoneContactListActivity;
import com.calvovex.secondarynum.activity.common.module.SimpleResult;
import com.calvovex.secondarynum.activity.common.view.MyListView;
import com.calvovex.secondarynum.activity.common.view.activity.BaseActivity;
import com.calvovex.secondarynum.activity.reserveddial.controller.ReservedDialManager;
import com.calvovex.secondarynum.activity.reserveddial.module.ReservedDial;
import com.calvovex.secondarynum.activity.reserveddial.module.ReservedPart;
import com.calvovex.secondarynum.activity.reserveddial.view.adapter.ReservedPartAdapter;
import com.calvovex.util.NumberUtil;
import com.calvovex.util.PreferenceUtil;
import com.calvovex.util.VersionUtil;
import com.pririra.android.common.view.task.ProgressTask;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class ReservedDialEditActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Built in initData over the list returned by getReservedParts, so it must be notified
	 * whenever that list changes.
	 */
	private ReservedPartAdapter reservedPartAdapter;
	private EditText topicEt;
	private EditText reservedpartEt;
	private MyListView reservedpartsLv;
	private Button confirmBtn;
	private TextView reserveddialDateTv;
	private TextView reserveddialTimeTv;
	private CheckBox sendSmsCb;
	private View reserveddialDateVi;
	private View reserveddialTimeVi;
	/**
	 * Created in initData and used only by the save task.
	 */
	private ReservedDialManager manager;
	/**
	 * The appointment being edited: read from preferences in update mode, otherwise a fresh object
	 * with an empty parts list.
	 */
	private ReservedDial reservedDial;
	private Button addBtn;
	private Button importBtn;

	/**
	 * Request code for the contact picker.
	 */
	private final static int RESULTFROM_PHONECONTACT = 1;
	/**
	 * Dialog ids passed to showDialog and matched in onCreateDialog; they belong to a different id
	 * space from the request code above.
	 */
	private static final int DATE_DIALOG = 1;
	private static final int TIME_DIALOG = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must exist first, because initData fills the topic field and checkbox and attaches
		// the adapter to the list view.
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts the analytics session with this build's channel id; onPause ends it.
		MobclickAgent.onResume(this, "YOUR_UMENG_APP_KEY",
				VersionUtil.getChannelId(this));
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	/**
	 * Inflates the layout and wires the five clickable views (confirm, add, import, date row, time
	 * row) to this activity's onClick.
	 */
	private void initView() {
		setContentView(R.layout.reserveddial_addreserveddial);
		// Add-mode title; initData replaces it when editing.
		this.setCustomTitle("添加预约", true);
		this.confirmBtn = (Button) this
				.findViewById(R.id.reserveddial_addreserveddial_btn_confirm);
		this.confirmBtn.setOnClickListener(this);
		this.topicEt = (EditText) this
				.findViewById(R.id.reserveddial_addreserveddial_et_topic);
		this.reservedpartEt = (EditText) this
				.findViewById(R.id.reserveddial_addreserveddial_et_reservedpart);
		this.reservedpartsLv = (MyListView) this
				.findViewById(R.id.reserveddial_addreserveddial_lv_reservedparts);
		this.reserveddialDateTv = (TextView) this
				.findViewById(R.id.reserveddial_addreserveddial_tv_date);
		this.reserveddialTimeTv = (TextView) this
				.findViewById(R.id.reserveddial_addreserveddial_tv_time);
		this.sendSmsCb = (CheckBox) this
				.findViewById(R.id.reserveddial_addreserveddial_cb_sendsms);
		this.reserveddialDateVi = this
				.findViewById(R.id.reserveddial_addreserveddial_vi_date);
		this.reserveddialDateVi.setOnClickListener(this);
		this.reserveddialTimeVi = this
				.findViewById(R.id.reserveddial_addreserveddial_vi_time);
		this.reserveddialTimeVi.setOnClickListener(this);
		this.addBtn = (Button) this
				.findViewById(R.id.reserveddial_addreserveddial_btn_add);
		this.addBtn.setOnClickListener(this);
		this.importBtn = (Button) this
				.findViewById(R.id.reserveddial_addreserveddial_btn_import);
		this.importBtn.setOnClickListener(this);
	}

	private void initData() {
		this.manager = new ReservedDialManager();
		// Only the exact value "update" switches to edit mode; a missing or different extra
		// creates a new appointment.
		String method = getIntent().getStringExtra("method");
		if (method != null && method.equals("update")) {
			this.setCustomTitle("修改预约", true);
			PreferenceUtil preference = new PreferenceUtil(this);
			// The appointment to edit comes from preferences under the key reservedDial, not from
			// the intent.
			this.reservedDial = preference.getBean("reservedDial",
					ReservedDial.class);
			this.loadReservedDial(this.reservedDial);

		} else {
			this.reservedDial = new ReservedDial();
			// A non-null list is needed because the adapter, CheckExist and addReservedPart all
			// iterate or append to it.
			this.reservedDial.setReservedParts(new ArrayList<ReservedPart>());
			// New appointments default to ten minutes from now
			GregorianCalendar calendar = new GregorianCalendar();
			// For example, opening the screen at 14:55 shows 15:05, and at 23:55 the default rolls
			// over to 00:05 on the next day.
			calendar.add(Calendar.MINUTE, 10);
			Date tempDate = calendar.getTime();
			this.reservedDial.setAppointTime(tempDate);
		}
		// Both this adapter and the add/remove methods use the list from getReservedParts, and
		// changes become visible through notifyDataSetChanged.
		this.reservedPartAdapter = new ReservedPartAdapter(this,
				this.reservedDial.getReservedParts(), true);
		this.reservedpartsLv.setAdapter(this.reservedPartAdapter);
		this.showData();
	}

	/**
	 * Only the topic and the SMS flag are copied here; the date, time and parts appear through
	 * showData and the adapter. Any non-zero smsRemind shows the box checked and locked, so an
	 * existing reminder can't be switched off; zero leaves it unchecked and editable.
	 */
	private void loadReservedDial(ReservedDial reservedDial) {
		this.topicEt.setText(reservedDial.getTopic());
		if (reservedDial.getSmsRemind() == 0) {
			this.sendSmsCb.setChecked(false);
			this.sendSmsCb.setEnabled(true);
		} else {
			this.sendSmsCb.setChecked(true);
			this.sendSmsCb.setEnabled(false);
		}
	}

	@Override
	public void onClick(View view) {
		// Dispatches on the clicked view's id to one of the five actions wired in initView.
		switch (view.getId()) {
		case R.id.reserveddial_addreserveddial_btn_import:
			Intent phoneContactlist = new Intent(ReservedDialEditActivity.this,
					PhoneContactListActivity.class);
			// The picked contacts come back in onActivityResult under RESULTFROM_PHONECONTACT.
			this.startActivityForResult(phoneContactlist,
					RESULTFROM_PHONECONTACT);
			break;
		case R.id.reserveddial_addreserveddial_btn_add:
			this.addNumber();
			break;
		case R.id.reserveddial_addreserveddial_vi_date:
			// The framework calls onCreateDialog for an id only when that dialog is first shown,
			// so the picker's starting values come from appointTime at that moment.
			this.showDialog(DATE_DIALOG);
			break;
		case R.id.reserveddial_addreserveddial_vi_time:
			this.showDialog(TIME_DIALOG);
			break;
		case R.id.reserveddial_addreserveddial_btn_confirm:
			this.saveReservedDial();
			break;
		}
	}

	/**
	 * Appends the typed number as a part with an empty name and clears the field. It returns false
	 * and leaves the text in place when the field is empty, checkNumber rejects the number, or the
	 * number is already listed, and saveReservedDial relies on that result to abort.
	 */
	private boolean addNumber() {
		boolean added = true;
		String callnumber = this.reservedpartEt.getText().toString();
		// Only a truly empty field gets this message; text made of spaces goes on to checkNumber.
		if (callnumber.equals("")) {
			Toast.makeText(
					this,
					this.getString(R.string.reserveddialedit_tip_nonumber),
					Toast.LENGTH_SHORT).show();
			return false;
		}
		if (!NumberUtil.checkNumber(this, true, callnumber)) {
			return false;
		}
		if (CheckExist(callnumber)) {
			return false;
		}
		ReservedPart tempReservedPart = new ReservedPart();
		tempReservedPart.setCallName("");
		tempReservedPart.setCallNumber(this.reservedpartEt.getText()
				.toString());
		this.addReservedPart(tempReservedPart);
		// Clearing the field also means a later save won't try to add the same number again.
		this.reservedpartEt.setText("");
		return added;
	}

	public void addReservedPart(ReservedPart reservedPart) {
		this.reservedDial.getReservedParts().add(reservedPart);
		this.reservedPartAdapter.notifyDataSetChanged();
	}

	/**
	 * index is a position in the parts list; an out-of-range value throws
	 * IndexOutOfBoundsException from the list.
	 */
	public void removeReservedPart(int index) {
		this.reservedDial.getReservedParts().remove(index);
		this.reservedPartAdapter.notifyDataSetChanged();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		DatePickerDialog.OnDateSetListener setDateListener;
		Date time = this.reservedDial.getAppointTime();
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(time);
		AlertDialog alertDialog = null;
		int year = calendar.get(Calendar.YEAR);
		// Calendar months are 0-based, which is what DatePickerDialog expects, and the hour is
		// taken on the 0–23 scale.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		switch (id) {
		case DATE_DIALOG:
			setDateListener = new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int month,
						int day) {
					// Reads appointTime again rather than using values captured at creation, so a
					// time chosen in the other picker is kept: an appointment at 09:30 moved to
					// another day stays at 09:30.
					Date time = ReservedDialEditActivity.this.reservedDial
							.getAppointTime();
					GregorianCalendar calendar = new GregorianCalendar();
					calendar.setTime(time);
					calendar.set(Calendar.YEAR, year);
					calendar.set(Calendar.MONTH, month);
					calendar.set(Calendar.DATE, day);
					ReservedDialEditActivity.this.reservedDial
							.setAppointTime(calendar.getTime());
					ReservedDialEditActivity.this.showData();
				}
			};

			alertDialog = new DatePickerDialog(this, setDateListener, year,
					month, day);
			// The picker can't be dismissed by touching outside it.
			alertDialog.setCanceledOnTouchOutside(false);
			break;
		case TIME_DIALOG:
			TimePickerDialog.OnTimeSetListener startTimeListener = new TimePickerDialog.OnTimeSetListener() {

				@Override
				public void onTimeSet(TimePicker view, int hour, int minute) {
					// Only the hour and minute are replaced, so the seconds left over from the
					// default now-plus-ten-minutes time are kept.
					Date time = ReservedDialEditActivity.this.reservedDial
							.getAppointTime();
					GregorianCalendar calendar = new GregorianCalendar();
					calendar.setTime(time);
					calendar.set(Calendar.HOUR_OF_DAY, hour);
					calendar.set(Calendar.MINUTE, minute);
					ReservedDialEditActivity.this.reservedDial
							.setAppointTime(calendar.getTime());
					ReservedDialEditActivity.this.showData();
				}

			};
			// true selects the 24-hour picker, which matches the HH:mm text that showData writes.
			alertDialog = new TimePickerDialog(this, startTimeListener, hour,
					minute, true);
			alertDialog.setCanceledOnTouchOutside(false);
			break;
		}

		return alertDialog;
	}

	/**
	 * Redraws the date and time labels from appointTime and refreshes the parts list. Each field
	 * is zero-padded to two digits, so the 0-based month field 0 becomes "01", and hour 9 with
	 * minute 5 becomes "09:05". The year keeps all of its digits because "00" is only a minimum
	 * width.
	 */
	private void showData() {
		Date time = this.reservedDial.getAppointTime();
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(time);
		DecimalFormat df = new DecimalFormat("00");
		String hourStr = df.format(calendar.get(Calendar.HOUR_OF_DAY));
		String minuteStr = df.format(calendar.get(Calendar.MINUTE));
		String yearStr = df.format(calendar.get(Calendar.YEAR));
		String monthStr = df.format(calendar.get(Calendar.MONTH) + 1);
		String dayStr = df.format(calendar.get(Calendar.DAY_OF_MONTH));
		this.reserveddialDateTv.setText(yearStr + "-" + monthStr + "-" + dayStr);
		this.reserveddialTimeTv.setText(hourStr + ":" + minuteStr);
		// Needed after onActivityResult, which appends parts without notifying the adapter.
		this.reservedPartAdapter.notifyDataSetChanged();
	}

	private void saveReservedDial() {
		// A number still typed in the field is added before saving
		String reservedPartNumber = this.reservedpartEt.getText().toString();
		if (reservedPartNumber.length() > 0) {
			// A failed add, such as a duplicate or an invalid number, stops the save after its
			// toast, leaving the text for the user to correct.
			if (!this.addNumber()) {
				return;
			}
		}
		String topic = this.topicEt.getText().toString();
		this.reservedDial.setTopic(topic);
		// The checkbox maps to 1 when checked and 0 when unchecked.
		int smsRemind = 0;
		if (this.sendSmsCb.isChecked()) {
			smsRemind = 1;
		}
		this.reservedDial.setSmsRemind(smsRemind);
		// The task reads the field directly, so the argument passed here isn't what it sends.
		new AddReservedTask(this).execute(this.reservedDial);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled, so a cancelled picker leaves the list unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case RESULTFROM_PHONECONTACT:
				ArrayList<PhoneContactBlock> contactList = data
						.getParcelableArrayListExtra("contactlist");
				for (PhoneContactBlock contact : contactList) {
					ReservedPart reservedPart = new ReservedPart();
					reservedPart.setCallName(contact.getContactName());
					String phoneNumber = contact.getPhoneNumber();
					// The trimmed number is the one both stored and checked for duplicates.
					phoneNumber = NumberUtil.trimNumber(phoneNumber);
					reservedPart.setCallNumber(phoneNumber);
					// Duplicates are skipped, each with its own toast, before validation; numbers
					// that fail checkNumber, called with false here, are skipped too, and the rest
					// of the batch goes on.
					if (CheckExist(phoneNumber)) {
						continue;
					}
					if (!NumberUtil.checkNumber(this, false, phoneNumber)) {
						continue;
					}
					// Appended straight to the list without a notify; showData below refreshes the
					// adapter once after the loop.
					this.reservedDial.getReservedParts().add(reservedPart);
				}
				this.showData();
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Exact string match against every listed number, with a toast when one is found; both the
	 * typed and the imported paths call it before adding.
	 */
	private boolean CheckExist(String phoneNumber) {
		boolean exist = false;
		for (ReservedPart existPart : this.reservedDial.getReservedParts()) {
			if (existPart.getCallNumber().equals(phoneNumber)) {
				exist = true;
				break;
			}
		}
		if (exist) {
			Toast.makeText(
					this,
					this.getString(R.string.reserveddialedit_tip_duplicatenumber),
					Toast.LENGTH_SHORT).show();
		}
		return exist;
	}

	/**
	 * Sends the appointment to ReservedDialManager and reports the outcome; a null result is shown
	 * as a lost connection.
	 */
	private class AddReservedTask extends
			ProgressTask<ReservedDial, String, SimpleResult> {

		public AddReservedTask(Context context) {
			super(context);
		}

		@Override
		protected void onPostExecute(SimpleResult result) {
			// A null result gives the connection-lost toast, a non-zero code shows the returned
			// description, and zero shows it too and finishes. Finishing returns to the list
			// screen, whose onActivityResult reloads its data.
			if (result == null) {
				Toast.makeText(
						ReservedDialEditActivity.this,
						ReservedDialEditActivity.this
								.getString(R.string.common_connectionlost),
						Toast.LENGTH_SHORT).show();
			} else if (result.getResultCode() != 0) {
				Toast.makeText(ReservedDialEditActivity.this,
						result.getResultDescription(), Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(ReservedDialEditActivity.this,
						result.getResultDescription(), Toast.LENGTH_SHORT)
						.show();
				ReservedDialEditActivity.this.finish();
			}
			super.onPostExecute(result);
		}

		@Override
		protected SimpleResult doInBackground(ReservedDial... params) {
			SimpleResult result;
			// An id of 0 means the appointment has not been created yet
			if (ReservedDialEditActivity.this.reservedDial.getReservedId() == 0) {
				// New appointments go through addReservedDial; existing ones, with a non-zero id,
				// go through changeReservedDials.
				result = ReservedDialEditActivity.this.manager
						.addReservedDial(ReservedDialEditActivity.this.reservedDial);
			} else {
				result = ReservedDialEditActivity.this.manager
						.changeReservedDials(ReservedDialEditActivity.this.reservedDial);
			}

			return result;
		}

	}

}
