/*
 * Drives a single access point connect screen as a small state machine over connState. readIntent
 * builds apItem from the launching bundle and maps its stored status to a starting state.
 * initViews binds the views and calls refreshUi, which redraws the screen for the current state
 * and starts the button and icon fade animations. The one action button moves the state forward in
 * onClick, starting, cancelling or dropping connections through the ConnectMgr singleton, always
 * with the same connectCallback. Public fields and static bridge methods expose the state and the
 * private steps to other classes.
 */
package com.pelvorix.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvorix.base.PelvoRixBaseActivity;
import com.pelvorix.wifinetwork.ConnectMgr;
import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.mobileqq.activity.MainFragment;
import com.tencent.mobileqq.activity.QQBrowserActivity;
import com.tencent.mobileqq.activity.SplashActivity;
import com.tencent.mobileqq.statistics.ReportController;
import com.tencent.mobileqq.utils.DialogUtil;
import com.tencent.qphone.base.util.QLog;

import cooperation.qqhotspot.QQHotSpotHelper;
import cooperation.qqhotspot.WifiNetworkUtil;

import java.io.Serializable;

import unnamed.ConnectCallbackImpl;
import unnamed.DialogConfirmListener;
import unnamed.DialogCancelListener;
import unnamed.LayoutChangeListener;
import unnamed.StepAnimationListener;
import unnamed.FadeAnimationListener;

