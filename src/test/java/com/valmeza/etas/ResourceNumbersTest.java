/*
 * Checks under Robolectric that resource identifiers from the app's generated R class resolve to
 * the right resources inside a running AppCompat activity. The nested activity applies the app
 * theme and inflates the fingerprint layout. The single test builds that activity through its full
 * lifecycle and then reads two animations, a text view, a color and AppCompat theme attributes
 * through it.
 */
package com.valmeza.etas;

import static android.support.v7.appcompat.R.styleable.AppCompatTheme;
import static android.support.v7.appcompat.R.styleable.AppCompatTheme_colorAccent;
import static android.support.v7.appcompat.R.styleable.AppCompatTheme_windowNoTitle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The resources really carry the numbers of the given com.valmeza.etas.R (anim is type 0x01, attr moved). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceNumbersTest {

    /**
     * Minimal host activity, because layout ids and theme attributes need a themed, inflated
     * screen rather than a bare context.
     */
    public static class FingerprintActivity extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate, because AppCompatActivity checks its theme
            // while it is being created, and the NoActionBar check below depends on this theme.
            setTheme(com.belrebex.qoffice.R.style.AppTheme);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.fingerprintauth);
        }
    }

    @Test
    public void givenNumbersResolveUnderAppCompat() {
        // setup() runs create, start, post-create, resume and visible, so the layout is attached
        // before any view is looked up.
        FingerprintActivity activity = Robolectric.buildActivity(FingerprintActivity.class).setup().get();

        Animation shake = AnimationUtils.loadAnimation(activity, R.anim.shake);
        assertTrue(shake.getInterpolator() instanceof CycleInterpolator); // @anim/cycle_7 inside the XML
        Animation face = AnimationUtils.loadAnimation(activity, R.anim.face_auth_anim);
        assertTrue(face instanceof AlphaAnimation);
        // The alpha animation must come back with a 1000 ms duration, which shows that the anim id
        // points at the intended XML.
        assertEquals(1000, face.getDuration());

        TextView fptext = activity.findViewById(R.id.fptext);
        assertNotNull(fptext);
        assertEquals(activity.getString(R.string.input), fptext.getText().toString());
        // The color must resolve to exactly this ARGB value; a wrong id would give another color
        // or throw Resources.NotFoundException.
        assertEquals(0xFF1E88E5, activity.getResources().getColor(R.color.bule));
        // obtainStyledAttributes with the AppCompatTheme styleable reads what the activity's
        // current theme sets for those attributes, and the index constants below pick entries from
        // that array.
        TypedArray theme = activity.obtainStyledAttributes(AppCompatTheme);
        assertTrue(theme.getBoolean(AppCompatTheme_windowNoTitle, false)); // Theme.AppCompat.Light.NoActionBar
        assertTrue(theme.hasValue(AppCompatTheme_colorAccent));
        // The TypedArray is handed back for reuse once it has been read.
        theme.recycle();
    }
}
