/*
 * List row showing an animated sticker. The message content is a key that PhizMap.getRid turns
 * into a drawable resource for the GifImageView. Null content leaves the previous image in place.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;
import com.pelbevik.tbulu.navgroup.business.model.common.PhizMap;

import pl.droidsonroids.gif.GifImageView;

public class ChatGifItemView extends RelativeLayout {
    private GifImageView gif_sprite;
    private Msg mData;
    public ChatGifItemView(Context context) {
        super(context);
    }

    public ChatGifItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        gif_sprite = (GifImageView) findViewById(R.id.gif_sprite);
        // Plays animations at half their normal speed.
        gif_sprite.setSpeed(0.5f);
    }

    public void bindData(Msg data) {
        mData = data;
        String strings = mData.content;
        if(strings !=null){
            gif_sprite.setImageResource(PhizMap.getRid(strings));
        }
    }
}
