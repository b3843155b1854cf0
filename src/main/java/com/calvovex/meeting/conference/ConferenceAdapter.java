/*
 * Backs the conference member list. Each row shows a member's name, number and a status icon taken
 * from the shared default conference, plus an operation button that appears only on the selected
 * member's row. Pressing that button builds a dialog whose buttons are enabled and shown according
 * to the conference state and the member's call and mute status. One click listener then rechecks
 * those states and sends mute, unmute, call or hang-up requests through ConferenceControl. It can
 * also remove the member or open the add-contact screen. The context must be the ConferenceList
 * activity for removal and an Activity for adding a contact, because both casts depend on it.
 */
package com.calvovex.meeting.conference;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvovex.meeting.commons.BaseHelper;
import com.calvovex.meeting.commons.NetworkUtils;
import com.calvovex.meeting.commons.UiUtils;
import com.calvovex.meeting.commons.UserInfo;
import com.calvovex.secondarynum.activity.ConferenceList;
import com.calvovex.secondarynum.activity.ContactAddNew;
import com.calvovex.secondarynum.activity.R;

import java.util.LinkedList;
import java.util.List;

/**
 * 会议成员列表适配器
 * 
 */
public class ConferenceAdapter extends BaseAdapter {
	/**
	 * getMemberList and setMemberList share this list by reference, so changes made through either
	 * show up here; only clearMemberList and the selection methods call notifyDataSetChanged.
	 */
	private List<ConferenceInfo.ConfMember> memberList = new LinkedList<ConferenceInfo.ConfMember>();
	private Context context = null;
	/**
	 * Marks that no member is selected; it is compared with equals against member ids.
	 */
	private static final String NONE = "-1";

	private String selectedPartyId = NONE;

	private static String TAG = "ConferenceAdapter";

