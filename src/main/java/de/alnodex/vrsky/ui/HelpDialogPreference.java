/*
 * A settings entry that opens a dialog with a fixed help title and message and a single OK button.
 * It stores no value. Both constructors do the same setup. Every override except
 * onPrepareDialogBuilder only calls the superclass.
 */
package de.alnodex.vrsky.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;

import de.alnodex.vrsky.R;

public class HelpDialogPreference extends DialogPreference {
    public HelpDialogPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Not persistent, so the dialog never writes a value to shared preferences.
        setPersistent(false);

        setDialogTitle(R.string.dialog_help_title);
        setDialogMessage(R.string.dialog_help_message);
    }

    public HelpDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        setPersistent(false);

        setDialogTitle(R.string.dialog_help_title);
        setDialogMessage(R.string.dialog_help_message);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
    }


    @Override
    protected Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
    }

    @Override
    protected View onCreateDialogView() {
        return super.onCreateDialogView();
    }

    @Override
    protected void showDialog(Bundle state) {
        super.showDialog(state);
    }

    @Override
    protected void onClick() {
        super.onClick();
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        // This preference is the click listener, so OK goes through the normal dialog close path.
        builder.setNeutralButton(R.string.dialog_ok, this);
        // Null text removes the Cancel and OK buttons that DialogPreference adds, so only the
        // neutral button remains.
        builder.setNegativeButton(null, null);
        builder.setPositiveButton(null, null);
    }
}
