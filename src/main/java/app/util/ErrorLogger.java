package app.util;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.category2.CustomCategoriesDbHelper;
import app.settings.PortalUtils;
import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.M3u.MovieCategory;
import com.torrezo.client.Models.Stalker.channel.ChannelDatum;

import java.util.Collection;

/**
 * Small shared helpers: error logging, field text, time labels, inflation, the adult and lock
 * checks, logo URL pieces, SELECT statements and custom category removal.
 */
public final class ErrorLogger {

    // ---- Logging: the message of the error is appended to the builder, then the whole line is
    // logged under tag. ----

    public static void logError(Throwable error, StringBuilder builder, String tag) {
        builder.append(error.getMessage());
        Log.e(tag, builder.toString());
    }

    public static void logFailure(Throwable error, StringBuilder builder, String tag) {
        builder.append(error.getMessage());
        Log.e(tag, builder.toString());
    }

    public static void logThrowable(Throwable error, StringBuilder builder, String tag) {
        builder.append(error.getMessage());
        Log.e(tag, builder.toString());
    }

    public static void logException(Throwable error, StringBuilder builder, String tag) {
        builder.append(error.getMessage());
        Log.e(tag, builder.toString());
    }

    public static void log(Throwable error, StringBuilder builder, String tag) {
        builder.append(error.getMessage());
        Log.e(tag, builder.toString());
    }

    public static void logWithTag(Throwable error, StringBuilder builder, String tag) {
        builder.append(error.getMessage());
        Log.e(tag, builder.toString());
    }

    public static void logWithMessage(Throwable error, StringBuilder builder, String tag) {
        builder.append(error.getMessage());
        Log.e(tag, builder.toString());
    }

    public static void logErrorMessage(Throwable error, StringBuilder builder, String tag) {
        builder.append(error.getMessage());
        Log.e(tag, builder.toString());
    }

    public static void logErrorBuilder(Throwable error, StringBuilder builder, String tag) {
        builder.append(error.getMessage());
        Log.e(tag, builder.toString());
    }

    public static void printAndNewBuilder(Throwable error, StringBuilder builder, String tag) {
        builder.append(error.getMessage());
        Log.e(tag, builder.toString());
    }

    /** A failed blockage check is only a warning: the screen keeps working. */
    public static void logWarning(Throwable error, StringBuilder builder, String tag) {
        builder.append(error.getMessage());
        Log.w(tag, builder.toString());
    }

    // ---- Field text ----

    public static void appendText(EditText input, StringBuilder builder) {
        builder.append(input.getText().toString());
    }

    public static void append(EditText input, StringBuilder builder) {
        builder.append(input.getText().toString());
    }

    public static void appendFieldText(EditText input, StringBuilder builder) {
        builder.append(input.getText().toString());
    }

    public static int textLength(EditText input) {
        return input.getText().toString().length();
    }

    public static int lengthOf(EditText input) {
        return input.getText().toString().length();
    }

    public static int getTextLength(EditText input) {
        return input.getText().toString().length();
    }

    public static int releaseObject(EditText input) {
        return input.getText().toString().length();
    }

    // ---- Time labels: the position in ms as "m:ss" or "h:mm:ss" after the builder's text ----

    public static void setTimeText(long millis, StringBuilder builder, TextView label) {
        builder.append(PortalUtils.formatDuration(millis));
        label.setText(builder.toString());
    }

    public static void setProgressText(long millis, StringBuilder builder, TextView label) {
        builder.append(PortalUtils.formatDuration(millis));
        label.setText(builder.toString());
    }

    public static void appendTime(long millis, StringBuilder builder, TextView label) {
        builder.append(PortalUtils.formatDuration(millis));
        label.setText(builder.toString());
    }

    public static void setNumberText(long millis, StringBuilder builder, TextView label) {
        builder.append(PortalUtils.formatDuration(millis));
        label.setText(builder.toString());
    }

    public static void appendAndSetText(long millis, StringBuilder builder, TextView label) {
        builder.append(PortalUtils.formatDuration(millis));
        label.setText(builder.toString());
    }

    // ---- Inflation: parent only gives the context ----

