/*
 * EditText and static helpers that turn text markup into spans. A "[color#RRGGBB#text]" tag
 * becomes the text padded with spaces and drawn in that color. A "[word]" token known to PhizMap
 * becomes an inline face image. If no span is set, the original string is rendered as HTML
 * instead. Pasting into this EditText re-parses its whole text. The other helpers insert a face at
 * the cursor, replace the selection, and send a backspace. The four-argument spanText also makes a
 * leading nickname clickable.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;
import com.pelbevik.tbulu.navgroup.business.model.common.PhizMap;
import com.pelbevik.tbulu.navgroup.ui.activity.im.UserInfoActivity;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 带有颜色span有属性的EditText
 */
public class SpanEditText extends EditText
{
	private final static int ID_PASTE = android.R.id.paste;
	/**
	 * Matches a tag such as "[color#ff0000#Hi]": six hex digits, then text that runs up to the
	 * first ']'.
	 */
	private static String colorReg = "\\[color#[a-fA-F0-9]{6}#[^\\]]+\\]";
    private static Pattern colorP = Pattern.compile(colorReg);
    /**
     * Matches any bracketed word such as "[smile]"; only names PhizMap resolves to a resource are
     * drawn as images.
     */
    private static Pattern imgP = Pattern.compile("\\[\\w+\\]");
	
	public SpanEditText(Context context)
	{
		super(context);
	}

	public SpanEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	@Override
	public boolean onTextContextMenuItem(int id)
	{
		boolean r = super.onTextContextMenuItem(id);
		if (id == ID_PASTE){
			// Runs after the normal paste, re-parsing the entire text so pasted tags become spans;
			// the cursor then moves to the end.
			spanText(this, getText().toString());
			Selection.setSelection(getText(), getText().length());
		}
		return r;
	}
	
	/**
	 * 将一段内容插在一段span内容里
	 */
	public static void pasteSpanText(EditText et, Spannable spannableString){
		int selStart = et.getSelectionStart();
		int selEnd = et.getSelectionEnd();
		Editable mText = et.getText();
		// When unfocused, the selection is ignored and the whole content is replaced.
		if(!et.isFocused()){
			selStart = 0;
			selEnd = mText.length();
		}
		// Ordering handles a selection made backwards, and clamping turns a missing selection (-1)
		// into an insert at the start.
		int min = Math.min(selStart, selEnd);
		int max = Math.max(selStart, selEnd);
		if (min < 0)min = 0;
		if (max < 0)max = 0;
		Selection.setSelection(mText, max);
		mText.replace(min, max, spannableString);
	}
	
