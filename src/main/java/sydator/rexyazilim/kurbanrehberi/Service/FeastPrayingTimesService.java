/*
 * Fetches location lists and feast-prayer details from a JSON web API, with one blocking GET per
 * call. The methods form a chain: country IDs from getCountry feed getCity, whose city IDs feed
 * getCounty, whose county IDs feed getBayramInfo. Each call builds its own HttpClient and shuts
 * its connection manager down in finally. All four read the same response envelope of ErrorCode,
 * Message and Json. Each returns null on a JSON or I/O failure and an empty list when ErrorCode is
 * not 0.
 */
package sydator.rexyazilim.kurbanrehberi.Service;

import sydator.rexyazilim.kurbanrehberi.GenericClasses.BayramInfo;
import sydator.rexyazilim.kurbanrehberi.GenericClasses.City;
import sydator.rexyazilim.kurbanrehberi.GenericClasses.Country;
import sydator.rexyazilim.kurbanrehberi.GenericClasses.County;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeastPrayingTimesService {

    /**
     * Turns each element of the Json array into a Country with its English name, local name and
     * numeric ID.
     */
    public ArrayList<Country> getCountry() {

        String url = "http://service.example/api/EzanVakti/Ulkeler";
        HttpClient client = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(url);
        try {
            ArrayList<Country> country = new ArrayList<>();
            HttpResponse response = client.execute(httpGet);
            String responseBody = "";
            // For any status other than 200 the body stays empty. The JSONObject constructor below
            // then throws JSONException, and the method returns null.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

                responseBody = EntityUtils.toString(response.getEntity());

            }

            JSONObject json = new JSONObject(responseBody);
            // Both ErrorCode and Message must be present; a missing key throws JSONException and
            // the method ends with null.
            int error = json.getInt("ErrorCode");
            String message = json.getString("Message");
            // A non-zero ErrorCode skips parsing and returns the empty list rather than null.
            if (error == 0) {

                JSONArray posts = json.getJSONArray("Json");

                for (int i = 0; i < posts.length(); i++) {

                    JSONObject currentItem = posts.getJSONObject(i);
                    Country CurrentCountry = new Country();
                    CurrentCountry.setName_EN(currentItem.getString("UlkeAdiEn"));
                    CurrentCountry.setName(currentItem.getString("UlkeAdi"));
                    // The ID arrives as a string and is parsed, so "90" becomes 90. A non-numeric
                    // value raises NumberFormatException, which neither catch block handles.
                    CurrentCountry.setID(Integer.valueOf(currentItem.getString("UlkeID")));

                    country.add(CurrentCountry);

                }

            }
            return country;
        } catch (JSONException e1) {
            e1.printStackTrace();

        } catch (IOException e2) {
            e2.printStackTrace();
        } finally {
            // Runs on success and on failure, so the client's connections are released before any
            // return.
            client.getConnectionManager().shutdown();
        }

        return null;
    }

    /**
     * Same flow as getCountry, with countryID appended as the last path segment (5 gives
     * .../Sehirler/5). Entries become City objects.
     */
    public ArrayList<City> getCity(int countryID) {

        String url = "http://service.example/api/EzanVakti/Sehirler/" + countryID;


        HttpClient client = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(url);
        try {
            ArrayList<City> myCity = new ArrayList<City>();
            HttpResponse response = client.execute(httpGet);
            String responseBody = "";
            // A non-200 status leaves the body empty, which makes the JSON parse throw and the
            // method return null.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

                responseBody = EntityUtils.toString(response.getEntity());

            }

            JSONObject json = new JSONObject(responseBody);
            int error = json.getInt("ErrorCode");
            String message = json.getString("Message");
            // A non-zero ErrorCode returns the empty list.
            if (error == 0) {

                JSONArray posts = json.getJSONArray("Json");

                for (int i = 0; i < posts.length(); i++) {

                    JSONObject currentItem = posts.getJSONObject(i);
                    City CurrentCity = new City();
                    CurrentCity.setName(currentItem.getString("SehirAdi"));
                    CurrentCity.setName_EN(currentItem.getString("SehirAdiEn"));
                    // City IDs are sent as strings and parsed with Integer.valueOf; non-numeric
                    // text throws NumberFormatException, which is not caught here.
                    CurrentCity.setID(Integer.valueOf(currentItem.getString("SehirID")));
                    myCity.add(CurrentCity);

                }

            }
            return myCity;
        } catch (JSONException e1) {
            e1.printStackTrace();

        } catch (IOException e2) {
            e2.printStackTrace();
        } finally {
            client.getConnectionManager().shutdown();
        }

        return null;
    }

    /**
     * Same flow again, keyed by CityID in the path. Each array element becomes a County.
     */
    public ArrayList<County> getCounty(int CityID) {

        String url = "http://service.example/api/EzanVakti/Ilceler/" + CityID;


        HttpClient client = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(url);
        try {
            ArrayList<County> myCounty = new ArrayList<>();
            HttpResponse response = client.execute(httpGet);
            String responseBody = "";
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

                responseBody = EntityUtils.toString(response.getEntity());

            }

            JSONObject json = new JSONObject(responseBody);
            int error = json.getInt("ErrorCode");
            String message = json.getString("Message");
            // A non-zero ErrorCode yields an empty list, and JSON or I/O failures yield null.
            if (error == 0) {

                JSONArray posts = json.getJSONArray("Json");

                for (int i = 0; i < posts.length(); i++) {

                    JSONObject currentItem = posts.getJSONObject(i);
                    County CurrentCounty = new County();
                    CurrentCounty.setName(currentItem.getString("IlceAdi"));
                    CurrentCounty.setName_EN(currentItem.getString("IlceAdiEn"));
                    // The parsed county ID is the value expected as countyID by getBayramInfo.
                    CurrentCounty.setID(Integer.valueOf(currentItem.getString("IlceID")));

                    myCounty.add(CurrentCounty);

                }

            }
            return myCounty;
        } catch (JSONException e1) {
            e1.printStackTrace();

        } catch (IOException e2) {
            e2.printStackTrace();
        } finally {
            client.getConnectionManager().shutdown();
        }

        return null;
    }

    /**
     * Here Json is a single object, not an array, so the list holds exactly one BayramInfo on
     * success and none when ErrorCode is non-zero.
     */
    public ArrayList<BayramInfo> getBayramInfo(int countyID) {

        String url = "http://service.example/api/EzanVakti/FestivalPrayTime/" + countyID;
        HttpClient client = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(url);
        try {
            ArrayList<BayramInfo> myBayram = new ArrayList<>();
            HttpResponse response = client.execute(httpGet);
            String responseBody = "";
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

                responseBody = EntityUtils.toString(response.getEntity());

            }

            JSONObject json = new JSONObject(responseBody);
            int error = json.getInt("ErrorCode");
            String message = json.getString("Message");
            if (error == 0) {

                // getJSONObject throws JSONException if Json is an array or missing, and the
                // method then returns null.
                JSONObject posts = json.getJSONObject("Json");


                BayramInfo CurrentBayram = new BayramInfo();
                // All three fields are read as strings without parsing: the prayer time, the Hijri
                // date and the Gregorian date.
                CurrentBayram.setBayramNamazSaati(posts.getString("KurbanBayramNamaziSaati"));
                CurrentBayram.setKurbanHicriTarih(posts.getString("KurbanBayramNamaziHTarihi"));
                CurrentBayram.setKurbanMiladiTarih(posts.getString("KurbanBayramNamaziTarihi"));
                myBayram.add(CurrentBayram);

            }
            return myBayram;
        } catch (JSONException e1) {
            e1.printStackTrace();

        } catch (IOException e2) {
            e2.printStackTrace();
        } finally {
            // Releases the client's connections on every path, including the exception paths that
            // end in null.
            client.getConnectionManager().shutdown();
        }

        return null;
    }
}
