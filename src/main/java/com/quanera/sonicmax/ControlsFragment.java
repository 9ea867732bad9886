/*
 * Binds a screen of text fields, seek bars and toggle buttons to the parameters held by the
 * NativeAudio singleton, which is the only state these widgets share. Each numeric parameter has a
 * text field and a seek bar that mirror each other. Typing runs a watcher that parses the number,
 * moves the bar through a set* method and then writes NativeAudio. A user drag computes the value
 * from the bar's progress, writes NativeAudio and rewrites the text with that field's watcher
 * detached. Toggles write their checked state to a NativeAudio flag, and onCreateView reads every
 * stored value back into the widgets once they are wired.
 */
package com.quanera.sonicmax;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.ToggleButton;

/**
 * The widget fields are filled only in onCreateView, and every listener below reaches them through
 * the enclosing instance, so no listener or set* method may run before the view has been inflated.
 */
public class ControlsFragment extends Fragment {

    /**
     * Checked means processing is on, so the flag written to and read from NativeAudio is the
     * inverse, bypass.
     */
    ToggleButton tglBBEProcess;
    /**
     * Each of these passes its checked state to a NativeAudio flag without inversion, unlike
     * tglBBEProcess.
     */
    ToggleButton tglD3Bypass, tglHiBypass, tglM3Bypass, tglMPBypass, tglHPBypass;
    /**
     * Text fields for the numeric values; each pairs with the seek bar of the same suffix on the
     * next line and has its own watcher below.
     */
    EditText edtD3Mix, edtBBEContLevel, edtBBEProcLevel, edtBBEFreq, edtHiLevel,
            edtM3Q, edtM3Gain, edtM3Freq, edtMPHarm, edtHPFreq, edtBypassLevel, edtHeadroomLevel;
    /**
     * Seek bars that hold each value in steps of 0.1, after subtracting an offset or, for the two
     * level bars, negating it; the set* methods hold the forward mapping and each listener holds
     * its inverse.
     */
    SeekBar seekD3Mix, seekBBEContLevel, seekBBEProcLevel, seekBBEFreq, seekHiLevel,
            seekM3Q, seekM3Gain, seekM3Freq, seekMPHarm, seekHPFreq, seekBypassLevel, seekHeadroomLevel;

    /**
     * Creates the fragment with an empty arguments bundle; nothing in this class reads the
     * arguments, so every value shown comes from NativeAudio when the view is built.
     */
    static ControlsFragment newInstance() {
        ControlsFragment f = new ControlsFragment();
        Bundle args = new Bundle();
        f.setArguments(args);

        return(f);
    }

