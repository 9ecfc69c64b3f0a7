/*
 * Radio group listener that stores the newly checked button on the activity and appends its label
 * to the shared text buffer. It only appends, so each change adds another label instead of
 * replacing the previous one.
 */
package com.evtaren.huizhengrentong.activity;

import android.widget.RadioButton;
import android.widget.RadioGroup;

class TechnologyRadioListener implements RadioGroup.OnCheckedChangeListener {
    final TechnologyActivity activity;

    TechnologyRadioListener(TechnologyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        activity.checkedRadio = ((RadioButton) activity.findViewById(checkedId));
        activity.textBuffer.append(activity.checkedRadio.getText());
    }
}
