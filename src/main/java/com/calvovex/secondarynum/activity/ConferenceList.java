/*
 * Runs the conference room screen. It lists the default conference's members, lets the user add
 * numbers from a custom dialer or a contact picker, and starts or ends the conference through
 * ConferenceControl. Every member change goes into the shared default ConferenceInfo and is then
 * posted to ConferenceChangeHandler, which reloads the adapter from that conference and redraws
 * the start button. The conference's start status picks which of three call buttons is visible,
 * and a phone-state receiver registered while preparing sets the status back to end once the phone
 * is idle. A ConferenceQuery poll is started in onCreate and onResume and stopped in onPause and
 * finish.
 */
package com.calvovex.secondarynum.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TableRow;
import android.widget.TextView;

import com.calvovex.meeting.commons.BaseHelper;
import com.calvovex.meeting.commons.GlobalMenuControl;
import com.calvovex.meeting.commons.MultiStatusBut;
import com.calvovex.meeting.commons.NetworkUtils;
import com.calvovex.meeting.commons.PhoneUtils;
import com.calvovex.meeting.commons.StringUtils;
import com.calvovex.meeting.commons.UiUtils;
import com.calvovex.meeting.commons.UserInfo;
import com.calvovex.meeting.commons.UserUtils;
import com.calvovex.meeting.conact.ContactControl;
import com.calvovex.meeting.conact.ContactInfo;
import com.calvovex.meeting.conact.ContactInfo.PhoneInfo;
import com.calvovex.meeting.conference.ConferenceAdapter;
import com.calvovex.meeting.conference.ConferenceControl;
import com.calvovex.meeting.conference.ConferenceInfo;
import com.calvovex.meeting.conference.ConferenceInfo.ConfMember;
import com.calvovex.meeting.conference.ConferenceQuery;
import com.calvovex.meeting.conference.ConferenceStatusParser;
import com.calvovex.meeting.conference.ConferenceUIHandler;
import com.calvovex.meeting.server.HttpUtils;
import com.calvovex.meeting.widgets.DialerPanelKeyView;
import com.calvovex.secondarynum.activity.common.view.activity.BaseActivity;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * The two sendMessage overrides forward to the handler, so ConferenceQuery, which is given this
 * activity as its sensor, can post codes that are then handled on the handler's thread.
 */
public class ConferenceList extends BaseActivity implements OnClickListener,ConferenceSensor {
	private static final String TAG = "ConferenceList";
	private static final int MENU = R.id.conferenceRoomMenu;
	private static final int NAVIGATION = R.id.conferenceRoomNav;
	/**
	 * Created when the activity is constructed, so it binds to that thread's looper and every
	 * handleMessage call runs there, where touching views is allowed.
	 */
	private ConferenceChangeHandler handler = new ConferenceChangeHandler();
	private ConferenceAdapter conferenceListAdapter = null;
	private List<ContactInfo> allContacts = new LinkedList<ContactInfo>();
	private PopupWindow menuPanel = null;
	private View menuView = null;
	private InputMethodManager inputManager = null;
	private MultiStatusBut screenToggle = null;
	private PhoneReceiver receiver;
	private TextView dialerNumberText = null;
	private LinearLayout dialerPannel = null;
	private LinearLayout dialerHeader = null;
	private View dialerFoldArea = null;
	