    /**
     * Inflates the layout without attaching it, since the framework attaches the returned view,
     * then finds and wires each widget and fills it from NativeAudio. The setChecked and setText
     * calls here run the listeners below synchronously, before each call returns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each widget gets its listener before the stored values are loaded further down. So
        // loading runs the text watchers too, and they write the values back to NativeAudio.
        View view = inflater.inflate(R.layout.fragment_controls, container, false);

        tglBBEProcess = (ToggleButton) view.findViewById(R.id.frag_controls_tgl_bbe_process);
        // The process toggle is wired first but set from NativeAudio only after every widget
        // exists, so its listener is in place when loading runs.
        tglBBEProcess.setOnCheckedChangeListener(tglBBEProcessListener);

        // From here each numeric parameter gets its text field and then its seek bar; both fields
        // must be assigned before that parameter's set* call further down, as the method writes to
        // both widgets.
        edtD3Mix = (EditText) view.findViewById(R.id.frag_controls_edt_d3_mix);
        edtD3Mix.addTextChangedListener(edtD3MixWatcher);
        seekD3Mix = (SeekBar) view.findViewById(R.id.frag_controls_seek_d3_mix);
        seekD3Mix.setOnSeekBarChangeListener(seekD3MixListener);

        edtBBEContLevel = (EditText) view.findViewById(R.id.frag_controls_edt_bbe_cont_level);
        edtBBEContLevel.addTextChangedListener(edtBBEContLevelWatcher);
        seekBBEContLevel = (SeekBar) view.findViewById(R.id.frag_controls_seek_bbe_cont_level);
        seekBBEContLevel.setOnSeekBarChangeListener(seekBBEContLevelListener);

        edtBBEProcLevel = (EditText) view.findViewById(R.id.frag_controls_edt_bbe_proc_level);
        edtBBEProcLevel.addTextChangedListener(edtBBEProcLevelWatcher);
        seekBBEProcLevel = (SeekBar) view.findViewById(R.id.frag_controls_seek_bbe_proc_level);
        seekBBEProcLevel.setOnSeekBarChangeListener(seekBBEProcLevelListener);

        edtBBEFreq = (EditText) view.findViewById(R.id.frag_controls_edt_bbe_freq);
        edtBBEFreq.addTextChangedListener(edtBBEFreqWatcher);
        seekBBEFreq = (SeekBar) view.findViewById(R.id.frag_controls_seek_bbe_freq);
        seekBBEFreq.setOnSeekBarChangeListener(seekBBEFreqListener);

        edtHiLevel = (EditText) view.findViewById(R.id.frag_controls_edt_hi_level);
        edtHiLevel.addTextChangedListener(edtHiLevelWatcher);
        seekHiLevel = (SeekBar) view.findViewById(R.id.frag_controls_seek_hi_level);
        seekHiLevel.setOnSeekBarChangeListener(seekHiLevelListener);

        edtM3Q = (EditText) view.findViewById(R.id.frag_controls_edt_m3q);
        edtM3Q.addTextChangedListener(edtM3QWatcher);
        seekM3Q = (SeekBar) view.findViewById(R.id.frag_controls_seek_m3q);
        seekM3Q.setOnSeekBarChangeListener(seekM3QListener);

        edtM3Gain = (EditText) view.findViewById(R.id.frag_controls_edt_m3_gain);
        edtM3Gain.addTextChangedListener(edtM3GainWatcher);
        seekM3Gain = (SeekBar) view.findViewById(R.id.frag_controls_seek_m3_gain);
        seekM3Gain.setOnSeekBarChangeListener(seekM3GainListener);

        edtM3Freq = (EditText) view.findViewById(R.id.frag_controls_edt_m3_freq);
        edtM3Freq.addTextChangedListener(edtM3FreqWatcher);
        seekM3Freq = (SeekBar) view.findViewById(R.id.frag_controls_seek_m3_freq);
        seekM3Freq.setOnSeekBarChangeListener(seekM3FreqListener);

        edtMPHarm = (EditText) view.findViewById(R.id.frag_controls_edt_mp_harm);
        edtMPHarm.addTextChangedListener(edtMPHarmWatcher);
        seekMPHarm = (SeekBar) view.findViewById(R.id.frag_controls_seek_mp_harm);
        seekMPHarm.setOnSeekBarChangeListener(seekMPHarmListener);

        edtHPFreq = (EditText) view.findViewById(R.id.frag_controls_edt_hp_freq);
        edtHPFreq.addTextChangedListener(edtHPFreqWatcher);
        seekHPFreq = (SeekBar) view.findViewById(R.id.frag_controls_seek_hp_freq);
        seekHPFreq.setOnSeekBarChangeListener(seekHPFreqListener);

        edtBypassLevel = (EditText) view.findViewById(R.id.frag_controls_edt_bypass_level);
        edtBypassLevel.addTextChangedListener(edtBypassLevelWatcher);
        seekBypassLevel = (SeekBar) view.findViewById(R.id.frag_controls_seek_bypass_level);
        seekBypassLevel.setOnSeekBarChangeListener(seekBypassLevelListener);

        edtHeadroomLevel = (EditText) view.findViewById(R.id.frag_controls_edt_headroom_level);
        edtHeadroomLevel.addTextChangedListener(edtHeadroomLevelWatcher);
        seekHeadroomLevel = (SeekBar) view.findViewById(R.id.frag_controls_seek_headroom_level);
        seekHeadroomLevel.setOnSeekBarChangeListener(seekHeadroomLevelListener);

        // The stage toggles touch only NativeAudio in their listeners, so where they are wired
        // relative to the numeric pairs does not matter.
        tglD3Bypass = (ToggleButton) view.findViewById(R.id.frag_controls_tgl_d3_bypass);
        tglD3Bypass.setOnCheckedChangeListener(tglD3BypassListener);

        tglHiBypass = (ToggleButton) view.findViewById(R.id.frag_controls_tgl_hi_bypass);
        tglHiBypass.setOnCheckedChangeListener(tglHiBypassListener);

        tglM3Bypass = (ToggleButton) view.findViewById(R.id.frag_controls_tgl_m3_bypass);
        tglM3Bypass.setOnCheckedChangeListener(tglM3BypassListener);

        tglMPBypass = (ToggleButton) view.findViewById(R.id.frag_controls_tgl_mp_bypass);
        tglMPBypass.setOnCheckedChangeListener(tglMPBypassListener);

        tglHPBypass = (ToggleButton) view.findViewById(R.id.frag_controls_tgl_hp_bypass);
        tglHPBypass.setOnCheckedChangeListener(tglHPBypassListener);


        // Inverted on the way in to match the listener's setBypass(!isChecked). CompoundButton
        // calls its listener only when the checked state actually changes, so if the toggle
        // already shows the stored state nothing is written back.
        tglBBEProcess.setChecked(!NativeAudio.getInstance().isBypass());

        // Passing load true fills the text field as well as the bar. The text change runs the
        // field's watcher inside setText, which sets the bar once, and then the set* method sets
        // the same progress again.
        setD3Mix(NativeAudio.getInstance().getD3Mix(), true);
        setBBEContLevel(NativeAudio.getInstance().getBbeContLevel(), true);
        setBBEProcLevel(NativeAudio.getInstance().getBbeProcLevel(), true);
        setBBEFreq(NativeAudio.getInstance().getBbeFreq(), true);
        setHiLevel(NativeAudio.getInstance().getHiLevel(), true);
        setM3Q(NativeAudio.getInstance().getM3Q(), true);
        setM3Gain(NativeAudio.getInstance().getM3Gain(), true);
        setM3Freq(NativeAudio.getInstance().getM3Freq(), true);
        setMPHarm(NativeAudio.getInstance().getMpHarm(), true);
        setHPFreq(NativeAudio.getInstance().getHpFreq(), true);
        setBypassLevel(NativeAudio.getInstance().getBypassLevel(), true);
        setHeadroomLevel(NativeAudio.getInstance().getHeadroomLevel(), true);

        // Each checked state equals the stored flag directly; as with the process toggle, the
        // listener writes back only if loading changes the state.
        tglD3Bypass.setChecked(NativeAudio.getInstance().isD3());
        tglHiBypass.setChecked(NativeAudio.getInstance().isHi());
        tglM3Bypass.setChecked(NativeAudio.getInstance().isM3());
        tglMPBypass.setChecked(NativeAudio.getInstance().isMp());
        tglHPBypass.setChecked(NativeAudio.getInstance().isHp());

        // The widget fields keep pointing into this view, which the listeners use for the rest of
        // its life.
        return(view);
    }

    /**
     * Progress is (value - 0.5) * 10 cut toward zero by the int cast, so 1.0 gives 5 and 1.25
     * gives 7. A value below 0.5 gives a negative progress, which SeekBar clamps to its minimum.
     * With load false only the bar moves.
     */
    private void setD3Mix(double value, boolean load) {
        if (load) edtD3Mix.setText(String.valueOf(value));
        seekD3Mix.setProgress((int)((value - 0.5)*10.0));
    }

