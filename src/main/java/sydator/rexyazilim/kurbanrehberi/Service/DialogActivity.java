/*
 * Shows a pushed message in a titleless activity that touches outside its window do not close. The
 * message comes from the MESSAGE extra, and the button finishes the activity. When launched with a
 * positive pushId extra and A.isConnected returns true, it reports that id through
 * OnlineService.AddPushReadAsync.
 */
package sydator.rexyazilim.kurbanrehberi.Service;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.splunk.mint.Mint;

import core.A;

import sydator.rexyazilim.kurbanrehberi.R;

public class DialogActivity extends Activity {
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.floatingactivity);
        Mint.initAndStartSession(getApplicationContext(), "YOUR_MINT_API_KEY");
        // Outside taps leave the activity open, so the dismiss button is the on-screen way to
        // close it.
        setFinishOnTouchOutside(false);
        prefs = getSharedPreferences("notification", MODE_PRIVATE);
        TextView t = (TextView) findViewById(R.id.text);

        Button dismiss = (Button) findViewById(R.id.button);

        dismiss.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Close dialog
                DialogActivity.this.finish();
            }
        });

        // Without extras, value stays null and the text view shows nothing.
        Bundle extras = getIntent().getExtras();
        String value = null;
        if (extras != null) {
            value = extras.getString("MESSAGE");
        }

        t.setText(value);

        // A missing pushId reads as the default 0, so it is skipped just like zero or negative
        // ids.
        if (getIntent().getIntExtra("pushId", 0) > 0) {
            if (A.isConnected(this)) {
                OnlineService.AddPushReadAsync(getIntent().getIntExtra("pushId", 0));
                // Removing the extra means later getIntent() reads in this instance no longer see
                // the id.
                getIntent().removeExtra("pushId");

            }
        }


    }


}
