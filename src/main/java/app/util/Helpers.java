package app.util;

import android.util.Log;

import app.category2.CustomCategoriesDbHelper;
import com.torrezo.client.Models.CustomCategories;

/**
 * Error logging and custom category removal.
 */
public final class Helpers {

    public static void logFailure(Throwable error, StringBuilder builder, String tag) {
        builder.append(error.getMessage());
        Log.e(tag, builder.toString());
    }

    public static void logWithMessage(Throwable error, StringBuilder builder, String tag) {
        builder.append(error.getMessage());
        Log.e(tag, builder.toString());
    }

    /** Deletes the category row by its id. */
    public static void deleteCategory(CustomCategories category, CustomCategoriesDbHelper store) {
        store.deleteCategory(String.valueOf(category.getId()));
    }

    private Helpers() {
    }
}
