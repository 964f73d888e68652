/*
 * Tests ToastConfig's toast builders: the text, text colour, typeface and tints on the frame and
 * icon, hiding the icon, rejecting a missing icon, and the static switches that turn tinting off,
 * with currentToast tracking the latest toast. Expected tints are built by tint and read back
 * through frame, and the static switches are restored at the end because they outlive the test.
 */
package app.toast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import es.dmoral.toasty.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ToastConfigTest {
    private final Context c = RuntimeEnvironment.getApplication();

    /**
     * The filter a tinted view should carry: the colour resource applied with SRC_IN.
     */
    private ColorFilter tint(int color) {
        return new PorterDuffColorFilter(c.getColor(color), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Toast frames are nine-patch drawables, so their tint is read from the drawable's paint.
     */
    static ColorFilter frame(View v) {
        return ((NinePatchDrawable) v.getBackground()).getPaint().getColorFilter();
    }

    @Test
    public void buildsTintedToastsAndCancelsThePrevious() {
        View v = ToastConfig.error(c, "boom", Toast.LENGTH_SHORT, true).getView();
        TextView t = v.findViewById(R.id.toast_text);
        assertEquals("boom", t.getText().toString());
        assertEquals(c.getColor(R.color.defaultTextColor), t.getCurrentTextColor());
        assertSame(ToastConfig.typeface, t.getTypeface());
        // An error toast's frame is tinted with warningColor, and its icon with the text colour.
        assertEquals(tint(R.color.warningColor), frame(v));
        assertEquals(tint(R.color.defaultTextColor),
                v.findViewById(R.id.toast_icon).getBackground().getColorFilter());
        v = ToastConfig.info(c, "hi", Toast.LENGTH_LONG, false).getView();
        // With the icon flag false the icon view stays in the layout but is GONE.
        assertEquals(View.GONE, v.findViewById(R.id.toast_icon).getVisibility());
        assertEquals(tint(R.color.infoColor), frame(v));
        // A null drawable with the first boolean true is rejected, while the same null with it
        // false builds a toast further down.
        assertThrows(IllegalArgumentException.class,
                () -> ToastConfig.makeToast(c, "x", null, 0, 0, 0, true, false));

        ToastConfig.tintIcon = false;
        ToastConfig.cancelPrevious = false;
        Toast first = ToastConfig.makeToast(c, "a", new ColorDrawable(), 0, 1, 0, true, false);
        // With tintIcon off, neither the frame nor the icon gets a colour filter.
        assertNull(frame(first.getView()));
        assertNull(first.getView().findViewById(R.id.toast_icon).getBackground().getColorFilter());
        assertSame(first, ToastConfig.currentToast);
        ToastConfig.makeToast(c, "b", null, 0, 0, 0, false, false);
        // Making the next toast cancels the one kept in currentToast.
        assertTrue(shadowOf(first).isCancelled());
        // The switches are static, so they are set back for tests that run later in the same JVM.
        ToastConfig.tintIcon = true;
        ToastConfig.cancelPrevious = true;
    }
}
