/*
 * Reacts to the save-as-new checkbox in ActivityTemplate: checking it sets saveAsNew and empties
 * the name field, and unchecking it clears the flag and restores the template's name.
 */
package hr.telleza.android.payment.template;

import android.view.View;

final class TemplateCheckListener implements View.OnClickListener
{
    final ActivityTemplate activity;

    TemplateCheckListener(ActivityTemplate act) {
        this.activity = act;
    }

    @Override
    public final void onClick(View v) {
        if( activity.saveAsNewCheckBox.isChecked() == true ) {
            activity.saveAsNew = true;
            activity.templateName.setText("");
        }
        else {
            activity.saveAsNew = false;
            activity.templateName.setText(activity.template.getName());
        }
    }
}
