/*
 * Holds the two text values for one list row, the left and the right text, and
 * ChooserInflaterListAdapter reads them.
 */
package com.pelbenor.controlmysms.adapter;

public class ChooserDtoInflater {

	private String textTopLeft=null;
	private String textTopRight=null;

	public String getTextTopLeft() {
		return textTopLeft;
	}

	public void setTextTopLeft(String textTopLeft) {
		this.textTopLeft = textTopLeft;
	}

	public String getTextTopRight() {
		return textTopRight;
	}

	public void setTextTopRight(String textTopRight) {
		this.textTopRight = textTopRight;
	}
	
	
}
