package app.util;

import android.util.Log;
import android.widget.TextView;

import app.category2.CustomCategoriesDbHelper;
import com.torrezo.client.Models.CustomCategories;

/**
 * The adult check on a category title, error logging and custom category removal.
 */
public final class CommonHelpers {

    /** True when the shown text holds the word, in any case. */
    public static boolean textContains(TextView view, String word) {
        return view.getText().toString().toLowerCase().contains(word);
    }

    public static void logError(Throwable error, StringBuilder builder, String tag) {
        builder.append(error.getMessage());
        Log.e(tag, builder.toString());
    }

    public static void logFailure(Throwable error, StringBuilder builder, String tag) {
        builder.append(error.getMessage());
        Log.e(tag, builder.toString());
    }

    /** Deletes the category row by its id. */
    public static void removeCustomCategory(CustomCategories category, CustomCategoriesDbHelper store) {
        store.deleteCategory(String.valueOf(category.getId()));
    }

    private CommonHelpers() {
    }
}
