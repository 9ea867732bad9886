/*
 * Shows six effect dials and a ten-segment level bar for the current preset, and sends every
 * change both to the native audio engine and to the saved preset. Tapping a dial selects it. Only
 * the selected dial can then be turned, and the vertical slider writes into that dial's setting.
 * Six lock flags hold the selection, and at most one of them is false at a time. The power switch
 * bypasses the engine and clears the selection. A setDialN method is the common path: it scales a
 * 0–1 fraction into the setting's range, pushes it to the engine, saves the preset, and refreshes
 * the bar or the dial as the flags ask.
 */
package com.quanera.sonicmax.fragments.drawer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanera.sonicmax.NativeAudio;
import com.quanera.sonicmax.R;
import com.quanera.sonicmax.billing.PurchasedItems;
import com.quanera.sonicmax.presets.Preset;
import com.quanera.sonicmax.presets.PresetFactory;
import com.quanera.sonicmax.util.Constants;
import com.quanera.sonicmax.util.DialImage;
import com.quanera.sonicmax.util.DrawerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A drawer page for the effect settings that also acts as the touch listener for all six dials,
 * which it tells apart by reference in onTouch.
 */
public class BBESettingsFragment extends DrawerFragment implements View.OnTouchListener {

    // LABELS
    private TextView lblBBETitle;
    /**
     * Hidden until a dial is first touched; then it and lblKnobInfo replace lblBBETitle and
     * describe the touched dial.
     */
    private TextView lblKnobTitle;
    private TextView lblKnobInfo;

    private DialImage dial1;
    private DialImage dial2;
    private DialImage dial3;
    private DialImage dial4;
    private DialImage dial5;
    private DialImage dial6;

    // BUTTONS
    private ImageButton btnSwitch;
    private ImageButton btnReset;

    private ImageView imgGlow1;
    private ImageView imgGlow2;
    private ImageView imgGlow3;
    private ImageView imgGlow4;
    private ImageView imgGlow5;
    private ImageView imgGlow6;

    private ImageView imgGlow1Off;
    private ImageView imgGlow2Off;
    private ImageView imgGlow3Off;
    private ImageView imgGlow4Off;
    private ImageView imgGlow5Off;
    private ImageView imgGlow6Off;

    private ImageView imgVol1Off;
    private ImageView imgVol2Off;
    private ImageView imgVol3Off;
    private ImageView imgVol4Off;
    private ImageView imgVol5Off;
    private ImageView imgVol6Off;
    private ImageView imgVol7Off;
    private ImageView imgVol8Off;
    private ImageView imgVol9Off;
    private ImageView imgVol10Off;

    /**
     * Ordered bottom to top, so a segment's list index plus one is its position on the bar;
     * VolumeTouchListener turns that index into a fraction.
     */
    private List<ImageView> listImgVolsOff;

    private ImageView imgVol1;
    private ImageView imgVol2;
    private ImageView imgVol3;
    private ImageView imgVol4;
    private ImageView imgVol5;
    private ImageView imgVol6;
    private ImageView imgVol7;
    private ImageView imgVol8;
    private ImageView imgVol9;
    private ImageView imgVol10;

    /**
     * Lit segments of the bar, in the same order as listImgVolsOff; setVol switches each one on or
     * off against its own threshold.
     */
    private List<ImageView> listImgVols;

    /**
     * The touch area that works as a vertical slider for the selected dial;
     * VolumeSliderTouchListener maps the finger height to a fraction.
     */
    private View viewVolumeSlider;

    /**
     * True means the dial is not selected. A false flag marks the one dial that can be turned and
     * that receives slider input; the slider and bar handlers pick the first false flag in order 1
     * to 6.
     */
    private boolean dial1LockOn;
    private boolean dial2LockOn;
    private boolean dial3LockOn;
    private boolean dial4LockOn;
    private boolean dial5LockOn;
    private boolean dial6LockOn;

    /**
     * The last rotation returned by rotateTo or updateRotation for each dial; it is fed back into
     * updateRotation on the next move so the dial turns on from where it stopped.
     */
    private double dial1Rotation;
    private double dial2Rotation;
    private double dial3Rotation;
    private double dial4Rotation;
    private double dial5Rotation;
    private double dial6Rotation;


