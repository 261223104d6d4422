/*
 * Shows a country list and opens SehirlerActivity with the chosen country's ID. onCreate starts
 * AsyncCall only when a network is connected; otherwise it shows a toast and closes. AsyncCall
 * fetches the countries off the main thread. On the main thread it fills the ListView with one
 * entry moved to the top, then wires clicks that map each position back to the fetched list. The
 * up arrow also closes the activity.
 */
package sydator.rexyazilim.kurbanrehberi;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.splunk.mint.Mint;

import sydator.rexyazilim.kurbanrehberi.GenericClasses.Country;
import sydator.rexyazilim.kurbanrehberi.Service.FeastPrayingTimesService;

import java.util.ArrayList;

public class UlkeSecActivtiy extends AppCompatActivity {

    ListView customList;
    ProgressBar progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The session is started with the application context before the layout is set, so crash
        // reporting covers the rest of setup.
        Mint.initAndStartSession(this.getApplicationContext(), "YOUR_MINT_API_KEY");

        setContentView(R.layout.listview_progress);
        customList= (ListView) findViewById(R.id.list_genel);
        progressBar= (ProgressBar) findViewById(R.id.progressBar);

        ActionBar actionBar;
        actionBar=getSupportActionBar();
        // Shows the up arrow with a custom icon; its click arrives in onOptionsItemSelected as
        // android.R.id.home.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.mipmap.back_logo2);

        if(isNetworkAvaliable(getApplicationContext())) {

            AsyncCall task = new AsyncCall();
            task.execute();
        }
        else
        {
            Toast.makeText(getApplicationContext(),"İnternet bağlantınızı kontrol ediniz!",Toast.LENGTH_SHORT).show();
            // Closing here means the list never loads when offline; the user returns to the
            // previous screen.
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.back_menu, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }
    public boolean isNetworkAvaliable(Context context)
    {
        ConnectivityManager connec;
        connec = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // && binds tighter than ||, so this is true when network type 0 or type 1 (mobile or Wi-Fi
        // in ConnectivityManager's constants) exists and is CONNECTED. Each null check guards its
        // own getState call.
        if(connec.getNetworkInfo(0)!=null  && connec.getNetworkInfo(0).getState() == NetworkInfo.State.CONNECTED || (connec.getNetworkInfo(1)!=null && connec.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTED))
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    /**
     * The Integer parameters and progress type are declared but unused; only the result type
     * matters. doInBackground runs on a worker thread, while onPostExecute runs on the main
     * thread, so only the latter touches views.
     */
    public class AsyncCall extends AsyncTask<Integer,ArrayList<Country>,ArrayList<Country>>
    {
        @Override
        protected ArrayList<Country> doInBackground(Integer... params) {
            // A new service is created for each run, and its country list is handed straight to
            // onPostExecute.
            FeastPrayingTimesService feast=new FeastPrayingTimesService();
            return feast.getCountry();
        }

        @Override
        protected void onPostExecute(final ArrayList<Country> result) {
            // If result is null, result.size() throws NullPointerException, and so does a null
            // entry; the catch below handles both.
            try {
                // Country 185 is shown first; its usual slot shows the last country instead
                String[] ulke = new String[result.size()];
                ulke[0] = result.get(185).getName();
                // Slot 0 is already filled, so the loop stops at size-1 and the last country in
                // result takes slot 186. The fixed index needs at least 186 countries.
                for (int i = 0; i < result.size() - 1; i++) {
                    if (i != 185) {
                        ulke[i + 1] = result.get(i).getName();
                    } else {
                        ulke[i + 1] = result.get(result.size() - 1).getName();
                    }
                }
                ArrayAdapter<String> arrayAdapter =
                        new ArrayAdapter<String>(UlkeSecActivtiy.this, android.R.layout.simple_list_item_1, ulke);
                customList.setAdapter(arrayAdapter);
                // INVISIBLE hides the spinner but keeps its layout space; it runs only after the
                // adapter is set.
                progressBar.setVisibility(View.INVISIBLE);


                // Maps a list position back to a result index, mirroring the array built above.
                // Position 0 gives result[185], 186 gives the last result, and any other p gives
                // result[p-1], so 5 gives result[4]. Changing one mapping without the other sends
                // the wrong ID.
                customList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView parent, View view, int position, long id) {
                        // The 0 is only a starting value, because every branch below assigns ID.
                        int ID = 0;
                        if (position == 0 || position == 186) {
                            if (position == 0) {
                                ID = result.get(185).getID();
                            } else if (position == 186) {
                                ID = result.get(result.size() - 1).getID();
                            }
                        } else {
                            ID = result.get(position - 1).getID();

                        }
                        Intent in = new Intent(UlkeSecActivtiy.this, SehirlerActivity.class);
                        // SehirlerActivity reads the country under the "ID" extra key, so the key
                        // must match there.
                        in.putExtra("ID", ID);

                        startActivity(in);
                    }
                });
            }
            catch (NullPointerException ex)
            {
                // Shows the error string and closes the activity instead of leaving an empty list
                // with the spinner running.
                Toast.makeText(UlkeSecActivtiy.this,getString(R.string.error_data),Toast.LENGTH_SHORT).show();
                finish();
            }
        }

        @Override
        protected void onPreExecute() {

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home (up) item is handled here; any other item falls through to the default
        // handling.
        if(item.getItemId() == android.R.id.home)
        {
            UlkeSecActivtiy.this.finish();
            return true;
        }
        else
        return super.onOptionsItemSelected(item);
    }
    /**
     * These three overrides only call super and add no behavior.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();

    }
}
