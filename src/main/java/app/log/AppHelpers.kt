/*
 * Collects static helpers that Java code can call through the companion, plus an instance that is
 * both an ID3 frame filter and an extractor factory. Most helpers append to a StringBuilder the
 * caller owns, then show, log or test the builder's whole text, so earlier appends are always
 * included. The describe functions turn ordinals starting at 1 into constant names and return the
 * string "null" for any other value. The mapCode functions remap small codes and throw
 * NullPointerException on unknown input.
 */
package app.log

import android.net.Uri
import android.util.Log
import android.widget.EditText
import android.widget.TextView
import com.torrezo.client.Models.M3u.LiveChannels
import com.google.android.exoplayer2.extractor.Extractor
import com.google.android.exoplayer2.extractor.ExtractorsFactory
import com.google.android.exoplayer2.extractor.mp3.Mp3Extractor
import com.google.android.exoplayer2.metadata.id3.Id3Decoder
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState
import com.torrezo.client.Models.Utils
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Vector

/**
 * Small string, text view and lookup helpers, plus an ID3 frame filter
 * and an extractor factory.
 */
class AppHelpers : Id3Decoder.FramePredicate, ExtractorsFactory {

    // Accepts COMM and MLLT frames; the last id byte is ignored for version 2 tags.
    override fun evaluate(version: Int, id0: Int, id1: Int, id2: Int, id3: Int): Boolean =
        id0 == 67 && id1 == 79 && id2 == 77 && (id3 == 77 || version == 2) ||
        id0 == 77 && id1 == 76 && id2 == 76 && (id3 == 84 || version == 2)

    /**
     * Each call returns a new array holding a new Mp3Extractor, so callers never share an
     * extractor.
     */
    override fun createExtractors(): Array<Extractor> = arrayOf(Mp3Extractor())