    /**
     * No offset: progress is value * 10, so 3.5 gives 35; a negative level maps below zero and the
     * bar clamps it.
     */
    private void setBBEContLevel(double value, boolean load) {
        if (load) edtBBEContLevel.setText(String.valueOf(value));
        seekBBEContLevel.setProgress((int)(value*10.0));
    }

    /**
     * Same mapping as the control level, 3.5 giving 35; the text is replaced only when load is
     * true.
     */
    private void setBBEProcLevel(double value, boolean load) {
        if (load) edtBBEProcLevel.setText(String.valueOf(value));
        seekBBEProcLevel.setProgress((int)(value*10.0));
    }

    /**
     * Offset 400: 412.5 gives 12.5 * 10 = 125. Values under 400 map below zero and leave the bar
     * at its minimum.
     */
    private void setBBEFreq(double value, boolean load) {
        if (load) edtBBEFreq.setText(String.valueOf(value));
        seekBBEFreq.setProgress((int)((value - 400.0)*10.0));
    }

    /**
     * Offset 6: 7.5 gives 1.5 * 10 = 15.
     */
    private void setHiLevel(double value, boolean load) {
        if (load) edtHiLevel.setText(String.valueOf(value));
        seekHiLevel.setProgress((int)((value - 6)*10));
    }

