/*
 * Runnable that checks for a newer version. It fetches an XML document with an HTTP GET and parses
 * it through ChinamjActivity.parseUpdateInfo into the activity's updateInfo. It posts message 0 to
 * activityCallback when that version is greater than adVersion. A non-200 response or any
 * exception ends the task with no message posted.
 */
package app.callbacks;

import android.content.Context;
import android.os.Message;

import com.melsalia.utils.TLog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import net.melsalia.mysmj.ChinamjActivity;

public final class UpdateCheckTask implements Runnable {
    public final ChinamjActivity activity;
    public UpdateCheckTask(ChinamjActivity a) { activity = a; }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            // The address is the "updateUrl" setting; it holds today's address until set.
            URL url = new URL(activity.getSharedPreferences("chinamj", Context.MODE_PRIVATE)
                    .getString("updateUrl", "https://update.example/mj3/update.xml"));
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            // A read waits at most 10000 ms before throwing, and the throw is caught below.
            connection.setReadTimeout(10000);
            connection.connect();
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = connection.getInputStream();
                if (inputStream != null) {
                    StringBuilder result = new StringBuilder();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    String line;
                    // Lines are joined without their line breaks, so the XML is parsed as one
                    // string.
                    while ((line = bufferedReader.readLine()) != null) {
                        result.append(line);
                    }
                    String xmlStr = result.toString();
                    TLog.v("123", "result:" + xmlStr);
                    // updateInfo is replaced before the version test, so it holds the fetched data
                    // even when no update is offered.
                    activity.updateInfo = ChinamjActivity.parseUpdateInfo(activity, xmlStr);
                    TLog.v("123", "result:" + activity.updateInfo.getVersion());
                    // For example, adVersion 3 against a fetched version 4 posts message 0, while
                    // equal versions post nothing.
                    if (activity.adVersion < activity.updateInfo.getVersion()) {
                        Message msg = new Message();
                        msg.what = 0;
                        activity.activityCallback.sendMessage(msg);
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions are only printed, so the caller sees no result.
            e.printStackTrace();
        } finally {
            // The connection is let go on every path, which closes its stream too.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
