/*
 * Runs a dialog for choosing which clubs send push notifications, backed by two preference files.
 * One file holds a select-all flag, and SettingDialogAdapter.SHARE_PREFERENCES_SETTING holds one
 * boolean per club id. The selected ids live in the static SettingDialogAdapter.listIdClubPush,
 * which the select-all checkbox fills or empties. Save joins those ids into the static clubIds,
 * sends them to the server with "1", and stores the checkbox. Cancel rewrites the per-club file
 * from the adapter's listIdClubsSetting. The editor field is shared: each branch points it at the
 * right file before writing, and unSelectedAll relies on that having been done.
 */
package com.talrira.copaamerica.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.talrira.copaamerica.R;
import com.talrira.copaamerica.adapters.SettingDialogAdapter;
import com.talrira.copaamerica.config.GlobalValue;
import com.talrira.copaamerica.modelmanager.ModelManager;

public class SettingDialogFragment extends DialogFragment {
    private CheckBox cbAllClubs;
    private ListView lvClub;
    private LayoutInflater layoutInflater;
    private SettingDialogAdapter settingDialogAdapter;
    private View view;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private static final String SHARE_PREFERENCE_SELECT_ALL = "setting select all";
    private static final String KEY_SHARE_PRE_CHECK_ALL = "check all";
    /**
     * Select-all flag as it was when the dialog opened, used to roll the checkbox back on cancel.
     */
    private boolean cloneCheckAll;
    /**
     * Comma-delimited club ids from the last Save, also read by SettingFragment when push is
     * switched off.
     */
    public static StringBuilder clubIds;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // initUI must run first, because it inflates the view that the builder and the list
        // adapter use.
        initUI();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);

        settingDialogAdapter = new SettingDialogAdapter(getActivity(), GlobalValue.arrClubs);
        // Puts the adapter into its setting mode before it is attached to the list.
        settingDialogAdapter.CHOOSE_SETTING = SettingDialogAdapter.SETTING;

        lvClub.setAdapter(settingDialogAdapter);

        builder.setPositiveButton(R.string.Save, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Each id is followed by a comma after a leading one, so ids "2" and "5" give
                // ",2,5,", and an empty selection gives ",,".
                clubIds = new StringBuilder(",");
                if (SettingDialogAdapter.listIdClubPush.size() == 0){
                    clubIds.append(",");
                }else {

                    for (int i = 0 ; i < SettingDialogAdapter.listIdClubPush.size(); i++) {
                        clubIds.append(SettingDialogAdapter.listIdClubPush.get(i) + ",");
                    }
                }
                // The "1" is sent with the id string; SettingFragment sends "0" with the same
                // string when push is turned off.
                ModelManager.sendClubIdPushNotification(getActivity(), "1", clubIds.toString());

                sharedPreferences = getActivity().getSharedPreferences(SHARE_PREFERENCE_SELECT_ALL, Context.MODE_PRIVATE);
                editor = sharedPreferences.edit();
                // Only the select-all flag is stored here; the per-club flags were already written
                // as boxes were toggled.
                editor.putBoolean(KEY_SHARE_PRE_CHECK_ALL, cbAllClubs.isChecked());
                editor.commit();

                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                handleSelectedCancel();
                dialog.dismiss();
            }
        });

        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Back press or touching outside reaches here. Unlike the Cancel button, this path also
        // empties the shared id list.
        cbAllClubs.setChecked(cloneCheckAll);
        handleSelectedCancel();
        SettingDialogAdapter.listIdClubPush.clear();
    }

    private void initUI() {
        sharedPreferences = getActivity().getSharedPreferences(SHARE_PREFERENCE_SELECT_ALL, Context.MODE_PRIVATE);
        layoutInflater = getActivity().getLayoutInflater();
        view = layoutInflater.inflate(R.layout.dialog_setting, null);

        lvClub = (ListView) view.findViewById(R.id.lvTeamSetting);
        cbAllClubs = (CheckBox) view.findViewById(R.id.cbAllClubs);
        // The stored state is applied before the listener is attached, so restoring it writes
        // nothing.
        cbAllClubs.setChecked(sharedPreferences.getBoolean(KEY_SHARE_PRE_CHECK_ALL, false));
        cloneCheckAll = sharedPreferences.getBoolean(KEY_SHARE_PRE_CHECK_ALL, false);

        cbAllClubs.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sharedPreferences = getActivity().getSharedPreferences(SHARE_PREFERENCE_SELECT_ALL, Context.MODE_PRIVATE);
                    editor = sharedPreferences.edit();
                    editor.putBoolean(KEY_SHARE_PRE_CHECK_ALL, true);
                    editor.commit();

                    sharedPreferences = getActivity().getSharedPreferences(SettingDialogAdapter.SHARE_PREFERENCES_SETTING, Context.MODE_PRIVATE);
                    editor = sharedPreferences.edit();
                    // Each club is marked true in the per-club file, and its id is added to the
                    // shared list only if absent, so repeated ticks add no duplicates.
                    for (int i = 0; i < GlobalValue.arrClubs.size(); i++) {
                        editor.putBoolean(String.valueOf(GlobalValue.arrClubs.get(i).getIdClub()), true);
                        editor.commit();
                        if (!SettingDialogAdapter.listIdClubPush.contains(String.valueOf(GlobalValue.arrClubs.get(i).getIdClub()))) {
                            SettingDialogAdapter.listIdClubPush.add(String.valueOf(GlobalValue.arrClubs.get(i).getIdClub()));
                        }
                    }
                    // Setting the same adapter again makes the list rebind every row and show the
                    // new states.
                    lvClub.setAdapter(settingDialogAdapter);
                } else {
                    sharedPreferences = getActivity().getSharedPreferences(SHARE_PREFERENCE_SELECT_ALL, Context.MODE_PRIVATE);
                    editor = sharedPreferences.edit();
                    editor.putBoolean(KEY_SHARE_PRE_CHECK_ALL, false);
                    editor.commit();
                    // Clubs are cleared only when the list holds as many ids as there are clubs:
                    // with 10 clubs, 10 ids clear everything, while 9 ids leave each choice as it
                    // is.
                    if (SettingDialogAdapter.listIdClubPush.size() == GlobalValue.arrClubs.size()) {
                        SettingDialogAdapter.listIdClubPush.clear();
                        sharedPreferences = getActivity().getSharedPreferences(SettingDialogAdapter.SHARE_PREFERENCES_SETTING, Context.MODE_PRIVATE);
                        editor = sharedPreferences.edit();
                        unSelectedAll();
                        lvClub.setAdapter(settingDialogAdapter);
                    }
                }

            }
        });

    }

    /**
     * Writes false for every club through the current editor, which callers must first point at
     * the per-club file.
     */
    private void unSelectedAll() {
        for (int i = 0; i < GlobalValue.arrClubs.size(); i++) {
            editor.putBoolean(String.valueOf(GlobalValue.arrClubs.get(i).getIdClub()), false);
            editor.commit();
        }
    }

    private void handleSelectedCancel() {
        // Restoring the checkbox can fire its listener, which repoints the editor field, so it
        // runs before the field is set to the per-club file.
        cbAllClubs.setChecked(cloneCheckAll);
        sharedPreferences = getActivity().getSharedPreferences(SettingDialogAdapter.SHARE_PREFERENCES_SETTING, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        unSelectedAll();
        // The adapter's saved ids are marked true again after everything was cleared; an empty
        // list leaves every club false.
        if (settingDialogAdapter.listIdClubsSetting.size() > 0){
            for (int i = 0 ; i < settingDialogAdapter.listIdClubsSetting.size() ; i++){
                editor.putBoolean(settingDialogAdapter.listIdClubsSetting.get(i), true);
                editor.commit();
            }
        }else{
            unSelectedAll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