	private UserInfo hostInfo = null;
	/**
	 * toggleStart shows exactly one of these three buttons and hides the other two, chosen by the
	 * conference's start status.
	 */
	private int[] startButs = {R.id.startDialerCallSingleBtn,R.id.dialerHandUpBtn,R.id.dialerPrepareCallBtn};
	/**
	 * Any scroll or fling on the list clears the party selected by a tap. The super calls return
	 * false, so the gesture is only observed and not consumed.
	 */
	private GestureDetector conferenceListGesture = new GestureDetector(new SimpleOnGestureListener(){

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			conferenceListAdapter.resetSelectedParty();
			return super.onScroll(e1, e2, distanceX, distanceY);
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			conferenceListAdapter.resetSelectedParty();
			return super.onFling(e1, e2, velocityX, velocityY);
		}
		
	});
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.conference_list);
		setCustomTitle(getTitle().toString(), false);
		
		hostInfo = UserInfo.getInstance(this);
		inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		// initView must run before initDialer and any dialer action, because it fills
		// dialerNumberText, dialerPannel and dialerFoldArea.
		initView();
		ConferenceInfo conference = ConferenceInfo.getDefaultConference();
		conferenceListAdapter = new ConferenceAdapter(this);
		// The adapter starts with the default conference's member list. Later changes reach it
		// only through setMemberList calls made by the handler or by add and clear actions.
		conferenceListAdapter.setMemberList(conference.getMemberList());
		final ListView conferenceList = (ListView)findViewById(R.id.conferenceList);
		conferenceList.setAdapter(conferenceListAdapter);
		
		conferenceList.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped row's member id is stored before its operations are shown. A later
				// scroll resets this selection through the gesture detector.
				conferenceListAdapter.selectPartyId(((ConfMember)parent.getItemAtPosition(position)).getId());
				conferenceListAdapter.showOperation(position);
			}
		});
		
		conferenceList.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				conferenceListGesture.onTouchEvent(event);
				// Returning false leaves the event to the ListView, so scrolling and item clicks
				// keep working while the detector only watches.
				return false;
			}
		});
		
		// The popup fills the screen. Each of its buttons, including the screen toggle, goes to
		// this activity's onClick, which dismisses the popup first.
		menuView = GlobalMenuControl.show(this, R.id.conferenceRoomMenu);
		menuView.setOnClickListener(this);
		menuPanel = new PopupWindow(menuView,LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
		menuPanel.setAnimationStyle(R.style.pup_window_style);
		ImageView addContactToRoomBut = (ImageView)menuView.findViewById(R.id.addContactsToRoom);
		addContactToRoomBut.setOnClickListener(this);
		ImageView muteConfBut = (ImageView)menuView.findViewById(R.id.muteConference);
		ImageView unmuteConfBut = (ImageView)menuView.findViewById(R.id.unmuteConference);
		muteConfBut.setOnClickListener(this);
		unmuteConfBut.setOnClickListener(this);
		screenToggle = new MultiStatusBut(menuView,new int[]{R.id.fullScreen,R.id.normalScreen});
		screenToggle.setOnClickListener(this);
		ImageView quitBut = (ImageView)menuView.findViewById(R.id.quitConferenceBut);
		quitBut.setOnClickListener(this);
		ImageView clearRoomBut = (ImageView) menuView.findViewById(R.id.clearRoom);
		clearRoomBut.setOnClickListener(this);
		
		ConferenceQuery.getInstance().startConferenceQuery(this, hostInfo, this);
		// Message 17 reloads the member list and sets the start button to match the current
		// status.
		sendMessage(17);
		bindNav(NAVIGATION);
		initDialer();
	}

	/**
	 * Logs the name, type and describeContents value of each account known to AccountManager. It
	 * changes no state.
	 */
	public void doTest(){
		BaseHelper.log(TAG, "Get into doTest");
		AccountManager mgr = AccountManager.get(this);
		Account[] accounts= mgr.getAccounts();
		for(Account acc : accounts){
			BaseHelper.log(TAG, "account: "+acc.name+", "+acc.type+", "+acc.describeContents());
		}
	}
	
	/**
	 * Creates 3 × 26 = 78 contacts, one for each letter a to z in each pass. A single ContactInfo
	 * is reused, but every contact gets a fresh one-entry phone list.
	 */
	public void createTestData(){
		ContactInfo tmpContact = new ContactInfo();
		
		long numberStart = 13600000000L;
		for(int i=0;i<3;i++)
		for(char j ='a';j<='z';j++){
			List<PhoneInfo> phoneList = new LinkedList<PhoneInfo>();
			tmpContact.setName(j+"-->测试 "+numberStart);
			// The post-increment gives the first contact 13600000000 and the next 13600000001, up
			// to 13600000077. The name built on the line above uses the same value, so name and
			// number match.
			phoneList.add(new PhoneInfo(null,numberStart++ +"",PhoneInfo.getDefaultType()));
			tmpContact.createNewContact(this, phoneList, null, null, null, null);
		}
	}
	
	/**
	 * Shows a hint dialog only when the user's bind number is empty.
	 */
	public void checkBind(){
		UserInfo user = UserInfo.getInstance();
		if(StringUtils.isEmpty(user.getBindNumber())){
			BaseHelper.showDialog(this, "Hint", "not bind", R.drawable.about);
		}
	}
	
	/**
	 * Builds the dialer keypad: each row under dialerKeyArea gets three inflated keys with indices
	 * i*3 to i*3+2, so row 0 holds keys 0–2 and row 3 holds keys 9–11.
	 * DialerPanelKeyView.createKeyView sets each key from its index, and DialerKeyBoardListener
	 * later reads that data back.
	 */
	public void initView(){
		dialerNumberText = (TextView)findViewById(R.id.dialerNumberText);
		dialerPannel = (LinearLayout)findViewById(R.id.dialerKeyArea);
		dialerFoldArea = findViewById(R.id.dialerFoldArea);
		DialerKeyBoardListener keyBoarderListener = new DialerKeyBoardListener();
		DialerActionListener dialerActionListener = new DialerActionListener();
		// Every child of the key area is cast to TableRow, so the layout must hold only rows
		// there. Each row gets a fixed height of 200.
		int keyRowCount = dialerPannel.getChildCount();
		for(int i=0;i<keyRowCount;i++){
			int j = i*3;
			int end = (i+1)*3;
			TableRow rowView = (TableRow)dialerPannel.getChildAt(i);
			rowView.getLayoutParams().height=200;
			for(;j<end;j++){
				LinearLayout tmpView = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.dialer_key, null);
				View keyView =tmpView.getChildAt(0);
				keyView.setOnClickListener(keyBoarderListener);
				DialerPanelKeyView.createKeyView(keyView,j);
				rowView.addView(tmpView);
				
			}
		}
		findViewById(R.id.addNumberToMeetingBtn).setOnClickListener(dialerActionListener);
		findViewById(R.id.deleteSingleLetterBtn).setOnClickListener(dialerActionListener);
		// A long press on delete clears the whole number, while a short press removes one
		// character in DialerActionListener.
		findViewById(R.id.deleteSingleLetterBtn).setOnLongClickListener(new OnLongClickListener() {

			public boolean onLongClick(View v) {
				((TextView)findViewById(R.id.dialerNumberText)).setText("");
				return true;
			}
		});
		findViewById(R.id.addParticipantFromContactBtn).setOnClickListener(dialerActionListener);
		findViewById(R.id.startDialerCallSingleBtn).setOnClickListener(dialerActionListener);
		findViewById(R.id.dialerHandUpBtn).setOnClickListener(dialerActionListener);
	}
	
	/**
	 * Adds a single item titled "first". No item-selection handling is defined in this class.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.add("first");
	}
	
	/**
	 * Runs the contact upload on a new background thread, using the default conference's host.
	 */
	public void uploadContacts(){
		new Thread(){
			@Override
			public void run() {
				new ContactControl(ConferenceList.this).synConactsToServer(ConferenceInfo.getDefaultConference().getHost());
			}
		}.start();
	}

	/**
	 * Checks run in this order: empty text, invalid format, then the user's own phone or bind
	 * number, then an existing member. Each failure shows its toast and leaves the text in place.
	 * Only a new number is added, the adapter reloaded, message 17 posted and the field cleared.
	 */
	public void addNewNumberToList(){
		String phoneNoStr = dialerNumberText.getText().toString().trim();
		if(phoneNoStr.equals("")) {
			UiUtils.showToast(this, R.string.insertYourNumberMsg);
			return ;
		}else if(!PhoneUtils.isValid(phoneNoStr)){
			UiUtils.showToast(this, R.string.phoneFormatErrorMsg);
			return ;
		}
		ConferenceInfo confInfo	= ConferenceInfo.getDefaultConference();
		UserInfo user = UserInfo.getInstance();
		if(user.getPhoneno().equals(phoneNoStr)||user.getBindNumber().equals(phoneNoStr)){
			UiUtils.showToast(this,R.string.enterHostNumberMsg);
		}else{
			if(confInfo.hasMemeber(phoneNoStr)){
				UiUtils.showToast(this,StringUtils.fillHolder(this, R.string.memberInRoomMsg, new String[]{phoneNoStr}));
			}else{
				confInfo.addMember(ContactInfo.queryContactByPhone(this, phoneNoStr),this);
				conferenceListAdapter.setMemberList(ConferenceInfo.getDefaultConference().getMemberList());
				sendMessage(17);
				dialerNumberText.setText("");
			}
		}
	}
	
	/**
	 * A new ConferenceControl is made for each click. Mute and unmute are sent only when the
	 * network check passes, and with no network they do nothing.
	 */
	@Override
	public void onClick(View view) {
		menuPanel.dismiss();
		ConferenceControl confConf = new ConferenceControl();
		switch (view.getId()) {
		case R.id.addContactsToRoom:
			Intent intent = new Intent(this,ConferenceMemberAdd.class);
			// This request code sends the picked numbers to the ADD_MEMBER_FROM_CONTACT branch of
			// onActivityResult.
			startActivityForResult(intent, ConferenceList.ADD_MEMBER_FROM_CONTACT);
			break;
		case R.id.muteConference:
			if(NetworkUtils.checkNetwork(this)){
				confConf.muteConference(hostInfo);
			}
			break;
		case R.id.unmuteConference:
			if(NetworkUtils.checkNetwork(this)){
				confConf.unmuteConference(hostInfo);
			}
			break;
		// Full screen hides the navigation bar and flips the toggle so the normal-screen button
		// shows next; normalScreen reverses both.
		case R.id.fullScreen:
			findViewById(R.id.nav_menu_bar).setVisibility(View.GONE);
			screenToggle.toggle(R.id.normalScreen);
			break;
		case R.id.normalScreen:
			normalScreen();
			break;
		// Clears the conference's own list and the adapter's copy, then posts 17 to refresh the
		// list and the start button.
		case R.id.clearRoom:
			ConferenceInfo.getDefaultConference().clearConference();
			conferenceListAdapter.clearMemberList();
			sendMessage(17);
			break;
		case R.id.quitConferenceBut:
			UserUtils.quit(this,hostInfo);
			break;
		}
	}

	/**
	 * Does nothing without a network. If the status is already PREPARE it returns, so a repeated
	 * hang-up does not send a second terminate. Otherwise it marks PREPARE before sending
	 * terminate.
	 */
	public void stopConf(){
		ConferenceControl confContrl = new ConferenceControl();
		if(NetworkUtils.checkNetwork(this)){
			synchronized (this) {
				if(ConferenceInfo.getDefaultConference().getStartStatus() == ConferenceStatusParser.PREPARE){
					return ;
				}
			}
			ConferenceInfo.getDefaultConference().setStartStatus(ConferenceStatusParser.PREPARE);
			confContrl.terminate(hostInfo);
		}
	}

	public void startConf(){
		ConferenceControl confContrl = new ConferenceControl();
		synchronized (this) {
			// Returning while PREPARE stops a second tap from starting a second request while one
			// is pending.
			if(ConferenceInfo.getDefaultConference().getStartStatus() == ConferenceStatusParser.PREPARE){
				return ;
			}
		}
		// An empty room is refused with a toast before any network check, so no request is sent
		// for zero members.
		int memeberCount = ConferenceInfo.getDefaultConference().getMemberList().size();
		if(memeberCount == 0){
			UiUtils.showToast(this, R.string.conferenceRoomEmptyMsg);
			return ;
		}
		if(NetworkUtils.checkNetwork(this)){
			// toggleStart in PREPARE shows the prepare button and registers PhoneReceiver if it is
			// not registered yet.
			ConferenceInfo.getDefaultConference().setStartStatus(ConferenceStatusParser.PREPARE);
			toggleStart();
			// Status is already 16 before the request, which runs off the UI thread, so the prepare
			// button shows while it runs. A result body of "0" means success and starts polling; any
			// other code resets the status to 0 and is passed on to the error display.
			new Thread(){
				@Override
				public void run() {
					final String resultCode = HttpUtils.getResultBody(confContrl.start(hostInfo,ConferenceInfo.getDefaultConference().getAllNumber()));
					runOnUiThread(new Runnable() {
						public void run() {
							if(resultCode.equals("0")){
								ConferenceInfo.getDefaultConference().setStartStatus(ConferenceStatusParser.PREPARE);
								toggleStart();
								startQueryThread();
							}else{
								ConferenceInfo.getDefaultConference().setStartStatus(ConferenceUIHandler.STATUS_END);
								toggleStart();
								UserUtils.showStartCallError(resultCode,ConferenceList.this,handler);
							}
						}
					});
				}
			}.start();
		}
	}
	
	/**
	 * Makes the navigation bar visible and sets the toggle to show the full-screen button again.
	 */
	public void normalScreen(){
		findViewById(R.id.nav_menu_bar).setVisibility(View.VISIBLE);
		screenToggle.toggle(R.id.fullScreen);
		
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if(menuPanel.isShowing()){
				menuPanel.dismiss();
			}else{
				UserUtils.quit(this,hostInfo);
			}
			break;
		case KeyEvent.KEYCODE_MENU:
			// The menu items depend on status: clear room works only when the conference has
			// ended, and mute and unmute only while it is started.
			boolean isEnd = ConferenceInfo.getDefaultConference().getStartStatus() == ConferenceUIHandler.STATUS_END?true:false;
			boolean isStart = ConferenceStatusParser.CONFERENCE_START == ConferenceInfo.getDefaultConference().getStartStatus()?true:false;
			menuView.findViewById(R.id.clearRoom).setEnabled(isEnd);
			menuView.findViewById(R.id.muteConference).setEnabled(isStart);
			menuView.findViewById(R.id.unmuteConference).setEnabled(isStart);
			GlobalMenuControl.togglePop(menuPanel, findViewById(R.id.bottomMenu));
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		// Back and Menu both return true so the system does no default handling. Other keys go to
		// super.
		return true;
	}

	/**
	 * Adds the number typed in the dialer and returns whether it was added. An empty or invalid
	 * number shows a toast and returns false. The host's own number returns false early and leaves
	 * the text in the field, and every other path clears it.
	 */
	public boolean addMemberToRoom(){
		boolean isMemeberAdd = true;
		String tmpPhoneNo = dialerNumberText.getText().toString().trim();
		String hostNo = UserInfo.getInstance().getPhoneno();
		// Only a validatePhone result equal to PhoneUtils.MATCH counts as valid; any other result
		// falls to the invalid or empty branches.
		if(PhoneUtils.validatePhone(tmpPhoneNo).equals(PhoneUtils.MATCH)){
			if(tmpPhoneNo.equals(hostNo)){
				UiUtils.showToast(this, R.string.enterHostNumberMsg);
				return false;
			}
			// 通讯录里没有的号码与轮询加入的一样记为陌生人(成员按姓名排序,姓名不能为空)
			String tmpName = ContactInfo.getNameByNumber(this, tmpPhoneNo);
			ContactInfo tmpContact = new ContactInfo(null, tmpName == null ? getString(R.string.alienLabel) : tmpName, tmpPhoneNo, null, null, null);
			BaseHelper.log(TAG, "query name for number "+tmpPhoneNo+" is "+ContactInfo.getNameByNumber(this, tmpPhoneNo));
			addMemberToRoom(tmpContact);
		} else if(!tmpPhoneNo.equals("")){
			UiUtils.showToast(this, getString(R.string.invalidPhoneNoMsg));
			isMemeberAdd = false;
		}else{
			UiUtils.showToast(this, getString(R.string.insertYourNumberMsg));
			isMemeberAdd = false;
		}
		dialerNumberText.setText("");
		if(isMemeberAdd){
			// On success, code 4 is posted from a short-lived thread. It has no case of its own,
			// so the handler's default branch reloads the list.
			new Thread(){
				@Override
				public void run() {
					handler.sendEmptyMessage(4);
				}
				
			}.start();
		}
		return isMemeberAdd;
	}
	
	/**
	 * Adds each contact in turn, then posts code 0 once. Code 0 uses the default reload branch,
	 * and an empty array only triggers the reload.
	 */
	public void addMemberToRoom(final ContactInfo[] contactList){
		ConferenceInfo conference = ConferenceInfo.getDefaultConference();
		for(ContactInfo tmpContact:contactList){
			conference.addMember(tmpContact,this);
		}
		handler.sendEmptyMessage(0);
	}

	/**
	 * Adds one contact, then posts code 0 so the default branch reloads the adapter.
	 */
	public void addMemberToRoom(ContactInfo tmpContactInfo){
		ConferenceInfo.getDefaultConference().addMember(tmpContactInfo,this);
		handler.sendEmptyMessage(0);
	}
	
	/**
	 * Matches contacts whose name, two spaces and phone numbers contain the text as a
	 * case-sensitive substring. An empty text matches every contact, because contains("") is true.
	 */
	public List<ContactInfo> getFitContacts(String text){
		List<ContactInfo> tmpContactsList = new LinkedList<ContactInfo>();
		for(ContactInfo tmpContact:allContacts){
			String searchString = tmpContact.getName()+"  "+tmpContact.getPhoneNos();
			// The search runs over allContacts. The result is a new list, and allContacts itself
			// is not changed.
			if(searchString.contains(text)){
				tmpContactsList.add(tmpContact);
			}
		}
		return tmpContactsList; 
	}

	@Override
	public void sendMessage(int message) {
		handler.sendEmptyMessage(message);
	}
	
	/**
	 * Forwards a full Message, so senders can attach data such as the "msgId" extra that code 20
	 * reads.
	 */
	@Override
	public void sendMessage(Message message){
		handler.sendMessage(message);
	}
	
	
	/**
	 * These request codes share one integer space with the handler's message codes: 39171 is both
	 * ADD_MEMBER_FROM_CONTACT here and UserUtils.SHOW_CHARGE, the handler code that opens
	 * PayChannelChoose.
	 */
	private final static int CALL_REQUEST = 39169;
	private final static int CAPTURE_IMAGE = 39170;
	private final static int ADD_MEMBER_FROM_CONTACT = 39171;
	/**
	 * setHost reads the captured host photo from this file on external storage after a
	 * CAPTURE_IMAGE result.
	 */
	private final static String HOST_IMAGE = Environment.getExternalStorageDirectory()+"/host_photo.jpg";
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored. After a contact pick, the chosen numbers join the
		// room and message 17 reloads the list from the default conference.
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case CAPTURE_IMAGE:
				setHost(HOST_IMAGE);
				break;
			case ADD_MEMBER_FROM_CONTACT:
				// 选择页返回所选号码("numbers"),与输入的号码一样逐个加入会议室
				for (String number : data.getStringArrayListExtra("numbers")) {
					// Each number is passed through the dialer text because addMemberToRoom()
					// reads it from there. This gives picked numbers the same validation, toasts
					// and host-number rejection as typed ones.
					dialerNumberText.setText(number);
					addMemberToRoom();
				}
				// Message 17 refreshes the list and start button once after the whole batch.
				sendMessage(17);
				break;
			}
		}
	}

	/**
	 * Decodes the photo at a reduced scale, crops it to a centred square and draws it with rounded
	 * corners. A missing file does nothing, and a file that cannot be decoded is deleted.
	 */
	public void setHost(String photoPath){
		File photoFile = new File(photoPath);
		if(photoFile.exists()){
			BitmapFactory.Options option = new BitmapFactory.Options();
			// With inJustDecodeBounds set, the first decode reads only outWidth and outHeight and
			// loads no pixels.
			option.inJustDecodeBounds = true;
			Bitmap tmpHostPicture = BitmapFactory.decodeFile(photoPath,option);
			int bitmapWidth = option.outWidth;
			int bitmapHeight = option.outHeight;
			int size = Math.min(bitmapWidth, bitmapHeight);
			option.inJustDecodeBounds = false;
			// The sample size aims for a shorter side near 100. For a 1200×1600 photo, size is
			// 1200 and inSampleSize is 12.
			option.inSampleSize = size/100;
			tmpHostPicture = BitmapFactory.decodeFile(photoPath,option);
			if(tmpHostPicture == null){
				photoFile.delete();
			}else{
				bitmapWidth = tmpHostPicture.getWidth();
				bitmapHeight = tmpHostPicture.getHeight();
				size = Math.min(bitmapWidth, bitmapHeight);
				int radius = size / 10;
				// Centre crop: for a 400×300 bitmap, size is 300 and the crop starts at x 50, y 0.
				// The corner radius is size/10, here 30.
				tmpHostPicture = Bitmap.createBitmap(tmpHostPicture,(bitmapWidth-size)/2,(bitmapHeight-size)/2,size, size,null,false);
				Bitmap result = Bitmap.createBitmap(tmpHostPicture.getWidth(), tmpHostPicture.getHeight(), Bitmap.Config.ARGB_8888);
			    Canvas canvas = new Canvas(result); 
			    
			    Rect rect = new Rect(0,0,size,size);
			    RectF rectF = new RectF(rect); 
	
			    Paint paint = new Paint(); 
	
			    canvas.drawARGB(0, 0, 0, 0);
			    paint.setColor(Color.DKGRAY); 
			    canvas.drawRoundRect(rectF, radius,radius, paint); 
			    // SRC_IN keeps the photo only where the dark-grey rounded rectangle was drawn,
			    // which cuts off the corners.
			    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN)); 
			    canvas.drawBitmap(tmpHostPicture,rect,rect,paint); 
			    canvas.save();
			}
		}
	}
	
	/**
	 * Restarts polling with this activity as both context and sensor. startConf calls it after the
	 * server returns "0".
	 */
	public void startQueryThread(){
		ConferenceQuery conferenceQuery = ConferenceQuery.getInstance();
		conferenceQuery.startConferenceQuery(this,UserInfo.getInstance(this),this);
	}

	/**
	 * Each reload reads the member list again from the default conference at handling time, so it
	 * shows all changes posted before it.
	 */
	private class ConferenceChangeHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 17 reloads the member list and refreshes the start button, SHOW_CHARGE opens
			// PayChannelChoose, SHOW_BIND opens SecondNum and finishes this screen, 20 shows the
			// string resource named by the "msgId" extra, and 19 shows a fixed login-failure text.
			// Any other code only reloads the list.
			switch(msg.what){
			case 17:
				conferenceListAdapter.setMemberList(ConferenceInfo.getDefaultConference().getMemberList());
				conferenceListAdapter.notifyDataSetChanged();
				toggleStatus();
				break;
			case UserUtils.SHOW_CHARGE:
				Intent tmpIntent = new Intent(ConferenceList.this,PayChannelChoose.class);
				startActivity(tmpIntent);
				break;
			case UserUtils.SHOW_BIND:
				tmpIntent = new Intent(ConferenceList.this,SecondNum.class);
				startActivity(tmpIntent);
				// finish here is the overridden one, so it also stops the conference query.
				finish();
				break;
			case 20:
				UiUtils.showToast(ConferenceList.this, msg.getData().getInt("msgId"));
				break;
			case 19:
				UiUtils.showToast(ConferenceList.this,"用户登陆失败，请退出后重新登陆。");
				break;
			default:
				conferenceListAdapter.setMemberList(ConferenceInfo.getDefaultConference().getMemberList());
				conferenceListAdapter.notifyDataSetChanged();
				break;
			}
		}
	}
	
	public void toggleStatus() {
		toggleStart();
	}

	public void toggleMenu() {
	}
	
	/**
	 * Maps the start status to a button: CONFERENCE_START shows hang-up, PREPARE shows prepare,
	 * and any other value shows the start button.
	 */
	public void toggleStart(){
		int showViewId = R.id.startDialerCallSingleBtn;
		switch(ConferenceInfo.getDefaultConference().getStartStatus()){
		case ConferenceStatusParser.CONFERENCE_START:
			showViewId = R.id.dialerHandUpBtn;
			break;
		case ConferenceStatusParser.PREPARE:
			// watch the phone state until the call ends; register only once
			if(receiver == null){
				receiver = new PhoneReceiver();
				IntentFilter filter = new IntentFilter();
				filter.addAction("android.intent.action.PHONE_STATE");
				registerReceiver(receiver, filter);
			}
			showViewId = R.id.dialerPrepareCallBtn;
			break;
		}
		// Goes through all three ids so that exactly one is visible and the other two are GONE.
		for(int i : startButs){
			if(i == showViewId){
				findViewById(i).setVisibility(View.VISIBLE);
			}else{
				findViewById(i).setVisibility(View.GONE);
			}
		}
	}	

	/**
	 * Appends element 0 of the data createKeyView stored on the pressed key to the dialer text.
	 */
	public class DialerKeyBoardListener implements OnClickListener{
		public void onClick(View v) {
			String[] tmpKeyInfo = DialerPanelKeyView.getInfo(v);
			dialerNumberText.append(tmpKeyInfo[0]);
		}
	}
	
	public class DialerActionListener implements OnClickListener{
		public void onClick(View v) {
			ConferenceInfo confInfo = ConferenceInfo.getDefaultConference();
			switch (v.getId()) {
			// Removes the last character; an empty number is left alone.
			case R.id.deleteSingleLetterBtn:
				String currentNumber = dialerNumberText.getText().toString();
				if(!currentNumber.equals("")){
					String tmpText = currentNumber.substring(0, currentNumber.length()-1);
					dialerNumberText.setText("");
					dialerNumberText.append(tmpText);
				}
				break;
			case R.id.addNumberToMeetingBtn:
				addMemberToRoom();
				break;
			case R.id.addParticipantFromContactBtn:
				Intent intent = new Intent(ConferenceList.this,ConferenceMemberAdd.class);
				startActivityForResult(intent, ConferenceList.ADD_MEMBER_FROM_CONTACT);
				break;
			// Starts the conference only if the status is STATUS_END and the field is either empty
			// or its number was added. An invalid number therefore blocks the start, while a valid
			// number typed during a running conference is added but starts nothing.
			case R.id.startDialerCallSingleBtn:
				String tmpPhoneNo = dialerNumberText.getText().toString().trim();
				if(StringUtils.isEmpty(tmpPhoneNo) || addMemberToRoom()){
					if(confInfo.getStartStatus() == ConferenceUIHandler.STATUS_END){
						startConf();
					}
				}
				break;
			case R.id.dialerHandUpBtn:
				stopConf();
				break;
			}
		}
	}
	
	/**
	 * Sets the dialer area's visibility from the saved user preference.
	 */
	public void initDialer(){
		boolean showDialer = UserInfo.getInstance().isUseCustomDialer();
		dialerFoldArea.setVisibility(showDialer?View.VISIBLE:View.GONE);
	}
	
	/**
	 * Flips the dialer area's visibility and saves the new state, so initDialer restores it next
	 * time.
	 */
	public void toggleDialer(){
		boolean showDialer = dialerFoldArea.getVisibility()!=View.VISIBLE?true:false;
		dialerFoldArea.setVisibility(showDialer?View.VISIBLE:View.GONE);
		UserInfo.getInstance().setUseCustomDialer(showDialer);
	}
	
	/**
	 * Polling is stopped after super.finish, both for normal finishes and for the SHOW_BIND path.
	 */
	@Override
	public void finish() {
		super.finish();
		ConferenceQuery.getInstance().stopQuery();
	}

	/**
	 * Registered while the conference is preparing. On each phone-state broadcast it reads the
	 * current call state and acts only on idle.
	 */
	private class PhoneReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			switch(tm.getCallState()){
			case TelephonyManager.CALL_STATE_IDLE:
				ConferenceInfo.getDefaultConference().setStartStatus(ConferenceUIHandler.STATUS_END);
				toggleStart();
				// Unregistering and clearing the field lets the next PREPARE register a fresh
				// receiver, because toggleStart registers only when receiver is null.
				if(receiver!=null){
					unregisterReceiver(receiver);
					receiver = null;
				}
				break;
			}
		}
	}

	/**
	 * Stopping the poll here and restarting it in onResume keeps it running only while the screen
	 * is in the foreground.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		ConferenceQuery.getInstance().stopQuery();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ConferenceQuery.getInstance().startConferenceQuery(this,UserInfo.getInstance(this),this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(receiver!=null){
			unregisterReceiver(receiver);
			receiver = null;
		}
	}
}
