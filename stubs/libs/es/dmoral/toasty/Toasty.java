// Stand-in for Toasty (com.github.GrenderG:Toasty, not served by any registry).
// Each kind of message is a plain Toast that shows the text; the kinds are not styled apart.
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public class Toasty {

    public static Toast success(Context context, CharSequence message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast success(Context context, int message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast warning(Context context, CharSequence message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast error(Context context, CharSequence message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }

    /** withIcon is accepted and has no effect: these toasts show no icon. */
    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }
}