    /**
     * Offset 0.5: 2.0 gives 1.5 * 10 = 15.
     */
    private void setM3Q(double value, boolean load) {
        if (load) edtM3Q.setText(String.valueOf(value));
        seekM3Q.setProgress((int)((value - 0.5)*10));
    }

    /**
     * No offset: 2.5 gives 25; a negative gain maps below zero and the bar clamps it.
     */
    private void setM3Gain(double value, boolean load) {
        if (load) edtM3Gain.setText(String.valueOf(value));
        seekM3Gain.setProgress((int)((value)*10));
    }

    /**
     * Offset 40: 100.0 gives 60 * 10 = 600.
     */
    private void setM3Freq(double value, boolean load) {
        if (load) edtM3Freq.setText(String.valueOf(value));
        seekM3Freq.setProgress((int)((value - 40)*10));
    }

    /**
     * Offset 0.5: 1.5 gives 1.0 * 10 = 10.
     */
    private void setMPHarm(double value, boolean load) {
        if (load) edtMPHarm.setText(String.valueOf(value));
        seekMPHarm.setProgress((int)((value - 0.5)*10));
    }

    /**
     * Offset 20: 80.0 gives 60 * 10 = 600.
     */
    private void setHPFreq(double value, boolean load) {
        if (load) edtHPFreq.setText(String.valueOf(value));
        seekHPFreq.setProgress((int)((value - 20)*10));
    }

    /**
     * The bar holds the negated value, so -6.0 gives 60; any positive level maps below zero and
     * leaves the bar at its minimum.
     */
    private void setBypassLevel(double value, boolean load) {
        if (load) edtBypassLevel.setText(String.valueOf(value));
        seekBypassLevel.setProgress((int)((-value)*10));
    }

    /**
     * Negated like the bypass level, so -3.0 gives 30.
     */
    private void setHeadroomLevel(double value, boolean load) {
        if (load) edtHeadroomLevel.setText(String.valueOf(value));
        seekHeadroomLevel.setProgress((int)((-value)*10));
    }

