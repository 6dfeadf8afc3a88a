/*
 * Shows a Wi-Fi connection error screen for the access point carried in the launching intent, and
 * always leaves toward the main screen when closed. readIntent pulls the source and the AP out of
 * the "apinfobundle" extra, and initViews inflates the layout and wires the one button. Every
 * finish, whether from the button or from a bad intent, first either resets the tab manager or
 * restarts SplashActivity, and only then closes this screen.
 */
package com.pelvorix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.pelvorix.base.PelvoRixBaseActivity;
import com.tencent.mobileqq.activity.MainFragment;
import com.tencent.mobileqq.activity.SplashActivity;

import cooperation.qqhotspot.QQHotSpotHelper;

import java.io.Serializable;

public class WiFiConnErrorActivity extends PelvoRixBaseActivity
    implements android.view.View.OnClickListener
{

    private static final String LOG_TAG = "WiFiConnErrorActivity";
    protected int connectFrom;
    protected String apSsid;
    protected String storeName;
    protected int connErrorCode;
    protected int pendingCount;
    protected String unusedText;
    protected View rootView;
    protected ImageView iconView;
    protected Button confirmButton;
    protected QQHotSpotHelper.AP apInfo;

    public WiFiConnErrorActivity()
    {
        connectFrom = 0;
        apSsid = null;
        storeName = null;
        connErrorCode = -1;
        pendingCount = 0;
        unusedText = null;
        rootView = null;
        iconView = null;
        confirmButton = null;
        apInfo = null;
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        readIntent();
        initViews();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void finish()
    {
        // Opened from source 3, the tab manager is reset in place of starting SplashActivity;
        // every other source lands on SplashActivity's default tab, and super.finish then closes
        // this screen either way.
        if (connectFrom == 3)
            appInterface.getTabManager().reset();
        else
        {
            // Return to the main screen, clearing the activities above it
            Intent intent = new Intent(getOutActivity(), SplashActivity.class);
            intent.putExtra("tab_index", MainFragment.DEFAULT_TAB_INDEX);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getOutActivity().startActivity(intent);
        }
        super.finish();
    }

    void readIntent()
    {
        Intent intent;
        Serializable serializable;
        intent = getIntent();
        // Both values come from the same "apinfobundle" bundle, and a missing source defaults to
        // 0.
        connectFrom = intent.getBundleExtra("apinfobundle").getInt("wifi_conn_activity_from", 0);
        serializable = intent.getBundleExtra("apinfobundle").getSerializable("APINFO");
        // A payload that is not an AP, including null, ends the screen through the overridden
        // finish, which also navigates home; onCreate still goes on to initViews after this
        // returns.
        if (!(serializable instanceof QQHotSpotHelper.AP))
            finish();
        else
        {
            apInfo = (QQHotSpotHelper.AP)serializable;
            apSsid = apInfo.Apinfo.SSID;
            storeName = apInfo.Apinfo.StoreName;
            connErrorCode = apInfo.ApConnInfo.ConnErrorCode;
            // A null or empty SSID is handled like a bad payload.
            if (apSsid == null || TextUtils.isEmpty(apSsid))
                finish();
        }
    }

    void initViews()
    {
        setContentView(2130904865);
        rootView = findViewById(2131303812);
        iconView = (ImageView)rootView.findViewById(2131303820);
        // The top icon is made visible only for source 3, the same source that
        // takes the tab-reset path in finish.
        if (connectFrom == 3)
            iconView.setVisibility(View.VISIBLE);
        setupRightButton();
        setTitle(2131365952);
        confirmButton = (Button)findViewById(2131303818);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        // Only the confirm button is handled, and it just runs the overridden finish; clicks from
        // any other id are ignored.
        switch (view.getId())
        {
        default:
            return;

        case 2131303818:
            finish();
            return;
        }
    }
}