    /**
     * The empty Bundle means getArguments() is never null in onCreateView, so the "preset" lookup
     * there simply returns null when nothing was passed.
     */
    public static BBESettingsFragment newInstance() {
        BBESettingsFragment fragment = new BBESettingsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Binds every view, wires the listeners, adopts any preset passed in the arguments, and then
     * draws the saved state through setup().
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("BBESonicMax", "onCreateView - BBESettingsFragment -------------------------------------------------------");
        View view = inflater.inflate(R.layout.fragment_bbe_settings, container, false);


        // Shown only when the "pro_001" purchase is missing; being clickable it takes the taps
        // that reach it and turns them into a store broadcast instead.
        final View overlayView = view.findViewById(R.id.frag_bbe_settings_overlay);
        overlayView.setVisibility(PurchasedItems.isPurchased("pro_001", getActivity()) ? View.GONE : View.VISIBLE);
        overlayView.setClickable(true);
        overlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().sendBroadcast(new Intent("com.quanera.sonicmax.GO_TO_STORE"));
            }
        });


        // LABELS
        lblBBETitle = (TextView) view.findViewById(R.id.fragment_bbe_settings_lbl_bbe_title);

        lblKnobTitle = (TextView) view.findViewById(R.id.fragment_bbe_settings_lbl_knob_title);

        lblKnobInfo = (TextView) view.findViewById(R.id.fragment_bbe_settings_lbl_knob_info);

        dial1 = (DialImage) view.findViewById(R.id.activity_bbe_settings_img_dial_1);

        dial2 = (DialImage) view.findViewById(R.id.activity_bbe_settings_img_dial_2);

        dial3 = (DialImage) view.findViewById(R.id.activity_bbe_settings_img_dial_3);

        dial4 = (DialImage) view.findViewById(R.id.activity_bbe_settings_img_dial_4);

        dial5 = (DialImage) view.findViewById(R.id.activity_bbe_settings_img_dial_5);

        dial6 = (DialImage) view.findViewById(R.id.activity_bbe_settings_img_dial_6);

        // BUTTONS
        btnSwitch = (ImageButton) view.findViewById(R.id.fragment_bbe_settings_btn_switch);

        btnReset = (ImageButton) view.findViewById(R.id.fragment_bbe_settings_btn_reset);

        imgGlow1 = (ImageView) view.findViewById(R.id.activity_bbe_settings_img_dial_1_glow);

        imgGlow2 = (ImageView) view.findViewById(R.id.activity_bbe_settings_img_dial_2_glow);

        imgGlow3 = (ImageView) view.findViewById(R.id.activity_bbe_settings_img_dial_3_glow);

        imgGlow4 = (ImageView) view.findViewById(R.id.activity_bbe_settings_img_dial_4_glow);

        imgGlow5 = (ImageView) view.findViewById(R.id.activity_bbe_settings_img_dial_5_glow);

        imgGlow6 = (ImageView) view.findViewById(R.id.activity_bbe_settings_img_dial_6_glow);

        imgGlow1Off = (ImageView) view.findViewById(R.id.activity_bbe_settings_img_dial_1_glow_off);

        imgGlow2Off = (ImageView) view.findViewById(R.id.activity_bbe_settings_img_dial_2_glow_off);

        imgGlow3Off = (ImageView) view.findViewById(R.id.activity_bbe_settings_img_dial_3_glow_off);

        imgGlow4Off = (ImageView) view.findViewById(R.id.activity_bbe_settings_img_dial_4_glow_off);

        imgGlow5Off = (ImageView) view.findViewById(R.id.activity_bbe_settings_img_dial_5_glow_off);

        imgGlow6Off = (ImageView) view.findViewById(R.id.activity_bbe_settings_img_dial_6_glow_off);

        // VOLUMES
        imgVol1Off = (ImageView) view.findViewById(R.id.fragment_bbe_settings_vol_1_off);

        imgVol2Off = (ImageView) view.findViewById(R.id.fragment_bbe_settings_vol_2_off);

        imgVol3Off = (ImageView) view.findViewById(R.id.fragment_bbe_settings_vol_3_off);

        imgVol4Off = (ImageView) view.findViewById(R.id.fragment_bbe_settings_vol_4_off);

        imgVol5Off = (ImageView) view.findViewById(R.id.fragment_bbe_settings_vol_5_off);

        imgVol6Off = (ImageView) view.findViewById(R.id.fragment_bbe_settings_vol_6_off);

        imgVol7Off = (ImageView) view.findViewById(R.id.fragment_bbe_settings_vol_7_off);

        imgVol8Off = (ImageView) view.findViewById(R.id.fragment_bbe_settings_vol_8_off);

        imgVol9Off = (ImageView) view.findViewById(R.id.fragment_bbe_settings_vol_9_off);

        imgVol10Off = (ImageView) view.findViewById(R.id.fragment_bbe_settings_vol_10_off);

        // Filled in bar order so that indexOf on a tapped segment gives its position; reordering
        // these adds would change the value a tap sets.
        listImgVolsOff = new ArrayList<>();
        listImgVolsOff.add(imgVol1Off);
        listImgVolsOff.add(imgVol2Off);
        listImgVolsOff.add(imgVol3Off);
        listImgVolsOff.add(imgVol4Off);
        listImgVolsOff.add(imgVol5Off);
        listImgVolsOff.add(imgVol6Off);
        listImgVolsOff.add(imgVol7Off);
        listImgVolsOff.add(imgVol8Off);
        listImgVolsOff.add(imgVol9Off);
        listImgVolsOff.add(imgVol10Off);

        imgVol1 = (ImageView) view.findViewById(R.id.fragment_bbe_settings_vol_1);

        imgVol2 = (ImageView) view.findViewById(R.id.fragment_bbe_settings_vol_2);

        imgVol3 = (ImageView) view.findViewById(R.id.fragment_bbe_settings_vol_3);

        imgVol4 = (ImageView) view.findViewById(R.id.fragment_bbe_settings_vol_4);

        imgVol5 = (ImageView) view.findViewById(R.id.fragment_bbe_settings_vol_5);

        imgVol6 = (ImageView) view.findViewById(R.id.fragment_bbe_settings_vol_6);

        imgVol7 = (ImageView) view.findViewById(R.id.fragment_bbe_settings_vol_7);

        imgVol8 = (ImageView) view.findViewById(R.id.fragment_bbe_settings_vol_8);

        imgVol9 = (ImageView) view.findViewById(R.id.fragment_bbe_settings_vol_9);

        imgVol10 = (ImageView) view.findViewById(R.id.fragment_bbe_settings_vol_10);

        listImgVols = new ArrayList<ImageView>();
        listImgVols.add(imgVol1);
        listImgVols.add(imgVol2);
        listImgVols.add(imgVol3);
        listImgVols.add(imgVol4);
        listImgVols.add(imgVol5);
        listImgVols.add(imgVol6);
        listImgVols.add(imgVol7);
        listImgVols.add(imgVol8);
        listImgVols.add(imgVol9);
        listImgVols.add(imgVol10);

        viewVolumeSlider = view.findViewById(R.id.fragment_bbe_settings_layout_volume_slider);

        // TOUCH
        viewVolumeSlider.setOnTouchListener(new VolumeSliderTouchListener());

        // One shared listener for all six dials; onTouch compares the view reference against each
        // field to learn which dial was touched.
        dial1.setOnTouchListener(this);
        dial2.setOnTouchListener(this);
        dial3.setOnTouchListener(this);
        dial4.setOnTouchListener(this);
        dial5.setOnTouchListener(this);
        dial6.setOnTouchListener(this);

        // ROTATION
        dial1.setListener(new DialImage.DialRotationListener() {
            // Each rotation callback passes fromDial true and fromVol false: the bar is redrawn
            // from the new fraction, but the dial is not rotated again, since it is the one
            // reporting the turn.
            @Override
            public void onRotation(double percentage) {
                setDial1(percentage, true, false);
            }
        });
        dial2.setListener(new DialImage.DialRotationListener() {
            @Override
            public void onRotation(double percentage) {
                setDial2(percentage, true, false);
            }
        });
        dial3.setListener(new DialImage.DialRotationListener() {
            @Override
            public void onRotation(double percentage) {
                setDial3(percentage, true, false);
            }
        });
        dial4.setListener(new DialImage.DialRotationListener() {
            @Override
            public void onRotation(double percentage) {
                setDial4(percentage, true, false);
            }
        });
        dial5.setListener(new DialImage.DialRotationListener() {
            @Override
            public void onRotation(double percentage) {
                setDial5(percentage, true, false);
            }
        });
        dial6.setListener(new DialImage.DialRotationListener() {
            @Override
            public void onRotation(double percentage) {
                setDial6(percentage, true, false);
            }
        });

        // All dials start locked, so none is selected and the slider changes nothing until the
        // user taps a dial.
        dial1LockOn = true;
        dial2LockOn = true;
        dial3LockOn = true;
        dial4LockOn = true;
        dial5LockOn = true;
        dial6LockOn = true;

        btnSwitch.setOnClickListener(switchOnClickListener);
        btnReset.setOnClickListener(resetOnClickListener);

        // A preset passed by the caller becomes the current one and is saved before setup() reads
        // the current preset, so setup() must stay after this block.
        Bundle b = getArguments();
        Preset preset = (Preset) b.getSerializable("preset");
        if(preset != null){
            PresetFactory.getInstance(getActivity()).setCurrentPreset(preset);
            PresetFactory.getInstance(getActivity()).save(getActivity());
        }

        // Rotates the dials, applies the bypass state and fills the bar from the stored preset.
        setup();

        // Tells listeners outside this fragment that the settings tab of the drawer is now
        // showing.
        Intent i = new Intent("com.quanera.sonicmax.DRAWER_TAB_OPENED");
        i.putExtra("tab", "settings");
        getActivity().sendBroadcast(i);

        return view;
    }

    /**
     * Drives selection and rotation for the six dials. A touch on an unselected dial only lights
     * it and shows its label; lifting the finger selects it. Touches on the selected dial turn it
     * on each move. It always returns true, so the event is consumed and DialImage's own
     * onTouchEvent is not reached, even while the switch is off.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // With the effect switched off the dials ignore touches entirely, yet the event is still
        // consumed below.
        if (btnSwitch.isSelected()) {
            // GLOW
            DialImage dialImage = (DialImage) v;
            // The touched dial gets the lit glow and every other dial the off glow, on any action,
            // including the first down.
            imgGlow1.setVisibility(dialImage == dial1 ? View.VISIBLE : View.INVISIBLE);
            imgGlow2.setVisibility(dialImage == dial2 ? View.VISIBLE : View.INVISIBLE);
            imgGlow3.setVisibility(dialImage == dial3 ? View.VISIBLE : View.INVISIBLE);
            imgGlow4.setVisibility(dialImage == dial4 ? View.VISIBLE : View.INVISIBLE);
            imgGlow5.setVisibility(dialImage == dial5 ? View.VISIBLE : View.INVISIBLE);
            imgGlow6.setVisibility(dialImage == dial6 ? View.VISIBLE : View.INVISIBLE);

            imgGlow1Off.setVisibility(dialImage != dial1 ? View.VISIBLE : View.INVISIBLE);
            imgGlow2Off.setVisibility(dialImage != dial2 ? View.VISIBLE : View.INVISIBLE);
            imgGlow3Off.setVisibility(dialImage != dial3 ? View.VISIBLE : View.INVISIBLE);
            imgGlow4Off.setVisibility(dialImage != dial4 ? View.VISIBLE : View.INVISIBLE);
            imgGlow5Off.setVisibility(dialImage != dial5 ? View.VISIBLE : View.INVISIBLE);
            imgGlow6Off.setVisibility(dialImage != dial6 ? View.VISIBLE : View.INVISIBLE);

            // Stays false only if the view is none of the six dials, in which case the touch is
            // handled as on a selected dial.
            boolean lockOn = false;

            // Swaps the title for the knob labels on the first dial touch after the view is built
            // or after the switch was toggled.
            if (lblBBETitle.getVisibility() == View.VISIBLE) {
                lblBBETitle.setVisibility(View.INVISIBLE);
                lblKnobTitle.setVisibility(View.VISIBLE);
                lblKnobInfo.setVisibility(View.VISIBLE);
            }

            // LABELS
            if (dialImage == dial1) {
                lblKnobTitle.setText("Lo Contour");
                lblKnobInfo.setText("Restores detail and warmth to low frequencies.");
                lockOn = dial1LockOn;

            } else if (dialImage == dial2) {
                lblKnobTitle.setText("BBE Process");
                lblKnobInfo.setText("Restores clarity and definition to high frequencies.");
                lockOn = dial2LockOn;

            } else if (dialImage == dial3) {
                lblKnobTitle.setText("iSet");
                lblKnobInfo.setText("Adjusts center frequencies to find mid-range sweet spot.");
                lockOn = dial3LockOn;

            } else if (dialImage == dial4) {
                lblKnobTitle.setText("Sound Field");
                lblKnobInfo.setText("Expands the sonic depth and presence of your audio.");
                lockOn = dial4LockOn;

            } else if (dialImage == dial5) {
                lblKnobTitle.setText("M3 Freq");
                lblKnobInfo.setText("\"Bumps\" low frequencies for more thump.");
                lockOn = dial5LockOn;

            } else if (dialImage == dial6) {
                lblKnobTitle.setText("M3 Gain");
                lblKnobInfo.setText("\"Bumps\" the low gain for more punch.");
                lockOn = dial6LockOn;

            }

            // Only the unlocked dial rotates; releasing a locked dial unlocks it instead
            if (!lockOn) {
                // DIAL
                setVol(dialImage.getPercentage());
                // Angle of the touch around the dial's centre, measured clockwise from straight
                // up: atan2 takes x first, and y is flipped because screen y grows downward.
                // Touching the right edge at mid-height gives atan2(positive, 0) = 90°, top centre
                // gives 0°, bottom centre 180° and the left edge -90°.
                double r = Math.atan2(event.getX() - v.getWidth() / 2, v.getHeight() / 2 - event.getY());
                // The int cast drops the fraction toward zero, so 45.7° becomes 45° and -45.7°
                // becomes -45°.
                double rotation = (int) Math.toDegrees(r);

                // Only moves turn the dial; down and up events on the selected dial just refresh
                // the bar above.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        dialImage.setY(event.getY());

                        if (dialImage == dial1) {
                            // updateRotation gets the new touch angle together with the dial's
                            // previous rotation, and its result is stored as the previous value
                            // for the next move.
                            dial1Rotation = dialImage.updateRotation(rotation, dial1Rotation);

                        } else if (dialImage == dial2) {
                            dial2Rotation = dialImage.updateRotation(rotation, dial2Rotation);

                        } else if (dialImage == dial3) {
                            dial3Rotation = dialImage.updateRotation(rotation, dial3Rotation);

                        } else if (dialImage == dial4) {
                            dial4Rotation = dialImage.updateRotation(rotation, dial4Rotation);

                        } else if (dialImage == dial5) {
                            dial5Rotation = dialImage.updateRotation(rotation, dial5Rotation);

                        } else if (dialImage == dial6) {
                            dial6Rotation = dialImage.updateRotation(rotation, dial6Rotation);
                        }
                        break;
                }

            } else {

                // Selection only changes when the finger lifts, so pressing and dragging an
                // unselected dial does not turn it.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // LOCK
                    dial1LockOn = true;
                    dial2LockOn = true;
                    dial3LockOn = true;
                    dial4LockOn = true;
                    dial5LockOn = true;
                    dial6LockOn = true;

                    // After locking all six, only the released dial is unlocked, which keeps at
                    // most one dial selected; the bar then shows that dial's stored value.
                    if (dialImage == dial1) {
                        dial1LockOn = false;
                        setDial1Vol();

                    } else if (dialImage == dial2) {
                        dial2LockOn = false;
                        setDial2Vol();

                    } else if (dialImage == dial3) {
                        dial3LockOn = false;
                        setDial3Vol();

                    } else if (dialImage == dial4) {
                        dial4LockOn = false;
                        setDial4Vol();

                    } else if (dialImage == dial5) {
                        dial5LockOn = false;
                        setDial5Vol();

                    } else if (dialImage == dial6) {
                        dial6LockOn = false;
                        setDial6Vol();
                    }
                }
            }
        }
        // Consumed in every branch, including when the switch is off or the action is not handled.
        return true;
    }


    /**
     * Redraws all six dials and the switch from the current preset. It is called at creation and
     * after a reset.
     */
    private void setup() {
        Preset preset = PresetFactory.getInstance(getActivity()).getCurrentPreset();
        Log.d("BBESonicMax", "1.1 - " + preset.getBbeContLevelPercent());
        Log.d("BBESonicMax", "2.1 - " + preset.getBbeProcLevelPercent());
        Log.d("BBESonicMax", "3.1 - " + preset.getBbeFreqPercent());
        Log.d("BBESonicMax", "4.1 - " + preset.getD3MixPercent());
        Log.d("BBESonicMax", "5.1 - " + preset.getM3FreqPercent());
        Log.d("BBESonicMax", "6.1 - " + preset.getM3GainPercent());
        // rotateTo takes the preset's 0–1 fraction for the setting and returns the rotation, which
        // is kept as the base for later updateRotation calls.
        dial1Rotation = dial1.rotateTo(preset.getBbeContLevelPercent());
        dial2Rotation = dial2.rotateTo(preset.getBbeProcLevelPercent());
        dial3Rotation = dial3.rotateTo(preset.getBbeFreqPercent());
        dial4Rotation = dial4.rotateTo(preset.getD3MixPercent());
        dial5Rotation = dial5.rotateTo(preset.getM3FreqPercent());
        dial6Rotation = dial6.rotateTo(preset.getM3GainPercent());

        // setSwitch also sends the bypass state to the engine and saves the preset, so both happen
        // each time setup() runs.
        setSwitch(!preset.isBypass());
        // The bar always shows dial 1's value here, whichever dial is selected; after a reset dial
        // 1 is the selected one, so the two match.
        setVol(dial1.getPercentage());
    }

    /**
     * Toggles the effect. Turning it on lights all ten segments and turning it off hides them, not
     * tied to any dial's value until the next setVol call. It also clears every glow, locks every
     * dial and brings back the title, so the user must tap a dial again before the slider acts.
     */
    View.OnClickListener switchOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setSwitch(!btnSwitch.isSelected());
            imgVol1.setVisibility(btnSwitch.isSelected() ? View.VISIBLE : View.INVISIBLE);
            imgVol2.setVisibility(btnSwitch.isSelected() ? View.VISIBLE : View.INVISIBLE);
            imgVol3.setVisibility(btnSwitch.isSelected() ? View.VISIBLE : View.INVISIBLE);
            imgVol4.setVisibility(btnSwitch.isSelected() ? View.VISIBLE : View.INVISIBLE);
            imgVol5.setVisibility(btnSwitch.isSelected() ? View.VISIBLE : View.INVISIBLE);
            imgVol6.setVisibility(btnSwitch.isSelected() ? View.VISIBLE : View.INVISIBLE);
            imgVol7.setVisibility(btnSwitch.isSelected() ? View.VISIBLE : View.INVISIBLE);
            imgVol8.setVisibility(btnSwitch.isSelected() ? View.VISIBLE : View.INVISIBLE);
            imgVol9.setVisibility(btnSwitch.isSelected() ? View.VISIBLE : View.INVISIBLE);
            imgVol10.setVisibility(btnSwitch.isSelected() ? View.VISIBLE : View.INVISIBLE);

            imgGlow1.setVisibility(View.INVISIBLE);
            imgGlow2.setVisibility(View.INVISIBLE);
            imgGlow3.setVisibility(View.INVISIBLE);
            imgGlow4.setVisibility(View.INVISIBLE);
            imgGlow5.setVisibility(View.INVISIBLE);
            imgGlow6.setVisibility(View.INVISIBLE);

            imgGlow1Off.setVisibility(View.VISIBLE);
            imgGlow2Off.setVisibility(View.VISIBLE);
            imgGlow3Off.setVisibility(View.VISIBLE);
            imgGlow4Off.setVisibility(View.VISIBLE);
            imgGlow5Off.setVisibility(View.VISIBLE);
            imgGlow6Off.setVisibility(View.VISIBLE);

            // Locking all dials drops any selection, so slider moves after a toggle change
            // nothing.
            dial1LockOn = true;
            dial2LockOn = true;
            dial3LockOn = true;
            dial4LockOn = true;
            dial5LockOn = true;
            dial6LockOn = true;

            lblBBETitle.setVisibility(View.VISIBLE);
            lblKnobTitle.setVisibility(View.INVISIBLE);
            lblKnobInfo.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Selected means the effect is on, so the engine and the preset both receive the inverse as
     * their bypass flag. The preset is saved on every call.
     */
    private void setSwitch(boolean on) {
        btnSwitch.setSelected(on);
        NativeAudio.getInstance().setBypass(!on);

        Preset preset = PresetFactory.getInstance(getActivity()).getCurrentPreset();
        preset.setBypass(!on);
        PresetFactory.getInstance(getActivity()).save(getActivity());
    }

    View.OnClickListener resetOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The reset only happens after confirmation. The preset is reset, saved and handed to
            // the engine first, and then dial 1 is made the selected dial with its glow lit.
            // setup() runs last, so the dials and the bar show the reset values. The knob labels
            // are left as they were.
            new AlertDialog.Builder(getActivity())
                    .setTitle("Reset")
                    .setMessage("Are you sure you would like to reset your settings? Your current configuration will be lost")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                            // preset.reset() changes the current preset in place; it is saved and
                            // handed whole to the engine, so the engine gets every reset value at
                            // once instead of one setter per dial.
                            Preset preset = PresetFactory.getInstance(getActivity()).getCurrentPreset();
                            preset.reset();
                            PresetFactory.getInstance(getActivity()).save(getActivity());
                            NativeAudio.getInstance().setPreset(preset);

                            // Dial 1 becomes the selected dial, matching setup(), which draws the
                            // bar from dial 1.
                            dial1LockOn = false;
                            dial2LockOn = true;
                            dial3LockOn = true;
                            dial4LockOn = true;
                            dial5LockOn = true;
                            dial6LockOn = true;

                            imgGlow1.setVisibility(View.VISIBLE);
                            imgGlow2.setVisibility(View.INVISIBLE);
                            imgGlow3.setVisibility(View.INVISIBLE);
                            imgGlow4.setVisibility(View.INVISIBLE);
                            imgGlow5.setVisibility(View.INVISIBLE);
                            imgGlow6.setVisibility(View.INVISIBLE);

                            imgGlow1Off.setVisibility(View.INVISIBLE);
                            imgGlow2Off.setVisibility(View.VISIBLE);
                            imgGlow3Off.setVisibility(View.VISIBLE);
                            imgGlow4Off.setVisibility(View.VISIBLE);
                            imgGlow5Off.setVisibility(View.VISIBLE);
                            imgGlow6Off.setVisibility(View.VISIBLE);

                            Log.d("BBESonicMax", "1 - " + preset.getBbeContLevelPercent());
                            Log.d("BBESonicMax", "2 - " + preset.getBbeProcLevelPercent());
                            Log.d("BBESonicMax", "3 - " + preset.getBbeFreqPercent());
                            Log.d("BBESonicMax", "4 - " + preset.getD3MixPercent());
                            Log.d("BBESonicMax", "5 - " + preset.getM3FreqPercent());
                            Log.d("BBESonicMax", "6 - " + preset.getM3GainPercent());

                            setup();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    };

    // VOLUME
    private void setVol(double vol) {
        // Lights each segment whose threshold the value reaches, segment n from n/10. For 0.55,
        // segments 1 to 5 are lit and 6 to 10 are dark; for 0.05, none are lit. The tenth segment
        // starts at 0.98 rather than 1.0, so 0.985 already fills all ten.
        imgVol1.setVisibility(vol >= .1 ? View.VISIBLE : View.INVISIBLE);
        imgVol2.setVisibility(vol >= .2 ? View.VISIBLE : View.INVISIBLE);
        imgVol3.setVisibility(vol >= .3 ? View.VISIBLE : View.INVISIBLE);
        imgVol4.setVisibility(vol >= .4 ? View.VISIBLE : View.INVISIBLE);
        imgVol5.setVisibility(vol >= .5 ? View.VISIBLE : View.INVISIBLE);
        imgVol6.setVisibility(vol >= .6 ? View.VISIBLE : View.INVISIBLE);
        imgVol7.setVisibility(vol >= .7 ? View.VISIBLE : View.INVISIBLE);
        imgVol8.setVisibility(vol >= .8 ? View.VISIBLE : View.INVISIBLE);
        imgVol9.setVisibility(vol >= .9 ? View.VISIBLE : View.INVISIBLE);
        imgVol10.setVisibility(vol >= .98 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Redraws the bar from the stored value of dial 1 once that dial is selected; the five methods
     * below do the same for dials 2 to 6 and their own preset fields.
     */
    private void setDial1Vol() {
        Preset preset = PresetFactory.getInstance(getActivity()).getCurrentPreset();
        setVol(preset.getBbeContLevelPercent());
    }

    private void setDial2Vol() {
        Preset preset = PresetFactory.getInstance(getActivity()).getCurrentPreset();
        setVol(preset.getBbeProcLevelPercent());
    }

    private void setDial3Vol() {
        Preset preset = PresetFactory.getInstance(getActivity()).getCurrentPreset();
        setVol(preset.getBbeFreqPercent());
    }

    private void setDial4Vol() {
        Preset preset = PresetFactory.getInstance(getActivity()).getCurrentPreset();
        setVol(preset.getD3MixPercent());
    }

    private void setDial5Vol() {
        Preset preset = PresetFactory.getInstance(getActivity()).getCurrentPreset();
        setVol(preset.getM3FreqPercent());
    }

    private void setDial6Vol() {
        Preset preset = PresetFactory.getInstance(getActivity()).getCurrentPreset();
        setVol(preset.getM3GainPercent());
    }

    //// PERCENTAGE
    private void setDial1(double percentage, boolean fromDial, boolean fromVol) {
        // Linear scaling of the 0–1 fraction into this setting's range: 0 gives MIN, 1 gives MAX,
        // and 0.25 gives a value a quarter of the way from MIN to MAX. The fraction is not clamped
        // here; callers keep it within 0–1.
        double val = Constants.BBE_SETTING_BBE_CONT_MIN + (percentage * (Constants.BBE_SETTING_BBE_CONT_MAX - Constants.BBE_SETTING_BBE_CONT_MIN));
        // The engine is updated before the preset is stored and saved, so the sound changes even
        // on the path where the dial and the bar are not redrawn.
        NativeAudio.getInstance().setBbeContLevel(val);
        Preset preset = PresetFactory.getInstance(getActivity()).getCurrentPreset();
        preset.setBbeContLevel(val);
        // Saved on every call, so each move of a dial or the slider writes the preset again.
        PresetFactory.getInstance(getActivity()).save(getActivity());
        // fromDial refreshes the bar from the fraction passed in.
        if (fromDial) {
            setVol(percentage);
        }
        // fromVol turns the dial to the fraction read back from the preset, not the one passed in,
        // so the dial shows what was stored. The rotation is kept for the next updateRotation.
        if (fromVol) {
            this.dial1Rotation = dial1.rotateTo(preset.getBbeContLevelPercent());
        }
    }

    /**
     * The same pattern as setDial1, applied to the second setting: scale, engine, preset, save,
     * then the optional bar and dial refresh.
     */
    private void setDial2(double percentage, boolean fromDial, boolean fromVol) {
        double val = Constants.BBE_SETTING_BBE_PROC_MIN + (percentage * (Constants.BBE_SETTING_BBE_PROC_MAX - Constants.BBE_SETTING_BBE_PROC_MIN));
        NativeAudio.getInstance().setBbeProcLevel(val);
        Preset preset = PresetFactory.getInstance(getActivity()).getCurrentPreset();
        preset.setBbeProcLevel(val);
        PresetFactory.getInstance(getActivity()).save(getActivity());
        if (fromDial) {
            setVol(percentage);
        }
        if (fromVol) {
            this.dial2Rotation = dial2.rotateTo(preset.getBbeProcLevelPercent());
        }
    }

    /**
     * The same pattern as setDial1, for the third setting and its own range.
     */
    private void setDial3(double percentage, boolean fromDial, boolean fromVol) {
        double val = Constants.BBE_SETTING_BBE_FREQ_MIN + (percentage * (Constants.BBE_SETTING_BBE_FREQ_MAX - Constants.BBE_SETTING_BBE_FREQ_MIN));
        NativeAudio.getInstance().setBbeFreq(val);
        Preset preset = PresetFactory.getInstance(getActivity()).getCurrentPreset();
        preset.setBbeFreq(val);
        PresetFactory.getInstance(getActivity()).save(getActivity());
        if (fromDial) {
            setVol(percentage);
        }
        if (fromVol) {
            this.dial3Rotation = dial3.rotateTo(preset.getBbeFreqPercent());
        }
    }

    /**
     * The same pattern as setDial1, for the fourth setting and its own range.
     */
    private void setDial4(double percentage, boolean fromDial, boolean fromVol) {
        double val = Constants.BBE_SETTING_BBE_D3_MIN + (percentage * (Constants.BBE_SETTING_BBE_D3_MAX - Constants.BBE_SETTING_BBE_D3_MIN));
        NativeAudio.getInstance().setD3Mix(val);
        Preset preset = PresetFactory.getInstance(getActivity()).getCurrentPreset();
        preset.setD3Mix(val);
        PresetFactory.getInstance(getActivity()).save(getActivity());
        if (fromDial) {
            setVol(percentage);
        }
        if (fromVol) {
            this.dial4Rotation = dial4.rotateTo(preset.getD3MixPercent());
        }
    }

    /**
     * The same pattern as setDial1, for the fifth setting and its own range.
     */
    private void setDial5(double percentage, boolean fromDial, boolean fromVol) {
        double val = Constants.BBE_SETTING_BBE_M3_FREQ_MIN + (percentage * (Constants.BBE_SETTING_BBE_M3_FREQ_MAX - Constants.BBE_SETTING_BBE_M3_FREQ_MIN));
        NativeAudio.getInstance().setM3Freq(val);
        Preset preset = PresetFactory.getInstance(getActivity()).getCurrentPreset();
        preset.setM3Freq(val);
        PresetFactory.getInstance(getActivity()).save(getActivity());
        if (fromDial) {
            setVol(percentage);
        }
        if (fromVol) {
            this.dial5Rotation = dial5.rotateTo(preset.getM3FreqPercent());
        }
    }

    /**
     * The same pattern as setDial1, for the sixth setting and its own range.
     */
    private void setDial6(double percentage, boolean fromDial, boolean fromVol) {
        double val = Constants.BBE_SETTING_BBE_M3_GAIN_MIN + (percentage * (Constants.BBE_SETTING_BBE_M3_GAIN_MAX - Constants.BBE_SETTING_BBE_M3_GAIN_MIN));
        NativeAudio.getInstance().setM3Gain(val);
        Preset preset = PresetFactory.getInstance(getActivity()).getCurrentPreset();
        preset.setM3Gain(val);
        PresetFactory.getInstance(getActivity()).save(getActivity());
        if (fromDial) {
            setVol(percentage);
        }
        if (fromVol) {
            this.dial6Rotation = dial6.rotateTo(preset.getM3GainPercent());
        }
    }

    /**
     * Sets the selected dial's value from the finger height on the slider, but only while the
     * effect is on and only on move events. A plain tap without movement changes nothing.
     */
    private class VolumeSliderTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (btnSwitch.isSelected()) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        // The slider is vertical, so its height is the full travel.
                        float w = v.getHeight();
                        float y = event.getY();
                        // Clamping keeps the fraction within 0–1 when the finger slides past
                        // either end.
                        if (y < 0) {
                            y = 0;
                        }
                        if (y > w) {
                            y = w;
                        }
                        // top of the slider is 100%
                        double percentage = (w - y) / w;
                        // The fraction goes to the first unlocked dial, checked from 1 to 6; when
                        // all are locked, nothing changes. Both flags are true, so the bar and the
                        // dial's rotation follow the finger. With height 200 and y = 50, the
                        // fraction is (200 - 50) / 200 = 0.75; with y = -10, it clamps to 0 and
                        // gives 1.0.
                        if (!dial1LockOn) {
                            Log.d("BBESonicMax", "Adjusting dial 1");
                            setDial1(percentage, true, true);

                        } else if (!dial2LockOn) {
                            Log.d("BBESonicMax", "Adjusting dial 2");
                            setDial2(percentage, true, true);

                        } else if (!dial3LockOn) {
                            Log.d("BBESonicMax", "Adjusting dial 3");
                            setDial3(percentage, true, true);

                        } else if (!dial4LockOn) {
                            Log.d("BBESonicMax", "Adjusting dial 4");
                            setDial4(percentage, true, true);

                        } else if (!dial5LockOn) {
                            Log.d("BBESonicMax", "Adjusting dial 5");
                            setDial5(percentage, true, true);

                        } else if (!dial6LockOn) {
                            Log.d("BBESonicMax", "Adjusting dial 6");
                            setDial6(percentage, true, true);
                        }
                        break;
                }
            }
            return true;
        }
    }

    /**
     * Sets the selected dial's value from a tap on one segment of the bar, identified by reference
     * in listImgVols or listImgVolsOff. It does nothing while the effect is off.
     */
    private class VolumeTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (btnSwitch.isSelected()) {
                Log.d("BBESonicMax", "TOUCH");
                double percentage;
                // indexOf returns -1 when the view is not in the list, so at most one of these two
                // branches matches for a given segment view.
                int index = listImgVols.indexOf(view);
                int indexOff = listImgVolsOff.indexOf(view);

                // A lit segment at index k sets the fraction k/10, so the third segment (index 2)
                // gives 0.2 and the first gives 0. fromDial is false, so the bar is not redrawn
                // from this fraction; only the dial is turned.
                if (index != -1) {
                    percentage = 0;
                    if (index > 0) {
                        percentage = index / (double) listImgVols.size();
                    }
                    if (!dial1LockOn) {
                        setDial1(percentage, false, true);

                    } else if (!dial2LockOn) {
                        setDial2(percentage, false, true);

                    } else if (!dial3LockOn) {
                        setDial3(percentage, false, true);

                    } else if (!dial4LockOn) {
                        setDial4(percentage, false, true);

                    } else if (!dial5LockOn) {
                        setDial5(percentage, false, true);

                    } else if (!dial6LockOn) {
                        setDial6(percentage, false, true);
                    }
                }

                // A dark segment at index k sets the fraction (k+1)/10, so the third dark segment
                // (index 2) gives 0.3, the level at which setVol lights that segment.
                if (indexOff != -1) {
                    percentage = (indexOff + 1) / (double) listImgVols.size();
                    setDial1(percentage, false, true);
                    if (!dial1LockOn) {
                        setDial1(percentage, false, true);

                    } else if (!dial2LockOn) {
                        setDial2(percentage, false, true);

                    } else if (!dial3LockOn) {
                        setDial3(percentage, false, true);

                    } else if (!dial4LockOn) {
                        setDial4(percentage, false, true);

                    } else if (!dial5LockOn) {
                        setDial5(percentage, false, true);

                    } else if (!dial6LockOn) {
                        setDial6(percentage, false, true);
                    }
                }
            }
            // The event is always consumed, even when the switch is off or the view is in neither
            // list.
            return true;
        }
    }
}
