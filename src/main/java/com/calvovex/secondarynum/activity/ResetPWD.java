/*
 * Changes the current user's password. The confirm button checks the current and new password
 * formats and that the confirmation matches, then requires a network connection. It then sends
 * modifyPassword for the stored current user. A server result of "0" saves the new password into
 * the current user and closes the screen; any other result shows the message ServerCode maps for
 * that code. The back button just closes the screen.
 */
package com.calvovex.secondarynum.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.calvovex.meeting.commons.NetworkUtils;
import com.calvovex.meeting.commons.StringUtils;
import com.calvovex.meeting.commons.UiUtils;
import com.calvovex.meeting.server.HttpUtils;
import com.calvovex.meeting.server.ServerCode;
import com.calvovex.secondarynum.activity.common.view.activity.BaseActivity;
import com.calvovex.secondarynum.activity.usercontrol.controller.UserManager;
import com.calvovex.secondarynum.activity.usercontrol.module.SecUser;

public class ResetPWD extends BaseActivity implements View.OnClickListener {
	
	EditText passwordNew, passwordNewConfirm;
	EditText currentPWD;
	Button passwordModifyBut;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password_change_layout);
		setCustomTitle(getTitle().toString(), true);
		currentPWD = (EditText) findViewById(R.id.currentPWD);
		passwordNew = (EditText) findViewById(R.id.newPWD);
		passwordNewConfirm = (EditText) findViewById(R.id.newPWDConfirm);
		Button confirmModifyBut = (Button) findViewById(R.id.confirmPWDModify);
		confirmModifyBut.setOnClickListener(this);
		Button returnButton = (Button) findViewById(R.id.backBut);
		returnButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// All three fields are read on every click, including the back button, before the id
		// switch.
		String PWDStr = passwordNew.getText().toString();
		String PWDConfirm = passwordNewConfirm.getText().toString();
		String currentPWDStr = currentPWD.getText().toString();

		switch (v.getId()) {
		case R.id.confirmPWDModify:

			// A bad current password only gets a toast, while problems with the new password
			// fields are shown as inline field errors.
			if (!StringUtils.checkPassword(currentPWDStr)) {
				UiUtils.showToast(this, R.string.passwordWrongFormatMsg);
				return;
			}
			
			if (!StringUtils.checkPassword(PWDStr)) {
				passwordNew.setError(getString(R.string.passwordWrongFormatMsg));
				return;
			} 

			// The match compares the untrimmed text, but the password that is sent and stored is
			// the trimmed newPwd.
			if (!PWDStr.equals(PWDConfirm)) {
				passwordNewConfirm.setError(getString(R.string.passwordDiffMsg));
				return;
			} else {
				String newPwd = passwordNew.getText().toString().trim();

				if (!NetworkUtils.checkNetwork()) {
					UiUtils.showToast(this, R.string.serverNotReachMsg);
					return;
				} 

				// A second network check, taking the context. Unlike the first check, failing this
				// one returns silently with no toast.
				if (NetworkUtils.checkNetwork(this)) {

					UserManager userManager = new UserManager(this);
					SecUser user = userManager.getUserNow();

					// With no stored current user, the click does nothing.
					if (user == null) {
						return;
					}
					// The request runs synchronously inside onClick, and the response body text is
					// treated as the result code.
					String resultCode = HttpUtils.getResultBody(userManager.modifyPassword(user.getAlias(), currentPWDStr, newPwd));

					if ("0".equals(resultCode)) {

						UiUtils.showToast(this, R.string.modifyPWDSuccessMsg);
						// Writes the new password back through setUserNow, so later reads of the
						// current user get the updated credential.
						user.setPassword(newPwd);
						userManager.setUserNow(user);
						this.finish();
					} else {
						UiUtils.showToast(this, ServerCode.getResetPWDMessage(resultCode));
					}
				}
			}
			break;
		case R.id.backBut:
			this.finish();
			break;
		}
	}
}
