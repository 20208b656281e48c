/*
 * A bar showing a track's name with a close button, and pressing close clears the track overlay
 * passed in with setTrack. The view keeps no other state and does not hide itself on close.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.model.common.Track;
import com.pelbevik.tbulu.navgroup.ui.activity.map.overlays.TrackOverlay;

public class TrackEndView extends LinearLayout implements View.OnClickListener {
    private TextView         track_name;
    private ImageButton      track_close;
    private TrackOverlay  trackOverlay;

    public TrackEndView(Context context) {
        this(context, null);
    }

    public TrackEndView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Added with default layout params, since the inflated root has no parent.
        View v = inflate(context, R.layout.view_track_p, null);
        addView(v);

        track_name = (TextView) v.findViewById(R.id.track_name);
        track_close = (ImageButton) v.findViewById(R.id.track_close);
        track_close.setOnClickListener(this);
    }

    /**
     * A null track is ignored, leaving the label and any earlier overlay unchanged.
     */
    public void setTrack(Track track,TrackOverlay trackOverlay){
        if(track != null){
            track_name.setText(track.name);
            this.trackOverlay = trackOverlay;
        }
    }

    /**
     * Does nothing if no overlay has been set yet.
     */
    public void endPop(){
        if(trackOverlay != null){
            trackOverlay.clear();
        }
    }

    @Override
    public void onClick(View v) {
        endPop();
    }
}
