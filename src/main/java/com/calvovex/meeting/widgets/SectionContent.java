/*
 * Describes one row of a sectioned list: either a header carrying a letter or a content row
 * pointing by index into a contact list, plus a checked flag. The no-argument constructor yields a
 * header with index 0.
 */
package com.calvovex.meeting.widgets;

public class SectionContent {
	public static final byte TYPE_HEADER  = 0;
	public static final byte TYPE_CONTENT = 1;
	
	private byte type  = 0;
	private int  contactIndex  = 0;
	private char headLabel;
	private boolean cheked = false;
	
	public SectionContent() {}
	
	public SectionContent(byte type, int contactIndex, char headLabel) {
		this.type = type;
		this.contactIndex = contactIndex;
		this.headLabel = headLabel;
	}
	
	public boolean isHeader() {
		return this.type == TYPE_HEADER;
	}
	
	public int getContactIndex() {
		return this.contactIndex;
	}
	
	public char getHeadLabel() {
		return headLabel;
	}

	public boolean isCheked() {
		return cheked;
	}

	public void setCheked(boolean cheked) {
		this.cheked = cheked;
	}
}
