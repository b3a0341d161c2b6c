// Stand-in for AndroidX's AppCompatActivity: a plain Activity that also keeps the activity-result
// registrations and hands each result to its callback.
package e;

import android.app.Activity;
import android.content.Intent;

import activityresult.ResultCallback;
import activityresult.ResultData;
import activityresult.ResultLauncher;

import java.util.ArrayList;
import java.util.List;

public class h_2 extends Activity {
    private final List<ResultLauncher> launchers = new ArrayList<>();

    public final ResultLauncher registerForActivityResult(ResultCallback callback) {
        // Codes count up from 0x100 in registration order; the library's registry picks random
        // request codes keyed by name.
        ResultLauncher launcher = new ResultLauncher(this, 0x100 + launchers.size(), callback);
        launchers.add(launcher);
        return launcher;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (ResultLauncher launcher : launchers) {
            if (launcher.requestCode == requestCode) {
                launcher.callback.onResult(new ResultData(resultCode, data));
            }
        }
    }
}
