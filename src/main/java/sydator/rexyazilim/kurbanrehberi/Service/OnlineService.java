/*
 * Sends and fetches data from notification endpoints. getNotification and devicePOST run
 * synchronously on the caller's thread; they log any exception and return an empty string in its
 * place. AddPushReceivedAsync and AddPushReadAsync instead hand the request to Threader.get().back
 * and return at once, discarding the response and swallowing errors.
 */
package sydator.rexyazilim.kurbanrehberi.Service;

import android.util.Log;

import core.lang.Runner;
import core.lang.Threader;

import sydator.rexyazilim.kurbanrehberi.GenericClasses.Device;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class OnlineService {
    /**
     * Returns the raw body for a 200 response, and "" for any other status or any exception.
     * Callers therefore cannot tell an empty body from a failure.
     */
    public String getNotification(String URL) {
        String result = "";

        HttpClient httpClient = new DefaultHttpClient();
        try {
            HttpGet get = new HttpGet(URL);
            HttpResponse response = httpClient.execute(get);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

                result = EntityUtils.toString(response.getEntity());

            }
        } catch (Exception e) {
            // String.valueOf turns a null exception message into the text null before it is
            // logged.
            Log.d("InputStream", String.valueOf(e.getLocalizedMessage()));
        } finally {
            httpClient.getConnectionManager().shutdown();
        }

        return result;
    }

    /**
     * Posts the device's token ID, type and APP_ID as a JSON body and returns the response body
     * whatever its status code. It returns "Did not work!" when the entity has no content and ""
     * when an exception was thrown.
     */
    public String devicePOST(String URL, Device device) {
        InputStream inputStream = null;
        String result = "";
        // 1. create HttpClient
        HttpClient httpclient = new DefaultHttpClient();
        try {

            // 2. make POST request to the given URL
            HttpPost httpPost = new HttpPost(URL);


            String json = "";

            // 3. build jsonObject
            JSONObject jsonObject = new JSONObject();
            // Each key is added once to a fresh object, so accumulate stores a plain value rather
            // than building an array.
            jsonObject.accumulate("DeviceID", device.getTokenID());
            jsonObject.accumulate("DeviceType", device.getDeviceType());
            jsonObject.accumulate("APP_ID", device.getAPP_ID());

            // 4. convert JSONObject to JSON to String
            json = jsonObject.toString();

            // 5. set json to StringEntity
            StringEntity se = new StringEntity(json);

            // 6. set httpPost Entity
            httpPost.setEntity(se);

            // 7. Set some headers to inform server about the type of the content
            httpPost.setHeader("Accept", "application/json");
            // Tells the server the body is JSON, matching the string built from jsonObject above.
            httpPost.setHeader("Content-type", "application/json");

            // 8. Execute POST request to the given URL
            HttpResponse httpResponse = httpclient.execute(httpPost);

            // 9. receive response as inputStream
            inputStream = httpResponse.getEntity().getContent();

            // 10. convert inputstream to string
            if (inputStream != null)
                result = convertInputStreamToString(inputStream);
            else
                result = "Did not work!";

        } catch (Exception e) {
            Log.d("InputStream", String.valueOf(e.getLocalizedMessage()));
        } finally {
            // Runs whether or not the request succeeded, releasing this call's connections.
            httpclient.getConnectionManager().shutdown();
        }

        return result;
    }

    /**
     * Joins all lines with the line breaks dropped, so "a\nb" becomes "ab". The stream is closed
     * whether or not reading fails.
     */
    private static String convertInputStreamToString(InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String line = "";
        String result = "";

        try {
            while ((line = bufferedReader.readLine()) != null) {
                result += line;

            }
        } finally {
            inputStream.close();
        }


        return result;

    }

    /**
     * Returns immediately. The Runner passed to Threader.get().back sends a GET to the addreceived
     * endpoint with i appended, so 42 gives .../addreceived/42. The response is ignored and any
     * exception is dropped.
     */
    public static void AddPushReceivedAsync(final int i) {
        Threader.get().back(new Runner<Threader>() {

            @Override
            public void run(Threader backThreader) {

                try {
                    // Written with its full package name because the short name HttpClient already
                    // refers to the imported org.apache.http.client.HttpClient.
                    core.net.HttpClient client = new core.net.HttpClient();
                    String url = "http://www.service.example/api/notification/addreceived/" + i;
                    client.downloadString(url);
                } catch (Exception e) {
                }

            }
        });

    }

    /**
     * Same pattern as AddPushReceivedAsync but targets the addread endpoint. DialogActivity calls
     * it with the pushId of the message it shows.
     */
    public static void AddPushReadAsync(final int i) {
        Threader.get().back(new Runner<Threader>() {

            @Override
            public void run(Threader backThreader) {

                try {
                    core.net.HttpClient client = new core.net.HttpClient();
                    String url = "http://www.service.example/api/notification/addread/" + i;
                    client.downloadString(url);
                } catch (Exception e) {
                }

            }
        });

    }

}
