// Stand-in for the Splunk MINT crash-report service, which no registry serves: it starts no
// session and reports nothing, so the app's screens run without it.
package com.splunk.mint;

import android.content.Context;

public class Mint {
    public static void initAndStartSession(Context context, String apiKey) {
    }
}