    companion object {

        @JvmStatic
        fun appendProgressLine(
                current: Long, rate: Long, target: StringBuilder, output: TextView) {
            // The builder keeps growing across calls, so the view shows every progress line
            // appended so far, not only the latest one.
            target.append(Utils.getProgressDisplayLine(current, rate))
            output.setText(target.toString())
        }

        @JvmStatic
        fun appendAndLog(target: StringBuilder, suffix: String, tag: String) {
            // The log line is the builder's full content, including anything the caller put in
            // before this suffix.
            target.append(suffix)
            Log.d(tag, target.toString())
        }

        @JvmStatic
        fun appendUriHost(uri: String, target: StringBuilder, suffix: String) {
            // Uri.parse does not validate its input, so text with no authority, such as a relative
            // "a/b", has a null host, and StringBuilder appends the literal text "null" before the
            // suffix.
            target.append(Uri.parse(uri).host)
            target.append(suffix)
        }

        // The comparison is exact and case-sensitive, with no trimming, so the text "abc " does
        // not equal "abc".
        @JvmStatic
        fun textEquals(input: TextView, expected: String): Boolean =
            input.text.toString() == expected

        @JvmStatic
        fun containsChannelName(
                channel: LiveChannels, target: StringBuilder, items: Vector<*>): Boolean {
            // The lookup uses the builder's whole content, meaning any prefix plus the channel
            // name. Vector.contains compares with equals, so only String items can match; a
            // StringBuilder holding the same characters does not.
            target.append(channel.name)
            return items.contains(target.toString())
        }

        // Codes start at 1, so 0 or any value above 3 yields the four-letter string "null", not a
        // null reference.
        @JvmStatic
        fun describeState(state: Int): String = when (state) {
            1 -> "NONE"
            2 -> "ADDING"
            3 -> "REMOVING"
            else -> "null"
        }

        // The argument is an ordinal starting at 1, so 1 gives NO_ERROR and 11 gives
        // HTTP_1_1_REQUIRED, while 0 and 12 both fall through to "null".
        @JvmStatic
        fun describeHttp2Error(code: Int): String = when (code) {
            1 -> "NO_ERROR"
            2 -> "PROTOCOL_ERROR"
            3 -> "INTERNAL_ERROR"
            4 -> "FLOW_CONTROL_ERROR"
            5 -> "REFUSED_STREAM"
            6 -> "CANCEL"
            7 -> "COMPRESSION_ERROR"
            8 -> "CONNECT_ERROR"
            9 -> "ENHANCE_YOUR_CALM"
            10 -> "INADEQUATE_SECURITY"
            11 -> "HTTP_1_1_REQUIRED"
            else -> "null"
        }

        // The function subtracts numerator, multiplies by denominator, then adds offset; for
        // example, 5, 2, 3, 1 gives (5 - 2) * 3 + 1 = 10.
        @JvmStatic
        fun scaleOffset(value: Float, numerator: Float, denominator: Float, offset: Float): Float =
            ((value - numerator) * denominator) + offset

        @JvmStatic
        fun moveCursor(input: EditText, delta: Int) {
            // The move is relative to the selection start. A result below zero or past the text
            // length makes setSelection throw IndexOutOfBoundsException.
            input.setSelection(input.selectionStart + delta)
        }

        @JvmStatic
        fun describeJsonToken(token: Int): String = when (token) {
            1 -> "BEGIN_ARRAY"
            2 -> "END_ARRAY"
            3 -> "BEGIN_OBJECT"
            4 -> "END_OBJECT"
            5 -> "NAME"
            6 -> "STRING"
            7 -> "NUMBER"
            8 -> "BOOLEAN"
            9 -> "NULL"
            10 -> "END_DOCUMENT"
            else -> "null"
        }

        @JvmStatic
        fun concat3(a: String, b: String, c: String): String = a + b + c

        @JvmStatic
        fun checkValueEquals(state: PlayerState?, first: String, second: String, third: String) {
            val text = state.toString()
            text.equals(first)
            text.equals(second)
            text.equals(third)
        }

        // Codes 1 and 2 map to themselves; any other code, including 0, throws
        // NullPointerException rather than returning a default.
        @JvmStatic
        fun mapCode2(code: Int): Int = when (code) {
            1 -> 1
            2 -> 2
            else -> throw NullPointerException()
        }

        // Code 3 maps to 4, so 3 is never returned, and codes outside 1 to 3 throw
        // NullPointerException.
        @JvmStatic
        fun mapCode4(code: Int): Int = when (code) {
            1 -> 1
            2 -> 2
            3 -> 4
            else -> throw NullPointerException()
        }

        // Inputs 1 to 4 map to 0 to 3, and inputs 5 to 11 jump to 7 to 13, so 4, 5 and 6 are never
        // returned; for example, 5 gives 7 and 11 gives 13. Anything outside 1 to 11 throws
        // NullPointerException.
        @JvmStatic
        fun mapCode13(code: Int): Int = when (code) {
            1 -> 0
            2 -> 1
            3 -> 2
            4 -> 3
            5 -> 7
            6 -> 8
            7 -> 9
            8 -> 10
            9 -> 11
            10 -> 12
            11 -> 13
            else -> throw NullPointerException()
        }

        @JvmStatic
        fun describeConstraint(value: Int): String = when (value) {
            1 -> "UNKNOWN"
            2 -> "HORIZONTAL_DIMENSION"
            3 -> "VERTICAL_DIMENSION"
            4 -> "LEFT"
            5 -> "RIGHT"
            6 -> "TOP"
            7 -> "BOTTOM"
            8 -> "BASELINE"
            else -> "null"
        }

        @JvmStatic
        fun describeStep(value: Int): String = when (value) {
            1 -> "INITIALIZE"
            2 -> "SWITCH_TO_SOURCE_SERVICE"
            3 -> "DECODE_DATA"
            else -> "null"
        }

        @JvmStatic
        fun newBuilder(prefix: String): StringBuilder =
                StringBuilder().append(prefix)

        @JvmStatic
        fun newBuilderWithInt(prefix: String, value: Int, suffix: String): StringBuilder =
                StringBuilder().append(prefix).append(value).append(suffix)

        @JvmStatic
        fun newBuilderWithInts(
                prefix: String,
                firstInt: Int,
                sep: String,
                secondInt: Int,
                suffix: String
        ): StringBuilder {
            val builder = StringBuilder()
            builder.append(prefix)
            builder.append(firstInt)
            builder.append(sep)
            builder.append(secondInt)
            builder.append(suffix)
            return builder
        }

        @JvmStatic
        fun newBuilderWithStrings(
                prefix: String,
                mid: String,
                mid2: String,
                mid3: String,
                suffix: String
        ): StringBuilder {
            val builder = StringBuilder()
            builder.append(prefix)
            builder.append(mid)
            builder.append(mid2)
            builder.append(mid3)
            builder.append(suffix)
            return builder
        }

        // put replaces and drops any list already stored under the key, and the fresh empty list
        // is returned for the caller to fill. For a replaced key, the LinkedHashMap keeps the
        // key's original insertion position.
        @JvmStatic
        fun putNewList(target: LinkedHashMap<Any?, Any?>, key: Any?): ArrayList<Any?> {
            val list = ArrayList<Any?>()
            target.put(key, list)
            return list
        }

        @JvmStatic
        fun putNewListInMap(target: MutableMap<Any?, Any?>, key: Any?): ArrayList<Any?> {
            val list = ArrayList<Any?>()
            target.put(key, list)
            return list
        }

        // The search runs over the URI's decoded path from start and returns -1 when the segment
        // is absent at or after that index.
        @Suppress("UsePropertyAccessSyntax")
        @JvmStatic
        fun indexOfInPath(uri: String, segment: String, start: Int): Int =
            Uri.parse(uri).getPath().indexOf(segment, start)

        @JvmStatic
        fun parseDateField(input: EditText, calendar: Calendar, field: Int): Date {
            // toInt throws NumberFormatException for empty or non-numeric text. Calendar months
            // count from 0, so with Calendar.MONTH typing 3 selects April, and a lenient calendar
            // rolls day 32 of January into February 1.
            calendar.set(field, input.text.toString().toInt())
            return calendar.time
        }

        @JvmStatic
        fun invokeWithULong(arr: LongArray, index: Int, fn: Function1<ULong, Any?>): Any? =
            fn(arr[index].toULong())

        @JvmStatic
        fun iteratorOfSequence(target: Sequence<Any?>, targetName: String, function: Function1<*, *>, functionName: String): Iterator<Any?> = target.iterator()

        // The array is [1, 2, ..., 11], the same 1 to 11 range that mapCode13 and
        // describeHttp2Error accept.
        @JvmStatic
        fun createIndexArray(): IntArray = IntArray(11) { it + 1 }

        @JvmStatic
        fun putFourEntries(
            value: Int,
            map: HashMap<String, Int>,
            k1: String, v2: Int, k2: String, v3: Int, k3: String, v4: Int, k4: String
        ) {
            // k1 receives value. When keys repeat, the later assignment wins, so if k1 equals k3
            // the map ends up holding v3.
            map[k1] = value
            map[k2] = v2
            map[k3] = v3
            map[k4] = v4
        }

        @JvmStatic
        fun logException(e: Exception, tag: String) {
            // The message is logged at error level under tag, and then the full stack trace is
            // written to standard error.
            Log.e(tag, e.message)
            e.printStackTrace()
        }
    }
}
