/*
 * Plain holder for a tag's id, name, colors, selection number and font size code; it has no buffer
 * conversion, and toString prints every field.
 */
package com.pelbevik.android.entity.input;

public class TagCodeInfo {

	public long		id;

	public String	tag_name;

	public String	tag_color_unselect;

	public String	tag_color;

	public int		tag_select_number;

	/** 0 英文 1 middle 2 big */
	public byte		font;

	@Override
	public String toString() {
		return "TagCodeInfo [id=" + id + ", tag_name=" + tag_name + ", tag_color_unselect=" + tag_color_unselect + ", tag_color=" + tag_color + ", tag_select_number=" + tag_select_number + ", font=" + font + "]";
	}

}