    /**
     * Inverts the checked state into the bypass flag: checked sends false and unchecked sends
     * true. It also fires when onCreateView sets the toggle and the state changes.
     */
    CompoundButton.OnCheckedChangeListener tglBBEProcessListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Logged at debug level on every change, whether it comes from the user or from
            // loading.
            Log.d("BBESonicMax", "PRESSED PRESSED");
            NativeAudio.getInstance().setBypass(!isChecked);
        }
    };

    /**
     * Runs after each edit to the D3 mix text and for the setText call in onCreateView, but never
     * for seekD3MixListener's setText, since that listener detaches this watcher first.
     */
    TextWatcher edtD3MixWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // Double.valueOf throws on text that is not yet a number, such as a lone minus sign or
            // a dot. The empty catch then drops the edit, leaving the bar and NativeAudio at their
            // last values until the text parses. The catch also covers any exception thrown by the
            // setters.
            try {
                // The seek bar is updated before NativeAudio. seekD3MixListener ignores that
                // change, as it is not the user's, so the field keeps the text being typed.
                setD3Mix(Double.valueOf(s.toString()), false);
                NativeAudio.getInstance().setD3Mix(Double.valueOf(s.toString()));
            } catch (Exception e) {}
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
    };
    /**
     * Same order as the D3 mix watcher: parse, move the bar without touching the text, then write
     * NativeAudio; text that does not parse is dropped by the catch.
     */
    TextWatcher edtBBEContLevelWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            try {
                setBBEContLevel(Double.valueOf(s.toString()), false);
                NativeAudio.getInstance().setBbeContLevel(Double.valueOf(s.toString()));
            } catch (Exception e) {}
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
    };
    /**
     * Same flow as the control level watcher, for the processed level; both share the no-offset
     * bar mapping.
     */
    TextWatcher edtBBEProcLevelWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            try {
                setBBEProcLevel(Double.valueOf(s.toString()), false);
                NativeAudio.getInstance().setBbeProcLevel(Double.valueOf(s.toString()));
            } catch (Exception e) {}
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
    };
    /**
     * Typed frequencies go to NativeAudio unchanged, so 412.55 is sent as typed while the bar
     * shows 125.
     */
    TextWatcher edtBBEFreqWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            try {
                setBBEFreq(Double.valueOf(s.toString()), false);
                NativeAudio.getInstance().setBbeFreq(Double.valueOf(s.toString()));
            } catch (Exception e) {}
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
    };
    /**
     * Typed values are not limited to the bar's range: 5.0 reaches NativeAudio as 5.0, while its
     * progress of -10 is clamped by the bar.
     */
    TextWatcher edtHiLevelWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            try {
                setHiLevel(Double.valueOf(s.toString()), false);
                NativeAudio.getInstance().setHiLevel(Double.valueOf(s.toString()));
            } catch (Exception e) {}
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
    };
    /**
     * Same parse, bar, NativeAudio order as the other watchers, using the M3 Q setter and offset
     * 0.5.
     */
    TextWatcher edtM3QWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            try {
                setM3Q(Double.valueOf(s.toString()), false);
                NativeAudio.getInstance().setM3Q(Double.valueOf(s.toString()));
            } catch (Exception e) {}
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
    };
    /**
     * The text is parsed twice, once for the bar and once for NativeAudio; both parses of the same
     * string give the same double.
     */
    TextWatcher edtM3GainWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            try {
                setM3Gain(Double.valueOf(s.toString()), false);
                NativeAudio.getInstance().setM3Gain(Double.valueOf(s.toString()));
            } catch (Exception e) {}
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
    };
    /**
     * Same flow for the M3 frequency, with offset 40 on the bar.
     */
    TextWatcher edtM3FreqWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            try {
                setM3Freq(Double.valueOf(s.toString()), false);
                NativeAudio.getInstance().setM3Freq(Double.valueOf(s.toString()));
            } catch (Exception e) {}
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
    };
    /**
     * Same flow for the MP harmonic value, with offset 0.5 on the bar.
     */
    TextWatcher edtMPHarmWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            try {
                setMPHarm(Double.valueOf(s.toString()), false);
                NativeAudio.getInstance().setMpHarm(Double.valueOf(s.toString()));
            } catch (Exception e) {}
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
    };
    /**
     * Same flow for the HP frequency, with offset 20 on the bar.
     */
    TextWatcher edtHPFreqWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            try {
                setHPFreq(Double.valueOf(s.toString()), false);
                NativeAudio.getInstance().setHpFreq(Double.valueOf(s.toString()));
            } catch (Exception e) {}
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
    };
    /**
     * Same flow; a typed -6.0 reaches NativeAudio as -6.0 and puts the bar at 60.
     */
    TextWatcher edtBypassLevelWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            try {
                setBypassLevel(Double.valueOf(s.toString()), false);
                NativeAudio.getInstance().setBypassLevel(Double.valueOf(s.toString()));
            } catch (Exception e) {}
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
    };
    /**
     * Same flow for the headroom level, which is negated on the bar as well.
     */
    TextWatcher edtHeadroomLevelWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            try {
                setHeadroomLevel(Double.valueOf(s.toString()), false);
                NativeAudio.getInstance().setHeadroomLevel(Double.valueOf(s.toString()));
            } catch (Exception e) {}
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
    };

    /**
     * Each seek listener turns progress back into a value with the inverse of its set* mapping:
     * value = progress / 10 + offset. Here progress 3 gives 0.8. Only the user's drags count: a
     * setProgress from the set* methods leaves the text and NativeAudio to the caller.
     */
    SeekBar.OnSeekBarChangeListener seekD3MixListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Without this check, each setProgress from a set* method while typing would round the
            // value to the bar's step and write it back over the text being typed.
            if (!fromUser) return;
            // The stepped value is sent to NativeAudio, so a finer value typed into the text field
            // is replaced by the nearest lower 0.1 step whenever the user drags the bar.
            NativeAudio.getInstance().setD3Mix((double)progress/10+0.5);
            // The watcher is detached while the text is replaced, so it does not parse the new
            // text and write NativeAudio a second time; it is attached again right after so that
            // later typing still reaches NativeAudio.
            edtD3Mix.removeTextChangedListener(edtD3MixWatcher);
            edtD3Mix.setText(String.valueOf((double)progress/10+0.5));
            edtD3Mix.addTextChangedListener(edtD3MixWatcher);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {}

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {}
    };
    /**
     * Progress maps straight to the level, 35 giving 3.5, with the same order as the D3 mix
     * listener: NativeAudio first, then the text with its watcher detached.
     */
    SeekBar.OnSeekBarChangeListener seekBBEContLevelListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (!fromUser) return;
            NativeAudio.getInstance().setBbeContLevel((double)progress/10);
            edtBBEContLevel.removeTextChangedListener(edtBBEContLevelWatcher);
            edtBBEContLevel.setText(String.valueOf((double)progress/10));
            edtBBEContLevel.addTextChangedListener(edtBBEContLevelWatcher);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {}

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {}
    };
    /**
     * Same as the control level: progress 35 gives 3.5.
     */
    SeekBar.OnSeekBarChangeListener seekBBEProcLevelListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (!fromUser) return;
            NativeAudio.getInstance().setBbeProcLevel((double)progress/10);
            edtBBEProcLevel.removeTextChangedListener(edtBBEProcLevelWatcher);
            edtBBEProcLevel.setText(String.valueOf((double)progress/10));
            edtBBEProcLevel.addTextChangedListener(edtBBEProcLevelWatcher);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {}

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {}
    };
    /**
     * Adds 400, so progress 125 gives 412.5 and progress 0 gives 400.0.
     */
    SeekBar.OnSeekBarChangeListener seekBBEFreqListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (!fromUser) return;
            NativeAudio.getInstance().setBbeFreq((double)progress/10+400);
            edtBBEFreq.removeTextChangedListener(edtBBEFreqWatcher);
            edtBBEFreq.setText(String.valueOf((double)progress/10+400));
            edtBBEFreq.addTextChangedListener(edtBBEFreqWatcher);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {}

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {}
    };
    /**
     * Adds 6, so progress 15 gives 7.5.
     */
    SeekBar.OnSeekBarChangeListener seekHiLevelListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (!fromUser) return;
            NativeAudio.getInstance().setHiLevel((double)progress/10+6);
            edtHiLevel.removeTextChangedListener(edtHiLevelWatcher);
            edtHiLevel.setText(String.valueOf((double)progress/10 + 6));
            edtHiLevel.addTextChangedListener(edtHiLevelWatcher);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {}

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {}
    };
    /**
     * Adds 0.5, so progress 15 gives 2.0.
     */
    SeekBar.OnSeekBarChangeListener seekM3QListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (!fromUser) return;
            NativeAudio.getInstance().setM3Q((double)progress/10+0.5);
            edtM3Q.removeTextChangedListener(edtM3QWatcher);
            edtM3Q.setText(String.valueOf((double)progress/10 + 0.5));
            edtM3Q.addTextChangedListener(edtM3QWatcher);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {}

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {}
    };
    /**
     * No offset, so progress 25 gives 2.5.
     */
    SeekBar.OnSeekBarChangeListener seekM3GainListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (!fromUser) return;
            NativeAudio.getInstance().setM3Gain((double)progress/10);
            edtM3Gain.removeTextChangedListener(edtM3GainWatcher);
            edtM3Gain.setText(String.valueOf((double)progress/10));
            edtM3Gain.addTextChangedListener(edtM3GainWatcher);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {}

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {}
    };
    /**
     * Adds 40, so progress 600 gives 100.0.
     */
    SeekBar.OnSeekBarChangeListener seekM3FreqListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (!fromUser) return;
            NativeAudio.getInstance().setM3Freq((double)progress/10+40);
            edtM3Freq.removeTextChangedListener(edtM3FreqWatcher);
            edtM3Freq.setText(String.valueOf((double)progress/10 + 40));
            edtM3Freq.addTextChangedListener(edtM3FreqWatcher);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {}

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {}
    };
    /**
     * Adds 0.5, so progress 10 gives 1.5.
     */
    SeekBar.OnSeekBarChangeListener seekMPHarmListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (!fromUser) return;
            NativeAudio.getInstance().setMpHarm((double)progress/10+0.5);
            edtMPHarm.removeTextChangedListener(edtMPHarmWatcher);
            edtMPHarm.setText(String.valueOf((double)progress/10+0.5));
            edtMPHarm.addTextChangedListener(edtMPHarmWatcher);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {}

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {}
    };
    /**
     * Adds 20, so progress 600 gives 80.0.
     */
    SeekBar.OnSeekBarChangeListener seekHPFreqListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (!fromUser) return;
            NativeAudio.getInstance().setHpFreq((double)progress/10+20);
            edtHPFreq.removeTextChangedListener(edtHPFreqWatcher);
            edtHPFreq.setText(String.valueOf((double)progress/10 + 20));
            edtHPFreq.addTextChangedListener(edtHPFreqWatcher);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {}

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {}
    };
    /**
     * The watcher is detached around setText for the same reason as in the D3 mix listener.
     */
    SeekBar.OnSeekBarChangeListener seekBypassLevelListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (!fromUser) return;
            // The inverse of setBypassLevel's negation, so progress 60 gives -6.0.
            NativeAudio.getInstance().setBypassLevel((double)-progress/10);
            edtBypassLevel.removeTextChangedListener(edtBypassLevelWatcher);
            edtBypassLevel.setText(String.valueOf((double)-progress/10));
            edtBypassLevel.addTextChangedListener(edtBypassLevelWatcher);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {}

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {}
    };
    /**
     * Undoes the negation in setHeadroomLevel, following the bypass level listener's steps.
     */
    SeekBar.OnSeekBarChangeListener seekHeadroomLevelListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (!fromUser) return;
            // As with the bypass level, progress 30 gives -3.0.
            NativeAudio.getInstance().setHeadroomLevel((double)-progress/10);
            edtHeadroomLevel.removeTextChangedListener(edtHeadroomLevelWatcher);
            edtHeadroomLevel.setText(String.valueOf((double)-progress/10));
            edtHeadroomLevel.addTextChangedListener(edtHeadroomLevelWatcher);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {}

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {}
    };

    /**
     * Passes the checked state as it is, unlike the process toggle, so checked sends true to
     * setD3. It also runs from onCreateView whenever loading changes the state.
     */
    CompoundButton.OnCheckedChangeListener tglD3BypassListener  = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            NativeAudio.getInstance().setD3(isChecked);
        }
    };
    /**
     * Same direct mapping, for the Hi flag.
     */
    CompoundButton.OnCheckedChangeListener tglHiBypassListener  = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            NativeAudio.getInstance().setHi(isChecked);
        }
    };
    /**
     * Same direct mapping, for the M3 flag.
     */
    CompoundButton.OnCheckedChangeListener tglM3BypassListener  = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            NativeAudio.getInstance().setM3(isChecked);
        }
    };
    /**
     * Same direct mapping, for the MP flag.
     */
    CompoundButton.OnCheckedChangeListener tglMPBypassListener  = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            NativeAudio.getInstance().setMp(isChecked);
        }
    };
    /**
     * Same direct mapping, for the HP flag.
     */
    CompoundButton.OnCheckedChangeListener tglHPBypassListener  = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            NativeAudio.getInstance().setHp(isChecked);
        }
    };
}
