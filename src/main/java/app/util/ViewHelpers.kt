/*
 * Gathers static helpers for views, text fields, fragments, URIs and builders, along with several
 * lookup tables. Visibility goes through a code space where 1 is REMOVED, 2 VISIBLE, 3 GONE and 4
 * INVISIBLE. convertVisibility and effectiveVisibility turn Android visibility into these codes,
 * describeVisibility names them, and applyEffectVisibility applies them to a view. indexToGravity
 * and gravityToIndex convert between ordinals and multiples of 8, and the other describe functions
 * name ordinals starting at 1, returning the string "null" otherwise.
 */
package app.util

import android.net.Uri
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.settings.PortalUtils
import com.torrezo.client.Models.M3u.LiveChannels
import com.torrezo.client.Models.Stalker.channel.ChannelDatum
import com.torrezo.client.MultiScreen.m3u_multiscreen
import java.util.ArrayList
import java.util.Calendar

/**
 * Small view, fragment and text helpers, plus a few player callbacks.
 */
class ViewHelpers(@Suppress("UNUSED_PARAMETER") id: Int) {

    companion object {

        @JvmStatic
        fun copyText(source: TextView, target: TextView) {
            target.text = source.text.toString()
        }

        @JvmStatic
        fun updateChannelStream(
                channel: LiveChannels, context: m3u_multiscreen, player: m3u_multiscreen, uri: String) {
            // The stream URL is built first, from the channel's streamId through the context, and
            // only then passed with uri to the player's playStream.
            val id = m3u_multiscreen.buildStreamUrl(context, channel.streamId)
            m3u_multiscreen.playStream(player, id, uri)
        }

        @JvmStatic
        fun isTextEmpty(input: EditText): Boolean = input.text.toString().isEmpty()

        /**
         * Android's VISIBLE (0), INVISIBLE (4) and GONE (8) become codes 2, 4 and 3, the codes
         * describeVisibility and applyEffectVisibility use. View.GONE therefore comes out as 3,
         * which is named "GONE". Any other int throws IllegalArgumentException.
         */
        @JvmStatic
        fun convertVisibility(visibility: Int): Int = when (visibility) {
            0 -> 2
            4 -> 4
            8 -> 3
            else -> throw IllegalArgumentException("Unknown visibility $visibility")
        }

        /**
         * toInt throws NumberFormatException for empty text, surrounding spaces such as " 12", or
         * values beyond the Int range.
         */
        @JvmStatic
        fun parseIntText(input: EditText): Int = input.text.toString().toInt()

        @JvmStatic
        fun lengthOf(source: CharSequence, sourceName: String, function: Function1<*, *>, functionName: String): Int = source.length

        /**
         * b is reinterpreted bit for bit, so a negative b wraps modulo 2^32; for example, 5u plus
         * -1 adds 4294967295u and yields 4u.
         */
        @JvmStatic
        fun addUInt(a: UInt, b: Int): UInt = a + b.toUInt()

        @JvmStatic
        fun hideAndCreateHandler(button: AppCompatButton, visibility: Int): Handler {
            button.setVisibility(visibility)
            // Handler() binds to the calling thread's Looper and throws when that thread has none.
            // By then the button's visibility has already changed.
            return Handler()
        }

        @JvmStatic
        fun inflateView(parent: ViewGroup, layoutRes: Int, root: ViewGroup?, attachToRoot: Boolean): View {
            val inflater = LayoutInflater.from(parent.context)
            // Inflation uses the parent's context but takes layout parameters from root. When root
            // is non-null and attachToRoot is true, the returned view is root, not the inflated
            // layout.
            return inflater.inflate(layoutRes, root, attachToRoot)
        }

        @JvmStatic
        fun createTransaction(source: FragmentManager, manager: FragmentManager): FragmentTransaction {
            // The transaction is only begun on manager and nothing is committed here, so the
            // caller must add operations and commit.
            return manager.beginTransaction()
        }

        @JvmStatic
        fun invokeWithUInt(arr: IntArray, index: Int, fn: Function1<UInt, Any?>): Any? =
            fn(arr[index].toUInt())

        @JvmStatic
        fun appendScheme(uri: String, target: StringBuilder, suffix: String) {
            // A string with no scheme, such as "a/b", gives a null scheme, which StringBuilder
            // appends as the text "null".
            target.append(Uri.parse(uri).scheme)
            target.append(suffix)
        }

        @JvmStatic
        fun appendLogInt(target: StringBuilder, value: Int, tag: String) {
            target.append(value)
            // The log line is the builder's whole accumulated content at debug level, not just the
            // appended number.
            Log.d(tag, target.toString())
        }

        @JvmStatic
        fun appendEncodedLong(value: Long, target: StringBuilder, suffix: String) {
            target.append(PortalUtils.formatDuration(value))
            target.append(suffix)
        }

        @JvmStatic
        fun appendLogo(datum: ChannelDatum, target: StringBuilder): String {
            target.append(datum.logo)
            // The return value is a snapshot of the builder, which still holds the logo afterwards
            // for further appends.
            return target.toString()
        }

        /**
         * Each index n from 1 to 10 maps to (n - 3) * 8, so 1 gives -16, 3 gives 0 and 10 gives
         * 56. Other indexes throw NullPointerException.
         */
        @JvmStatic
        fun indexToGravity(index: Int): Int = when (index) {
            1 -> -16
            2 -> -8
            3 -> 0
            4 -> 8
            5 -> 16
            6 -> 24
            7 -> 32
            8 -> 40
            9 -> 48
            10 -> 56
            else -> throw NullPointerException()
        }

        @JvmStatic
        fun concatInt(prefix: String, value: Int): String = prefix + value

        /**
         * Sizes 1 and 3 give the same results as sizeToFlag2. Size 2 gives 0x180 (384) here but
         * 0x200 (512) there, and any other size throws NullPointerException.
         */
        @JvmStatic
        fun sizeToFlag(size: Int): Int = when (size) {
            1 -> 0x60
            2 -> 0x180
            3 -> -1
            else -> throw NullPointerException()
        }

        @JvmStatic
        fun setCalendarField(input: EditText, calendar: Calendar, field: Int) {
            // toInt runs first, so non-numeric text throws NumberFormatException before the
            // calendar changes. Calendar recomputes dependent fields on the next read.
            calendar.set(field, input.text.toString().toInt())
        }

        @JvmStatic
        fun printAndNewBuilder(exception: Exception, prefix: String): StringBuilder {
            exception.printStackTrace()
            return StringBuilder().append(prefix)
        }

        @JvmStatic
        fun describeCacheStage(stage: Int): String = when (stage) {
            1 -> "INITIALIZE"
            2 -> "RESOURCE_CACHE"
            3 -> "DATA_CACHE"
            4 -> "SOURCE"
            5 -> "ENCODE"
            6 -> "FINISHED"
            else -> "null"
        }

        @JvmStatic
        fun iteratorOfIterable(target: Iterable<Any?>, targetName: String, function: Function1<*, *>, functionName: String): Iterator<Any?> = target.iterator()

        /**
         * Level names start at 1 with AV_LOG_STDERR, and 0 or anything over 10 gives "null".
         */
        @JvmStatic
        fun describeAvLogLevel(level: Int): String = when (level) {
            1 -> "AV_LOG_STDERR"
            2 -> "AV_LOG_QUIET"
            3 -> "AV_LOG_PANIC"
            4 -> "AV_LOG_FATAL"
            5 -> "AV_LOG_ERROR"
            6 -> "AV_LOG_WARNING"
            7 -> "AV_LOG_INFO"
            8 -> "AV_LOG_VERBOSE"
            9 -> "AV_LOG_DEBUG"
            10 -> "AV_LOG_TRACE"
            else -> "null"
        }

        @JvmStatic
        fun sizeToFlag2(size: Int): Int = when (size) {
            1 -> 0x60
            2 -> 0x200
            3 -> -1
            else -> throw NullPointerException()
        }

        @JvmStatic
        fun describeSetOperation(op: Int): String = when (op) {
            1 -> "MERGE"
            2 -> "ADD"
            3 -> "SUBTRACT"
            4 -> "INTERSECT"
            5 -> "EXCLUDE_INTERSECTIONS"
            else -> "null"
        }

        @JvmStatic
        fun describeVisibility(visibility: Int): String = when (visibility) {
            1 -> "REMOVED"
            2 -> "VISIBLE"
            3 -> "GONE"
            4 -> "INVISIBLE"
            else -> "null"
        }

        /**
         * Matching is case-sensitive, so "auto" throws IllegalArgumentException. A null name is
         * rejected with its own NullPointerException message before the lookup.
         */
        @JvmStatic
        fun parseCompaction(name: String?): Int {
            if (name == null) {
                throw NullPointerException("Name is null")
            }
            return when (name) {
                "AUTO" -> 0x1
                "TEXT" -> 0x2
                "BYTE" -> 0x3
                "NUMERIC" -> 0x4
                else -> throw IllegalArgumentException("No enum constant com.google.zxing.pdf417.encoder.Compaction.$name")
            }
        }

        /**
         * Types 1, 2 and 3 are rotated to 3, 1 and 2; any other type throws NullPointerException.
         */
        @JvmStatic
        fun typeToIndex(type: Int): Int = when (type) {
            1 -> 3
            2 -> 1
            3 -> 2
            else -> throw NullPointerException()
        }

        // Passes only for null; any other value fails as a bad cast.
        @JvmStatic
        fun checkNull(target: Any?) {
            if (target != null) {
                throw ClassCastException()
            }
        }

        @JvmStatic
        fun appendListSize(items: ArrayList<*>, target: StringBuilder, suffix: String, output: TextView) {
            // The view shows the builder's full text, so earlier appends stay in front of the
            // count and suffix.
            target.append(items.size)
            target.append(suffix)
            output.text = target.toString()
        }

        @JvmStatic
        fun concat2(a: String, b: String): String = a + b

        /**
         * This inverts indexToGravity for -16 through 48, but every unlisted value, not only 56,
         * yields 10. For example, 7 gives 10, and 56 round-trips from index 10 back to 10.
         */
        @JvmStatic
        fun gravityToIndex(value: Int): Int = when (value) {
            -16 -> 1
            -8 -> 2
            0 -> 3
            8 -> 4
            16 -> 5
            24 -> 6
            32 -> 7
            40 -> 8
            48 -> 9
            else -> 10
        }

        @JvmStatic
        fun concatIntBetween(prefix: String, value: Int, suffix: String): String = prefix + value + suffix

        @JvmStatic
        fun appendFour(target: StringBuilder, a: String, b: String, c: String, d: String) {
            target.append(a)
            target.append(b)
            target.append(c)
            target.append(d)
        }

        @JvmStatic
        fun applyEffectVisibility(operationType: Int, view: View) {
            // This uses the code space of convertVisibility. 0 throws NullPointerException, 1
            // detaches the view from its parent when it has one, 2 to 4 set VISIBLE, GONE and
            // INVISIBLE, and any other value does nothing. Log level 2 is Log.VERBOSE and is
            // checked first, so the message is built only when verbose logging is enabled for
            // FragmentManager.
            when (operationType) {
                0 -> throw NullPointerException()
                2 -> {
                    if (Log.isLoggable("FragmentManager", 2)) {
                        Log.v("FragmentManager", "SpecialEffectsController: Setting view $view to VISIBLE")
                    }
                    view.setVisibility(View.VISIBLE)
                }
                3 -> {
                    if (Log.isLoggable("FragmentManager", 2)) {
                        Log.v("FragmentManager", "SpecialEffectsController: Setting view $view to GONE")
                    }
                    view.setVisibility(View.GONE)
                }
                4 -> {
                    if (Log.isLoggable("FragmentManager", 2)) {
                        Log.v("FragmentManager", "SpecialEffectsController: Setting view $view to INVISIBLE")
                    }
                    view.setVisibility(View.INVISIBLE)
                }
                1 -> {
                    val container = view.parent as ViewGroup?
                    if (container != null) {
                        if (Log.isLoggable("FragmentManager", 2)) {
                            Log.v("FragmentManager", "SpecialEffectsController: Removing view $view from container $container")
                        }
                        container.removeView(view)
                    }
                }
            }
        }

        /**
         * The result is a code in convertVisibility's space. View.INVISIBLE is 4, the same code
         * convertVisibility gives for INVISIBLE, so a visible view with alpha exactly 0 reports 4.
         * Alpha 0.01 or 1 reports 2.
         */
        @JvmStatic
        fun effectiveVisibility(view: View): Int {
            // A fully transparent but visible view counts as invisible.
            if (view.alpha == 0f && view.visibility == View.VISIBLE) {
                return View.INVISIBLE
            }
            return convertVisibility(view.visibility)
        }
    }
}
