/*
 * Settings screen with six dial views that share this activity as their touch listener. On every
 * drag it works out the angle of the touch around the dial's center and hands it to that dial's
 * updateRotation.
 */
package com.quanera.sonicmax;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.quanera.sonicmax.util.DialImage;

public class BBESettingsActivity extends Activity implements View.OnTouchListener {

    private DialImage dial1;
    private DialImage dial2;
    private DialImage dial3;
    private DialImage dial4;
    private DialImage dial5;
    private DialImage dial6;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_bbe_settings);
        dial1 = (DialImage) this.findViewById(R.id.activity_bbe_settings_img_dial_1);
        dial2 = (DialImage) this.findViewById(R.id.activity_bbe_settings_img_dial_2);
        dial3 = (DialImage) this.findViewById(R.id.activity_bbe_settings_img_dial_3);
        dial4 = (DialImage) this.findViewById(R.id.activity_bbe_settings_img_dial_4);
        dial5 = (DialImage) this.findViewById(R.id.activity_bbe_settings_img_dial_5);
        dial6 = (DialImage) this.findViewById(R.id.activity_bbe_settings_img_dial_6);
        dial1.setOnTouchListener(this);
        dial2.setOnTouchListener(this);
        dial3.setOnTouchListener(this);
        dial4.setOnTouchListener(this);
        dial5.setOnTouchListener(this);
        dial6.setOnTouchListener(this);
    }

    /**
     * Returning true for every event keeps the dial receiving the later move events of a gesture
     * after the first touch.
     */
    public boolean onTouch(View v, MotionEvent event) {
        DialImage image = (DialImage) v;
        // angle of the touch point around the center of the dial
        double theta = Math.atan2((event.getX() - v.getWidth() / 2), v.getHeight() / 2 - event.getY());
        // The atan2 call gives 0 degrees straight above the center, 90 to the right, 180 below and
        // -90 to the left, because screen y grows downward. The cast to int truncates the degrees.
        int angle = (int) Math.toDegrees(theta);

        // Only move events change the dial; down and up events are consumed without any change.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                image.setY(event.getY());
                image.updateRotation(angle);
                break;
        }
        return true;
    }
}
