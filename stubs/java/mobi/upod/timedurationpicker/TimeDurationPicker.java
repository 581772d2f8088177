/*
 * Stand-in for TimeDurationPicker of the TimeDurationPicker library (mobi.upod.timedurationpicker),
 * which no registry here serves: three number fields for hours, minutes and seconds, built in
 * code. getDuration() gives their sum in milliseconds, and each edit is reported to the
 * OnDurationChangedListener.
 */
package mobi.upod.timedurationpicker;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TimeDurationPicker extends LinearLayout {

    public interface OnDurationChangedListener {
        void onDurationChanged(TimeDurationPicker view, long duration);
    }

    private static final String[] UNITS = {"h", "m", "s"};
    private static final long[] UNIT_MILLIS = {3600000L, 60000L, 1000L};

    private final EditText[] fields = new EditText[UNITS.length];
    private OnDurationChangedListener listener;

    public TimeDurationPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    listener.onDurationChanged(TimeDurationPicker.this, getDuration());
                }
            }
        };
        for (int i = 0; i < UNITS.length; i++) {
            fields[i] = new EditText(context);
            fields[i].setInputType(InputType.TYPE_CLASS_NUMBER);
            fields[i].setHint("0");
            fields[i].setEms(2);
            fields[i].addTextChangedListener(watcher);
            addView(fields[i]);
            TextView unit = new TextView(context);
            unit.setText(UNITS[i]);
            addView(unit);
        }
    }

    public void setOnDurationChangeListener(OnDurationChangedListener listener) {
        this.listener = listener;
    }

    /** Hours, minutes and seconds together in milliseconds; an empty field counts as 0. */
    public long getDuration() {
        long duration = 0;
        for (int i = 0; i < fields.length; i++) {
            String text = fields[i].getText().toString();
            if (text.length() > 0) {
                duration += Long.parseLong(text) * UNIT_MILLIS[i];
            }
        }
        return duration;
    }
}
