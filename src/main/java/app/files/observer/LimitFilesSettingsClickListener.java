/*
 * Opens SettingsActivity when the attached view is clicked, using the LimitFilesActivity as both
 * the Intent's context and the activity that starts it.
 */
package app.files.observer;

import android.content.Intent;
import android.view.View;

import free.phone.booster.cleaner.ui.mine.SettingsActivity;
import free.phone.booster.cleaner.ui.tools.LimitFilesActivity;

public final class LimitFilesSettingsClickListener implements View.OnClickListener {
    public final LimitFilesActivity activity;

    public LimitFilesSettingsClickListener(LimitFilesActivity limitFilesActivity) {
        this.activity = limitFilesActivity;
    }

    @Override
    public final void onClick(View it) {
        this.activity.startActivity(new Intent(this.activity, SettingsActivity.class));
    }
}
