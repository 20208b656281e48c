/*
 * Small RelativeLayout button that shows either its image or its text: setImage and setText each
 * hide the other child, and reset clears and hides both.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.R;

/***
 * 能显示图片、文字的小按钮
 */
public class ImageTextButton extends RelativeLayout
{
	private TextView text;
	private ImageView img;

	public ImageTextButton(Context context)
	{
		super(context);
	}

	public ImageTextButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		// Both children come from the inflated layout with ids text and img; built in code without
		// them, the setters would act on null fields.
		text = (TextView) findViewById(R.id.text);
		img = (ImageView) findViewById(R.id.img);
	}
	
	/***
	 * 设置按钮背景
	 */
	public void setBg(int bgId)
	{
		this.setBackgroundResource(bgId);
	}

	/***
	 * 设置按钮显示的图片，将会显示图片
	 */
	public void setImage(int imgId)
	{
		img.setImageResource(imgId);
		text.setVisibility(View.GONE);
		img.setVisibility(View.VISIBLE);
	}

	/***
	 * 设置按钮显示的文字，将会显示文字
	 */
	public void setText(int textId)
	{
		text.setText(textId);
		img.setVisibility(View.GONE);
		text.setVisibility(View.VISIBLE);
	}

	public void setText(String textId)
	{
		text.setText(textId);
		img.setVisibility(View.GONE);
		text.setVisibility(View.VISIBLE);
	}
	
	/***
	 * 恢复图片和文字为空
	 */
	public void reset()
	{
		text.setText("");
		text.setVisibility(View.GONE);
		img.setImageResource(0);
		img.setVisibility(View.GONE);
	}

	public TextView getTextView()
	{
		return text;
	}

	public ImageView getImageView()
	{
		return img;
	}
	
	/**
	 * Removes every child, text and img included; those fields still point at the removed views,
	 * so later setters no longer change what is shown.
	 */
	public void setCustomView(View customView)
	{
		removeAllViews();
		addView(customView);
	}
	
	public void setTextColor(int colorValue)
	{
		text.setTextColor(colorValue);
	}
}
