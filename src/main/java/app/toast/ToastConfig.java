/*
 * Builds Android toasts with a custom layout. makeToast inflates the layout, sets an optionally
 * tinted frame, an icon, and the message in the global typeface and size. It returns the toast
 * without showing it. The static fields configure every later call. When cancelPrevious is false,
 * each new toast cancels the one kept in currentToast and takes its place. error and info call
 * makeToast with a preset icon and colours.
 */
package app.toast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import es.dmoral.toasty.R;

@SuppressLint("InflateParams")
public class ToastConfig {

    /**
     * Kept separately so that typeface can be set back to the default.
     */
    public static final Typeface DEFAULT_TYPEFACE = Typeface.create("sans-serif-condensed", Typeface.NORMAL);
    public static Typeface typeface = DEFAULT_TYPEFACE;

    /**
     * Applied in scaled pixels, so a value of 16 follows the user's font-size setting.
     */
    public static int textSize = 16; //sp

    /**
     * Global switch: when true, every passed icon is recoloured to the text colour.
     */
    public static boolean tintIcon = true;
    // When false, the previously kept toast is cancelled and replaced by the new one
    public static boolean cancelPrevious = true;

    /**
     * Written only when cancelPrevious is false.
     */
    public static Toast currentToast = null;

    @SuppressLint("ShowToast")
    public static Toast makeToast(Context context, CharSequence message, Drawable icon,
                           int backgroundColor, int textColor, int duration,
                           boolean withIcon, boolean shouldTint) {
        // This local shadows the static field of the same name. Its empty text is a placeholder,
        // because the view is replaced further down.
        Toast currentToast = Toast.makeText(context, "", duration);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View toastLayout = inflater.inflate(R.layout.toast_layout, null);
        ImageView toastIcon = toastLayout.findViewById(R.id.toast_icon);
        TextView toastTextView = toastLayout.findViewById(R.id.toast_text);

        Drawable drawableFrame;

        // The cast requires toast_frame to resolve to a NinePatchDrawable. SRC_IN keeps the
        // frame's alpha shape and fills it with backgroundColor.
        if (shouldTint) {
            drawableFrame = (NinePatchDrawable) AppCompatResources.getDrawable(context, R.drawable.toast_frame);
            drawableFrame.setColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN);
        } else {
            drawableFrame = AppCompatResources.getDrawable(context, R.drawable.toast_frame);
        }
        // setBackground exists only from API 16, so older devices use the deprecated setter.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            toastLayout.setBackground(drawableFrame);
        } else {
            toastLayout.setBackgroundDrawable(drawableFrame);
        }

        if (withIcon) {
            // Rejects the call before the view is attached, so no half-built toast escapes.
            if (icon == null)
                throw new IllegalArgumentException("Avoid passing 'icon' as null if 'withIcon' is set to true");
            if (tintIcon) {
                // The passed drawable itself is given the filter, so the caller's icon object is
                // recoloured too.
                icon.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
            }
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                toastIcon.setBackground(icon);
            } else {
                //noinspection deprecation
                toastIcon.setBackgroundDrawable(icon);
            }
        } else {
            // GONE rather than INVISIBLE, so the icon takes no space and the text moves to the
            // frame's edge.
            toastIcon.setVisibility(View.GONE);
        }

        toastTextView.setText(message);
        toastTextView.setTextColor(textColor);

        toastTextView.setTypeface(typeface);
        toastTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

        currentToast.setView(toastLayout);

        if (!cancelPrevious) {
            // The qualified name is needed because the local variable shadows the field.
            if (ToastConfig.currentToast != null) {
                ToastConfig.currentToast.cancel();
            }
            ToastConfig.currentToast = currentToast;
        }
        return currentToast;
    }

    /**
     * Shortcut for creating an error toast notification
     */
    public static Toast error(Context context, CharSequence message,
                                    int duration, boolean withIcon) {
        // Passes shouldTint true, so the frame is painted warningColor and the icon and text use
        // defaultTextColor.
        return makeToast(context, message, AppCompatResources.getDrawable(context, R.drawable.ic_error_outline_white_24dp),
                ContextCompat.getColor(context, R.color.warningColor),
                ContextCompat.getColor(context, R.color.defaultTextColor),
                duration, withIcon, true);
    }

    /**
     * Shortcut for creating an info toast notification
     */
    public static Toast info(Context context, CharSequence message,
                                    int duration, boolean withIcon) {
        // Same as error, but with the info icon and infoColor.
        return makeToast(context, message, AppCompatResources.getDrawable(context, R.drawable.ic_info_outline_white_24dp),
                ContextCompat.getColor(context, R.color.infoColor),
                ContextCompat.getColor(context, R.color.defaultTextColor),
                duration, withIcon, true);
    }
}
