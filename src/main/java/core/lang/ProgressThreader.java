/*
 * Adds a spinner dialog that the user cannot cancel to Threader. back opens the dialog if none is
 * open before handing on the callback, and main dismisses it before running its callback.
 */
package core.lang;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressThreader extends Threader {
    ProgressDialog prg;
    public void back(Context context, String title, String message, Runner<Threader> callback) {
        if(prg == null) prg = ProgressDialog.show(context, title, message, true, false);
        super.back(callback);
    }

    @Override
    public void main(Runnable callback) {
        if(prg != null) {
            prg.dismiss();
            prg = null;
        }
        super.main(callback);
    }
}
