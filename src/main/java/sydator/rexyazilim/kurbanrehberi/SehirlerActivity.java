/*
 * Shows the city names of one country. onCreate sets up the list layout and back arrow, then, when
 * a network is connected, starts AsyncCall with the country id from the intent. AsyncCall fetches
 * the cities off the main thread and fills the list on it. Without a network, or when building the
 * list throws NullPointerException, for example on a null result, it shows a toast and closes.
 */
package sydator.rexyazilim.kurbanrehberi;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import core.A;

import sydator.rexyazilim.kurbanrehberi.GenericClasses.City;
import sydator.rexyazilim.kurbanrehberi.Service.FeastPrayingTimesService;

import java.util.ArrayList;

/**
 * Lists the cities of the country that UlkeSecActivtiy sends under "ID".
 */
public class SehirlerActivity extends AppCompatActivity {

    ListView customList;
    ProgressBar progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.listview_progress);
        customList= (ListView) findViewById(R.id.list_genel);
        progressBar= (ProgressBar) findViewById(R.id.progressBar);

        ActionBar actionBar;
        actionBar=getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar, so this screen
        // expects a theme that has one.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.mipmap.back_logo2);

        if(A.isConnected(getApplicationContext())) {

            AsyncCall task = new AsyncCall();
            // A missing extra gives country id 0, which is passed to the service as is.
            task.execute(getIntent().getIntExtra("ID", 0));
        }
        else
        {
            Toast.makeText(getApplicationContext(),"İnternet bağlantınızı kontrol ediniz!",Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.back_menu, menu);
        return true;
    }

    public class AsyncCall extends AsyncTask<Integer,ArrayList<City>,ArrayList<City>>
    {
        @Override
        protected ArrayList<City> doInBackground(Integer... params) {
            FeastPrayingTimesService feast=new FeastPrayingTimesService();
            // Whatever getCity returns goes straight to onPostExecute on the main thread.
            return feast.getCity(params[0]);
        }

        @Override
        protected void onPostExecute(final ArrayList<City> result) {
            try {
                // A null result throws here, and the catch below turns that into an error toast
                // and finish.
                String[] sehir = new String[result.size()];
                for (int i = 0; i < result.size(); i++) {
                    sehir[i] = result.get(i).getName();
                }
                ArrayAdapter<String> arrayAdapter =
                        new ArrayAdapter<String>(SehirlerActivity.this, android.R.layout.simple_list_item_1, sehir);
                customList.setAdapter(arrayAdapter);
                // The progress bar is hidden only after the adapter is set; on error the activity
                // closes with it still showing.
                progressBar.setVisibility(View.INVISIBLE);
            }
            catch (NullPointerException ex)
            {
                Toast.makeText(SehirlerActivity.this,getString(R.string.error_data),Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the action bar's up arrow is handled here, and it simply closes this activity.
        if(item.getItemId() == android.R.id.home)
        {
            SehirlerActivity.this.finish();
            return true;
        }
        else
        return super.onOptionsItemSelected(item);
    }
}
