/*
 * Checks the static helpers in Utils: date texts in both of its languages, date and time
 * arithmetic, conversion between formats, the hash, RC4, Base64 and picture encodings, distance
 * and e-mail checks. setLocale changes a language that is shared statically by every helper, so
 * resetLanguage sets English again after each test, and a test that switches to Thai cannot affect
 * the next one. TemporaryFolder gives each test a new directory for the picture file.
 */
package ws.mirirex.tigerearth.bams.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void resetLanguage() {
        // Runs even when an assertion fails, so a Thai setting never outlives its test.
        Utils.setLocale("ENGLISH");
    }

    @Test
    public void dateTextsAreFixedWidthYearFirstInEitherLanguage() {
        // In both languages the output must match US-formatted digits with the year first, so
        // switching language must not change digits or year.
        for (String language : new String[]{"ENGLISH", "THAI"}) {
            Utils.setLocale(language);
            String dateTime = Utils.getDateTime();
            assertTrue(dateTime, dateTime.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
            assertTrue(Utils.getDateTimeMin(), Utils.getDateTimeMin().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
            // Fourteen digits with no separators, year first as in the other formats.
            assertTrue(Utils.getDateTime3(), Utils.getDateTime3().matches("\\d{14}"));
            assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().getTime()), Utils.getDate());
            // The year-month text is the first seven characters of the date, which is year, dash
            // and month.
            assertEquals(Utils.getDate().substring(0, 7), Utils.getDateYM());
        }
    }

    @Test
    public void dateArithmeticCrossesDayMonthAndYear() {
        // Subtracting ten minutes from five past midnight rolls back over the day boundary into a
        // leap day.
        assertEquals("2024-02-29 23:55:00", Utils.getDateTimeDelete10min("2024-03-01 00:05:00"));
        assertEquals("2025-01-01 00:05:00", Utils.getDateTimePlus10min("2024-12-31 23:55:00"));
        // Twelve hours back from 14:30 gives 02:30 on the same day.
        assertEquals("2024-03-01 02:30:00", Utils.getDateTimeDelete12Hr("2024-03-01 14:30:00"));
        assertEquals("2024-02-29 14:30:00", Utils.getDateTimeDelete1Day("2024-03-01 14:30:00"));
        assertEquals("2024-03-01 13:30:00", Utils.getDateTimeDelete1hour("2024-03-01 14:30:00"));
        assertEquals("2024-02-29", Utils.getDatePlus1Day("2024-02-28"));
        assertEquals("2025-01-01", Utils.getDatePlus1Day("2024-12-31"));
        // Thirty minutes back from 00:10 wraps to 23:40, because the text has no date to roll
        // back.
        assertEquals("23:40", Utils.getTimeDel30min("00:10"));
        assertEquals("08:25", Utils.getTimeDel5min("08:30"));
        // Two months back from January gives November of the previous year, and the day is
        // dropped.
        assertEquals("2023-11", Utils.getDateYMDelete2Month("2024-01-15"));

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(yesterday.getTime()), Utils.getBeforeDate());

        // A text that is not a date gives "", which the reminder code then fails to parse.
        assertEquals("", Utils.getDateTimeDelete5min("14:30"));
    }

    @Test
    public void formateDateFromstringRewritesOrGivesEmpty() {
        // The text is parsed with the first pattern and written again with the second.
        assertEquals("14:30", Utils.formateDateFromstring("yyyy-MM-dd HH:mm:ss", "HH:mm", "2024-03-01 14:30:00"));
        assertEquals("01/03/24 14:30", Utils.formateDateFromstring("yyyy-MM-dd HH:mm", "dd/MM/yy HH:mm", "2024-03-01 14:30"));
        assertEquals("01 Mar 2024", Utils.formateDateFromstring("yyyy-MM-dd", "dd MMM yyyy", "2024-03-01"));
        // A text that does not fit the input pattern gives "" and not an exception.
        assertEquals("", Utils.formateDateFromstring("yyyy-MM-dd", "dd MMM yyyy", "01/03/2024"));

        // A day name reads only in the chosen language; the other language gives "".
        assertEquals("Monday", Utils.formateDateFromstring("EEEE", "EEEE", "Monday"));
        Utils.setLocale("THAI");
        // The English day name cannot be parsed once the language is Thai, so the result is "".
        assertEquals("", Utils.formateDateFromstring("EEEE", "EEEE", "Monday"));
    }

    @Test
    public void serverEncodings() throws Exception {
        // The password hash sent at login and on a password change.
        assertEquals("5f933566e6a228758725650790720349", Utils.md5("password"));

        // RC4 as hex (the published test vectors).
        assertEquals("bbf316e8d940af0ad3", Utils.encryptRC4("Plaintext", "Key"));
        // The output is lowercase hex with two characters per byte, so the five letters of "pedia"
        // give ten characters.
        assertEquals("1021bf0420", Utils.encryptRC4("pedia", "Wiki"));
        assertEquals("4543cb48deea40ac797757fb1333", Utils.encryptRC4("Attack at dawn", "Secret"));

        // The deep link's Base64 parameters.
        assertEquals("sale01", Utils.base64Decode("c2FsZTAx"));

        // A picture goes up as Base64 of its bytes; an unreadable one as "".
        byte[] bytes = new byte[3000];
        // The cast wraps modulo 256, so the 3000 bytes run through every byte value several times.
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) i;
        }
        File picture = folder.newFile("p.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(bytes);
        }
        String encoded = Utils.getBase64String(picture.getPath());
        // 3000 bytes encode to 4000 characters, enough that a line-wrapping encoder would add
        // breaks; the test allows none.
        assertFalse(encoded.contains("\n"));
        assertArrayEquals(bytes, Base64.decode(encoded, Base64.DEFAULT));
        // A path with no file behind it gives "" and not an exception.
        assertEquals("", Utils.getBase64String(new File(folder.getRoot(), "missing.jpg").getPath()));
    }

    @Test
    public void distanceInMetres() {
        // One degree of latitude near Bangkok is about 110.6 km.
        float d = Utils.distance(13.0f, 100.0f, 14.0f, 100.0f);
        // The inputs are floats; the bounds of 110,000 to 111,200 m allow for the float rounding
        // around the expected distance.
        assertTrue(String.valueOf(d), d > 110_000 && d < 111_200);
        assertEquals(0f, Utils.distance(13.75f, 100.5f, 13.75f, 100.5f), 0.01f);
    }

    @Test
    public void emailValidation() {
        // A valid address needs an @ and a dot in the domain: both rejections below lack one of
        // them.
        assertTrue(Utils.isEmailValid("sale01@example.co.th"));
        assertFalse(Utils.isEmailValid("sale01@example"));
        assertFalse(Utils.isEmailValid("sale01.example.com"));
    }
}
