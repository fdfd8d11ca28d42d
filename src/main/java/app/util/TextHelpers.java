package app.util;

import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.torrezo.client.Models.Stalker.channel.ChannelDatum;

/**
 * Field text and the pieces of a channel logo URL.
 */
public final class TextHelpers {

    public static void appendText(EditText input, StringBuilder builder) {
        builder.append(input.getText().toString());
    }

    public static int textLength(EditText input) {
        return input.getText().toString().length();
    }

    /** Copies the characters only: spans are dropped and later edits of source are not seen. */
    public static void copyText(TextView source, TextView target) {
        target.setText(source.getText().toString());
    }

    /** Appends the scheme of uri ("null" when it has none), then suffix. */
    public static void appendScheme(String uri, StringBuilder builder, String suffix) {
        builder.append(Uri.parse(uri).getScheme());
        builder.append(suffix);
    }

    /** The builder's URL base followed by the channel's relative logo path. */
    public static String buildLogoUrl(ChannelDatum channel, StringBuilder builder) {
        builder.append(channel.getLogo());
        return builder.toString();
    }

    private TextHelpers() {
    }
}