    public static View inflate(ViewGroup parent, int layoutRes, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, root, attachToRoot);
    }

    public static View inflateLayout(ViewGroup parent, int layoutRes, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, root, attachToRoot);
    }

    public static View inflateView(ViewGroup parent, int layoutRes, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, root, attachToRoot);
    }

    // ---- Locked channels: the keys are the builder's prefix (the cached version) plus the
    // channel name. ----

    public static boolean isChannelLocked(ChannelDatum channel, StringBuilder builder, Collection<?> lockedKeys) {
        builder.append(channel.getName());
        return lockedKeys.contains(builder.toString());
    }

    public static boolean matchesChannelName(ChannelDatum channel, StringBuilder builder, Collection<?> lockedKeys) {
        builder.append(channel.getName());
        return lockedKeys.contains(builder.toString());
    }

    public static boolean matchesChannel(ChannelDatum channel, StringBuilder builder, Collection<?> lockedKeys) {
        builder.append(channel.getName());
        return lockedKeys.contains(builder.toString());
    }

    public static boolean containsChannel(ChannelDatum channel, StringBuilder builder, Collection<?> lockedKeys) {
        builder.append(channel.getName());
        return lockedKeys.contains(builder.toString());
    }

    // ---- Menu labels: the clicked option against a menu string ----

    public static boolean matches(Context context, int stringRes, String option) {
        return option.equalsIgnoreCase(context.getString(stringRes));
    }

    public static boolean matchesString(Context context, int stringRes, String option) {
        return option.equalsIgnoreCase(context.getString(stringRes));
    }

    /** True for the menu entry of the screen the menu was opened from. */
    public static boolean isCurrentMenuEntry(Context context, int stringRes, String current) {
        return context.getResources().getString(stringRes).equals(current);
    }

    // ---- Adult checks: the name holds the word, in any case ----

    public static boolean matches(MovieCategory category, String word) {
        return category.getCatName().toLowerCase().contains(word);
    }

    public static boolean nameContains(MovieCategory category, String word) {
        return category.getCatName().toLowerCase().contains(word);
    }

    public static boolean matchesCategory(MovieCategory category, String word) {
        return category.getCatName().toLowerCase().contains(word);
    }

    public static boolean hasName(MovieCategory category, String word) {
        return category.getCatName().toLowerCase().contains(word);
    }

    public static boolean isCategory(MovieCategory category, String word) {
        return category.getCatName().toLowerCase().contains(word);
    }

    public static boolean categoryNameContains(MovieCategory category, String word) {
        return category.getCatName().toLowerCase().contains(word);
    }

    public static boolean catNameContains(MovieCategory category, String word) {
        return category.getCatName().toLowerCase().contains(word);
    }

    public static boolean hasKeyword(TextView view, String word) {
        return view.getText().toString().toLowerCase().contains(word);
    }

    public static boolean containsWord(TextView view, String word) {
        return view.getText().toString().toLowerCase().contains(word);
    }

    public static boolean textEquals(TextView view, String word) {
        return view.getText().toString().toLowerCase().contains(word);
    }

    // ---- Portal URL pieces ----

    /** Appends the part of the URL's path from start to end (exclusive), then suffix. */
    public static void appendRange(String url, int start, int end, StringBuilder builder, String suffix) {
        builder.append(Uri.parse(url).getPath().substring(start, end));
        builder.append(suffix);
    }

    public static void concatIntBetween(String url, int start, int end, StringBuilder builder, String suffix) {
        builder.append(Uri.parse(url).getPath().substring(start, end));
        builder.append(suffix);
    }

    public static StringBuilder builderOf(String text, String suffix) {
        return new StringBuilder().append(text).append(suffix);
    }

    public static String appendAll(StringBuilder builder, String text, String suffix) {
        return builder.append(text).append(suffix).toString();
    }

    // ---- SELECT statements: the command before the (already quoted) table name. rows is the
    // list the caller fills from the cursor. ----

    public static String join(Collection<?> rows, String command, String table) {
        return command + table;
    }

    public static String logQuery(Collection<?> rows, String command, String table) {
        return command + table;
    }

    public static String buildSelectQuery(Collection<?> rows, String command, String table) {
        return command + table;
    }

    public static String buildSelect(Collection<?> rows, String command, String table) {
        return command + table;
    }

    public static String buildQuery(Collection<?> rows, String command, String table) {
        return command + table;
    }

    public static String concat(Collection<?> rows, String command, String table) {
        return command + table;
    }

    public static String concatInto(Collection<?> rows, String command, String table) {
        return command + table;
    }

    // ---- Custom categories: the row is deleted by its id ----

    public static void removeCategory(CustomCategories category, CustomCategoriesDbHelper store) {
        store.deleteCategory(String.valueOf(category.getId()));
    }

    public static void deleteCategory(CustomCategories category, CustomCategoriesDbHelper store) {
        store.deleteCategory(String.valueOf(category.getId()));
    }

    public static void deleteCategoryData(CustomCategories category, CustomCategoriesDbHelper store) {
        store.deleteCategory(String.valueOf(category.getId()));
    }

    public static void clearCategory(CustomCategories category, CustomCategoriesDbHelper store) {
        store.deleteCategory(String.valueOf(category.getId()));
    }

    public static void removeCategoryFor(CustomCategories category, CustomCategoriesDbHelper store) {
        store.deleteCategory(String.valueOf(category.getId()));
    }

    public static void deleteCustomCategory(CustomCategories category, CustomCategoriesDbHelper store) {
        store.deleteCategory(String.valueOf(category.getId()));
    }

    public static void removeCategoryData(CustomCategories category, CustomCategoriesDbHelper store) {
        store.deleteCategory(String.valueOf(category.getId()));
    }

    public static void saveCategory(CustomCategories category, CustomCategoriesDbHelper store) {
        store.deleteCategory(String.valueOf(category.getId()));
    }

    private ErrorLogger() {
    }
}
