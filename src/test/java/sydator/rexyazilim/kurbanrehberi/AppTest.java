package sydator.rexyazilim.kurbanrehberi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import core.net.TestServer;
import com.sun.net.httpserver.HttpServer;
import server.ServiceStub;
import sydator.rexyazilim.kurbanrehberi.GenericClasses.BayramInfo;
import sydator.rexyazilim.kurbanrehberi.GenericClasses.Country;
import sydator.rexyazilim.kurbanrehberi.GenericClasses.County;
import sydator.rexyazilim.kurbanrehberi.GenericClasses.Device;
import sydator.rexyazilim.kurbanrehberi.Service.DialogActivity;
import sydator.rexyazilim.kurbanrehberi.Service.FeastPrayingTimesService;
import sydator.rexyazilim.kurbanrehberi.Service.OnlineService;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Replaced by countryScreenWithNoDataTellsAndCloses, so read it at the time of use instead of
     * keeping an earlier reference.
     */
    static ServiceStub stub;

    @BeforeClass
    public static void startStub() throws Exception {
        stub = ServiceStub.start("stubs/data", 80);
    }

    @AfterClass
    public static void stopStub() {
        stub.stop();
    }

    /**
     * Polls up to 1000 times, 10 ms apart (about 10 s). After each sleep it idles the main looper
     * so results posted back by background loads get delivered. The final assert fails the test if
     * the condition never held.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void countryScreenListsCountriesAndOpensTheChosenCountry() throws Exception {
        // setupActivity runs create, start and resume, which start the country load that waitFor
        // then waits on.
        UlkeSecActivtiy activity = Robolectric.setupActivity(UlkeSecActivtiy.class);
        ListView list = activity.findViewById(R.id.list_genel);
        waitFor(() -> list.getAdapter() != null);
        // The adapter's order is not the service's: Türkiye is row 0 here, while
        // serviceClientReadsEachListAndTellsErrorsApart finds it at index 185 of the service list.
        assertEquals(204, list.getAdapter().getCount());
        assertEquals("Türkiye", list.getAdapter().getItem(0));
        assertEquals("Afganistan", list.getAdapter().getItem(1));
        assertEquals("Zimbabve", list.getAdapter().getItem(186));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressBar).getVisibility());

        // A click starts SehirlerActivity with the country's ID in the "ID" extra, not the row
        // position: row 0 gives 186, row 186 gives 204, and row 5 gives 5.
        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SehirlerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(186, next.getIntExtra("ID", 0));
        shadowOf(list).performItemClick(186);
        assertEquals(204, shadowOf(activity).getNextStartedActivity().getIntExtra("ID", 0));
        shadowOf(list).performItemClick(5);
        assertEquals(5, shadowOf(activity).getNextStartedActivity().getIntExtra("ID", 0));

        // Feeds 205 made-up countries, ID i named "Ülke i", straight into onPostExecute to check
        // that rows and click IDs are rebuilt from new data. Row 186 then shows "Ülke 205" and
        // sends ID 205.
        ArrayList<Country> countries = new ArrayList<>();
        for (int i = 1; i <= 205; i++) {
            Country country = new Country();
            country.setID(i);
            country.setName("Ülke " + i);
            countries.add(country);
        }
        activity.new AsyncCall().onPostExecute(countries);
        assertEquals("Ülke 205", list.getAdapter().getItem(186));
        shadowOf(list).performItemClick(186);
        assertEquals(205, shadowOf(activity).getNextStartedActivity().getIntExtra("ID", 0));

        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cityScreenListsTheCitiesOfItsCountry() throws Exception {
        // The "ID" extra picks the country whose cities are listed; 186 is what the country screen
        // sends for row 0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SehirlerActivity.class).putExtra("ID", 186);
        SehirlerActivity activity = Robolectric.buildActivity(SehirlerActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.list_genel);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(9, list.getAdapter().getCount());
        assertEquals("İSTANBUL", list.getAdapter().getItem(4));
    }

    @Test
    public void countryScreenWithoutConnectionTellsAndCloses() {
        // Clearing both mobile and Wi-Fi network info makes the device look offline. The activity
        // toasts and finishes during setup itself, so no waitFor is needed.
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        UlkeSecActivtiy activity = Robolectric.setupActivity(UlkeSecActivtiy.class);
        assertEquals("İnternet bağlantınızı kontrol ediniz!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void countryScreenWithNoDataTellsAndCloses() throws Exception {
        // With the stub down the load fails and the screen closes with error_data. getCity then
        // returns null, unlike the empty list an unknown ID gives. The finally block starts a new
        // stub so later tests still get data.
        stub.stop();
        try {
            UlkeSecActivtiy activity = Robolectric.setupActivity(UlkeSecActivtiy.class);
            waitFor(activity::isFinishing);
            assertEquals(activity.getString(R.string.error_data), ShadowToast.getTextOfLatestToast());
            assertNull(new FeastPrayingTimesService().getCity(186));
        } finally {
            stub = ServiceStub.start("stubs/data", 80);
        }
    }

    @Test
    public void pushDialogShowsItsMessageReportsTheReadAndCloses() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DialogActivity.class)
                .putExtra("MESSAGE", "Bayramınız mübarek olsun").putExtra("pushId", 42);
        DialogActivity activity = Robolectric.buildActivity(DialogActivity.class, intent).setup().get();
        assertEquals("Bayramınız mübarek olsun", ((TextView) activity.findViewById(R.id.text)).getText().toString());
        // After setup the pushId extra is gone from the intent, and the read report for 42 reaches
        // the stub asynchronously.
        assertFalse(activity.getIntent().hasExtra("pushId"));
        waitFor(() -> stub.read.contains(42));
        activity.findViewById(R.id.button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void serviceClientReadsEachListAndTellsErrorsApart() {
        // Runs synchronously against the stub. 9999 is absent from its data, so the stub answers
        // ErrorCode 1 with a null Json and each list call returns empty.
        FeastPrayingTimesService service = new FeastPrayingTimesService();
        assertEquals("Türkiye", service.getCountry().get(185).getName());
        assertEquals(539, service.getCity(186).get(4).getID());
        ArrayList<County> counties = service.getCounty(539);
        assertEquals(3, counties.size());
        assertEquals("SİLİVRİ", counties.get(1).getName());
        BayramInfo info = service.getBayramInfo(9541).get(0);
        assertEquals("06:18", info.getBayramNamazSaati());
        assertEquals("10 Zilhicce 1447", info.getKurbanHicriTarih());
        assertEquals("27.05.2026", info.getKurbanMiladiTarih());
        assertTrue(service.getCity(9999).isEmpty());
        assertTrue(service.getCounty(9999).isEmpty());
        assertTrue(service.getBayramInfo(9999).isEmpty());
    }

    @Test
    public void onlineServiceFetchesPostsAndReportsPushes() throws Exception {
        // getNotification returns the response body as text, and an empty string for the stub's
        // 404.
        OnlineService online = new OnlineService();
        assertTrue(online.getNotification("http://service.example/api/EzanVakti/Ulkeler").contains("Zimbabve"));
        assertEquals("", online.getNotification("http://service.example/api/none"));

        // A separate local server echoes the posted body followed by "\nok". The expected result
        // has no newline, so devicePOST joins the response lines without separators. tokenID is
        // sent under the JSON name DeviceID.
        HttpServer server = TestServer.start();
        server.createContext("/device", exchange -> TestServer.reply(exchange, 201, TestServer.body(exchange) + "\nok"));
        Device device = new Device();
        device.setTokenID("token");
        device.setDeviceType((byte) 1);
        device.setAPP_ID(7);
        assertEquals("{\"DeviceID\":\"token\",\"DeviceType\":1,\"APP_ID\":7}ok",
                online.devicePOST(TestServer.url(server) + "/device", device));
        server.stop(0);

        // The static call returns before the report is sent, so the test waits for the stub's
        // received list to hold 5.
        OnlineService.AddPushReceivedAsync(5);
        waitFor(() -> stub.received.contains(5));
    }
}
