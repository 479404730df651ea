/*
 * Types and pastes into EditText fields to check the project's two input filters. A
 * PasswordTextWatcher on a plain field removes spaces and, while the clipboard holds text, keeps a
 * multi-character insert only when it matches that text. UserIdCustomPasteEditText refuses spaces
 * and emoji, keeps the maxLength given in its attributes, and strips whitespace from pasted text.
 * copy and copyIntent set the system clipboard whose content decides what is kept.
 */
package com.telnovel.tudcsdk.login.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.telnovel.tudcsdk.TestHost;
import com.telnovel.tudcsdk.Tudcsdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * Puts plain text on the system clipboard, where the watcher and the paste handling compare
     * against it.
     */
    private static void copy(Application app, String text) {
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText(null, text));
    }

    /** A clip with no text in it. */
    private static void copyIntent(Application app) {
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newIntent(null, new Intent(Intent.ACTION_VIEW)));
    }

    @Test
    public void passwordWatcherDropsSpacesAndPastesNotFromTheClipboard() {
        Application app = TestHost.hostApp(TestHost.APP_ID);
        Tudcsdk.sdkInitialize(app, null);
        EditText field = new EditText(app);
        field.addTextChangedListener(new PasswordTextWatcher(field));

        // Each append is a separate edit, so only the space is removed and a and b stay.
        field.append("a");
        field.append(" ");
        field.append("b");
        assertEquals("ab", field.getText().toString());

        copy(app, "cd");
        // With "cd" on the clipboard, inserting "xy" is dropped because it differs from the clip,
        // while inserting "cd" below is kept.
        field.append("xy");
        assertEquals("ab", field.getText().toString());
        field.append("cd");
        assertEquals("abcd", field.getText().toString());
        // A clip that holds only an intent has no text to compare against, so "ef" is kept.
        copyIntent(app);
        field.append("ef");
        assertEquals("abcdef", field.getText().toString());
        copy(app, "g h");
        // A matching paste still loses its space, so "g h" becomes "gh" and the cursor ends after
        // the 8th character.
        field.append("g h");
        assertEquals("abcdefgh", field.getText().toString());
        assertEquals(8, field.getSelectionEnd());
    }

    @Test
    public void userIdFieldRefusesSpacesAndEmojiKeepsMaxLengthAndStripsPastes() {
        Application app = TestHost.hostApp(TestHost.APP_ID);
        // maxLength 5 is passed as an XML attribute, so the field reads it as it would from a
        // layout.
        EditText field = new UserIdCustomPasteEditText(app, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.maxLength, "5").build());

        field.append("a");
        field.append(" ");
        // The surrogate pair is a single emoji, and it is refused like the space.
        field.append("\uD83D\uDE00");
        field.append("b");
        assertEquals("ab", field.getText().toString());

        copy(app, "c\td");
        // Pasting at position 2, the end of "ab", inserts "cd" with the tab removed.
        field.setSelection(2);
        field.onTextContextMenuItem(android.R.id.paste);
        assertEquals("abcd", field.getText().toString());
        // Only one character of "ef" fits under the five-character limit.
        field.append("ef");
        assertEquals("abcde", field.getText().toString());
        copyIntent(app);
        // Pasting a clip with no text leaves the field as it was.
        field.onTextContextMenuItem(android.R.id.paste);
        assertEquals("abcde", field.getText().toString());
    }
}