public class WiFiConnectActivity extends PelvoRixBaseActivity
    implements android.view.View.OnClickListener
{

    // Connection states shown by this screen
    private static int STATE_NONE;
    private static int STATE_CONNECTED;
    private static int STATE_FAILED;
    private static int STATE_CONNECTING;
    private static int STATE_DONE;
    private static int STATE_ERROR;
    private static int STATE_RETRYING;
    private static final String LOG_TAG = "WifiConnectApActivity";
    /**
     * Arguments for handleDisconnectResult: 0 moves to the retrying state, 1 returns to the idle
     * state.
     */
    private int ACTION_RETRY;
    private int ACTION_RESET;
    public boolean IIsWrapContent()
    {
        return false;
    }

    protected final int mode;
    protected String apSsid;
    protected String storeName;
    /**
     * Public, like errorCode and redirectUrl, so it can be changed from outside the class;
     * refreshUi, updateTextStyle, stopLoadingAnim and onClick all branch on it.
     */
    public int connState;
    /**
     * -1 means no error. Code 17 makes refreshUi hand off to the separate error screen, and code
     * 18 changes the retry label and makes the retry step exit instead of reconnecting.
     */
    public int errorCode;
    protected String authType;
    protected String extraLabel;
    /**
     * When non-empty in the done state, the button opens this address in the in-app browser
     * instead of going home.
     */
    public String redirectUrl;
    public QQHotSpotHelper.AP apItem;
    protected int connectFrom;
    protected ConnectMgr connectMgr;
    protected View rootLayout;
    protected View cardLayout;
    protected View statusLayout;
    protected TextView statusText;
    protected View iconFrame;
    public LinearLayout extraLayout;
    LinearLayout dotsLayout;
    protected ImageView loadingIcon;
    public ImageView wifiIcon;
    public TextView titleText;
    protected TextView subtitleText;
    public Button actionButton;
    protected ImageView topIcon;
    protected AlphaAnimation buttonFade;
    protected AlphaAnimation iconFade;
    protected AnimationDrawable loadingAnim;
    public Dialog dialog;
    /**
     * Only initialised here; while it is true, onClick drops every click.
     */
    public boolean clickLocked;
    /**
     * Step ids for handleStepAction, which the constructor sets to 0, 1 and 2.
     */
    protected int STEP_ONE;
    public int STEP_TWO;
    protected int STEP_THREE;
    /**
     * This one instance is handed to every ConnectMgr connect, disconnect and cancel call.
     */
    protected ConnectMgr.Callback connectCallback;

    public WiFiConnectActivity()
    {
        apSsid = null;
        storeName = null;
        connState = STATE_NONE;
        errorCode = -1;
        authType = "1";
        extraLabel = null;
        redirectUrl = null;
        apItem = null;
        connectFrom = 0;
        connectMgr = null;
        rootLayout = null;
        cardLayout = null;
        statusLayout = null;
        statusText = null;
        iconFrame = null;
        extraLayout = null;
        dotsLayout = null;
        loadingIcon = null;
        wifiIcon = null;
        titleText = null;
        subtitleText = null;
        actionButton = null;
        topIcon = null;
        buttonFade = null;
        iconFade = null;
        loadingAnim = null;
        dialog = null;
        clickLocked = false;
        STEP_ONE = 0;
        STEP_TWO = STEP_ONE + 1;
        STEP_THREE = STEP_TWO + 1;
        connectCallback = new ConnectCallbackImpl(this);
        mode = 1;
        ACTION_RETRY = 0;
        ACTION_RESET = 1;
    }

    /**
     * The state fields are private and non-final, so these getters hand their computed values to
     * other classes.
     */
    public static int getConnectedState()
    {
        return STATE_DONE;
    }

    /**
     * Static bridges let other classes run private steps on a given activity instance.
     */
    public static void finishFromActivity(WiFiConnectActivity activity)
    {
        activity.exitToMain();
    }

    public static void runStep(WiFiConnectActivity activity, int step, int code)
    {
        activity.handleStepAction(step, code);
    }

    public static int getErrorState()
    {
        return STATE_ERROR;
    }

    public static void runAnimateStep(WiFiConnectActivity activity, int step, int lastStep)
    {
        activity.animateStep(step, lastStep);
    }

    public static int getRetryState()
    {
        return STATE_RETRYING;
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // The manager is fetched before readIntent so that onDestroy, connectAp and the disconnect
        // paths always have it.
        connectMgr = ConnectMgr.getInstance();
        readIntent();
        initViews();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Leaving while still connecting cancels the pending attempt with the same callback.
        if (connState == STATE_CONNECTING)
            connectMgr.cancelConnect(apItem.Apinfo, true, connectCallback);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Only reports that the screen was left in the middle of a connection; the attempt is
        // cancelled later, in onDestroy.
        if (connState == STATE_CONNECTING)
            ReportController.reportClickEvent(null, "CliOper", "", "", "0X8005F68", "0X8005F68", 0, 0, apItem.Apinfo.From, apItem.Apinfo.AuthType, "", "");
    }

    /**
     * Returns true when the leave-confirmation dialog was shown instead of leaving; from any other
     * state it exits to the main screen at once.
     */
    protected boolean handleBack()
    {
        boolean shown = false;
        if (connState == STATE_CONNECTING)
        {
            // Ask before leaving while a connection is in progress
            ReportController.reportClickEvent(null, "CliOper", "", "", "0X8005F69", "0X8005F69", 0, 0, apItem.Apinfo.From, apItem.Apinfo.AuthType, "1", "");
            dialog = DialogUtil.createConfirmDialog(this, 2131365969, 2131365970, 2131365971, new DialogConfirmListener(this), new DialogCancelListener(this));
            dialog.show();
            shown = true;
        } else
        {
            exitToMain();
        }
        return shown;
    }

    @Override
    public void onBackPressed()
    {
        handleBack();
    }

    void readIntent()
    {
        Intent intent = getIntent();
        // Source 1 passes a full AP with connection info, while any other source passes only an
        // APInfo. That APInfo is wrapped in a new AP so later code can always use apItem.Apinfo.
        connectFrom = intent.getBundleExtra("apinfobundle").getInt("wifi_conn_activity_from", 0);
        Serializable serializable = intent.getBundleExtra("apinfobundle").getSerializable("APINFO");
        if (connectFrom == 1)
        {
            if (!(serializable instanceof QQHotSpotHelper.AP))
            {
                if (QLog.isColorLevel())
                    QLog.i("WifiConnectApActivity", 2, "\u53C2\u6570\u6709\u8BEF finsh()");
                finish();
                return;
            }
            apItem = (QQHotSpotHelper.AP)serializable;
            apSsid = apItem.Apinfo.SSID;
            storeName = apItem.Apinfo.StoreName;
            errorCode = apItem.ApConnInfo.ConnErrorCode;
            authType = apItem.Apinfo.AuthType;
        } else
        {
            if (!(serializable instanceof QQHotSpotHelper.APInfo))
            {
                if (QLog.isColorLevel())
                    QLog.i("WifiConnectApActivity", 2, "\u53C2\u6570\u6709\u8BEF finsh()");
                finish();
                return;
            }
            apItem = new QQHotSpotHelper.AP();
            apItem.Apinfo = (QQHotSpotHelper.APInfo)serializable;
            apSsid = apItem.Apinfo.SSID;
            storeName = apItem.Apinfo.StoreName;
            authType = apItem.Apinfo.AuthType;
        }
        // Only a non-empty SSID gets a starting state and an open report; otherwise the screen
        // closes.
        if (apSsid != null && !TextUtils.isEmpty(apSsid))
        {
            if (connectFrom == 1)
            {
                // Map the stored connection status onto this screen's states
                connState = apItem.ApConnInfo.ConnStatus;
                // Stored statuses 2 and 7 become STATE_CONNECTED (0) only when the phone is on
                // Wi-Fi now and its SSID matches apSsid; otherwise they start at STATE_NONE (-1).
                // Status 8 starts at STATE_FAILED (1), and every other status starts at
                // STATE_NONE.
                if (connState != 2 && connState != 7)
                {
                    if (connState == 8)
                        connState = STATE_FAILED;
                    else
                        connState = STATE_NONE;
                } else
                {
                    connState = STATE_NONE;
                    if (WifiNetworkUtil.isWifiConnected() && WifiNetworkUtil.getCurrentSsid() != null
                            && WifiNetworkUtil.isSameSsid(apSsid, WifiNetworkUtil.getCurrentSsid()))
                        connState = STATE_CONNECTED;
                }
            } else
            {
                connState = STATE_NONE;
            }
            if (QLog.isColorLevel())
                QLog.i("WifiConnectApActivity", 2, "from :" + connectFrom);
            // Sources 2 and 3 send one report id, source 1 sends another, and any other source
            // sends none.
            if (connectFrom != 3 && connectFrom != 2)
            {
                if (connectFrom == 1)
                    ReportController.reportClickEvent(null, "CliOper", "", "", "0X8005F6B", "0X8005F6B", 0, 0, apItem.Apinfo.From, apItem.Apinfo.AuthType, "", "");
            } else
            {
                ReportController.reportClickEvent(null, "CliOper", "", "", "0X8005F62", "0X8005F62", 0, 0, apItem.Apinfo.From, apItem.Apinfo.AuthType, "", "");
            }
        } else
        {
            if (QLog.isColorLevel())
                QLog.i("WifiConnectApActivity", 2, "mCurSsid \u4E3A\u7A7A finsh()");
            finish();
        }
    }

    void initViews()
    {
        setContentView(2130904866);
        setTitle(2131365952);
        // Runs before any view is looked up, since it depends only on connState.
        updateLayoutVisibility();
        rootLayout = findViewById(2131303821);
        cardLayout = rootLayout.findViewById(2131303822);
        statusLayout = rootLayout.findViewById(2131303823);
        statusText = (TextView)statusLayout.findViewById(2131303825);
        dotsLayout = (LinearLayout)statusLayout.findViewById(2131303824);
        iconFrame = cardLayout.findViewById(2131303826);
        loadingIcon = (ImageView)cardLayout.findViewById(2131303829);
        wifiIcon = (ImageView)iconFrame.findViewById(2131303827);
        titleText = (TextView)cardLayout.findViewById(2131303831);
        subtitleText = (TextView)cardLayout.findViewById(2131303832);
        actionButton = (Button)cardLayout.findViewById(2131303818);
        extraLayout = (LinearLayout)rootLayout.findViewById(2131303830);
        topIcon = (ImageView)rootLayout.findViewById(2131303820);
        if (connectFrom == 3)
            topIcon.setVisibility(View.VISIBLE);
        setupLayoutListener();
        actionButton.setOnClickListener(this);
        refreshUi();
    }

    public void refreshUi()
    {
        // Each branch sets a view's text and its content description together, so accessibility
        // services read the same text that is shown.
        if (connState == STATE_NONE)
        {
            statusLayout.setVisibility(View.INVISIBLE);
            wifiIcon.setVisibility(View.INVISIBLE);
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(storeName);
            titleText.setContentDescription(storeName);
            subtitleText.setVisibility(View.VISIBLE);
            subtitleText.setText(2131365953);
            subtitleText.setContentDescription(BaseApplicationImpl.getApplication().getString(2131365953));
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(2131365954);
            actionButton.setContentDescription(BaseApplicationImpl.getApplication().getString(2131365954));
            actionButton.setBackgroundResource(2130840979);
            updateTextStyle();
            stopLoadingAnim();
        } else
        if (connState == STATE_CONNECTING)
        {
            statusLayout.setVisibility(View.VISIBLE);
            statusText.setText(storeName);
            statusText.setContentDescription(storeName);
            titleText.setVisibility(View.INVISIBLE);
            updateTextStyle();
            subtitleText.setVisibility(View.INVISIBLE);
            // In the connecting state, step 1 fades the button out while the Wi-Fi icon fades in,
            // and the connecting text is handed to the fade listener.
            startLoadingAnim();
            animateStep(1, 2);
            fadeStatusText(true, BaseApplicationImpl.getApplication().getString(2131365959));
        } else
        if (connState == STATE_CONNECTED)
        {
            statusLayout.setVisibility(View.VISIBLE);
            statusText.setText(storeName);
            statusText.setContentDescription(storeName);
            wifiIcon.setVisibility(View.INVISIBLE);
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(2131365961);
            titleText.setContentDescription(BaseApplicationImpl.getApplication().getString(2131365961));
            subtitleText.setVisibility(View.INVISIBLE);
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setBackgroundResource(2130840980);
            actionButton.setText(2131365955);
            actionButton.setContentDescription(BaseApplicationImpl.getApplication().getString(2131365955));
            updateTextStyle();
        } else
        if (connState == STATE_DONE)
        {
            statusLayout.setVisibility(View.VISIBLE);
            statusText.setText(storeName);
            statusText.setContentDescription(storeName);
            subtitleText.setVisibility(View.INVISIBLE);
            updateTextStyle();
            stopLoadingAnim();
            // animateStep is called with step 3, which resets the label and fades the button out;
            // the done state's final label is set only in the step-4 branch.
            animateStep(3, 4);
            fadeStatusText(false, BaseApplicationImpl.getApplication().getString(2131365961));
            // The header is removed once the connection is done, and the title
            // bar is then recomputed for the new state.
            if (headerView != null)
                headerView.setVisibility(View.GONE);
            updateLayoutVisibility();
        } else
        if (connState == STATE_FAILED)
        {
            statusLayout.setVisibility(View.VISIBLE);
            statusText.setText(storeName);
            statusText.setContentDescription(storeName);
            wifiIcon.setVisibility(View.INVISIBLE);
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(2131365980);
            titleText.setContentDescription(BaseApplicationImpl.getApplication().getString(2131365980));
            subtitleText.setVisibility(View.INVISIBLE);
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(2131365955);
            actionButton.setContentDescription(BaseApplicationImpl.getApplication().getString(2131365955));
            actionButton.setBackgroundResource(2130840980);
            updateTextStyle();
        } else
        if (connState == STATE_ERROR || connState == STATE_RETRYING)
        {
            // Error code 17 hands off to WiFiConnErrorActivity and returns at once, skipping the
            // log line below; the retrying state never takes this path.
            if (connState == STATE_ERROR && errorCode == 17)
            {
                openErrorPage();
                return;
            }
            statusLayout.setVisibility(View.VISIBLE);
            statusText.setText(2131365963);
            statusText.setContentDescription(BaseApplicationImpl.getApplication().getString(2131365963));
            subtitleText.setVisibility(View.INVISIBLE);
            updateTextStyle();
            stopLoadingAnim();
            animateStep(3, 4);
            // The text for the icon fade comes from QQHotSpotHelper by error code, including -1
            // after a retry clears the code.
            fadeStatusText(false, QQHotSpotHelper.getErrorText(errorCode));
        }
        if (QLog.isColorLevel())
            QLog.i("WifiConnectApActivity", 2, "RefreshUiCtrl mCurSsidStatus: " + connState);
    }

    public void updateTextStyle()
    {
        // The idle state shows one large centred line (24sp); every other state shows a smaller
        // two-line title (15sp), ellipsized at the end.
        if (connState == STATE_NONE)
        {
            titleText.setSingleLine(true);
            titleText.setGravity(Gravity.CENTER);
        } else
        {
            titleText.setSingleLine(false);
            titleText.setLines(2);
            titleText.setGravity(Gravity.CENTER_HORIZONTAL);
            titleText.setEllipsize(android.text.TextUtils.TruncateAt.END);
        }
        // The dots row is hidden only in the error and retrying states.
        if (connState == STATE_ERROR || connState == STATE_RETRYING)
            dotsLayout.setVisibility(View.INVISIBLE);
        else
            dotsLayout.setVisibility(View.VISIBLE);
        if (connState == STATE_NONE)
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24F);
        else
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15F);
        setBoldText(titleText);
        setBoldText(subtitleText);
        setBoldText(actionButton);
    }

    private void setupLayoutListener()
    {
        // The listener watches layout passes of the extra area and is never removed in this class.
        if (extraLayout != null)
            extraLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutChangeListener(this));
    }

    private void setBoldText(TextView textview)
    {
        textview.getPaint().setFakeBoldText(true);
    }

    private void startLoadingAnim()
    {
        if (loadingIcon != null)
        {
            // Clearing the image first makes the view take the drawable anew. Calling stop before
            // start restarts the animation from its first frame, because AnimationDrawable.start
            // does nothing while it is already running.
            loadingIcon.setImageResource(0);
            loadingIcon.setImageResource(2130840981);
            loadingAnim = (AnimationDrawable)loadingIcon.getDrawable();
            loadingAnim.stop();
            loadingAnim.start();
        }
    }

    private void stopLoadingAnim()
    {
        if (loadingIcon != null)
        {
            if (loadingAnim != null)
                loadingAnim.stop();
            // The error and retrying states end on a different still image from every other state.
            if (connState == STATE_ERROR || connState == STATE_RETRYING)
            {
                loadingIcon.setImageResource(0);
                loadingIcon.setImageResource(2130840948);
            } else
            {
                loadingIcon.setImageResource(0);
                loadingIcon.setImageResource(2130840958);
            }
        }
    }

    // Steps 1 and 3 fade the button out, steps 2 and 4 fade it back in
    private void animateStep(int step, int lastStep)
    {
        // Calls outside steps 1 to 4, with step greater than lastStep, or made before actionButton
        // is bound do nothing. For example, animateStep(3, 4) passes the check and fades the button
        // out over 300 ms.
        if (step >= 1 && step <= 4 && step <= lastStep && actionButton != null)
        {
            if (step == 1 || step == 3)
                buttonFade = new AlphaAnimation(1.0F, 0.0F);
            else
            if (step == 2 || step == 4)
                buttonFade = new AlphaAnimation(0.0F, 1.0F);
            if (step != 1)
            {
                if (step != 2 && step != 3)
                {
                    // At step 4, the done state gets its final label, while the error and retrying
                    // states take the label chosen by handleStepAction(STEP_ONE).
                    if (step == 4)
                        if (connState == STATE_DONE)
                        {
                            actionButton.setText(2131365956);
                            actionButton.setContentDescription(BaseApplicationImpl.getApplication().getString(2131365956));
                        } else
                        if (connState == STATE_ERROR || connState == STATE_RETRYING)
                            handleStepAction(STEP_ONE, errorCode);
                } else
                {
                    // Steps 2 and 3 both reset the label before their fade starts.
                    actionButton.setText(2131365955);
                    actionButton.setContentDescription(BaseApplicationImpl.getApplication().getString(2131365955));
                }
            }
            buttonFade.setDuration(300L);
            buttonFade.setInterpolator(this, android.R.anim.accelerate_interpolator);
            // The listener receives both the current step and the last step.
            buttonFade.setAnimationListener(new StepAnimationListener(this, step, lastStep));
            actionButton.startAnimation(buttonFade);
        }
    }

    private void fadeStatusText(boolean fadeIn, String text)
    {
        // true fades wifiIcon in and false fades it out, each over 600 ms. The text is passed to
        // the listener; statusText is not touched here.
        if (!fadeIn)
            iconFade = new AlphaAnimation(1.0F, 0.0F);
        else
        if (fadeIn)
            iconFade = new AlphaAnimation(0.0F, 1.0F);
        iconFade.setDuration(600L);
        iconFade.setInterpolator(this, android.R.anim.accelerate_interpolator);
        iconFade.setAnimationListener(new FadeAnimationListener(this, fadeIn, text));
        wifiIcon.startAnimation(iconFade);
    }

    /**
     * Same exit as in WiFiConnErrorActivity: source 3 resets the tab manager, other sources return
     * to SplashActivity's default tab, and then this screen finishes.
     */
    private void exitToMain()
    {
        if (connectFrom == 3)
            appInterface.getTabManager().reset();
        else
        {
            Intent intent = new Intent(getOutActivity(), SplashActivity.class);
            intent.putExtra("tab_index", MainFragment.DEFAULT_TAB_INDEX);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getOutActivity().startActivity(intent);
        }
        finish();
    }

    /**
     * Copies only the AP info, the current state and the error code into a fresh AP, along with
     * the same source. In this flow the error screen receives state 4 and code 17, and this screen
     * then finishes.
     */
    private void openErrorPage()
    {
        Intent intent;
        Bundle bundle;
        QQHotSpotHelper.AP ap;
        intent = new Intent(this, WiFiConnErrorActivity.class);
        bundle = new Bundle();
        ap = new QQHotSpotHelper.AP();
        ap.Apinfo = apItem.Apinfo;
        ap.ApConnInfo.ConnStatus = connState;
        ap.ApConnInfo.ConnErrorCode = errorCode;
        bundle.putSerializable("APINFO", ap);
        bundle.putInt("wifi_conn_activity_from", connectFrom);
        intent.putExtra("apinfobundle", bundle);
        startActivity(intent);
        finish();
    }

    private void openUrl(String url)
    {
        url = QQHotSpotHelper.buildRedirectUrl(url);
        Intent intent = new Intent(getOutActivity(), QQBrowserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("hide_operation_bar", true);
        intent.putExtra("hide_more_button", true);
        // Request code 1 is matched in onActivityResult, which exits to the main screen whatever
        // the browser returns.
        getOutActivity().startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        switch (requestCode)
        {
        default:
            break;

        case 1:
            exitToMain();
            break;
        }
    }

    /**
     * Step 0 picks the label, step 1 sets the background, and step 2 acts. At step 2, error code
     * 18 leaves the screen, while any other code restarts the connection as the idle click does.
     */
    private void handleStepAction(int step, int code)
    {
        if (actionButton != null)
        {
            if (step == STEP_ONE)
            {
                if (errorCode == 18)
                {
                    actionButton.setText(2131365957);
                    actionButton.setContentDescription(BaseApplicationImpl.getApplication().getString(2131365957));
                } else
                {
                    actionButton.setText(2131365958);
                    actionButton.setContentDescription(BaseApplicationImpl.getApplication().getString(2131365958));
                }
            } else
            if (step == STEP_TWO)
            {
                if (errorCode == 18)
                    actionButton.setBackgroundResource(2130840979);
                else
                    actionButton.setBackgroundResource(2130840979);
            } else
            if (step == STEP_THREE)
            {
                if (errorCode == 18)
                {
                    exitToMain();
                } else
                {
                    connState = STATE_CONNECTING;
                    refreshUi();
                    connectAp();
                    ReportController.reportClickEvent(null, "CliOper", "", "", "0X8005F77", "0X8005F77", 0, 0, apItem.Apinfo.From, apItem.Apinfo.AuthType, "", "");
                }
            }
        }
    }

    private void updateLayoutVisibility()
    {
        // The title is hidden only in the idle and connecting states (-1 and 2); both branches
        // refresh the right button.
        if (connState != STATE_NONE && connState != STATE_CONNECTING)
        {
            setShowTitle(true);
            setupRightButton();
        } else
        {
            setShowTitle(false);
            setupRightButton();
        }
    }

    private void connectAp()
    {
        connectMgr.connect(apItem.Apinfo, connectCallback);
    }

    /**
     * Disconnects, then marks the state as retrying with the error cleared, so refreshUi draws the
     * retry layout.
     */
    private void disconnectAp()
    {
        connectMgr.disconnect(apItem.Apinfo, connectCallback);
        connState = STATE_RETRYING;
        errorCode = -1;
        refreshUi();
    }

    private void handleDisconnectResult(int action)
    {
        // Cancels any pending attempt first, then picks the next state: ACTION_RETRY (0) gives
        // retrying with no error, and ACTION_RESET (1) returns to idle.
        connectMgr.cancelConnect(apItem.Apinfo, true, connectCallback);
        if (action == ACTION_RETRY)
        {
            connState = STATE_RETRYING;
            errorCode = -1;
        } else
        if (action == ACTION_RESET)
            connState = STATE_NONE;
        refreshUi();
    }

    @Override
    public void onClick(View view)
    {
        if (clickLocked)
            return;
        switch (view.getId())
        {
        default:
            break;

        // By state, the button works as follows. Idle starts a connection, done opens redirectUrl
        // or goes home, and error or retrying runs STEP_THREE. Connecting cancels and then leaves,
        // while connected and failed disconnect and then leave.
        case 2131303818:
            if (connState == STATE_NONE)
            {
                connState = STATE_CONNECTING;
                refreshUi();
                connectAp();
                ReportController.reportClickEvent(null, "CliOper", "", "", "0X8005F64", "0X8005F64", 0, 0, apItem.Apinfo.From, apItem.Apinfo.AuthType, "", "");
            } else
            if (connState == STATE_DONE)
            {
                if (redirectUrl != null && !TextUtils.isEmpty(redirectUrl))
                    openUrl(redirectUrl);
                else
                    exitToMain();
                ReportController.reportClickEvent(null, "CliOper", "", "", "0X8006153", "0X8006153", 0, 0, apItem.Apinfo.From, apItem.Apinfo.AuthType, "", "");
            } else
            if (connState == STATE_ERROR || connState == STATE_RETRYING)
                handleStepAction(STEP_THREE, errorCode);
            else
            if (connState == STATE_CONNECTING)
            {
                // The retrying state set here is redrawn just before exitToMain finishes the
                // screen.
                handleDisconnectResult(ACTION_RETRY);
                exitToMain();
                ReportController.reportClickEvent(null, "CliOper", "", "", "0X8005F65", "0X8005F65", 0, 0, apItem.Apinfo.From, apItem.Apinfo.AuthType, "", "");
            } else
            if (connState == STATE_CONNECTED)
            {
                disconnectAp();
                exitToMain();
                ReportController.reportClickEvent(null, "CliOper", "", "", "0X8005F6C", "0X8005F6C", 0, 0, apItem.Apinfo.From, apItem.Apinfo.AuthType, "", "");
            } else
            if (connState == STATE_FAILED)
            {
                disconnectAp();
                exitToMain();
            }
            break;
        }
    }

    static 
    {
        // Gives -1, 0, 1, 2, 3, 4 and 5 for NONE, CONNECTED, FAILED, CONNECTING, DONE, ERROR and
        // RETRYING. The block runs when the class loads, before any constructor reads STATE_NONE.
        STATE_NONE = -1;
        STATE_CONNECTED = STATE_NONE + 1;
        STATE_FAILED = STATE_CONNECTED + 1;
        STATE_CONNECTING = STATE_FAILED + 1;
        STATE_DONE = STATE_CONNECTING + 1;
        STATE_ERROR = STATE_DONE + 1;
        STATE_RETRYING = STATE_ERROR + 1;
    }
}