	public ConferenceAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return memberList.size();
	}

	@Override
	public Object getItem(int position) {
		return memberList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id, so ids change when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater mInfalte = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = mInfalte.inflate(R.layout.conference_item, null);
		}

		// Even and odd rows alternate colours. The colour is set on every bind because a recycled
		// convertView may still carry the previous row's colour.
		if (position % 2 == 0) {
			v.setBackgroundResource(R.color.conference_list_even);
		} else {
			v.setBackgroundResource(R.color.conference_list_odd);
		}

		final int memberPosition = position;
		ConferenceInfo.ConfMember member = memberList.get(position);

		ImageView startStatusImage = (ImageView) v
				.findViewById(R.id.memberStartStatus);

		ImageView meuteStatusImage = (ImageView) v
				.findViewById(R.id.memberMuteStatus);
		// Before the conference is initialised, neither status image is shown.
		if (ConferenceInfo.getDefaultConference().getStartStatus() == ConferenceStatusParser.NOT_INIT) {
			startStatusImage.setVisibility(View.GONE);
			meuteStatusImage.setVisibility(View.GONE);
		} else {
			startStatusImage.setVisibility(View.VISIBLE);
			// A member who is in and muted shows the mute icon, e.g. PARTY_IN with PARTY_MUTE goes
			// through getStartPresent(PARTY_MUTE) to party_mute; otherwise the call status picks
			// the icon.
			if (member.getCallStatus() == ConferenceStatusParser.PARTY_IN
					&& member.getMuteStatus() == ConferenceStatusParser.PARTY_MUTE) {
				startStatusImage.setBackgroundResource(getStartPresent(member
						.getMuteStatus()));
			} else {
				startStatusImage.setBackgroundResource(getStartPresent(member
						.getCallStatus()));
			}
		}

		View operationView = v.findViewById(R.id.memberOperationBut);
		// The button appears only on the selected member's row, and not while that member is being
		// called.
		if (selectedPartyId.equals(member.getId()) && 
				member.getCallStatus() != ConferenceStatusParser.PARTY_CALL) {
			operationView.setVisibility(View.VISIBLE);
		} else {
			operationView.setVisibility(View.GONE);
		}

		TextView name = (TextView) v.findViewById(R.id.memberName);
		name.setText(member.getName());

		TextView phoneNo = (TextView) v.findViewById(R.id.memberPhoneNo);
		phoneNo.setText(member.getPhoneNo());

		Button memberOperationBut = (Button) v.findViewById(R.id.memberOperationBut);
		// A new listener is set on every bind, so a recycled row never keeps the position of the
		// row it showed before.
		memberOperationBut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showOperation(memberPosition);
			}
		});

		return v;
	}

	public List<ConferenceInfo.ConfMember> getMemberList() {
		return memberList;
	}

	public void setMemberList(List<ConferenceInfo.ConfMember> memberList) {
		this.memberList = memberList;
	}

	/**
	 * Empties the shared list in place, so any caller holding it sees it empty too.
	 */
	public void clearMemberList() {
		memberList.clear();
		this.notifyDataSetChanged();
	}

	public Context getContext() {
		return context;
	}

	public void remove(ConferenceInfo.ConfMember position) {
		// Removes by object rather than index and does not refresh the view.
		memberList.remove(position);
	}

	/**
	 * 获取状态对应的图标资源
	 * 
	 */
	public int getStartPresent(int status) {
		// Unlisted statuses, PARTY_OUT and PREPARE all fall back to the prepare icon.
		int startStatus = R.drawable.prepare;
		switch (status) {
		case ConferenceStatusParser.PARTY_IN:
			startStatus = R.drawable.partyin;
			break;
		case ConferenceStatusParser.PARTY_OUT:
			startStatus = R.drawable.prepare;
			break;
		case ConferenceStatusParser.PARTY_MUTE:
			startStatus = R.drawable.party_mute;
			break;
		case ConferenceStatusParser.PARTY_CALL:
			startStatus = R.drawable.calling;
			break;
		case ConferenceStatusParser.PREPARE:
			startStatus = R.drawable.prepare;
			break;
		default:
			break;
		}
		return startStatus;
	}

	/**
	 * 记录当前选中party
	 * 
	 * @param partyId
	 */
	public void selectPartyId(String partyId) {
		this.selectedPartyId = partyId;
		this.notifyDataSetChanged();
	}

	/**
	 * 获取当前选中party ID
	 */
	public String getSelectedPartyId() {
		return this.selectedPartyId;
	}

	/**
	 * 重置当前选中的party
	 */
	public void resetSelectedParty() {
		// Redraws only when a member was actually selected.
		if (!selectedPartyId.equals(NONE)) {
			selectedPartyId = NONE;
			this.notifyDataSetChanged();
		}
	}

	/**
	 * 显示操作窗口
	 */
	public void showOperation(final int memberPosition) {

		// 创建参会方操作窗口
		ConferenceInfo.ConfMember member = memberList.get(memberPosition);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View operationPanel = inflater.inflate(R.layout.operation_panel, null);

		// 获取操作窗口按钮
		View muteBut = operationPanel.findViewById(R.id.mute);
		View unmuteBut = operationPanel.findViewById(R.id.unmute);
		View callBut = operationPanel.findViewById(R.id.call);
		View hangoffBut = operationPanel.findViewById(R.id.hangoff);
		View removeBut = operationPanel.findViewById(R.id.remove);
		View addContactBut = operationPanel.findViewById(R.id.addToContact);

		// 如果为陌生人，则显示添加到联系人
		if (member.isAlien(context)) {
			((View) addContactBut.getParent()).setVisibility(View.VISIBLE);
		} else {
			((View) addContactBut.getParent()).setVisibility(View.GONE);
		}

		// Every action button starts disabled and hidden, and so do the unmute, call and remove
		// rows. The branches below turn on only what fits the state, while the add-contact row
		// depends only on isAlien.
		muteBut.setEnabled(false);
		unmuteBut.setEnabled(false);
		callBut.setEnabled(false);
		hangoffBut.setEnabled(false);

		// 隐藏操作按钮
		muteBut.setVisibility(View.GONE);
		unmuteBut.setVisibility(View.GONE);
		callBut.setVisibility(View.GONE);
		hangoffBut.setVisibility(View.GONE);

		((View) unmuteBut.getParent()).setVisibility(View.GONE);
		((View) callBut.getParent()).setVisibility(View.GONE);

		// 移除陌生人按钮隐藏
		((View) removeBut.getParent()).setVisibility(View.GONE);

		// Read once when the dialog opens; the click listener reads the state again because it may
		// have changed by then.
		int confStartStatus = ConferenceInfo.getDefaultConference()
				.getStartStatus();
		int muteStatus = member.getMuteStatus();
		int callStatus = member.getCallStatus();

		// 系统启动会议，如果获取到CONFERENCE状态为START
		if (confStartStatus == ConferenceStatusParser.CONFERENCE_START) {
			((View) callBut.getParent()).setVisibility(View.VISIBLE);
			if (callStatus == ConferenceStatusParser.PARTY_IN) { // 只能主动挂断已经加入的成员
				// 已经加入的alien或相识人
				// 设置Mute、UNMUTE、呼叫可用
				muteBut.setEnabled(true);
				// Call is enabled here, but its button stays hidden, so a joined member is offered
				// only mute or unmute and hang-up.
				unmuteBut.setEnabled(true);
				callBut.setEnabled(true);
				// 设置alien Hangoff enable
				hangoffBut.setEnabled(true);

				// 设置UNMUTE按钮所在区域为可见
				((View) unmuteBut.getParent()).setVisibility(View.VISIBLE);
				// 设置HANGOFF按钮可见
				hangoffBut.setVisibility(View.VISIBLE);

				if (muteStatus == ConferenceStatusParser.PARTY_MUTE) { // 如果当前处于禁言状态
										// ，则提供unmute操作
					unmuteBut.setVisibility(View.VISIBLE);
				} else { // 否则提供mute操作
					muteBut.setVisibility(View.VISIBLE);
				}
			} else { // 否则只能呼叫alien或相识人，相识人可以移出陌生人名单
				// A member who is already being called gets no dialog at all.
				if (callStatus == ConferenceStatusParser.PARTY_CALL) {
					return;
				}
				((View) removeBut.getParent()).setVisibility(View.VISIBLE);
				callBut.setEnabled(true);
				callBut.setVisibility(View.VISIBLE);
				removeBut.setEnabled(true);
			}
		} else if (confStartStatus == ConferenceStatusParser.PREPARE) { // 如果是挂断会议
			if (!member.isAlien(context)) { // 非陌生人不显示操作窗口
				return;
			}
		} else {
			// In any other conference state the call button is made visible but left disabled, and
			// the remove row is shown.
			callBut.setVisibility(View.VISIBLE);

			((View) removeBut.getParent()).setVisibility(View.VISIBLE);
		}

		// Reached for a joined or idle member of a started conference, an alien member of a
		// prepared conference, or any member in other states; in the prepared case only the
		// add-contact row is visible.
		Dialog dialog = new AlertDialog.Builder(this.getContext())
				.setView(operationPanel).create();
		// One listener serves all six buttons and dismisses this dialog after a completed action.
		ConferenceOperationListen operationListener = new ConferenceOperationListen(
				this.context, memberPosition, dialog);

		// 对所有操作按钮事件监听
		muteBut.setOnClickListener(operationListener);
		unmuteBut.setOnClickListener(operationListener);
		callBut.setOnClickListener(operationListener);
		hangoffBut.setOnClickListener(operationListener);
		removeBut.setOnClickListener(operationListener);
		addContactBut.setOnClickListener(operationListener);
		dialog.show();
	}

	/**
	 * 会议操作监听
	 * 
	 * 
	 */
	public class ConferenceOperationListen implements View.OnClickListener {

		/**
		 * Index into memberList fixed when the dialog opened; whichever member holds that position
		 * at click time is the one acted on.
		 */
		private int memberPosition = -1;
		private Dialog dialog = null;

		public ConferenceOperationListen(Context context, int position,
				Dialog dialog) {
			this.memberPosition = position;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			StringBuffer parameterBuffer = new StringBuffer();
			int confStatus = ConferenceInfo.getDefaultConference()
					.getStartStatus();
			// If the list has shrunk below the stored index, the click does nothing and the dialog
			// stays open.
			if (memberList.size() > memberPosition) {
				ConferenceInfo.ConfMember member = memberList
						.get(memberPosition);
				ConferenceControl confControl = new ConferenceControl();
				// Every early return below leaves the dialog open, usually after a toast; only a
				// break reaches dismiss.
				switch (v.getId()) {
				case R.id.mute:
					// Mute needs a started conference, a passing network check, and a member who
					// is in and not already muted.
					if (!checkConferenceStart(confStatus)) {
						return;
					}

					if (member.getCallStatus() == ConferenceStatusParser.PARTY_OUT) {
						UiUtils.showToast(getContext(),
								R.string.partyNotInMsg);
						return;
					}

					if (member.getMuteStatus() == ConferenceStatusParser.PARTY_MUTE) {
						UiUtils.showToast(getContext(),
								R.string.partyInMuteMsg);
						return;
					}
					// 设置操作参数
					confControl
							.muteMemeber(ConferenceInfo.getDefaultConference()
									.getHost(), member.getPhoneNo());
					BaseHelper.log(TAG, "parameter=" + parameterBuffer.toString());
					break;
				case R.id.unmute:
					if (!checkConferenceStart(confStatus)) {
						return;
					}
					if (member.getCallStatus() == ConferenceStatusParser.PARTY_OUT) {
						UiUtils.showToast(getContext(),
								R.string.partyNotInMsg);
						return;
					}
					if (member.getMuteStatus() == ConferenceStatusParser.PARTY_UNMUTE) {
						UiUtils.showToast(getContext(),
								R.string.partyInSpeakMsg);
						return;
					}
					confControl
							.unmuteMember(ConferenceInfo.getDefaultConference()
									.getHost(), member.getPhoneNo());
					break;
				case R.id.call:
					if (!checkConferenceStart(confStatus)) {
						return;
					}

					// A member who is already in is not called again. It is only marked PARTY_CALL
					// locally, which hides its operation button on the next redraw.
					if (member.getCallStatus() == ConferenceStatusParser.PARTY_IN) {
						UiUtils.showToast(getContext(), R.string.partyInMsg);
						member.setCallStatus(ConferenceStatusParser.PARTY_CALL);
						return;
					}

					// Calls use the local user's info rather than the conference host that the
					// other actions pass.
					confControl.callMember(UserInfo.getInstance(context),
								member.getPhoneNo());
					break;
				case R.id.hangoff:
					if (!checkConferenceStart(confStatus)) {
						return;
					}

					if (member.getCallStatus() == ConferenceStatusParser.PARTY_OUT) {
						UiUtils.showToast(getContext(), R.string.partyNotInMsg);
						return;
					}
					// 设置操作参数
					confControl.hangoffMember(ConferenceInfo
							.getDefaultConference().getHost(), member
							.getPhoneNo());

					BaseHelper.log(TAG, "parameter=" + parameterBuffer.toString());
					break;
				case R.id.remove:
					// Removal skips the start and network checks but refuses a member who is still
					// in the conference.
					if (member.getCallStatus() == ConferenceStatusParser.PARTY_IN) {
						UiUtils.showToast(getContext(),
								R.string.removeBeforePartyOutMsg);
						return;
					}
					// The member is dropped from the shared conference by id and from this list by
					// object; the cast below requires the context to be ConferenceList.
					ConferenceInfo.getDefaultConference().deleteMember(
							member.getId());
					remove(member);
					// 发消息给主界面,更新列表
					((ConferenceList) context)
							.sendMessage(17);
					break;
				case R.id.addToContact:
					// The phone number and the calling class name go as extras, and the conference
					// screen is finished afterwards.
					Intent intent = new Intent(context, ContactAddNew.class);
					intent.putExtra("phoneNo", member.getPhoneNo());
					intent.putExtra("from", ConferenceList.class.getName());
					((Activity) context).startActivity(intent);
					((Activity) context).finish();
					break;
				default:
					break;
				}
				dialog.dismiss();
			}
		}

		/**
		 * True only when the conference has started and the network check passes; a conference
		 * that has not started shows a toast, while a failed network check adds no message here.
		 */
		private boolean checkConferenceStart(int confStatus) {
			boolean result = false;
			if (confStatus != ConferenceStatusParser.CONFERENCE_START) {
				// 会议没有开始
				UiUtils.showToast(getContext(),
						R.string.conferenceNotStartMsg);
			} else {
				if (NetworkUtils.checkNetwork(context)) {
					result = true;
				}
			}
			return result;
		}
	}
}
