/*
 * Click handler that opens a fixed survey page in the in-app browser activity. The page is
 * launched with the browser's operation bar and more button hidden, and the click is then recorded
 * through ReportController.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.pelvorix.base.PelvoRixBaseActivity;
import com.tencent.mobileqq.activity.QQBrowserActivity;
import com.tencent.mobileqq.statistics.ReportController;

public class SurveyClickListener implements View.OnClickListener {
    final PelvoRixBaseActivity activity;

    public SurveyClickListener(PelvoRixBaseActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onClick(View v)
    {

        // getOutActivity supplies both the context for the intent and the activity that starts it.
        Intent localIntent = new Intent(activity.getOutActivity(), QQBrowserActivity.class);
        localIntent.putExtra("url", "http://survey.example/survey.html?type=survey&id=136207&hash=33b9");
        localIntent.putExtra("hide_operation_bar", true);
        localIntent.putExtra("hide_more_button", true);
        activity.getOutActivity().startActivity(localIntent);
        ReportController.reportClickEvent(null, "CliOper", "", "", "0X8005F70", "0X8005F70", 0, 0, "", "", "", "");
    }
}
