/*
 * Settings screen with an auto-refresh checkbox and a push-notification checkbox, each stored in
 * its own preference file named by MySharedPreferences. Stored values are applied to the boxes
 * before any listener is attached, so opening the screen neither writes nor calls the server.
 * Auto-refresh changes go through saveSetting. Turning push on shows a link that opens the
 * club-choice dialog. Turning it off hides the link and sends the dialog's last clubIds string to
 * the server with "0".
 */
package com.talrira.copaamerica.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.talrira.copaamerica.R;
import com.talrira.copaamerica.modelmanager.ModelManager;
import com.talrira.copaamerica.utils.MySharedPreferences;
import com.talrira.copaamerica.widgets.textview.TextViewRobotoCondensedRegular;

public class SettingFragment extends Fragment {
    private CheckBox cbAutoRefresh, cbPushNotification;
    private TextViewRobotoCondensedRegular tvAutoRefresh, tvLanguages, tvSelectPushNotification;
    private boolean isSelected;
    private SharedPreferences sharedPreferences, sharedPreferencesAutoRefresh;
    private FragmentManager fragmentManager;
    private SettingDialogFragment settingDialogFragment;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_setting, null);

        // Kept for showing the club-choice dialog later from the click listener.
        fragmentManager = getFragmentManager();

        sharedPreferences = getActivity().getSharedPreferences(MySharedPreferences.NAME_SHAREPRFS_SETTING_PUSH_NOTIFI, Context.MODE_PRIVATE);
        sharedPreferencesAutoRefresh = getActivity().getSharedPreferences(MySharedPreferences.NAME_SHAREPRF_SETTING_AUTO_REFRESH, Context.MODE_PRIVATE);

        // initUI must run before initControlUI, because the latter reads and wires the views found
        // here.
        initUI();
        initControlUI();
        return view;
    }


    private void initControlUI() {
        isSelected = false;

        // Both boxes are restored while they have no listeners, so this step does not save or send
        // anything; a missing key reads as unchecked.
        cbAutoRefresh.setChecked(sharedPreferencesAutoRefresh.getBoolean(MySharedPreferences.KEY_SHAREPRF_AUTO_REFRESH, false));
        cbPushNotification.setChecked(sharedPreferences.getBoolean(MySharedPreferences.KEY_SHAREPRFS_PUSH, false));

        // The link to the club dialog is visible only while push is on, matching what the listener
        // does on later toggles.
        if (cbPushNotification.isChecked()) {
            tvSelectPushNotification.setVisibility(View.VISIBLE);
        } else {
            tvSelectPushNotification.setVisibility(View.GONE);
        }

        // Auto-refresh needs nothing beyond storing its value, so it uses the generic checkbox
        // binding.
        initControlCheckBox(cbAutoRefresh, MySharedPreferences.NAME_SHAREPRF_SETTING_AUTO_REFRESH, MySharedPreferences.KEY_SHAREPRF_AUTO_REFRESH);

        cbPushNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tvSelectPushNotification.setVisibility(View.VISIBLE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean(MySharedPreferences.KEY_SHAREPRFS_PUSH, isChecked);
                    editor.commit();
                } else {
                    sharedPreferences = getActivity().getSharedPreferences(MySharedPreferences.NAME_SHAREPRFS_SETTING_PUSH_NOTIFI, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean(MySharedPreferences.KEY_SHAREPRFS_PUSH, isChecked);
                    editor.commit();
                    tvSelectPushNotification.setVisibility(View.GONE);
                        // clubIds is null until the dialog's Save has run in this process; a lone
                        // comma is used then, so the call always has a string.
                        if (SettingDialogFragment.clubIds == null){
                            SettingDialogFragment.clubIds = new StringBuilder(",");
                        }
                        // "0" is sent with the last saved ids when push is switched off; the
                        // dialog sends "1" on Save.
                        ModelManager.sendClubIdPushNotification(getActivity(), "0", SettingDialogFragment.clubIds.toString());
                }
            }
        });

        tvSelectPushNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is created once and reused, so reopening it keeps the same instance
                // and adapter.
                if (settingDialogFragment == null) {
                    settingDialogFragment = new SettingDialogFragment();
                }
                settingDialogFragment.show(fragmentManager, "hello");
            }
        });
    }


    private void initUI() {
        cbAutoRefresh = (CheckBox) view.findViewById(R.id.cbAutoRefresh);
        tvAutoRefresh = (TextViewRobotoCondensedRegular) view.findViewById(R.id.tvAutoRefresh);

        cbPushNotification = (CheckBox) view.findViewById(R.id.cbPushNotification);
        tvSelectPushNotification = (TextViewRobotoCondensedRegular) view.findViewById(R.id.tvSelectPushNotification);
    }

    /**
     * Binds any checkbox to a preference file and key: each toggle writes the new checked state at
     * once.
     */
    private void initControlCheckBox(final CheckBox checkBox, final String nameSettingStores, final String keyStores) {
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    saveSetting(nameSettingStores, keyStores, isChecked);
                } else {
                    saveSetting(nameSettingStores, keyStores, isChecked);
                }
            }
        });
    }


    /**
     * Save setting into share preferences
     */
    private void saveSetting(String preferencesName, String key, boolean value) {
        // The file is opened again by name on every save, and commit writes it synchronously
        // before returning.
        SharedPreferences share = getActivity().getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }
}
