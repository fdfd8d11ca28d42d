/*
 * Retrofit callback that writes a successful response body to a .jpg file under the public
 * Pictures directory. The type picks the subfolder: "background" in any letter case goes to
 * uploaded_backgrounds, anything else to uploaded_flags. fileName gives the base name. The copy
 * runs in an AsyncTask off the main thread, and its result picks a toast on the main thread; a
 * transport failure toasts the Throwable's message instead.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// Saves a downloaded image into the public Pictures directory.
public final class UploadImageCallback implements Callback<ResponseBody> {
    /**
     * Its activity, read when the task finishes, is the context for the success toast.
     */
    public final ThemeUploadFragment fragment;
    public final String type;
    public final String fileName;
    /**
     * Context for the error and failure toasts, fixed at construction rather than read from the
     * fragment later.
     */
    public final Context context;

    public UploadImageCallback(ThemeUploadFragment fragment, String type, String fileName, FragmentActivity context) {
        this.fragment = fragment;
        this.type = type;
        this.fileName = fileName;
        this.context = context;
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
        // The body is taken before the success check; a non-2xx response then does nothing
        // further, with no file and no toast.
        final ResponseBody res = response.body();
        if (response.isSuccessful()) {
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... params) {
                    try {
                        File futureStudioIconFile;
                        if (type.equalsIgnoreCase("background")) {
                            File futureStudioIconFile1 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/uploaded_backgrounds");
                            // mkdir creates only this last folder and its result is ignored; if it
                            // fails, createNewFile below throws and the task returns false.
                            if (!futureStudioIconFile1.exists()) {
                                futureStudioIconFile1.mkdir();
                            }
                            // For example, fileName "sunset" gives
                            // Pictures/uploaded_backgrounds/sunset.jpg.
                            futureStudioIconFile = new File(futureStudioIconFile1.getPath() + "/" + fileName + ".jpg");
                        } else {
                            File futureStudioIconFile1 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/uploaded_flags");
                            if (!futureStudioIconFile1.exists()) {
                                futureStudioIconFile1.mkdir();
                            }
                            futureStudioIconFile = new File(futureStudioIconFile1.getPath() + "/" + fileName + ".jpg");

                        }
                        // createNewFile returns false for an existing file, which is ignored; the
                        // FileOutputStream below then truncates and overwrites it.
                        futureStudioIconFile.createNewFile();
                        InputStream is = null;
                        OutputStream os = null;
                        try {
                            // Copies in 4096-byte chunks until read returns -1 at end of stream,
                            // writing only the bytes each read filled.
                            byte[] fileReader = new byte[4096];
                            is = res.source().inputStream();
                            os = new FileOutputStream(futureStudioIconFile);
                            while (true) {
                                int read = is.read(fileReader);
                                if (read == -1) {
                                    break;
                                }
                                os.write(fileReader, 0, read);
                            }
                            os.flush();
                            return true;
                        } catch (IOException e) {
                            return false;
                        } finally {
                            // Both streams close on every path; an IOException from close escapes
                            // to the outer catch and makes the result false even after a full
                            // copy.
                            if (is != null) {
                                is.close();
                            }
                            if (os != null) {
                                os.close();
                            }
                        }
                    } catch (IOException e) {
                        return false;
                    }
                }

                @Override
                protected void onPostExecute(Boolean aBoolean) {
                    String msg;
                    // The success toast uses the fragment's current activity, while the failure
                    // toast uses the stored context.
                    if (aBoolean) {
                        msg = "Uploaded Image Received successfully...";
                        Toast.makeText(fragment.getActivity(), msg, Toast.LENGTH_SHORT).show();
                    } else {
                        msg = "Uploaded Image not received due to some error...";
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                    super.onPostExecute(aBoolean);
                }
            }.execute();
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // Reached when the call fails without any response, so no file is written.
        Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
