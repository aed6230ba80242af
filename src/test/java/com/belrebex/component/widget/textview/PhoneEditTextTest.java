/*
 * Checks that PhoneEditText groups a mobile number into 3, 4 and 4 digits separated by spaces, and
 * that the watcher set through setTextWatcher sees only the finished formatted text.
 */
package com.belrebex.component.widget.textview;

import static org.junit.Assert.assertEquals;

import android.text.Editable;
import android.text.TextWatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PhoneEditTextTest {

    @Test
    public void typedNumberIsSpacedAndReadBackAsDigits() {
        PhoneEditText editText = new PhoneEditText(RuntimeEnvironment.getApplication());
        final List<String> seen = new ArrayList<>();
        editText.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                seen.add(s.toString());
            }
        });

        // Twelve digits go in: the twelfth is dropped, the other eleven become 138 1234 5678, and
        // getPhoneNumber returns them without the spaces.
        editText.setText("138123456789");

        assertEquals("138 1234 5678", editText.getText().toString());
        assertEquals("13812345678", editText.getPhoneNumber());
        // One callback only, carrying the formatted value, so the view's own reformatting pass
        // doesn't reach this watcher.
        assertEquals(1, seen.size());
        assertEquals("138 1234 5678", seen.get(0));

        editText.setText("1381234");
        editText.setSelection(editText.getText().length());
        // Typing an eighth digit at the end regroups the text to 138 1234 5, and the cursor lands
        // after the 5 at index 10, the new text length.
        editText.getText().append("5");

        assertEquals("138 1234 5", editText.getText().toString());
        assertEquals(10, editText.getSelectionEnd());
    }
}
