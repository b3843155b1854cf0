package com.calvovex.secondarynum.activity;

import static com.calvovex.secondarynum.activity.AppHost.toast;
import static com.calvovex.secondarynum.activity.AppHost.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import com.calvovex.meeting.conact.ContactInfo;
import com.calvovex.meeting.conact.ContactInfo.EmailInfo;
import com.calvovex.meeting.conact.ContactInfo.EventInfo;
import com.calvovex.meeting.conact.ContactInfo.OrganizationInfo;
import com.calvovex.meeting.conact.ContactInfo.PhoneInfo;
import com.calvovex.meeting.conact.ContactManagerAdapter;
import com.calvovex.meeting.conact.GroupInfo;
import com.calvovex.meeting.conact.GroupListAdapter;
import com.calvovex.secondarynum.activity.main.view.activity.MainActivity;

/** The contacts tab: contact book, search, groups, contact review, add and edit. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTabTest {
	private Application app;

	@Before
	public void setUp() {
		app = AppHost.setUp();
	}

	/** Adds a contact through the app's own ContactInfo and returns its id. */
	private String add(String name, String phone, String email, String birthday, String company) {
		ContactInfo contact = new ContactInfo();
		contact.setName(name);
		contact.createNewContact(app, Arrays.asList(new PhoneInfo(null, phone, PhoneInfo.getDefaultType())),
				email == null ? null : Arrays.asList(new EmailInfo(null, email, EmailInfo.getDefaultType())),
				birthday == null ? null : Arrays.asList(new EventInfo(null, birthday, EventInfo.getDefaultType())),
				company == null ? null : Arrays.asList(new OrganizationInfo(null, OrganizationInfo.getDefaultType(),
						company, null, null, null, null)), null);
		return ContactInfo.queryContactByPhone(app, phone).getId();
	}

	private List<String> names() {
		List<String> names = new ArrayList<String>();
		for (ContactInfo contact : new ContactInfo(app).getAllContacts()) {
			names.add(contact.getName());
		}
		return names;
	}

	/** Long-presses a row and picks "删除". */
	private static void delete(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		list.getOnItemLongClickListener().onItemLongClick(list, row, position, position);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
	}

	@Test
	public void contactBookListsIndexesFollowsAndDeletes() {
		add("张三", "13800000001", null, null, null);
		String lisi = add("李四", "13900000002", null, null, null);
		ContactManagerActivity screen = Robolectric.buildActivity(ContactManagerActivity.class).setup().get();
		ListView list = screen.findViewById(R.id.contactListView);
		ContactManagerAdapter rows = (ContactManagerAdapter) list.getAdapter();
		assertTrue(AppHost.waitFor(() -> rows.getCount() == 2, 5));
		assertEquals("李四", rows.getItem(0).getName());
		String shown = AppHost.show(screen);
		assertTrue(shown, shown.contains("L\n  李四\n") && shown.contains("Z\n  张三\n"));

		// the A-Z bar: "Z" is the 26th of 27 letters and goes to 张三's row
		View bar = screen.findViewById(R.id.listBar);
		bar.layout(0, 0, 20, 270);
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 255, 0));
		ShadowWindowManagerImpl windows = Shadow.extract(screen.getSystemService(Context.WINDOW_SERVICE));
		assertTrue(windows.getViews().stream().anyMatch(v -> v instanceof TextView && v.isShown()
				&& "Z".equals(((TextView) v).getText().toString())));
		assertEquals(1, rows.getPositionForSection(25));
		assertEquals(-1, rows.getPositionForSection(0));

		// a tap opens the review of that contact
		list.performItemClick(rows.getView(0, null, list), 0, 0);
		Intent review = AppHost.nextStarted();
		assertEquals(ContactReview.class.getName(), review.getComponent().getClassName());
		assertEquals(lisi, review.getStringExtra("contactId"));

		// the list follows the address book
		add("王五", "13700000003", null, null, null);
		assertTrue(AppHost.waitFor(() -> list.getAdapter().getCount() == 3, 5));

		// long-press delete removes the pressed row only, also the second time
		delete(list, 0);
		assertEquals(Arrays.asList("王五", "张三"), names());
		assertTrue(AppHost.waitFor(() -> list.getAdapter().getCount() == 2, 5));
		delete(list, 1);
		assertEquals(Arrays.asList("王五"), names());

		// a new contact goes through the system editor
		screen.findViewById(R.id.contactmanage_btn_edit).performClick();
		assertEquals(ContactsContract.Intents.Insert.ACTION, AppHost.nextStarted().getAction());
	}

	@Test
	public void searchFindsByNamePinyinInitialsAndNumber() {
		add("张三", "13800000001", null, null, null);
		add("李四", "13900000002", null, null, null);
		ContactManagerActivity screen = Robolectric.buildActivity(ContactManagerActivity.class).setup().get();
		ListView results = screen.findViewById(R.id.contactmanager_lv_searchresult);
		for (String[] search : new String[][] { { "李", "李四" }, { "zs", "张三" }, { "lisi", "李四" }, { "0000001", "张三" } }) {
			type(screen, R.id.contactmanage_et_searchnum, search[0]);
			assertTrue(search[0], AppHost.waitFor(() -> results.getAdapter().getCount() == 1, 5));
			String shown = AppHost.show(screen);
			assertTrue(shown, shown.contains(search[1]));
		}
		type(screen, R.id.contactmanage_et_searchnum, "wangwu");
		assertTrue(AppHost.waitFor(() -> results.getAdapter().getCount() == 0, 5));
		type(screen, R.id.contactmanage_et_searchnum, "");
		assertEquals(View.VISIBLE, screen.findViewById(R.id.contactmanage_fl_contactlist).getVisibility());
	}

	/** Taps the rows of GroupEdit's contact list whose name is given. */
	private static void choose(GroupEdit screen, String... names) {
		ListView list = screen.findViewById(R.id.contactList);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView name = row.findViewById(R.id.contactName);
			if (list.getAdapter().isEnabled(i) && Arrays.asList(names).contains(name.getText().toString())) {
				list.performItemClick(row, i, i);
			}
		}
	}

	@Test
	public void groupsAreCreatedEditedShownAndDeleted() {
		add("张三", "13800000001", null, null, null);
		add("李四", "13900000002", null, null, null);

		// create: a name is needed, then the chosen members
		GroupEdit create = Robolectric.buildActivity(GroupEdit.class).setup().get();
		create.findViewById(R.id.addnewgroup).performClick();
		toast("请输入群组名称");
		type(create, R.id.newGroupName, "同事");
		choose(create, "张三");
		create.findViewById(R.id.addnewgroup).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
		assertNull(shadowOf(create).getResultIntent().getStringExtra("flag"));
		List<GroupInfo> groups = new GroupInfo(app).getAllGroup();
		assertEquals(1, groups.size());
		assertEquals("同事", groups.get(0).getName());
		assertEquals("张三", new GroupInfo(app).getGroupContact(groups.get(0).getId()).get(0).getName());

		// a second group of that name is refused
		GroupEdit twice = Robolectric.buildActivity(GroupEdit.class).setup().get();
		type(twice, R.id.newGroupName, "同事");
		twice.findViewById(R.id.addnewgroup).performClick();
		toast("群组“同事”已存在");
		assertEquals(1, new GroupInfo(app).getAllGroup().size());

		// edit from the contact book: rename and swap the members, flag "1" comes back
		Intent intent = new Intent(app, GroupEdit.class).putExtra("groupId", groups.get(0).getId())
				.putExtra("groupName", "同事").putExtra("flag", "1").putExtra("I", 1);
		GroupEdit edit = Robolectric.buildActivity(GroupEdit.class, intent).setup().get();
		assertEquals("编辑群组", ((TextView) edit.findViewById(R.id.activityTitle)).getText().toString());
		type(edit, R.id.newGroupName, "朋友");
		choose(edit, "张三", "李四");
		edit.findViewById(R.id.addnewgroup).performClick();
		assertEquals("1", shadowOf(edit).getResultIntent().getStringExtra("flag"));
		GroupInfo friends = new GroupInfo(app).getAllGroup().get(0);
		assertEquals("朋友", friends.getName());
		List<ContactInfo> members = new GroupInfo(app).getGroupContact(friends.getId());
		assertEquals(1, members.size());
		assertEquals("李四", members.get(0).getName());
		GroupEdit mates = Robolectric.buildActivity(GroupEdit.class).setup().get();
		type(mates, R.id.newGroupName, "同学");
		choose(mates, "张三");
		mates.findViewById(R.id.addnewgroup).performClick();

		// the groups panel: all contacts, the groups by title (and a hidden last row), a group's members, delete
		ContactManagerActivity screen = Robolectric.buildActivity(ContactManagerActivity.class).setup().get();
		screen.findViewById(R.id.group).performClick();
		ListView groupList = screen.findViewById(R.id.groupListView);
		assertTrue(AppHost.waitFor(() -> groupList.getAdapter() != null && groupList.getAdapter().getCount() == 4, 5));
		groupList.performItemClick(groupList.getAdapter().getView(2, null, groupList), 2, 2);
		ListView list = screen.findViewById(R.id.contactListView);
		assertTrue(AppHost.waitFor(() -> list.getAdapter().getCount() == 1
				&& "李四".equals(((ContactInfo) list.getAdapter().getItem(0)).getName()), 5));
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent review = AppHost.nextStarted();
		assertEquals(ContactManagerActivity.GROUP_TAB, review.getIntExtra("T", 0));
		assertEquals(2, review.getIntExtra("I", 0));

		// renamed so that it sorts first, the group stays the one shown
		screen.findViewById(R.id.groupeditlayout).performClick();
		Intent rename = AppHost.nextStarted();
		GroupEdit renamed = Robolectric.buildActivity(GroupEdit.class, rename).setup().get();
		type(renamed, R.id.newGroupName, "亲友");
		renamed.findViewById(R.id.addnewgroup).performClick();
		shadowOf(screen).receiveResult(rename, Activity.RESULT_OK, shadowOf(renamed).getResultIntent());
		assertTrue(AppHost.waitFor(() -> "亲友".equals(((GroupInfo) groupList.getAdapter().getItem(1)).getName()), 5));
		assertEquals(1, ((GroupListAdapter) groupList.getAdapter()).getSelectPosition());

		// long-press delete in a group deletes the member pressed and shows the group again
		groupList.performItemClick(groupList.getAdapter().getView(2, null, groupList), 2, 2);
		assertTrue(AppHost.waitFor(() -> "张三".equals(((ContactInfo) list.getAdapter().getItem(0)).getName()), 5));
		delete(list, 0);
		assertEquals(Arrays.asList("李四"), names());
		assertTrue(AppHost.waitFor(() -> list.getAdapter().getCount() == 0, 5));
		screen.findViewById(R.id.imagedelete).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(AppHost.waitFor(() -> new GroupInfo(app).getAllGroup().size() == 1
				&& groupList.getAdapter().getCount() == 3, 5));
		assertEquals(Arrays.asList("李四"), names());

		// back to all contacts from a group, once the group is shown: a tap opens the review of all contacts
		Object allShown = list.getAdapter();
		groupList.performItemClick(groupList.getAdapter().getView(1, null, groupList), 1, 1);
		assertTrue(AppHost.waitFor(() -> list.getAdapter() != allShown, 5));
		groupList.performItemClick(groupList.getAdapter().getView(0, null, groupList), 0, 0);
		assertTrue(AppHost.waitFor(() -> list.getAdapter().getCount() == 1, 5));
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent plain = AppHost.nextStarted();
		assertEquals(ContactReview.class.getName(), plain.getComponent().getClassName());
		assertEquals(0, plain.getIntExtra("T", 0));
	}

	@Test
	public void reviewShowsTheContactAndSavesItsEdits() {
		String id = add("王五", "13700000003", "wangwu@mail.test", "1990-01-02", "甲公司");
		Intent intent = new Intent(app, ContactReview.class).putExtra("contactId", id).putExtra("lookup", id)
				.putExtra("T", 2).putExtra("I", 3);
		ContactReview screen = Robolectric.buildActivity(ContactReview.class, intent).setup().get();
		String shown = AppHost.show(screen);
		for (String text : new String[] { "联系人详情", "王五", "13700000003", "wangwu@mail.test", "1990-01-02", "甲公司" }) {
			assertTrue(shown, shown.contains(text));
		}
		screen.findViewById(R.id.contactInfoReviewPanel).findViewById(R.id.callBut).performClick();
		Intent call = AppHost.nextStarted();
		assertEquals(MainActivity.class.getName(), call.getComponent().getClassName());
		assertEquals("13700000003|1", call.getStringExtra("number") + "|" + call.getIntExtra("method", 0));
		screen.findViewById(R.id.contactInfoReviewPanel).findViewById(R.id.emailBut).performClick();
		Intent mail = AppHost.nextStarted();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "wangwu@mail.test" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

		View edit = screen.findViewById(R.id.contactInfoEditPanel);
		screen.findViewById(R.id.contactInfoReviewPanel).findViewById(R.id.rightBtn).performClick();
		assertEquals(View.VISIBLE, edit.getVisibility());
		((EditText) edit.findViewById(R.id.contactName)).setText("王小五");
		((EditText) edit.findViewById(R.id.contactCompany)).setText("乙公司");
		((EditText) edit.findViewById(R.id.contactPhone)).setText("13700000009");
		edit.findViewById(R.id.saveContactInfoBut).performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals(3, shadowOf(screen).getResultIntent().getIntExtra("I", 0));
		assertEquals(2, shadowOf(screen).getResultIntent().getIntExtra("T", 0));
		ContactInfo saved = ContactInfo.queryContact(app, id);
		assertEquals("王小五", saved.getName());
		assertEquals("13700000009", saved.getPhoneNos());
		assertEquals("wangwu@mail.test", saved.getEmail());
		assertEquals("乙公司", ContactInfo.getOrgDetail(app, id).get(0).getOrganization());
		assertEquals("1990-01-02", ContactInfo.getEventDetail(app, id).get(0).getEvent());
	}

	@Test
	public void addNewNeedsAPhoneAndEditSavesChanges() {
		ContactAddNew empty = Robolectric.buildActivity(ContactAddNew.class).setup().get();
		type(empty, R.id.contactName, "无号码");
		empty.findViewById(R.id.saveContactInfoBut).performClick();
		toast("联系人信息不能为空");
		assertEquals(0, names().size());

		// the number passed in fills the first phone row; a blank name becomes that number
		Intent intent = new Intent(app, ContactAddNew.class).putExtra("phoneNo", "13600000004");
		ContactAddNew add = Robolectric.buildActivity(ContactAddNew.class, intent).setup().get();
		type(add, R.id.contactBirthday, "2000-05-06");
		add.findViewById(R.id.saveContactInfoBut).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		ContactInfo added = ContactInfo.queryContactByPhone(app, "13600000004");
		assertEquals("13600000004", added.getName());
		assertEquals("2000-05-06", ContactInfo.getEventDetail(app, added.getId()).get(0).getEvent());

		// edit: rename, add an email
		Intent editIntent = new Intent(app, ContactEdit.class).putExtra("contactId", added.getId()).putExtra("I", 4);
		ContactEdit edit = Robolectric.buildActivity(ContactEdit.class, editIntent).setup().get();
		type(edit, R.id.contactName, "赵六");
		edit.findViewById(R.id.addEmailBut).performClick();
		type(edit, R.id.contactEmail, "zhao@mail.test");
		edit.findViewById(R.id.saveContactInfoBut).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		assertEquals(4, shadowOf(edit).getResultIntent().getIntExtra("I", 0));
		assertEquals("赵六", ContactInfo.queryContact(app, added.getId()).getName());
		assertEquals("zhao@mail.test", ContactInfo.getEmailDetail(app, added.getId()).get(0).getEmail());
	}
}