	/**
	 * 插入图片表情
	 */
	public static void insertImage(EditText et, int faceId){
		try {
			Bitmap bitmap = BitmapFactory.decodeResource(et.getResources(), faceId);
			ImageSpan imageSpan = new VerticalImageSpan(et.getContext(), bitmap);
			// The span covers the face's name, so getText().toString() still holds the token and
			// spanText can parse it back after a paste.
			String imgFace = PhizMap.getName(faceId);
			SpannableString spannableString = new SpannableString(imgFace);
			spannableString.setSpan(imageSpan, 0, imgFace.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			pasteSpanText(et, spannableString);
			et.requestFocus();
			et.setCursorVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将带有颜色span的字符串转换成span文本
	 * @param et	承载文本的TextView
	 * @param spanString		内容字符串
	 */
	public static void spanText(TextView et, String spanString){
		if(spanString != null){
			Matcher colorM = colorP.matcher(spanString);
			String newSpanStr = spanString;
			List<ColorSpanValue> colorList = new ArrayList<ColorSpanValue>();
			boolean isHtml=true;
			while(colorM.find()){
				String colorStr = colorM.group();
				String temp = colorStr.substring(1, colorStr.length() - 1);
				// Trace: "[color#ff0000#Hi]" gives "color#ff0000#Hi", which splits into "color",
				// "ff0000" and "Hi". The color is "#ff0000" and the shown text is " Hi ". The
				// limit of 3 keeps any '#' inside the text.
				String[] tempArr = temp.split("#", 3);
				ColorSpanValue one = new ColorSpanValue();
				one.color = Color.parseColor("#" + tempArr[1]);
				one.text = " " + tempArr[2] + " ";
				colorList.add(one);
				// Tags are found in the original string but replaced in order, so each
				// replaceFirst hits the tag just found; quoteReplacement keeps '$' and '\' in the
				// text literal.
				newSpanStr = newSpanStr.replaceFirst(colorReg, Matcher.quoteReplacement(one.text));
			}
			SpannableString ss = new SpannableString(newSpanStr);
			// Images are searched in the rewritten string so their offsets match the
			// SpannableString.
			Matcher imgM = imgP.matcher(newSpanStr);
			Resources res = et.getResources();
			while (imgM.find()) {
				int faceId = PhizMap.getRid(imgM.group());
				// Names PhizMap does not know (id 0) stay as plain text.
				if(faceId != 0){
					Bitmap bitmap = BitmapFactory.decodeResource(res, faceId);
					if(bitmap!=null){
					    ImageSpan span = new VerticalImageSpan(et.getContext(), bitmap);
						ss.setSpan(span, imgM.start(), imgM.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						isHtml=false;
					}
				}
			}

			int start=0;
			for (ColorSpanValue one : colorList) {
				// Each search starts where the previous colored text ended, so repeated texts map
				// in order. For example, two " A " tags give " A  A ", colored at 0..3 and then
				// 3..6.
				int index = newSpanStr.indexOf(one.text, start);
				if(index>=0){
					start=index+one.text.length();
					ss.setSpan(new ForegroundColorSpan(one.color), index, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					isHtml=false;
				}
			}
			// HTML is used only when no image or color span was set, and it renders the original
			// string rather than the rewritten one.
			if(isHtml)
				et.setText(Html.fromHtml(spanString));
			else
				et.setText(ss);
		}
	}

	/**
	 * 将带有颜色span的字符串转换成span文本
	 * @param et	承载文本的TextView
	 * @param alt		昵称
	 * @param spanString		内容字符串
	 * @param uid			用户的id
	 */
	public static void spanText(TextView et, String alt,String spanString,long uid){
		// Same parsing as the two-argument spanText; only the nickname step after it differs.
		if(spanString != null){
			Matcher colorM = colorP.matcher(spanString);
			String newSpanStr = spanString;
			List<ColorSpanValue> colorList = new ArrayList<ColorSpanValue>();
			boolean isHtml=true;
			while(colorM.find()){
				String colorStr = colorM.group();
				String temp = colorStr.substring(1, colorStr.length() - 1);
				String[] tempArr = temp.split("#", 3);
				ColorSpanValue one = new ColorSpanValue();
				one.color = Color.parseColor("#" + tempArr[1]);
				one.text = " " + tempArr[2] + " ";
				colorList.add(one);
				newSpanStr = newSpanStr.replaceFirst(colorReg, Matcher.quoteReplacement(one.text));
			}
			SpannableString ss = new SpannableString(newSpanStr);
			Matcher imgM = imgP.matcher(newSpanStr);
			Resources res = et.getResources();
			while (imgM.find()) {
				int faceId = PhizMap.getRid(imgM.group());
				if(faceId != 0){
					Bitmap bitmap = BitmapFactory.decodeResource(res, faceId);
					if(bitmap!=null){
						ImageSpan span = new VerticalImageSpan(et.getContext(), bitmap);
						ss.setSpan(span, imgM.start(), imgM.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						isHtml=false;
					}
				}
			}

			int start=0;
			for (ColorSpanValue one : colorList) {
				int index = newSpanStr.indexOf(one.text, start);
				if(index>=0){
					start=index+one.text.length();
					ss.setSpan(new ForegroundColorSpan(one.color), index, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					isHtml=false;
				}
			}
			// alt must not be null. LinkMovementMethod is needed, or the ClickableSpan never gets
			// clicks. The span leaves out the space that ends alt ("@Tom ").
			if(newSpanStr.startsWith(alt)){//以名字开头
				ClickableSpan clickspan = new NoLineClickSpan(ss,et.getContext(),uid);
				ss.setSpan(clickspan, 0, alt.trim().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				et.setMovementMethod(LinkMovementMethod.getInstance());
				isHtml=false;
			}
			if(isHtml)
				et.setText(Html.fromHtml(spanString));
			else
				et.setText(ss);
		}
	}

	/**
	 * Span for the leading nickname; it draws in opaque 0xff33b5e5 with no underline.
	 */
	private static class NoLineClickSpan extends ClickableSpan {
		 SpannableString text;
		 Context context;
		 long uid;
		 public NoLineClickSpan(SpannableString text,Context context,long uid) {
		  this.text = text;
		  this.context=context;
		  this.uid=uid;
		 }

		@Override
		 public void updateDrawState(TextPaint ds) {
		  ds.setColor(0xff33b5e5);
		  ds.setUnderlineText(false);
		 }

		@Override
		public void onClick(View widget) {
			Logger.i("-------------------------------------->>");
			// For another user, the uid is sent on the message bus as MSG_ACTION_POP; the user's
			// own name opens their own info screen instead.
			if(uid!=LocalAccountManager.getInstance().getUid())
				MessageBus.getBusFactory().send(GlobalConstant.MSG_ACTION_POP, Long.valueOf(uid));
			else UserInfoActivity.startFriendActivity(context, LocalAccountManager.getInstance().getLoggedAccountRole());
		}
	}

	/**
	 * One parsed color tag: the parsed color and the space-padded text that replaces the tag.
	 */
	private static class ColorSpanValue{
		int color;
		String text;
	}
	
	/**
	 * 输入框退格删除一个字符
	 */
	public static void animDelDown(EditText et){
		KeyEvent keyEventDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
		// Only a key-down is sent, passed straight to onKeyDown the way a single backspace press
		// would be.
		et.onKeyDown(KeyEvent.KEYCODE_DEL, keyEventDown);
	}
	
}
