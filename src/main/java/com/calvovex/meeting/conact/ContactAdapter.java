/*
 * Supplies an alphabetical contact list, with a letter header row before each group, to a list
 * view and answers fast-scroll index queries. setContactList turns the contact list into contents,
 * which holds one SectionContent per row, header or contact, each pointing back to a contact
 * index. It also builds sections, the index labels, and positions, the row where each label
 * starts, kept in step with each other. getView, getItem and the checked-item methods read rows
 * through contents, while getPositionForSection and getSectionForPosition translate between labels
 * and rows. Changes to the contact list show only after setContactList or refresh rebuilds these
 * lists.
 */
package com.calvovex.meeting.conact;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.calvovex.meeting.commons.BaseHelper;
import com.calvovex.meeting.widgets.SectionContent;
import com.calvovex.secondarynum.activity.R;
import com.calvovex.util.BitMapUtil;
import com.calvovex.util.ViewHolder;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 联系人适配器;
 */

public class ContactAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * Marks selectedContactId as holding no selected contact.
     */
    private static final String NONE = "-1";
    private static final String TAG = "ContactAdapter";
    Context context = null;
    List<ContactInfo> contactList = new ArrayList<ContactInfo>();
    List<SectionContent> contents = new LinkedList<SectionContent>();
    /**
     * Holds row positions in contents, not contact ids.
     */
    List<Integer> checkedIds = new LinkedList<Integer>();
    private List<String> sections = new LinkedList<String>();
    private List<Integer> positions = new LinkedList<Integer>();
    private String selectedContactId = NONE;

    public ContactAdapter(Context context) {
        this.context = context;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows cannot be clicked.
        boolean isHeader = contents.get(position).isHeader();

        if (isHeader) {
            return false;
        }

        return true;
    }

    @Override
    public int getCount() {
        return contents.size();
    }

    @Override
    public Object getItem(int position) {
        // Maps a row to its contact; a header row returns the contact it was built from, which is
        // the first one of its letter group.
        return this.contactList.get(contents.get(position).getContactIndex());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.contact_info_section, null);
        }

        SectionContent content = null;

        try {
            // A position past the end falls back to the last row instead of failing.
            if (position >= contents.size()) {

                content = contents.get(contents.size() - 1);
            } else {
                try {
                    content = contents.get(position);
                } catch (IndexOutOfBoundsException e) {
                    BaseHelper.log("ContactAdapter------", "不好意思，你又超出了");
                }
            }

        } catch (IndexOutOfBoundsException e) {
            BaseHelper.log("ContactAdapter", "索引越界了...");
            return view;
        }

        ViewHolder holder = null;
        try {
            // The holder is reused from a recycled view's tag when present and is stored back on
            // the tag once the row is filled.
            holder = (ViewHolder) view.getTag();
            if (holder == null) {
                holder = new ViewHolder(view);
            }

            // 获取联系人界面上的控件
            TextView head = holder.getText();
            head.setFocusable(false);

            View layout = holder.getLayout();
            layout.setFocusable(false);

            View lineView = holder.getLineView();
            lineView.setFocusable(false);

            // Both parts start hidden so a recycled view does not show leftovers from its previous
            // row; the branch below then shows either the header part or the contact part.
            head.setVisibility(View.GONE);
            layout.setVisibility(View.GONE);

            ContactInfo contact = null;
            contact = this.contactList.get(content.getContactIndex());
            // Header rows show the separator line and the letter. Contact rows hide the line and
            // show the name and default photo, plus the detail icon only for the selected contact.
            if (content.isHeader()) {
                lineView.setVisibility(View.VISIBLE);
                head.setVisibility(View.VISIBLE);
                if (position < contents.size()) {
                    head.setText(contents.get(position).getHeadLabel() + "");
                } else {
                    try {
                        head.setText(contents.get(contents.size() - 1).getHeadLabel() + "");//长度越界异常
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            } else {
                lineView.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);

                TextView contactName = holder.getContactName();
                contactName.setText(contact.getName());
                holder.getPhoto().setImageResource(R.drawable.head_photo);
                Bitmap contactPhoto = contact.getContactPhoto(context, 100);
                if (contactPhoto != null) {
                    contactPhoto = BitMapUtil.toRoundBitmap(contactPhoto);
                    @SuppressWarnings("unused")
                    BitmapDrawable bmpDraw = new BitmapDrawable(contactPhoto);
                }

                ImageView detailBut = holder.getImage();

                // 如果是选中的，则图标可见，否则不可见
                if (contact.getId().equals(selectedContactId)) {
                    detailBut.setVisibility(View.VISIBLE);

                } else {
                    detailBut.setVisibility(View.GONE);
                }
            }

            view.setTag(holder);
        } catch (IndexOutOfBoundsException e) {
            BaseHelper.log("ContactAdapter", "索引越界了...");
        } catch (NullPointerException e) {
            BaseHelper.log("ContactAdapter", "空指针了...");
        } catch (Exception e) {
            BaseHelper.log("ContactAdapter", "我也没办法了...");
        }
        return view;
    }

    /**
     * 添加新的数据项
     */
    public void addNewItems(ContactInfo ci) {
        // Appends only to contactList; no row appears until setContactList or refresh rebuilds
        // contents.
        this.contactList.add(ci);
    }

    public List<ContactInfo> getContactList() {
        return contactList;
    }

    @SuppressLint("DefaultLocale")
    public void setContactList(List<ContactInfo> list) {
        // The three index lists are rebuilt from scratch, while checkedIds and selectedContactId
        // are left as they were.
        this.contents.clear();
        this.sections.clear();
        this.positions.clear();

        this.contactList = list;

        int totalNum = this.contactList.size();
        // A leading blank section at row 0 gives the top of the index a label before the first
        // letter.
        this.sections.add(" ");
        this.positions.add(0);
        int currPosition = 0;

        String prevPinYin = " "; // 进行对比的前置的首字母
        boolean isEnd = false;
        // currPosition advances once per loop pass and once more for each header row added.
        for (int i = 0; i < totalNum; i++, currPosition++) {
            ContactInfo contactTmp = this.contactList.get(i);

            String currPinYin;
            try {
                String alias = contactTmp.getAlias();
                // A null or empty alias throws here, and that contact is skipped without a row.
                alias = alias.substring(0, 1);
                String upper = alias.toUpperCase();
                currPinYin = upper;
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }

            // A header is added only when the initial rises above the previous one, so equal
            // initials share one header and a lower initial gets none. For aliases an, bo, bu the
            // rows become header A, an, header B, bo, bu. The sections become blank, A, B, blank,
            // with positions 0, 0, 2, 5.
            int compare1 = currPinYin.compareTo(prevPinYin);
            if (compare1 > 0) {
                // Initials from A upward register a section. The first initial past Z appends a
                // blank section and then its own label at the same row, and sets isEnd, after
                // which no more sections are added. An initial below A, such as a digit, still
                // gets a header row but no section.
                if (currPinYin.compareTo("A") >= 0 && !isEnd) {
                    if (currPinYin.compareTo("Z") > 0) {
                        isEnd = true;
                        this.sections.add(" ");
                        this.positions.add(currPosition);
                    }

                    if (!this.sections.contains(currPinYin)) {
                        this.sections.add(currPinYin);
                        this.positions.add(currPosition);
                    }
                }

                prevPinYin = currPinYin;
                // Counts the header row added just below.
                currPosition++;

                // 加入索引项
                SectionContent content0 = new SectionContent((byte) 0, i,
                        currPinYin.charAt(0));
                contents.add(content0);
            }

            // 加入联系项
            SectionContent content1 = new SectionContent((byte) 1, i,
                    currPinYin.charAt(0));
            contents.add(content1);
        }

        // When no initial went past Z, a closing blank section points at currPosition, which is 5
        // in the an, bo, bu example.
        if (prevPinYin.compareTo("Z") <= 0) {
            this.sections.add(" ");
            this.positions.add(currPosition);
        }
    }

    /**
     * 设置新的联系人列表，刷新一下
     */
    public void refresh(List<ContactInfo> newList) {
        setContactList(newList);

        notifyDataSetChanged();
    }

    /**
     * 设置选中的联系人，通知刷新
     */
    public void selectItem(String contactId) {
        selectedContactId = contactId;

        notifyDataSetChanged();
    }

    /**
     * 清除选中项
     */
    public void clearSelect() {
        // 如果是已选的项，则清除，通知刷新
        if (!selectedContactId.equals(NONE)) {
            selectedContactId = NONE;
            notifyDataSetChanged();
        }
    }

    @Override
    public Object[] getSections() {
        // Returns a new array of the labels on each call.
        return sections.toArray(new String[this.sections.size()]);
    }

    /**
     * 根据选中的索引，定位数据的位置，即可以直接定位到
     */
    @Override
    public int getPositionForSection(int curSec) {
        int position = 0;
        // An index past the end maps to the last section's row, and a negative one maps to row 0.
        if (curSec >= positions.size()) {
            position = positions.get(positions.size() - 1);
        } else {
            BaseHelper.log(TAG, " current section==" + curSec);
            position = curSec < 0 ? 0 : positions.get(curSec);
        }
        return position;
    }

    /**
     * 根据当前可视化区域的项，提取索引的位置
     */
    @Override
    public int getSectionForPosition(int position) {
        int size = positions.size();
        // A position at or past the last section's start maps to the last section. Otherwise the
        // scan finds the last section whose start is not after the position. With positions 0, 0,
        // 2, 5, row 3 gives section 2, and row 0 gives section 1 because two sections start at row
        // 0.
        int maxPosition = positions.get(size - 1);

        if (position >= maxPosition) {
            position = size - 1;
        } else {
            int i = 0;
            while (positions.get(i + 1) <= position) {
                i++;
            }
            position = i;
        }

        return position;
    }

    public List<ContactInfo> getCheckedContacts() {
        List<ContactInfo> tmpList = new LinkedList<ContactInfo>();
        // Each checked id is read as a row in contents and mapped to its contact, so the ids must
        // refer to the current rows.
        for (int i : checkedIds) {
            tmpList.add(contactList.get(contents.get(i).getContactIndex()));
        }
        return tmpList;
    }

    public List<String> getCheckedContactIds() {
        List<String> tmpList = new LinkedList<String>();
        for (int i : checkedIds) {
            tmpList.add(contactList.get(contents.get(i).getContactIndex())
                    .getId());
        }
        return tmpList;
    }

    public void remove(ContactInfo contact) {
        // Removes the first contact equal to the given one, then rebuilds every row and section
        // from the shorter list.
        this.contactList.remove(contact);
        setContactList(this.contactList);
        this.notifyDataSetChanged();
    }

    public List<Integer> getCheckedIds() {
        return checkedIds;
    }

    public void setCheckedIds(List<Integer> checkedIds) {
        this.checkedIds = checkedIds;
    }

    public void removeId(Integer id) {
        // Since id is an Integer, List.remove(Object) runs, so the value id is removed rather than
        // the entry at index id.
        checkedIds.remove(id);
    }
}
